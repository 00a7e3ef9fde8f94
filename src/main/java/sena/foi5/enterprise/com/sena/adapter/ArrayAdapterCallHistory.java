/*
 * Builds the rows of a call-history list, each showing an entry's initial, a display name, the
 * call time and number, and a call button. getView reuses inflated rows through a ViewHolder
 * stored in the row's tag, sizes the row and divider from the phone fragment's measured height,
 * and switches to dm_ colours and drawables when Sena50xUtilData reports isDarkModeDay() as false.
 * The call button carries its row position as a tag. The shared click listener reads that position
 * back and opens the dialer for the entry, but only while actions are enabled and the app is in
 * phone mode.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sena.foi5.enterprise.com.sena.FragmentMainPhone;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilCallHistory;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;

public class ArrayAdapterCallHistory extends ArrayAdapter<Sena50xUtilCallHistory> {
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row currently being
     * bound and carries no per-row state between calls.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilCallHistory> arrayList = null;
    private Context context = null;
    /**
     * Only viewHeight is ever updated, caching the last positive fragment height; viewWidth stays
     * at zero.
     */
    int viewWidth;
    int viewHeight;

    public ArrayAdapterCallHistory(Context context, int resource, ArrayList<Sena50xUtilCallHistory> objects) {
        super(context, resource, objects);
        arrayList = objects;
        inflater = LayoutInflater.from(context);
        this.context = context;
        viewWidth = 0;
        viewHeight = 0;
    }

    /**
     * Reads the list passed to the constructor directly, so it returns 0 once free() has cleared
     * that reference.
     */
    public int getCount() {
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns null after free(); an out-of-range position throws from ArrayList.get rather than
     * returning null.
     */
    public Sena50xUtilCallHistory getItem(int position) {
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

            // only handled in the phone (call history) mode
            if (util.getMode() != Sena50xUtilData.MODE_PHONE) {
                return;
            }

            // The tag is the Integer set in getView, so toString plus parseInt recovers the row
            // position; the range check protects against the list having shrunk since the row was
            // bound.
            int position = Integer.parseInt(v.getTag().toString());
            if (position > -1 && position < arrayList.size()) {
                Sena50xUtilCallHistory item = getItem(position);
                // Only the call button id is handled; clicks from any other view do nothing.
                switch (v.getId()) {
                    case R.id.row_ll_call_history_call: {
                        Intent k = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // and leaves placing the call to the user.
                        k.setData(Uri.parse("tel:" + item.phoneNumber));
                        getContext().startActivity(k);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups run only when a new row is inflated; recycled rows get their holder back
        // from the tag, which is why setTag in this branch is required.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_call_history, null);
            viewHolder.llCallHistory = (LinearLayout) convertView.findViewById(R.id.row_ll_call_history);
            viewHolder.ivCallHistoryInitial = (ImageView) convertView.findViewById(R.id.row_iv_call_history_initial);
            viewHolder.tvCallHistoryInitial = (TextView) convertView.findViewById(R.id.row_tv_call_history_initial);
            viewHolder.llCallHistoryInfo = (LinearLayout) convertView.findViewById(R.id.row_ll_call_history_info);
            viewHolder.tvCallHistoryInfoName = (TextView) convertView.findViewById(R.id.row_tv_call_history_info_name);
            viewHolder.tvCallHistoryInfoNumber = (TextView) convertView.findViewById(R.id.row_tv_call_history_info_number);
            viewHolder.llCallHistoryCall = (LinearLayout) convertView.findViewById(R.id.row_ll_call_history_call);
            viewHolder.tvCallHistoryCall = (TextView) convertView.findViewById(R.id.row_tv_call_history_call);
            viewHolder.tvCallHistoryDivider = (TextView) convertView.findViewById(R.id.row_tv_call_history_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception here, such as missing layout params, is swallowed and the row keeps its
        // layout-defined height.
        try {
            if (FragmentMainPhone.getFragment() != null) {
                int h = FragmentMainPhone.getFragment().getViewHeight();
                if (h > 0) {
                    viewHeight = h;
                    // row and divider heights are scaled against a 1022px reference height
                    int dividerHeight = viewHeight * 2 / 1022;
                    int rowHeight = viewHeight * 110 / 1022;

                    ViewGroup.LayoutParams lp = viewHolder.llCallHistory.getLayoutParams();
                    lp.height = rowHeight;
                    viewHolder.llCallHistory.setLayoutParams(lp);

                    lp = viewHolder.tvCallHistoryDivider.getLayoutParams();
                    lp.height = dividerHeight;
                    viewHolder.tvCallHistoryDivider.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
        }

        Sena50xUtilCallHistory item = getItem(position);

        int colorListItem = R.color.text_list_item;
        int colorListInitial = R.color.text_settings_value;
        int colorListInfo = R.color.text_settings_value;
        int colorTextCall = R.color.selector_text_tiny_button;
        int drawableDivider = R.drawable.divider_fade;
        int drawableCall = R.drawable.background_tiny_button_rounded;
        int drawableInitial = R.drawable.remote_control_initial;

        // When the flag is false, every default resource below is swapped for its dm_ counterpart
        // before anything is applied.
        if (!Sena50xUtilData.getData().isDarkModeDay()) {
            colorListItem = R.color.dm_text_list_item;
            colorListInitial = R.color.dm_text_settings_value;
            colorListInfo = R.color.dm_text_settings_value;
            colorTextCall = R.color.dm_selector_text_tiny_button;
            drawableDivider = R.drawable.dm_divider_fade;
            drawableCall = R.drawable.dm_background_tiny_button_rounded;
            drawableInitial = R.drawable.dm_remote_control_initial;
        }

        viewHolder.ivCallHistoryInitial.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), drawableInitial, null));
        viewHolder.tvCallHistoryInitial.setTextColor(ResourcesCompat.getColor(context.getResources(), colorListInitial, null));
        viewHolder.tvCallHistoryInfoName.setTextColor(ResourcesCompat.getColor(context.getResources(), colorListItem, null));
        viewHolder.tvCallHistoryInfoNumber.setTextColor(ResourcesCompat.getColor(context.getResources(), colorListInfo, null));
        viewHolder.tvCallHistoryCall.setBackground(ResourcesCompat.getDrawable(context.getResources(), drawableCall, null));
        // The call text colour is a selector, so it is loaded as a ColorStateList rather than a
        // single colour.
        viewHolder.tvCallHistoryCall.setTextColor(context.getResources().getColorStateList(colorTextCall, null));
        viewHolder.tvCallHistoryDivider.setBackground(ResourcesCompat.getDrawable(context.getResources(), drawableDivider, null));

        // A null name falls back to phoneNumber, and a count above 1 is appended, so a nameless
        // entry with callCount 3 shows its number followed by " (3)".
        String name = item.getName();
        if (name == null) {
            name = item.phoneNumber;
        }
        if (item.callCount > 1) {
            name += " (" + item.callCount + ")";
        }
        String number = item.callTime + " | " + item.phoneNumber;
        viewHolder.tvCallHistoryInitial.setText(item.getInitial());
        viewHolder.tvCallHistoryInfoName.setText(name);
        viewHolder.tvCallHistoryInfoNumber.setText(number);
        // Tag and listener are reset on every bind so a recycled row points at its current
        // position, not the one it was first inflated for.
        viewHolder.llCallHistoryCall.setTag(position);
        viewHolder.llCallHistoryCall.setOnClickListener(buttonClickListener);
        viewHolder.llCallHistoryCall.setFocusable(false);

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById only runs when the row is inflated.
     */
    class ViewHolder {
        public LinearLayout llCallHistory = null;
        public ImageView ivCallHistoryInitial = null;
        public TextView tvCallHistoryInitial = null;
        public LinearLayout llCallHistoryInfo = null;
        public TextView tvCallHistoryInfoName = null;
        public TextView tvCallHistoryInfoNumber = null;
        public LinearLayout llCallHistoryCall = null;
        public TextView tvCallHistoryCall = null;
        public TextView tvCallHistoryDivider = null;
    }

    @Override
    protected void finalize() throws Throwable {
        free();
        super.finalize();
    }

    /**
     * Drops all held references; afterwards getCount returns 0 and getItem returns null.
     */
    private void free() {
        viewHolder = null;
        inflater = null;
        arrayList = null;
        context = null;
    }

}
