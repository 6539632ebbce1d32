/*
 * Stand-in for kankan.wheel's WheelView (the android-wheel library, not served), written from its
 * caller InvatitionUseActivity: a vertical wheel that draws its adapter's items around the current
 * one, moves one item per item height that a finger drags it, and tells its changing listeners
 * (old, new) whenever the current item changes. As in the library, a new adapter keeps the current
 * index, and setCurrentItem outside the items does nothing.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem;
	private float downY;
	private int downItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The item height is fixed at 40dp here, while android-wheel takes it from the height of
		// its laid-out item views.
		itemHeight = (int) (40 * density);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int middle = getHeight() / 2;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			int y = middle + (i - currentItem) * itemHeight;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(adapter.getItemText(i)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	/** Dragging up by one item height moves to the next item, down to the one before. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (adapter != null) {
				// Here the current item changes only once per whole item height dragged, since the
				// int cast truncates (on an 80px item a 79px drag moves nothing). Android-wheel
				// also scrolls on after a fling and animates onto the nearest item, and this stub
				// does neither.
				int target = downItem + (int) ((downY - event.getY()) / itemHeight);
				setCurrentItem(Math.max(0, Math.min(target, adapter.getItemsCount() - 1)));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
