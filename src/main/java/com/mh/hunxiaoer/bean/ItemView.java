/*
 * Custom row view built from XML. onFinishInflate looks up its children once and wires the like
 * and comment buttons to this view. A caller binds it with setData, stores its list index with
 * setPosition and sets the two listeners; clicks report that stored index, not the item.
 * addComment later refreshes only the likes or the comments from the same Item, so the Item is
 * changed first.
 */
package com.mh.hunxiaoer.bean;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.hunxiaoer.Pic;
import com.mh.hunxiaoer.PicGvAdpter;
import com.mh.hunxiaoer.R;
import com.mh.hunxiaoer.imageloader.imageloaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the show-happiness feed (the root of listview_item): avatar, nickname, text, pictures, time,
 * likes and comments. "赞" calls OnCommentSumListener, "评论" OnCommentListener, each with the row's
 * position; after the item changes, addComment(1) shows its likes again and addComment(2) its comments.
 */
public class ItemView extends LinearLayout implements View.OnClickListener {
	private ImageView mPortraitView;
	private TextView mUserNameView;
	private TextView mContentView;
	private TextView mCreatedAtView;
	private ImageView mZanView;
	private TextView mZanSumView;
	private LinearLayout mCommentLayout;
	private View mMoreView;
	private GridView pic_gridview;
	/**
	 * Set by setPosition and 0 by default, so a row clicked before setPosition reports position 0.
	 */
	private int mPosition;
	private Item mData;
	private OnCommentListener mCommentListener;
	private OnCommentSumListener mCommentSumListener;

	public interface OnCommentListener {
		void onComment(int position);
	}

	public interface OnCommentSumListener {
		void onCommentSum(int position);
	}

	/**
	 * The two-argument constructor is the one LayoutInflater uses when inflating from XML.
	 */
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children exist only after inflation finishes, so looking them up in the constructor
		// would return null.
		mPortraitView = (ImageView) findViewById(R.id.portrait);
		mUserNameView = (TextView) findViewById(R.id.nick_name);
		mContentView = (TextView) findViewById(R.id.content);
		mCreatedAtView = (TextView) findViewById(R.id.created_at);
		mZanView = (ImageView) findViewById(R.id.listview_item_zansum_iv);
		mZanSumView = (TextView) findViewById(R.id.listview_item_zansum_tv);
		mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mMoreView = findViewById(R.id.more_btn);
		pic_gridview = (GridView) findViewById(R.id.pic_gv);
		mZanView.setOnClickListener(this);
		mMoreView.setOnClickListener(this);
	}

	public void setData(Item data, Context context) {
		mData = data;
		imageloaderUtils.getloader(context).displayImage(data.getUser_pic_url(), mPortraitView,
				imageloaderUtils.getopt());
		mUserNameView.setText(data.getNickName());
		mContentView.setText(data.getContent());
		mCreatedAtView.setText(data.getCreatedAt());
		// Appending "" turns the int into text; setText(int) would instead treat it as a string
		// resource id.
		mZanSumView.setText(data.getDianzan_count() + "");
		// updateComment reads mData, so mData must be assigned first, as above.
		updateComment();

		// imgfile: comma-separated file names, "" when the post has no picture
		List<Pic> piclists = new ArrayList<Pic>();
		if (!TextUtils.isEmpty(data.getImgfile())) {
			for (String name : data.getImgfile().split(",")) {
				piclists.add(new Pic("http://media.example/files/" + name));
			}
		}
		// A new adapter is set on every bind, replacing whatever pictures this view showed for a
		// previous item.
		pic_gridview.setAdapter(new PicGvAdpter(context, piclists));
		pic_gridview.setVisibility(piclists.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void updateComment() {
		// Old comment rows are cleared first, because repeated calls on the same view would
		// otherwise append duplicates.
		mCommentLayout.removeAllViews();
		if (mData.hasComment()) {
			mCommentLayout.setVisibility(View.VISIBLE);
			for (Comment c : mData.getComments()) {
				TextView t = new TextView(getContext());
				t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				t.setPadding(5, 2, 0, 3);
				// The name is coloured through an HTML font tag, then " : " and the content follow
				// as plain text, giving rows such as "name : text".
				t.setText(TextUtils.concat(Html.fromHtml("<font color='#4A766E'>" + c.getName() + "</font>"),
						" : " + c.getContent()));
				mCommentLayout.addView(t);
			}
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listview_item_zansum_iv:
			// Either listener may be null, and a click then does nothing.
			if (mCommentSumListener != null)
				mCommentSumListener.onCommentSum(mPosition);
			break;
		case R.id.more_btn:
			if (mCommentListener != null)
				mCommentListener.onComment(mPosition);
			break;
		}
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setCommentListener(OnCommentListener l) {
		mCommentListener = l;
	}

	public void setCommentSumListener(OnCommentSumListener l) {
		mCommentSumListener = l;
	}

	/**
	 * Shows the item again after a change: 1 its likes, 2 its comments.
	 */
	public void addComment(int type) {
		// Any type other than 1 redraws the comments, so 2 is not checked exactly.
		if (type == 1) {
			mZanSumView.setText(mData.getDianzan_count() + "");
		} else {
			updateComment();
		}
	}
}
