/*
 * A LinearLayout that draws one feed entry from an Item. onFinishInflate looks up the child views
 * once, and setData then fills them: the portrait through the shared image loader, the name,
 * content and time text, a list of comment rows, and a picture grid built from a comma-separated
 * image string. updateComment rebuilds the comment rows from the stored Item, and addComment runs
 * it again. A click on the more button reports the position stored by setPosition to the comment
 * listener. setData must come after inflation, because every view field is null until then.
 */
package com.mh.hunxiaoer.bean;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mh.hunxiaoer.Pic;
import com.mh.hunxiaoer.PicGvAdpter;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemView2 extends LinearLayout implements View.OnClickListener {
	private ImageView mPortraitView;
	private TextView mUserNameView;
	private TextView mContentView;
	private TextView mCreatedAtView;
	private LinearLayout mCommentLayout;
	private View mMoreView;
	private int mPosition;
	private Item mData;
	private OnCommentListener mCommentListener;
	private OnPicGvListener mPicGvListener;

	private int mShowMorePopupWindowWidth;
	private int mShowMorePopupWindowHeight;

	private GridView pic_gridview;
	private ImageLoader loader;
	private DisplayImageOptions opt;

	public interface OnCommentListener {
		void onComment(int position);
	}

	public interface OnPicGvListener {
		void onPicGv(int position);
	}

	public ItemView2(Context context) {
		super(context);
	}

	public ItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mPortraitView = (ImageView) findViewById(R.id.portrait);
		mUserNameView = (TextView) findViewById(R.id.nick_name);
		mContentView = (TextView) findViewById(R.id.content);
		mCreatedAtView = (TextView) findViewById(R.id.created_at);
		mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mMoreView = findViewById(R.id.more_btn);
		pic_gridview = (GridView) findViewById(R.id.pic_gv);
	}

	/**
	 * Splits img on commas and adds the same fixed prefix to each name, so "a.jpg,b.jpg" gives two
	 * Pic entries. A string with no comma, even an empty one, gives one entry. img must not be
	 * null, because contains is called on it.
	 */
	public void getGvAdapter(Context context, String img) {
		String picture;
		String[] arraypic;
		List<Pic> piclists = new ArrayList<Pic>();
		String picinfo = img;
		if (picinfo.contains(",")) {
			arraypic = picinfo.split(",");
			Log.e("tupianceshi", arraypic.length + "");

			for (int i = 0; i < arraypic.length; i++) {
				picture = "http://media.example/files/" + arraypic[i];
				piclists.add(new Pic(picture));
			}

		} else {
			piclists.add(new Pic("http://media.example/files/" + picinfo));

		}

		pic_gridview.setAdapter(new PicGvAdpter(context, piclists));
		// Must run after setAdapter, because the height is worked out from the adapter's items.
		setListViewHeightBasedOnChildren(pic_gridview);
	}

	/**
	 * Measures one item per grid row: with 3 columns and 7 items it measures positions 0, 3 and 6,
	 * adding each height plus 40 for spacing, and gives the grid that height. A null adapter returns
	 * at once.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Must match the grid's column count in the layout, or the number of rows measured will be
		// wrong.
		int col = 3;// 列数
		for (int i = 0; i < listAdapter.getCount(); i = i + col) {
			View listItem = listAdapter.getView(i, null, listView);
			// A MeasureSpec of 0 is UNSPECIFIED with size 0, so each item is measured at its
			// natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 40; // 加上列间距
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void setCommentListener(OnCommentListener l) {
		mCommentListener = l;
	}

	public void setPicGvListener(OnPicGvListener l) {
		mPicGvListener = l;
	}

	/**
	 * mData is stored first because updateComment reads it, and the loader is fetched before
	 * displayImage uses it. The click listener is set again on every call.
	 */
	public void setData(Item data, Context mcontext) {
		mData = data;
		getNetData();
		loader = imageloaderUtils.getloader(mcontext);
		opt = imageloaderUtils.getopt();
		loader.displayImage(data.getUser_pic_url(), mPortraitView, opt);
		mUserNameView.setText(data.getNickName());
		mContentView.setText(data.getContent());
		mCreatedAtView.setText(data.getCreatedAt());
		updateComment();
		getGvAdapter(mcontext, data.getImgfile());
		mMoreView.setOnClickListener(this);
	}

	private void getNetData() {

	}

	private void showMore(View parentAnchorView) {

	}


	private void updateComment() {
		if (mData.hasComment()) {
			mCreatedAtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					R.drawable.bg_top);
			// Clearing first keeps a reused view, or a second call through addComment, from
			// stacking duplicate rows.
			mCommentLayout.removeAllViews();
			mCommentLayout.setVisibility(View.VISIBLE);

			List<Comment> comments = mData.getComments();
			for (Comment c : comments) {
				TextView t = new TextView(getContext());
				t.setLayoutParams(new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT)));
				t.setBackgroundColor(getResources().getColor(
						R.color.colorCommentLayoutBg));
				t.setTextSize(16f);
				t.setPadding(5, 2, 0, 3);
				t.setLineSpacing(3f, 1.5f);
				// Only the name is tinted through HTML; it is joined with " : " and the plain
				// content, so name "A" and content "hi" show as "A : hi".
				t.setText(TextUtils.concat(Html.fromHtml("<font color='#4A766E'>" + c.getName()
						+ "</font>"),
						" : " + c.getContent()));
				mCommentLayout.addView(t);
			}
		} else {
			// With no comments, the drawable below the time is removed and the comment block takes
			// no space.
			mCreatedAtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only more_btn is handled, and the click is ignored while no comment listener is set.
		switch (v.getId()) {
		case R.id.more_btn:
			if (mCommentListener != null)
				mCommentListener.onComment(mPosition);
			break;
		}
	}


	public int getPosition() {
		return mPosition;
	}

	/**
	 * Rebuilds the rows from the Item's current comments, so a new comment shows up only if it is
	 * already in mData.
	 */
	public void addComment() {
		updateComment();
	}

}
