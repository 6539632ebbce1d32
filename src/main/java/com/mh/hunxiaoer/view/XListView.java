/*
 * Adds a pull-down header and a load-more footer to a ListView. The constructor collapses the
 * header and hides the footer. onTouchEvent grows the header as the finger pulls down and, on
 * release, either holds it open and calls onRefresh or closes it; pulling up at the last row, or
 * tapping the footer, calls onLoadMore through startLoadMore(). The caller ends each load with
 * stopRefresh() or stopLoadMore(), which clear the busy flags that block a second call.
 */
package com.mh.hunxiaoer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mh.hunxiaoer.R;

/**
 * A list with pull to refresh and load more. Its header (xlistview_header) is row 0, so the data of a
 * clicked row is at position - 1. Pulling the header down past its full height and letting go calls
 * onRefresh; tapping the footer, or pulling up at the end of the list, calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The header grows by one pixel for each 1.8 pixels the finger travels, so it opens more
	 * slowly than the finger moves.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final View mFooterContent;
	private final TextView mFooterHint;
	/**
	 * 60 dp, for example 120 px at density 2; the header must pass this height before a release
	 * starts a refresh.
	 */
	private final int mRefreshHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 marks that no gesture is in progress.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = (LinearLayout) header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header starts collapsed and opens only while the user pulls.
		setHeaderHeight(0);
		// Added as not selectable, so a tap on the header does not reach the item click listener.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		// Hidden until setPullLoadEnable(true) is called.
		mFooterContent.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * Also resets the footer text, so a footer that was showing "loading" goes back to its idle
	 * label.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterHint.setText("查看更多");
	}

	/**
	 * Until this runs, mPullRefreshing stays true and later pulls do not move the header.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/**
	 * Until this runs, startLoadMore() ignores every further request.
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so the header can never collapse below nothing.
		params.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(params);
	}

	private void startLoadMore() {
		// The busy flag stops a second onLoadMore while one is still running; without a listener,
		// or with loading turned off, nothing happens.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The step since the previous move, not since the finger went down, so each move adds
			// only its own distance.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only pulls down while the header row is at the top grow the header.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && deltaY > 0) {
				// A finger moving 36 px in one step adds 36 / 1.8 = 20 px to the header.
				setHeaderHeight(mHeaderContent.getLayoutParams().height + (int) (deltaY / PULL_RATIO));
				mHeaderHint.setText(mHeaderContent.getLayoutParams().height > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
			} else if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		// Any other action, such as a lift or a cancel, ends the gesture: past the threshold the
		// header is held at mRefreshHeight and onRefresh runs, otherwise it snaps shut.
		default:
			mLastY = -1;
			if (!mPullRefreshing) {
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mRefreshHeight && mListener != null) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event always reaches ListView too, so ordinary scrolling and row taps keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}
}
