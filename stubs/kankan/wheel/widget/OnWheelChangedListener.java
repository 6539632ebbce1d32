/*
 * Stand-in for kankan.wheel's OnWheelChangedListener (the android-wheel library, not served): told
 * when a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
