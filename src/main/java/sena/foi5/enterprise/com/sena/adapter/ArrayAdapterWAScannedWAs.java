/*
 * Shows one tappable row per scanned Wi-Fi accessory entry, with the SSID as text, and starts a
 * connection attempt when a row is tapped. getView inflates or recycles a row, sizes it from the
 * current FragmentMainWifiAccessory height, applies light or dark resources and stores the row
 * position in its tag. The click listener reads that tag back. It records the choice in the shared
 * Sena50xUtilData singleton, shows progress through the activity and starts an AsyncTaskWARequest.
 * That request reads the selected index to choose its address, so the index must be set before the
 * task is executed.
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

import sena.foi5.enterprise.com.sena.FragmentMainWifiAccessory;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;

public class ArrayAdapterWAScannedWAs extends ArrayAdapter<Sena50xUtilWAWifiMode> {
    
    /**
     * Caches the row's views so a recycled row skips the findViewById lookups; stored as the row
     * view's tag.
     */
    class ViewHolder{

        public LinearLayout llWAScannedWA = null;
        public TextView tvWAScannedWA = null;

        public LinearLayout llWAScannedWADivider = null;
        public TextView tvWAScannedWADivider = null;
    }
    
    /**
     * Holds the holder for the row getView is working on, so it is replaced on every getView call.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilWAWifiMode> arrayList = null;
    private Context context = null;

    /**
     * Last positive height reported by the fragment, used as the base for proportional row sizing.
     */
    int viewHeight;
    int viewWidth;

    /**
     * Shared by every row; the row is identified only by the position stored in its tag.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Sena50xUtilData data = Sena50xUtilData.getData();
            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();

            // Ignores the tap unless actions are enabled, the app is in Wi-Fi accessory mode and
            // the fragment exists.
            if(data.getActionEnabled() == false)
                return;

            if(data.getMode() != Sena50xUtilData.MODE_WIFI_ACCESSORY)
                return;
            
            if(fragment == null)
                return;

            // The tag is the Integer position set in getView; the range check guards against a
            // list that shrank after the row was drawn.
            int p = Integer.parseInt(view.getTag().toString());
            if(p > -1 && p < arrayList.size()){
                getItem(p);
                switch(view.getId()){
                    case R.id.row_ll_wa_scanned_wa:{
                        // The position is bounds-checked against this adapter's list but used to
                        // index data.waWifiModes, so both lists must hold the same order.
                        data.waWifiModeDashboardFromWhere = 2;
                        data.waWifiModeSelectedIndex = p;

                        // Any failure reading the SSID, such as an out-of-range index, leaves the
                        // target null rather than aborting the tap.
                        try{
                            data.waWifiModeTarget = data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid;
                        }
                        catch(Exception  e){
                            data.waWifiModeTarget = null;
                        }

                        // Resets the fragment's retry count, shows progress on the activity, then
                        // asks for the cradle firmware version; the task's result goes to the
                        // fragment's handler.
                        fragment.setWAPacketRetriedCount();
                        ((InterfaceForActivity)context).triggerHandler(1001, context.getResources().getString(R.string.progress_bar_description_reading_data));
                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                        task.setType(AsyncTaskWARequest.REQUEST_TYPE_CRADLE_FW_VERSION);
                        task.execute();

                        fragment.doPing(15);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Keeps its own reference to the list; getCount and getItem read this field rather than the
     * superclass copy.
     */
    public ArrayAdapterWAScannedWAs(Context context, int textViewResourceId, ArrayList<Sena50xUtilWAWifiMode> arrayList) {
       super(context, textViewResourceId, arrayList);
       this.arrayList = arrayList;
       inflater = LayoutInflater.from(context);
       this.context = context;
    }

    @Override
    public int getCount() {
        // A null list (for example after free) reports an empty adapter.
        if(arrayList == null)
            return 0;
        return arrayList.size();
    }

    @Override
    public Sena50xUtilWAWifiMode getItem(int position) {
        // Returns null only when the list is null; an out-of-range position still throws from
        // ArrayList.get.
        if(arrayList == null)
            return null;
        return arrayList.get(position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // is attached as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_wa_scanned_was, null);
            viewHolder.llWAScannedWA = (LinearLayout)convertView.findViewById(R.id.row_ll_wa_scanned_wa);
            viewHolder.tvWAScannedWA = (TextView)convertView.findViewById(R.id.row_tv_wa_scanned_wa);
            viewHolder.llWAScannedWADivider = (LinearLayout)convertView.findViewById(R.id.row_ll_wa_scanned_wa_divider);
            viewHolder.tvWAScannedWADivider = (TextView)convertView.findViewById(R.id.row_tv_wa_scanned_wa_divider);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Scales the row and divider to the fragment height; if sizing throws or the height is not
        // positive, the layout's own heights stay.
        try{
            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();

            if(fragment != null){
                int fragmentViewHeight = fragment.getViewHeight();
                if(fragmentViewHeight > 0){
                    viewHeight = fragmentViewHeight;
                    int height;

                    // Heights are fixed fractions of 1022: a fragment height of 2044 gives a 4 px
                    // divider and a 176 px row, and integer division rounds both down.
                    height = 2 * viewHeight / 1022;
                    int heightForDividers = height;

                    height = 88 * viewHeight / 1022;
                    int heightForFullScreen = height;

                    ViewGroup.LayoutParams params;
                    params = viewHolder.llWAScannedWA.getLayoutParams();
                    params.height = heightForFullScreen;
                    viewHolder.llWAScannedWA.setLayoutParams(params);

                    params = viewHolder.llWAScannedWADivider.getLayoutParams();
                    params.height = heightForDividers;
                    viewHolder.llWAScannedWADivider.setLayoutParams(params);
                }
            }
        }
        catch(Exception e){
        }

        Sena50xUtilWAWifiMode data = getItem(position);

        int res;
        int resColor;
        int resColorDivider;

        // When isDarkModeDay returns true the plain resources are used, otherwise the dm_
        // variants; all three are set on every call so recycled rows never keep the other theme.
        if(Sena50xUtilData.getData().isDarkModeDay()){
            res = R.drawable.selector_background_dashboard_device_menu;
            resColor = R.color.selector_text_list_item;
            resColorDivider = R.color.divider_settings;
        }
        else{
            res = R.drawable.dm_selector_background_dashboard_device_menu;
            resColor = R.color.dm_selector_text_list_item;
            resColorDivider = R.color.dm_divider_settings;
        }
        viewHolder.llWAScannedWA.setBackground(ResourcesCompat.getDrawable(context.getResources(), res, null));
        viewHolder.tvWAScannedWA.setTextColor(context.getResources().getColorStateList(resColor, null));
        viewHolder.tvWAScannedWADivider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), resColorDivider, null));

        viewHolder.tvWAScannedWA.setText(data.ssid);

        // The listener parses this tag to find the row; setting it on every call keeps recycled
        // rows pointing at their new position.
        viewHolder.llWAScannedWA.setTag(position);
        viewHolder.llWAScannedWA.setOnClickListener(buttonClickListener);
        viewHolder.llWAScannedWA.setFocusable(false);

        return convertView;
    }
    
    /**
     * Drops held references when the adapter is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        free();
        super.finalize();
    }

    private void free(){
        viewHolder = null;
        inflater = null;
        arrayList = null;
        context = null;
    }
}
