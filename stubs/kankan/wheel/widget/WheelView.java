package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
	}

	public void setViewAdapter(kankan.wheel.widget.adapters.ArrayWheelAdapter<?> adapter) {
	}

	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return 0;
	}

	public void setCurrentItem(int index) {
	}
}
