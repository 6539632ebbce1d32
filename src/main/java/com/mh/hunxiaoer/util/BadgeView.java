/*
 * Shows a count in a red rounded label over a corner of another view. The constructor styles the
 * label and calls attach(), which wraps the target in a BadgeFrame or reuses the frame it already
 * has, removing any old badge. The badge stays hidden until show() applies the chosen corner and
 * the margins; hide() hides it again. setBadgePosition and setBadgeMargin take effect only at the
 * next show().
 */
package com.mh.hunxiaoer.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count drawn over a corner of another view (the target). The target is wrapped in a
 * frame that holds it and the badge; a new badge on a target that already has one takes the old
 * one's place, so a recycled list row never shows a stale badge.
 */
public class BadgeView extends TextView {

	/**
	 * Values for setBadgePosition; show() treats any other number as top right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		// The density is cut to an int, so at 1.5 it becomes 1 and 5 * dp is 5 px rather than 7.5.
		int dp = (int) context.getResources().getDisplayMetrics().density;
		horizontalMargin = verticalMargin = 5 * dp;
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(5 * dp, 0, 5 * dp, 0);
		// A red rounded rectangle drawn behind the text; the padding above keeps the text off its
		// curved ends.
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(238, 83, 79));
		background.setCornerRadius(8 * dp);
		setBackgroundDrawable(background);
		// Starts hidden, so a badge shows only once show() is called.
		setVisibility(View.GONE);
		// The target must already be in a parent at this point; otherwise the badge is never
		// placed in the view tree.
		attach(target);
	}

	/** The frame that a target sits in once it has a badge. */
	private static class BadgeFrame extends FrameLayout {
		BadgeFrame(Context context) {
			super(context);
		}
	}

	private void attach(View target) {
		// A target with no parent group cannot be wrapped, so the badge is left out of the tree
		// and show() then only changes its visibility.
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		// Index 0 of a BadgeFrame is always the target, so removing from index 1 drops the earlier
		// badges: with the target and one old badge, the count is 2 and one view is removed.
		if (parent instanceof BadgeFrame) {
			parent.removeViews(1, parent.getChildCount() - 1);
		} else {
			// The frame takes the target's index and layout parameters, so the parent lays out the
			// frame exactly where the target used to be.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			BadgeFrame frame = new BadgeFrame(getContext());
			parent.addView(frame, index, params);
			// Inside the frame the target fills all of it, so the frame has the same size as the
			// target had.
			frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			parent = frame;
		}
		// Added last, so the badge is drawn on top of the target.
		parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
	}

	public void show() {
		// Only a badge inside a frame has frame parameters; without them, show() only makes the
		// badge visible.
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			switch (badgePosition) {
			case POSITION_TOP_LEFT:
				params.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case POSITION_CENTER:
				params.gravity = Gravity.CENTER;
				break;
			default:
				params.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
			}
			// The same margins are applied to all four sides; the gravity decides which two of
			// them actually push the badge in from its corner.
			params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
			setLayoutParams(params);
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
