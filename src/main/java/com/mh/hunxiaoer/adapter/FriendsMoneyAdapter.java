/*
 * Backs a ListView of guests and their gift money, reading straight from the list it was given.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.Friend;

import java.util.List;

/**
 * The guests of the gift-money ledger (HinYinJiShiBenActivity): name and gift money per row. The
 * list is the activity's own, so notifyDataSetChanged shows what it added.
 */
public class FriendsMoneyAdapter extends BaseAdapter {
	public Context context;
	public List<Friend> mList;

	public FriendsMoneyAdapter(Context context, List<Friend> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public TextView tv_name;//宾客姓名
		public TextView tv_money;//礼金
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Friend bean = mList.get(position);
		ViewHolder mHolder;
		// Only a fresh inflation looks up the two views. A recycled row takes its holder from the
		// tag set in this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_money_item, null);
			mHolder = new ViewHolder();
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_friend_money);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_name.setText(bean.getName());
		// amount is an int, so it prints as a whole number with no decimal part: 500 becomes
		// "¥500".
		mHolder.tv_money.setText("¥" + bean.getAmount());
		return convertView;
	}
}
