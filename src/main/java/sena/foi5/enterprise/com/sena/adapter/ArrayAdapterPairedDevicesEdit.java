/*
 * Builds the rows of a paired-device edit list in which each device can be given one of three
 * slots through three text buttons. A click goes through the shared listener to setIndex, which
 * moves or toggles the slot in Sena50xUtilData.pairedDeviceEdits, and then HANDLER_UPDATE_FRAGMENT
 * is triggered so the list redraws. getView recycles rows through a ViewHolder, sizes them from
 * the intercom fragment's height, colours the name of any device holding a slot, and marks that
 * slot's button as selected. setIndex indexes util.pairedDeviceEdits with the adapter position,
 * while getView reads the adapter's own list, so the two lists must line up by index.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sena.foi5.enterprise.com.sena.FragmentMainBluetoothIntercom;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothIntercomPairedDeviceEdit;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;

public class ArrayAdapterPairedDevicesEdit extends ArrayAdapter<Sena50xUtilBluetoothIntercomPairedDeviceEdit> {
    /**
     * Reassigned on every getView call; it refers only to the holder of the row being bound at
     * that moment.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> arrayList = null;
    private Context context = null;
    int viewWidth;
    /**
     * Caches the last positive fragment height; viewWidth is never changed from zero.
     */
    int viewHeight;

    public ArrayAdapterPairedDevicesEdit(Context context, int resource, ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> objects) {
        super(context, resource, objects);
        arrayList = objects;
        inflater = LayoutInflater.from(context);
        this.context = context;
        viewWidth = 0;
        viewHeight = 0;
    }

    /**
     * Counts the constructor's list directly and returns 0 after free() has nulled it.
     */
    public int getCount() {
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns null after free(); an out-of-range position throws from ArrayList.get.
     */
    public Sena50xUtilBluetoothIntercomPairedDeviceEdit getItem(int position) {
        if (arrayList == null) {
            return null;
        }
        return arrayList.get(position);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sena50xUtilData util = Sena50xUtilData.getData();

            if (!util.getActionEnabled()) {
                return;
            }

            // only handled in the bluetooth intercom (paired devices) mode
            if (util.getMode() != Sena50xUtilData.MODE_BLUETOOTH_INTERCOM) {
                return;
            }

            // The Integer tag from getView is parsed back to a position, and the bound is checked
            // against the adapter's list before it is used to index the shared list in setIndex.
            int position = Integer.parseInt(v.getTag().toString());
            if (position > -1 && position < arrayList.size()) {
                Sena50xUtilBluetoothIntercomPairedDeviceEdit item = getItem(position);
                // The three buttons map to slots 0, 1 and 2, and each change is followed by a
                // fragment refresh so the selections are redrawn.
                switch (v.getId()) {
                    case R.id.row_tv_paired_devices_edit_1: {
                        setIndex(position, 0);
                        util.triggerHandler(Sena50xUtilData.HANDLER_UPDATE_FRAGMENT, null);
                        break;
                    }
                    case R.id.row_tv_paired_devices_edit_2: {
                        setIndex(position, 1);
                        util.triggerHandler(Sena50xUtilData.HANDLER_UPDATE_FRAGMENT, null);
                        break;
                    }
                    case R.id.row_tv_paired_devices_edit_3: {
                        setIndex(position, 2);
                        util.triggerHandler(Sena50xUtilData.HANDLER_UPDATE_FRAGMENT, null);
                        break;
                    }
                }
            }
        }
    };

    // Toggles the slot of the device; a slot already taken by another device is released first.
    private void setIndex(int position, int index) {
        Sena50xUtilData util = Sena50xUtilData.getData();
        Sena50xUtilBluetoothIntercomPairedDeviceEdit item = util.pairedDeviceEdits.get(position);
        // Example: device A holds slot 1 and device B clicks slot 1, so A becomes -1 and B becomes
        // 1. If B clicks slot 1 again, B becomes -1 and the slot is empty. The break means only
        // the first other device found holding the slot is cleared.
        if (item.indexPairedDevicesNew != index) {
            for (int i = 0; i < util.pairedDeviceEdits.size(); i++) {
                if (util.pairedDeviceEdits.get(i).indexPairedDevicesNew == index) {
                    util.pairedDeviceEdits.get(i).indexPairedDevicesNew = -1;
                    break;
                }
            }
            item.indexPairedDevicesNew = index;
        } else {
            // Clicking the slot a device already holds unassigns it, with -1 meaning no slot.
            item.indexPairedDevicesNew = -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their children looked up once, while recycled rows recover the
        // holder from the tag set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_paired_devices_edit, null);
            viewHolder.llPairedDevicesEdit = (LinearLayout) convertView.findViewById(R.id.row_ll_paired_devices_edit);
            viewHolder.tvPairedDevicesEditName = (TextView) convertView.findViewById(R.id.row_tv_paired_devices_edit_name);
            viewHolder.tvPairedDevicesEdit01 = (TextView) convertView.findViewById(R.id.row_tv_paired_devices_edit_1);
            viewHolder.tvPairedDevicesEdit02 = (TextView) convertView.findViewById(R.id.row_tv_paired_devices_edit_2);
            viewHolder.tvPairedDevicesEdit03 = (TextView) convertView.findViewById(R.id.row_tv_paired_devices_edit_3);
            viewHolder.llPairedDevicesEditDivider = (LinearLayout) convertView.findViewById(R.id.row_ll_paired_devices_edit_divider);
            viewHolder.tvPairedDevicesEditDivider = (TextView) convertView.findViewById(R.id.row_tv_paired_devices_edit_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Exceptions from the fragment lookup or layout params are swallowed, leaving the layout's
        // own heights in place.
        try {
            if (FragmentMainBluetoothIntercom.getFragment() != null) {
                int h = FragmentMainBluetoothIntercom.getFragment().getViewHeight();
                if (h > 0) {
                    viewHeight = h;
                    // row and divider heights are scaled against a 1022px reference height
                    int dividerHeight = viewHeight * 2 / 1022;
                    int rowHeight = viewHeight * 110 / 1022;

                    ViewGroup.LayoutParams lp = viewHolder.llPairedDevicesEdit.getLayoutParams();
                    lp.height = rowHeight;
                    viewHolder.llPairedDevicesEdit.setLayoutParams(lp);

                    lp = viewHolder.llPairedDevicesEditDivider.getLayoutParams();
                    lp.height = dividerHeight;
                    viewHolder.llPairedDevicesEditDivider.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
        }

        Sena50xUtilBluetoothIntercomPairedDeviceEdit item = getItem(position);

        int colorListTextName = R.color.text_list_item;
        int colorSenaText= R.color.text_sena;
        int colorListText = R.color.selector_text_paired_devices_edit;
        int drawableDivider = R.drawable.divider_fade;

        // When the flag is false, the dm_ resources are used, including a different colour for the
        // name of an assigned device.
        if (!Sena50xUtilData.getData().isDarkModeDay()) {
            colorListTextName = R.color.dm_text_list_item;
            colorSenaText= R.color.dm_button_tiny_green_text_pressed;
            colorListText = R.color.dm_selector_text_paired_devices_edit;
            drawableDivider = R.drawable.dm_divider_fade;
        }

        // Any index of 0 or above means the device holds a slot, so its name takes colorSenaText;
        // otherwise the plain list colour is used.
        int colorList = colorListTextName;
        if (item.indexPairedDevicesNew > -1) {
            colorList = colorSenaText;
        }
        viewHolder.tvPairedDevicesEditName.setTextColor(ResourcesCompat.getColor(context.getResources(), colorList, null));
        viewHolder.tvPairedDevicesEdit01.setTextColor(context.getResources().getColorStateList(colorListText, null));
        viewHolder.tvPairedDevicesEdit02.setTextColor(context.getResources().getColorStateList(colorListText, null));
        viewHolder.tvPairedDevicesEdit03.setTextColor(context.getResources().getColorStateList(colorListText, null));
        viewHolder.tvPairedDevicesEditDivider.setBackground(ResourcesCompat.getDrawable(context.getResources(), drawableDivider, null));

        viewHolder.tvPairedDevicesEditName.setText(item.deviceName);
        // All three are cleared first because a recycled row may still show another device's
        // selection. At most one is then selected, and an index of -1 or outside 0 to 2 leaves
        // none selected; the selected state drives the selector text colour.
        viewHolder.tvPairedDevicesEdit01.setSelected(false);
        viewHolder.tvPairedDevicesEdit02.setSelected(false);
        viewHolder.tvPairedDevicesEdit03.setSelected(false);
        if (item.indexPairedDevicesNew == 0) {
            viewHolder.tvPairedDevicesEdit01.setSelected(true);
        } else if (item.indexPairedDevicesNew == 1) {
            viewHolder.tvPairedDevicesEdit02.setSelected(true);
        } else if (item.indexPairedDevicesNew == 2) {
            viewHolder.tvPairedDevicesEdit03.setSelected(true);
        }

        // Each button is re-tagged with the current position and given the shared listener on
        // every bind, and is kept unfocusable.
        viewHolder.tvPairedDevicesEdit01.setTag(position);
        viewHolder.tvPairedDevicesEdit01.setOnClickListener(buttonClickListener);
        viewHolder.tvPairedDevicesEdit01.setFocusable(false);
        viewHolder.tvPairedDevicesEdit02.setTag(position);
        viewHolder.tvPairedDevicesEdit02.setOnClickListener(buttonClickListener);
        viewHolder.tvPairedDevicesEdit02.setFocusable(false);
        viewHolder.tvPairedDevicesEdit03.setTag(position);
        viewHolder.tvPairedDevicesEdit03.setOnClickListener(buttonClickListener);
        viewHolder.tvPairedDevicesEdit03.setFocusable(false);

        return convertView;
    }

    /**
     * Caches one row's child views so lookups happen only at inflation.
     */
    class ViewHolder {
        public LinearLayout llPairedDevicesEdit = null;
        public TextView tvPairedDevicesEditName = null;
        public TextView tvPairedDevicesEdit01 = null;
        public TextView tvPairedDevicesEdit02 = null;
        public TextView tvPairedDevicesEdit03 = null;
        public LinearLayout llPairedDevicesEditDivider = null;
        public TextView tvPairedDevicesEditDivider = null;
    }

    @Override
    protected void finalize() throws Throwable {
        free();
        super.finalize();
    }

    /**
     * Nulls every held reference; afterwards getCount returns 0 and getItem returns null.
     */
    private void free() {
        viewHolder = null;
        inflater = null;
        arrayList = null;
        context = null;
    }

}
