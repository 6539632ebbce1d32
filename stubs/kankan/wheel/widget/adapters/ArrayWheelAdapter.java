package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
	}
}
