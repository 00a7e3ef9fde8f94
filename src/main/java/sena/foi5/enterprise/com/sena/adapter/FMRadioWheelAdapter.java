/*
 * Turns wheel positions into FM frequency labels: a position maps to minValue + index × stepValue,
 * and the value is shown in hundredths with the MHz unit string, or as a special label when it is
 * zero.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

import sena.foi5.enterprise.com.sena.R;

public class FMRadioWheelAdapter extends NumericWheelAdapter {
    public FMRadioWheelAdapter(Context context, int minValue, int maxValue, int valueStep) {
        super(context, minValue, maxValue, valueStep);
    }

    /*
     * get text from an item
     *
     * (non-Javadoc)
     * @see kankan.wheel.widget.adapters.AbstractWheelAdapter#getItemText(int)
     */
    @Override
    public CharSequence getItemText(int index) {
        CharSequence text = null;

        try{
            if (index >= 0 && index < getItemsCount()) {
                // Example: minValue 8750, stepValue 10, index 3 gives 8780, shown as " 87.8"
                // followed by the unit string after scaling by 0.01.
                int value = minValue + (index * stepValue);

                // A value of zero shows the fmradio_doing string instead of a frequency.
                if(value == 0){
                    text = context.getResources().getString(R.string.fmradio_doing);
                }
                else {
                    // Uses the resource locale, so the decimal separator follows the device
                    // setting; out-of-range indexes or any exception leave the text null.
                    text = String.format(context.getResources().getConfiguration().locale, "%4.1f %s",
                            value * 0.01f, context.getResources().getString(R.string.unit_mhz));
                }
            }
        }
        catch(Exception e){
        }

        return text;
    }
}
