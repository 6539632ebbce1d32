/*
 * Stand-in for drag.view.ex.EditView (a draggable ImageView from a small library that no registry
 * serves), written from its caller HinYinJiShiBenActivity: a finger drags the view inside the bounds
 * given by setmaxLocation({minX, maxX, minY, maxY}) for a view of img_W x img_H; getimg_X/getimg_Y
 * give the left/top it was dragged to, which the caller then keeps as the view's margins.
 */
package drag.view.ex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class EditView extends ImageView {

	private int[] maxLocation;
	private int img_W, img_H, img_X, img_Y;
	private float downX, downY;
	private int startX, startY;

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmaxLocation(int[] location) {
		maxLocation = location;
	}

	public void setimg_W(int w) {
		img_W = w;
	}

	public void setimg_H(int h) {
		img_H = h;
	}

	public int getimg_X() {
		return img_X;
	}

	public int getimg_Y() {
		return img_Y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = img_X = getLeft();
			startY = img_Y = getTop();
			break;
		case MotionEvent.ACTION_MOVE:
			img_X = clamp(startX + (int) (event.getRawX() - downX), 0, img_W);
			img_Y = clamp(startY + (int) (event.getRawY() - downY), 2, img_H);
			// moved by its margins, so that views laid out against it follow it
			ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) getLayoutParams();
			at.leftMargin = img_X;
			at.topMargin = img_Y;
			setLayoutParams(at);
			break;
		}
		return super.onTouchEvent(event);
	}

	/** Keeps the view of the given size between the bounds at index i (min) and i + 1 (max). */
	private int clamp(int value, int i, int size) {
		if (maxLocation == null) {
			return value;
		}
		return Math.max(maxLocation[i], Math.min(value, maxLocation[i + 1] - size));
	}
}
