/*
 * Shows message records from MessageBean with content, creation date and a badge on the logo view,
 * reusing the notice row layout and its view ids. Rows are inflated once and recycled through a
 * holder in the view tag, while bean data is reread on every bind. A flag of "0" shows a top-right
 * badge reading "1"; any other flag hides it.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.MessageBean;
import com.mh.hunxiaoer.util.BadgeView;

import java.util.List;

/**
 *  密语记录的简单适配器
 */
public class SecretMessegeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so later changes to the caller's list appear after the adapter is told to
	 * refresh.
	 */
	private List<MessageBean> messagelists;


	public SecretMessegeAdapter(Context context,List<MessageBean> messagelists) {
		this.context = context;
		this.messagelists=messagelists;
	}

	@Override
	public int getCount() {
		return this.messagelists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// Only a missing convertView leads to inflation; otherwise the holder cached in the tag
		// supplies the child views.
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notice_xlv_item_act, null);
			hoder = new ViewHoder();

			hoder.name = (TextView) convertView.findViewById(R.id.notice_xlv_item_name_tv);
			hoder.content = (TextView) convertView.findViewById(R.id.notice_xlv_item_content_tv);
			hoder.create_date = (TextView) convertView.findViewById(R.id.notice_xlv_item_createData_tv);
			hoder.image = convertView.findViewById(R.id.notice_xlv_item_logo_iv);
			convertView.setTag(hoder);

		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		hoder.content.setText(messagelists.get(position).getContent());
		hoder.create_date.setText(messagelists.get(position).getCreate_date());

		// A fresh BadgeView bound to the logo view is created on every bind and replaces the
		// holder's previous one.
		hoder.badge = new BadgeView(context, hoder.image);
		// A null flag throws a NullPointerException here, because equals is called on it. Unlike
		// the notice list, no badge margin is set before show.
		if (messagelists.get(position).getFlag().equals("0")) {
			hoder.badge.setText("1");
			hoder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			hoder.badge.setTextSize(15);
			hoder.badge.show();

		} else {
			hoder.badge.hide();
		}
		return convertView;
	}

	class ViewHoder {
		private TextView name,content;
		private TextView create_date;
		private View image;
		BadgeView badge;
	}

}
