/*
 * Shows a user comment with its avatar, nickname, time and content. When picture URLs exist, it
 * also shows a nested GridView of those pictures. getCount returns 1, so only the comment at
 * position 0 is rendered. The picture grid gets its own inner adapter over the same picture list.
 * setGridViewBaseOnChildren then measures that adapter's items to set the grid's height
 * explicitly.
 */
package com.mh.hunxiaoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.bean.UserComment;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 保存用户评论的适配器类
 *
 */
public class UserCommentsAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions opt;
	private List<UserComment> userCommentLists;
	private List<String> picLists;
	
	public UserCommentsAdapter(Context context, List<UserComment> userCommentLists,
			List<String> picLists){
		this.context=context;
		this.userCommentLists=userCommentLists;
		this.picLists = picLists;
		this.loader = imageloaderUtils.getloader(context);
		this.opt = imageloaderUtils.getopt();
	}
	@Override
	public int getCount() {
		// With one row, position i is 0, so userCommentLists must hold at least one comment or
		// get(0) throws IndexOutOfBoundsException.
		return 1;
	}

	@Override
	public Object getItem(int i) {
		return 1;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		v=((LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_comment_lv_item, null);
		ImageView user_head_img=(ImageView) v.findViewById(R.id.user_head_img);
		TextView user_nick_name=(TextView) v.findViewById(R.id.user_nickname);
		TextView user_fabu_time=(TextView) v.findViewById(R.id.user_fabiao_time);
		TextView user_comment_content=(TextView) v.findViewById(R.id.user_comment_content);
		GridView user_pics_gv=(GridView) v.findViewById(R.id.user_comment_pics_gv);
		loader.displayImage(userCommentLists.get(i).getUser_head_img(),user_head_img, opt);
		user_nick_name.setText(userCommentLists.get(i).getUser_name());
		user_fabu_time.setText(userCommentLists.get(i).getComment_date());
		user_comment_content.setText(userCommentLists.get(i).getComment_content());
		// With no pictures, the grid gets no adapter and keeps the height from the layout.
		if(picLists.size()!=0){
			user_pics_gv.setAdapter(new PicGvAdapter(context, picLists));
			//将布局文件中的GridView的高度动态设置
			setGridViewBaseOnChildren(user_pics_gv);
		}
		return v;
	}
	/**
	 * gridview适配器类
	 *
	 */
	class PicGvAdapter extends BaseAdapter{
		private Context pic_context;
		private List<String> picLists;
		public PicGvAdapter(Context context, List<String> picLists) {
			super();
			this.pic_context = context;
			this.picLists=picLists;
			// Replaces the outer adapter's loader and options with ones fetched by the same calls,
			// so both adapters share them.
			UserCommentsAdapter.this.loader= imageloaderUtils.getloader(context);
			UserCommentsAdapter.this.opt=imageloaderUtils.getopt();
		}
		@Override
		public int getCount() {
			return picLists.size();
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
			// Inflates a new view for each picture and passes its URL to the loader as it is.
			View v=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gv_item, null);
			ImageView iv=(ImageView) v.findViewById(R.id.item_gv_pic);
			loader.displayImage(picLists.get(position), iv, opt);
			return v;
		}
		
	}
	/**
	 * 修改gridview布局高度，适应listview
	 * @param gridView
	 */
	public void setGridViewBaseOnChildren(GridView gridView) {
		// 获取gridview适配器
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Only every second item is measured, so with 3 pictures, items 0 and 2 are summed.
		for (int i = 0; i < len; i += 2) {
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// For example, two measured items of 100 px give 200. gridView.getHeight() is 0 while the
		// grid has not been laid out, as right after its row is inflated, so 3 pictures give 200 +
		// 0 * 2 + 10 = 210.
		params.height = totalHeight + gridView.getHeight() * (listAdapter.getCount() - 1) + 10;
		gridView.setLayoutParams(params);
	}

}
