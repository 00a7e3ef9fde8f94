/*
 * Binds scanned Wi-Fi access points to rows that show the SSID and, for encrypted networks, a lock
 * icon. Clicking a row only acts when actions are enabled and the shared data is in Wi-Fi
 * accessory mode. It records the row's position in the shared apIndexSelected, then opens the
 * password dialog for an encrypted AP or connects directly to an open one. Row and divider heights
 * scale with the accessory fragment's view height, and the colours and drawables switch between
 * day and dark variants.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sena.foi5.enterprise.com.sena.FragmentMainWifiAccessory;
import sena.foi5.enterprise.com.sena.FragmentWAApModeSelectAp;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilAP;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;

public class ArrayAdapterWAScannedAPs extends ArrayAdapter<Sena50xUtilAP> {

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilAP> arrayList = null;
    private Context context = null;
    int viewWidth, viewHeight;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
            if (! sena50xUtilData.getActionEnabled())
                return;
            if (sena50xUtilData.getMode() != Sena50xUtilData.MODE_WIFI_ACCESSORY)
                return;
            // The tag is the Integer position set in getView; out-of-range positions are ignored.
            int index = Integer.parseInt(view.getTag().toString());
            if (index > -1 && index < arrayList.size()) {
                Sena50xUtilAP ap = getItem(index);
                switch (view.getId()) {
                    case R.id.row_ll_wa_scanned_ap:
                        // The position is stored in shared data first, for both the encrypted and
                        // the open path.
                        sena50xUtilData.apIndexSelected = index;
                        if (ap.encryption) {
                            FragmentWAApModeSelectAp fragment = FragmentWAApModeSelectAp.getFragment();
                            if (fragment != null)
                                fragment.openApPasswordDialog();
                        }
                        else {
                            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
                            if (fragment != null)
                                fragment.connectAp();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Caches one row's child views and is stored as the row view's tag.
     */
    class ViewHolder {
        public LinearLayout llWAScannedAP = null;
        public TextView tvWAScannedAP = null;
        public ImageView ivWAScannedAP = null;
        public LinearLayout llWAScannedAPDivider = null;
        public TextView tvWAScannedAPDivider = null;
    }

    public ArrayAdapterWAScannedAPs(Context context, int resource, ArrayList<Sena50xUtilAP> objects) {
        super(context, resource, objects);
        // The list is kept by reference and read by getCount, getItem and the click handler.
        arrayList = objects;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is null after free(), and then the adapter reports no rows.
        if (arrayList == null)
            return 0;
        return arrayList.size();
    }

    @Override
    public Sena50xUtilAP getItem(int position) {
        if (arrayList == null)
            return null;
        return arrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated and its holder tagged; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.row_wa_scanned_aps, null);
            viewHolder.llWAScannedAP = (LinearLayout) view.findViewById(R.id.row_ll_wa_scanned_ap);
            viewHolder.tvWAScannedAP = (TextView) view.findViewById(R.id.row_tv_wa_scanned_ap);
            viewHolder.ivWAScannedAP = (ImageView) view.findViewById(R.id.row_iv_wa_scanned_ap);
            viewHolder.llWAScannedAPDivider = (LinearLayout) view.findViewById(R.id.row_ll_wa_scanned_ap_divider);
            viewHolder.tvWAScannedAPDivider = (TextView) view.findViewById(R.id.row_tv_wa_scanned_ap_divider);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // scale row and divider heights relative to the fragment height
        try {
            if (FragmentMainWifiAccessory.getFragment() != null) {
                // With integer division, a fragment height of 2044 gives a 176 px row and a 4 px
                // divider. Exceptions are swallowed so the row still binds unscaled.
                int width = FragmentMainWifiAccessory.getFragment().getViewHeight();
                if (width > 0) {
                    viewHeight = width;
                    int sHeight = viewHeight * 2 / 1022;
                    int lHeight = viewHeight * 88 / 1022;
                    ViewGroup.LayoutParams layoutParams;
                    layoutParams = viewHolder.llWAScannedAP.getLayoutParams();
                    layoutParams.height = lHeight;
                    viewHolder.llWAScannedAP.setLayoutParams(layoutParams);
                    layoutParams = viewHolder.llWAScannedAPDivider.getLayoutParams();
                    layoutParams.height = sHeight;
                    viewHolder.llWAScannedAPDivider.setLayoutParams(layoutParams);
                }
            }
        }
        catch (Exception ex) {}

        Sena50xUtilAP ap  = getItem(position);
        int idDrawableWAScannedAPs, idColorWAScannedApItem, idDrawableWAScannedAPIEnc, idColorWAScannedAPDivider;

        // isDarkModeDay true picks the plain resources, otherwise the dm_ variants; the text
        // colour is a selector, so it is loaded as a colour state list.
        if (Sena50xUtilData.getData().isDarkModeDay()) {
            idDrawableWAScannedAPs = R.drawable.selector_background_dashboard_device_menu;
            idColorWAScannedApItem = R.color.selector_text_list_item;
            idDrawableWAScannedAPIEnc = R.drawable.wifi_password;
            idColorWAScannedAPDivider = R.color.divider_settings;
        }
        else {
            idDrawableWAScannedAPs = R.drawable.dm_selector_background_dashboard_device_menu;
            idColorWAScannedApItem = R.color.dm_selector_text_list_item;
            idDrawableWAScannedAPIEnc = R.drawable.dm_wifi_password;
            idColorWAScannedAPDivider = R.color.dm_divider_settings;
        }
        viewHolder.llWAScannedAP.setBackground(ResourcesCompat.getDrawable(context.getResources(), idDrawableWAScannedAPs, null));
        viewHolder.tvWAScannedAP.setTextColor(context.getResources().getColorStateList(idColorWAScannedApItem, null));
        viewHolder.ivWAScannedAP.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), idDrawableWAScannedAPIEnc, null));
        viewHolder.tvWAScannedAPDivider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), idColorWAScannedAPDivider, null));
        viewHolder.tvWAScannedAP.setText(ap.ssid);
        // INVISIBLE, unlike GONE, keeps the icon's space, so SSIDs line up whether or not a
        // network is encrypted.
        if (ap.encryption)
            viewHolder.ivWAScannedAP.setVisibility(View.VISIBLE);
        else
            viewHolder.ivWAScannedAP.setVisibility(View.INVISIBLE);
        // Re-tagged on every bind because a recycled row can show a different position.
        viewHolder.llWAScannedAP.setTag(position);
        viewHolder.llWAScannedAP.setOnClickListener(buttonClickListener);
        viewHolder.llWAScannedAP.setFocusable(false);

        return view;
    }

    @Override
    protected void finalize() throws Throwable {
        free();
        super.finalize();
    }

    private void free() {
        // After this, getCount returns 0 and getItem returns null.
        viewHolder = null;
        inflater = null;
        arrayList = null;
        context = null;
    }
}
