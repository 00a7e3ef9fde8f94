/*
 * Binds a list of phone contacts to rows that show the contact's initial, name, current number,
 * other numbers, a speed-dial button and a call button. A single click listener serves the info,
 * speed-dial and call areas of every row and finds the row from the position stored in the view's
 * tag. The info area cycles which number is current. The call area opens the dialer. The
 * speed-dial area either asks the remote-control fragment to delete the contact's slot, or
 * remembers the row in indexCurrent and opens a slot-picker dialog. That dialog's OK handler
 * writes the chosen slot into the shared Sena50xUtilData speedDials array and sends a
 * set-speed-dial request. Row and divider heights scale with the phone fragment's view height.
 */
package sena.foi5.enterprise.com.sena.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import sena.foi5.enterprise.com.sena.FragmentPhoneRemoteControl;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilPhoneContact;

public class ArrayAdapterPhoneContacts extends ArrayAdapter<Sena50xUtilPhoneContact> {

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;
    private ArrayList<Sena50xUtilPhoneContact> arrayList = null;
    private Context context = null;
    /**
     * The open speed-dial dialog, or null; cleared by OK, Cancel and closeAlertDialog.
     */
    AlertDialog alertDialog;
    /**
     * indexCurrent is the list position whose speed dial is being assigned and must be set before
     * the dialog opens; indexSelectedSpeedDial is the slot highlighted in the dialog; viewHeight
     * keeps the last fragment height seen by getView.
     */
    int indexCurrent, indexSelectedSpeedDial, viewWidth, viewHeight;

    /**
     * Clicks are ignored while actions are disabled or when the shared data is not in phone mode.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
            if (! sena50xUtilData.getActionEnabled())
                return;
            if (sena50xUtilData.getMode() != Sena50xUtilData.MODE_PHONE)
                return;
            // The tag is the Integer position set in getView; the bounds check drops clicks on a
            // position that is no longer in the list.
            int index = Integer.parseInt(view.getTag().toString());
            if (index > -1 && index < arrayList.size()) {
                Sena50xUtilPhoneContact phoneContact = getItem(index);
                switch (view.getId()) {
                    case R.id.row_ll_phone_contact_call:
                        String phoneNumber;
                        // With one number the stored index is ignored; otherwise
                        // indexCurrentPhoneNumber picks the number shown as current.
                        if (phoneContact.phoneNumbers.size() == 1)
                            phoneNumber = phoneContact.phoneNumbers.get(0).phoneNumber;
                        else
                            phoneNumber = phoneContact.phoneNumbers.get(phoneContact.indexCurrentPhoneNumber).phoneNumber;
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        ArrayAdapterPhoneContacts.this.getContext().startActivity(callIntent);
                        break;
                    case R.id.row_ll_phone_contact_info:
                        if (phoneContact.phoneNumbers.size() > 1) {
                            // Steps to the next number and wraps, e.g. with 3 numbers the index
                            // goes 2 → 3 → 0. The fragment is then refreshed so the row redraws;
                            // single-number contacts are left unchanged.
                            phoneContact.indexCurrentPhoneNumber ++;
                            if (phoneContact.indexCurrentPhoneNumber >= phoneContact.phoneNumbers.size())
                                phoneContact.indexCurrentPhoneNumber = 0;
                            if (FragmentMainPhone.getFragment() != null)
                                FragmentMainPhone.getFragment().updateFragment();
                        }
                        break;
                    case R.id.row_ll_phone_contact_speed_dial:
                        // A non-negative result is the slot already holding this contact, so the
                        // button deletes it; -1 means none, so a slot picker opens.
                        int index0 = phoneContact.getSpeedDiaIndex(index);
                        if (index0 > -1) {
                            FragmentPhoneRemoteControl fragment = FragmentPhoneRemoteControl.getFragment();
                            if (fragment != null)
                                fragment.deleteSpeedDial(index0);
                        } else {
                            // Must be set first because openSelectSpeedDialPositionDialog and its
                            // OK handler read the contact from this position.
                            indexCurrent = index;
                            openSelectSpeedDialPositionDialog();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Caches one row's child views so recycled rows skip findViewById; stored as the row view's
     * tag.
     */
    class ViewHolder {
        public LinearLayout llContacts = null;
        public LinearLayout llContact = null;
        public ImageView ivContactInitial = null;
        public TextView tvContactInitial = null;
        public LinearLayout llContactInfo = null;
        public TextView tvContactInfoName = null;
        public TextView tvContactInfoCurrentNumber = null;
        public TextView tvContactInfoNumbers = null;
        public LinearLayout llContactSpeedDial = null;
        public ImageView ivContactSpeedDial = null;
        public LinearLayout llContactCall = null;
        public TextView tvContactCall = null;
        public TextView tvContactDivider = null;
    }

    public ArrayAdapterPhoneContacts(Context context, int resource, ArrayList<Sena50xUtilPhoneContact> objects) {
        super(context, resource, objects);
        // The list is kept by reference and read directly by getCount, getItem, the click handler
        // and the dialog.
        arrayList = objects;
        inflater = LayoutInflater.from(context);
        this.context = context;
        viewHeight = viewWidth = 0;
    }

    /**
     * Does nothing when no dialog is open; nulling the field makes repeated calls harmless.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Builds a single-choice dialog listing every speed-dial slot for the contact at indexCurrent,
     * preselecting a slot and remembering the choice in indexSelectedSpeedDial.
     */
    public void openSelectSpeedDialPositionDialog() {
        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getText(R.string.select_speed_dial_position).toString());
        // Not cancellable, so the dialog closes only through OK or Cancel, and both of those clear
        // alertDialog.
        builder.setCancelable(false);

        builder.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                // Copies the contact's id, name, list position and current-number index into the
                // chosen slot; the number stored is the current one for multi-number contacts,
                // else the only one.
                Sena50xUtilPhoneContact phoneContact = arrayList.get(indexCurrent);
                sena50xUtilData.speedDials[indexSelectedSpeedDial].contactID = phoneContact.contactID;
                sena50xUtilData.speedDials[indexSelectedSpeedDial].name = phoneContact.name;
                sena50xUtilData.speedDials[indexSelectedSpeedDial].indexPhoneContact = indexCurrent;
                sena50xUtilData.speedDials[indexSelectedSpeedDial].indexPhoneContactNumber = phoneContact.indexCurrentPhoneNumber;
                if (phoneContact.phoneNumbers.size() > 1)
                    sena50xUtilData.speedDials[indexSelectedSpeedDial].phoneNumber = phoneContact.phoneNumbers.get(phoneContact.indexCurrentPhoneNumber).phoneNumber;
                else
                    sena50xUtilData.speedDials[indexSelectedSpeedDial].phoneNumber = phoneContact.phoneNumbers.get(0).phoneNumber;
                // After the slot is filled in, the code shows the progress bar, starts the
                // input-stream check and sets receive type 15, in that order, and only then writes
                // the set-speed-dial request.
                sena50xUtilData.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                sena50xUtilData.startThreadInputStreamCheck();
                sena50xUtilData.setDataReceiveType(15);
                sena50xUtilData.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_SPEED_DIAL);
                // The dialog dismisses itself after a button click, so only the reference needs
                // clearing before the phone fragment is refreshed.
                alertDialog = null;
                if (FragmentMainPhone.getFragment() != null)
                    FragmentMainPhone.getFragment().updateFragment();
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                alertDialog = null;
            }
        });

        // Each item is built from the 1-based slot number and the slot's name; getName is given a
        // fallback text formatted with that same number.
        CharSequence[] items = new CharSequence[sena50xUtilData.speedDials.length];
        Sena50xUtilPhoneContact phoneContact = arrayList.get(indexCurrent);
        for (int i = 0; i < sena50xUtilData.speedDials.length; i ++)
            items[i] = String.format(context.getResources().getString(R.string.select_speed_dial_position_string_format), i + 1, sena50xUtilData.speedDials[i].getName(String.format(context.getResources().getString(R.string.speed_dial_empty_name), i + 1)));
        // preselect the contact's own speed dial, else the first empty one, else the first
        int selectedIndex = phoneContact.getSpeedDiaIndex(indexCurrent);
        // For example, if the contact has no slot and slots 0 and 1 are used while slot 2 is
        // empty, slot 2 is preselected; if every slot is used, slot 0 is.
        if (selectedIndex == -1) {
            selectedIndex = 0;
            for (int i = 0; i < sena50xUtilData.speedDials.length; i ++) {
                if (sena50xUtilData.speedDials[i].isEmpty()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Seeded with the preselection so pressing OK without tapping an item writes to the
        // highlighted slot.
        indexSelectedSpeedDial = selectedIndex;
        builder.setSingleChoiceItems(items,
                                     selectedIndex,
                                     new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                                             // Updated on every tap but only applied when OK is
                                             // pressed.
                                             indexSelectedSpeedDial = selectedIndex;
                                         }
                                     });

        alertDialog = builder.create();
        alertDialog.show();
    }    

    @Override
    public int getCount() {
        // The list is null after free(), and then the adapter reports no rows.
        if (arrayList == null)
            return 0;
        return arrayList.size();
    }

    @Override
    public Sena50xUtilPhoneContact getItem(int position) {
        if (arrayList == null)
            return null;
        return arrayList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated and its holder filled and tagged; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.row_phone_contacts, null);
            viewHolder.llContact = (LinearLayout) view.findViewById(R.id.row_ll_phone_contact);
            viewHolder.ivContactInitial = (ImageView) view.findViewById(R.id.row_iv_phone_contact_initial);
            viewHolder.tvContactInitial = (TextView) view.findViewById(R.id.row_tv_phone_contact_initial);
            viewHolder.llContactInfo = (LinearLayout) view.findViewById(R.id.row_ll_phone_contact_info);
            viewHolder.tvContactInfoName = (TextView) view.findViewById(R.id.row_tv_phone_contact_info_name);
            viewHolder.tvContactInfoCurrentNumber = (TextView) view.findViewById(R.id.row_tv_phone_contact_info_current_number);
            viewHolder.tvContactInfoNumbers = (TextView) view.findViewById(R.id.row_tv_phone_contact_info_numbers);
            viewHolder.llContactSpeedDial = (LinearLayout) view.findViewById(R.id.row_ll_phone_contact_speed_dial);
            viewHolder.ivContactSpeedDial = (ImageView) view.findViewById(R.id.row_iv_phone_contact_speed_dial);
            viewHolder.llContactCall = (LinearLayout) view.findViewById(R.id.row_ll_phone_contact_call);
            viewHolder.tvContactCall = (TextView) view.findViewById(R.id.row_tv_phone_contact_call);
            viewHolder.tvContactDivider = (TextView) view.findViewById(R.id.row_tv_phone_contact_divider);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // scale row and divider heights relative to the fragment height
        try {
            if (FragmentMainPhone.getFragment() != null) {
                // The variable width first holds the fragment height and is then reused for the
                // divider height. With integer division, a height of 2044 gives a 220 px row and a
                // 4 px divider, and a height of 1000 gives 107 and 1. Any exception is swallowed,
                // so the row still binds without scaling.
                int width = FragmentMainPhone.getFragment().getViewHeight();
                if (width > 0) {
                    viewHeight = width;
                    width = viewHeight * 2 / 1022;
                    int cHeight = viewHeight * 110 / 1022;
                    ViewGroup.LayoutParams layoutParams;
                    layoutParams = viewHolder.llContact.getLayoutParams();
                    layoutParams.height = cHeight;
                    viewHolder.llContact.setLayoutParams(layoutParams);
                    layoutParams = viewHolder.tvContactDivider.getLayoutParams();
                    layoutParams.height = width;
                    viewHolder.tvContactDivider.setLayoutParams(layoutParams);
                }
            }
        }
        catch (Exception ex) {}

        Sena50xUtilPhoneContact phoneContact  = getItem(position);
        int idDrawableContactInitial, idColorTextContactInitial;
        int idColorContactInfoName, idColorContactInfoNumbers;
        int idColorContactInfoCurrentNumber;
        int idDrawableContactCall, idColorContactCall, idDrawableDivider;
        int idDrawableContactSpeedDialDelete, idDrawableContactSpeedDial;

        // isDarkModeDay true picks the plain resources, otherwise the dm_ variants. Multi-number
        // contacts get selector colours because only for them does tapping the info area change
        // anything.
        if (Sena50xUtilData.getData().isDarkModeDay()) {
            idDrawableContactInitial = R.drawable.remote_control_initial;
            idColorTextContactInitial = R.color.text_settings_value;
            if (phoneContact.phoneNumbers.size() == 1) {
                idColorContactInfoName = R.color.text_list_item;
                idColorContactInfoNumbers = R.color.text_settings_value;
            }
            else {
                idColorContactInfoName = R.color.selector_text_list_item;
                idColorContactInfoNumbers = R.color.selector_text_settings_value;
            }
            idColorContactInfoCurrentNumber = R.color.selector_text_tiny_button;
            idDrawableDivider = R.drawable.divider_fade;
            idDrawableContactCall = R.drawable.background_tiny_button_rounded;
            idDrawableContactSpeedDialDelete = R.drawable.selector_phone_contact_speed_dial_delete_button;
            idDrawableContactSpeedDial = R.drawable.selector_phone_contact_speed_dial_button;
            idColorContactCall = R.color.selector_text_tiny_button;
        }
        else {
            idDrawableContactInitial = R.drawable.dm_remote_control_initial;
            idColorTextContactInitial = R.color.dm_text_settings_value;
            if (phoneContact.phoneNumbers.size() == 1) {
                idColorContactInfoName = R.color.dm_text_list_item;
                idColorContactInfoNumbers = R.color.dm_text_settings_value;
            }
            else {
                idColorContactInfoName = R.color.dm_selector_text_list_item;
                idColorContactInfoNumbers = R.color.dm_selector_text_settings_value;
            }
            idColorContactInfoCurrentNumber = R.color.dm_selector_text_tiny_button;
            idDrawableDivider = R.drawable.dm_divider_fade;
            idDrawableContactCall = R.drawable.dm_background_tiny_button_rounded;
            idDrawableContactSpeedDialDelete = R.drawable.dm_selector_phone_contact_speed_dial_delete_button;
            idDrawableContactSpeedDial = R.drawable.dm_selector_phone_contact_speed_dial_button;
            idColorContactCall = R.color.dm_selector_text_tiny_button;
        }
        viewHolder.ivContactInitial.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), idDrawableContactInitial, null));
        viewHolder.tvContactInitial.setTextColor(ResourcesCompat.getColor(context.getResources(), idColorTextContactInitial, null));
        // Selector ids are colour state lists and must be loaded with getColorStateList; the
        // single-number ids are plain colours.
        if (phoneContact.phoneNumbers.size() == 1) {
            viewHolder.tvContactInfoName.setTextColor(ResourcesCompat.getColor(context.getResources(), idColorContactInfoName, null));
            viewHolder.tvContactInfoNumbers.setTextColor(ResourcesCompat.getColor(context.getResources(), idColorContactInfoNumbers, null));
        }
        else {
            viewHolder.tvContactInfoName.setTextColor(context.getResources().getColorStateList(idColorContactInfoName, null));
            viewHolder.tvContactInfoNumbers.setTextColor(context.getResources().getColorStateList(idColorContactInfoNumbers, null));
        }
        viewHolder.tvContactInfoCurrentNumber.setTextColor(context.getResources().getColorStateList(idColorContactInfoCurrentNumber, null));
        viewHolder.tvContactCall.setBackground(ResourcesCompat.getDrawable(context.getResources(), idDrawableContactCall, null));
        viewHolder.tvContactCall.setTextColor(context.getResources().getColorStateList(idColorContactCall, null));
        viewHolder.tvContactDivider.setBackground(ResourcesCompat.getDrawable(context.getResources(), idDrawableDivider, null));
        viewHolder.tvContactInitial.setText(phoneContact.getInitial());
        viewHolder.tvContactInfoName.setText(phoneContact.getName());
        // With numbers A, B and C and current index 1, the current view shows "B | " and the
        // others show "A | C"; a single number hides the current view.
        if (phoneContact.phoneNumbers.size() == 1) {
            viewHolder.tvContactInfoCurrentNumber.setVisibility(View.GONE);
            viewHolder.tvContactInfoNumbers.setText(phoneContact.phoneNumbers.get(0).phoneNumber);
        }
        else {
            viewHolder.tvContactInfoCurrentNumber.setText(phoneContact.phoneNumbers.get(phoneContact.indexCurrentPhoneNumber).phoneNumber + " | ");
            viewHolder.tvContactInfoCurrentNumber.setVisibility(View.VISIBLE);
            String sTemp = "";
            boolean needComma = false;
            for (int i = 0; i < phoneContact.phoneNumbers.size(); i ++) {
                if (i != phoneContact.indexCurrentPhoneNumber) {
                    if (needComma)
                        sTemp += " | ";
                    else
                        needComma = true;
                    sTemp += phoneContact.phoneNumbers.get(i).phoneNumber;
                }
            }
            viewHolder.tvContactInfoNumbers.setText(sTemp);
        }
        // Shows the delete icon when the contact already has a slot, matching what the click
        // handler does.
        if (phoneContact.getSpeedDiaIndex(position) > -1)
            viewHolder.ivContactSpeedDial.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), idDrawableContactSpeedDialDelete, null));
        else
            viewHolder.ivContactSpeedDial.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), idDrawableContactSpeedDial, null));
        // Positions are re-tagged on every bind because a recycled row can show a different
        // position.
        viewHolder.llContactInfo.setTag(position);
        viewHolder.llContactInfo.setOnClickListener(buttonClickListener);
        viewHolder.llContactInfo.setFocusable(false);
        viewHolder.llContactSpeedDial.setTag(position);
        viewHolder.llContactSpeedDial.setOnClickListener(buttonClickListener);
        viewHolder.llContactSpeedDial.setFocusable(false);
        viewHolder.llContactCall.setTag(position);
        viewHolder.llContactCall.setOnClickListener(buttonClickListener);
        viewHolder.llContactCall.setFocusable(false);

        return view;
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the adapter's references before the object is finalized.
        free();
        super.finalize();
    }

    private void free() {
        viewHolder = null;
        inflater = null;
        // After this, getCount returns 0 and getItem returns null.
        arrayList = null;
        context = null;
    }
}
