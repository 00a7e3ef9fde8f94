/*
 * Small replacement of the picker-wheel library (kankan.wheel): the wheel's items are the numbers
 * minValue, minValue + stepValue, ... up to maxValue; subclasses may show them in their own way.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
    protected Context context;
    protected int minValue;
    protected int maxValue;
    protected int stepValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int stepValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
    }

    public int getItemsCount() {
        return (maxValue - minValue) / stepValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(minValue + index * stepValue);
    }
}
