/*
 * Small replacement of the picker-wheel library (kankan.wheel): told when the wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
