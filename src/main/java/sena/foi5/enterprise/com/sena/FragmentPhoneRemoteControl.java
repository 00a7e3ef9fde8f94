/*
 * Drives a phone remote-control screen with a voice-dial row, three speed-dial slots and
 * call-history, keypad and contacts buttons, and sends control or configuration commands through
 * the shared data singleton returned by getData(). A tap on a slot does one of three things: it
 * sends a speed-dial command, opens a name/number dialog, or asks to confirm a delete. The
 * dialog's Add or Save button calls commitSpeedDial, which writes to the Android contacts provider
 * and then records contact ids and list positions in the chosen speedDials entry. The chosen slot
 * travels as indexSpeedDial inside the singleton, so editSpeedDial or doSpeedDial must set it
 * before the dialog, the commit or the device write runs. updateFragment rebuilds theme, enabled
 * state and texts from that shared data, and it runs after each change and on resume.
 */
package sena.foi5.enterprise.com.sena;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilPhoneContact;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilPhoneContactNumber;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSpeedDial;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Implements InterfaceForFragment so other screens can call updateFragment to redraw it. One
 * instance is kept in a static field rather than a new one per navigation, so its non-view fields,
 * such as editMode, live as long as that instance.
 */
public class FragmentPhoneRemoteControl extends Fragment implements InterfaceForFragment {
    /**
     * Shared instance, created lazily by newInstance. getFragment returns null until newInstance
     * has run at least once, which is why callers of getFragment check for null.
     */
    private static FragmentPhoneRemoteControl fragment = null;

    /**
     * Slot is empty: a new contact is inserted from the dialog's name and number, and afterwards
     * the set-speed-dial configuration is written to the device.
     */
    private static final int COMMIT_TYPE_ADD_X_NAME_X_NUMBER    = 0;
    /**
     * Slot holds a number but indexPhoneContact or indexPhoneContactNumber is -1: a new contact is
     * inserted from the dialog's name and the slot's stored number, and no device command is sent.
     */
    private static final int COMMIT_TYPE_ADD_X_NAME_O_NUMBER    = 1;
    /**
     * Slot is linked to a cached contact through both indexes: only the display name of that raw
     * contact is updated in the provider and in the cache.
     */
    private static final int COMMIT_TYPE_EDIT_O_NAME_O_NUMBER   = 2;

    /**
     * True while the delete and change-name icons replace the edit icon on filled slots. An edit
     * icon click sets it and Done clears it. updateFragment also forces it false when all three
     * slots are empty, when no device is set, or while contacts are being read. One flag covers
     * all three slots.
     */
    boolean         editMode;
    /**
     * Root view inflated in onCreateView. updateFragment gives it the themed container background,
     * and it is null after onDestroyView.
     */
    LinearLayout    linearLayout;
    /**
     * Dialog currently open from openPhoneContactDialog, or null when none is open. The Cancel and
     * Add/Save handlers and closeAlertDialog reset it to null, so closeAlertDialog never cancels a
     * dialog twice.
     */
    AlertDialog     alertDialog;
    /**
     * Number of non-granted call-phone permission results since the last grant; doControlsKeypad
     * resets it to 0 on a grant and adds one otherwise.
     */
    int             countCallPhoneRequestPermission;

    /**
     * Done label, visible and enabled only while editMode is true; tapping it leaves edit mode.
     */
    TextView tvDone;

    /**
     * Voice-dial row. It is enabled only when controlCommandChangeVoiceDial is non-zero and a
     * device is set.
     */
    LinearLayout llVoiceDial;
    ImageView ivVoiceDial;
    TextView tvVoiceDial;
    TextView tvVoiceDialDescription;

    /**
     * Views of the first speed-dial slot (speedDials[0]). The initial letter shows when the slot
     * is filled and the add-user icon when it is empty. The description holds the stored phone
     * number. The delete, edit and change-name icons swap with editMode.
     */
    LinearLayout llSpeedDial01;
    ImageView ivSpeedDial01Background;
    TextView tvSpeedDial01Initial;
    LinearLayout llSpeedDial01AddUser;
    ImageView ivSpeedDial01AddUser;
    TextView tvSpeedDial01;
    TextView tvSpeedDial01Description;
    TextView tvSpeedDial01Number;
    ImageView ivSpeedDial01Delete;
    ImageView ivSpeedDial01Edit;
    ImageView ivSpeedDial01ChangeName;

    /**
     * Same set of views for the second slot, bound to speedDials[1].
     */
    LinearLayout llSpeedDial02;
    ImageView ivSpeedDial02Background;
    TextView tvSpeedDial02Initial;
    LinearLayout llSpeedDial02AddUser;
    ImageView ivSpeedDial02AddUser;
    TextView tvSpeedDial02;
    TextView tvSpeedDial02Description;
    TextView tvSpeedDial02Number;
    ImageView ivSpeedDial02Delete;
    ImageView ivSpeedDial02Edit;
    ImageView ivSpeedDial02ChangeName;

    /**
     * Same set of views for the third slot, bound to speedDials[2].
     */
    LinearLayout llSpeedDial03;
    ImageView ivSpeedDial03Background;
    TextView tvSpeedDial03Initial;
    LinearLayout llSpeedDial03AddUser;
    ImageView ivSpeedDial03AddUser;
    TextView tvSpeedDial03;
    TextView tvSpeedDial03Description;
    TextView tvSpeedDial03Number;
    ImageView ivSpeedDial03Delete;
    ImageView ivSpeedDial03Edit;
    ImageView ivSpeedDial03ChangeName;

    /**
     * Bottom bar: call history on the left, keypad in the middle and contacts on the right, each
     * with its own rounded or plain themed background.
     */
    LinearLayout llControlsCallHistory;
    ImageView ivControlsCallHistory;
    LinearLayout llControlsKeypad;
    ImageView ivControlsKeypad;
    LinearLayout llControlsContacts;
    ImageView ivControlsContacts;

    /**
     * Horizontal and vertical divider strips, recolored per theme in updateFragment.
     */
    TextView tvDivider01;
    TextView tvDivider02;
    TextView tvDivider03;
    TextView tvVerticalDivider01;
    TextView tvVerticalDivider02;

    /**
     * Returns the stored instance without creating one, so the result is null before the first
     * newInstance call.
     */
    public static FragmentPhoneRemoteControl getFragment() { return fragment; }
    /**
     * Returns the single instance and creates it on the first call only. Later calls return the
     * same object, even after its view has been destroyed and rebuilt.
     */
    public static FragmentPhoneRemoteControl newInstance() {
        if(fragment == null) {
            fragment = new FragmentPhoneRemoteControl();
        }
        return fragment;
    }

    /**
     * Public no-argument constructor, which the Fragment framework needs when it recreates
     * fragments by reflection.
     */
    public FragmentPhoneRemoteControl() { super(); }

    /**
     * Asks for confirmation before clearing the slot at idxSpeedDial. The click handlers pass 0, 1
     * or 2, matching the three slots drawn in updateFragment. On Yes the slot is cleared in memory
     * first and only then written to the device, so the screen shows the empty slot before the
     * device answers.
     */
    public void deleteSpeedDial(final int idxSpeedDial) {
        AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(getContext());

        // The dialog cannot be dismissed by back or outside touch, so the only exits are Yes and
        // No.
        alertDialogBuilder.setMessage(getContext().getText(R.string.message_delete_speed_dial).toString())
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int idx) {
                        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();

                        // Name and number become null, and contactID and both index fields become
                        // -1. The value -1 in the index fields is the same marker commitSpeedDial
                        // treats as a slot not linked to a cached contact.
                        sena50xUtilData.speedDials[idxSpeedDial].phoneNumber                = null;
                        sena50xUtilData.speedDials[idxSpeedDial].name                       = null;
                        sena50xUtilData.speedDials[idxSpeedDial].contactID                  = -1;
                        sena50xUtilData.speedDials[idxSpeedDial].indexPhoneContact          = -1;
                        sena50xUtilData.speedDials[idxSpeedDial].indexPhoneContactNumber    = -1;
                        // Refreshes the parent phone screen, when one is registered, before the
                        // device write is started.
                        if(FragmentMainPhone.getFragment() != null) FragmentMainPhone.getFragment().updateFragment();

                        // Same four steps as every device write in this class, in this order: the
                        // handler receives code 1001 with the writing-data progress text, the
                        // input-stream check starts, the expected receive type is set, and only
                        // then is the command written.
                        sena50xUtilData.triggerHandler(
                                1001,
                                sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data)
                        );
                        sena50xUtilData.startThreadInputStreamCheck();
                        // Receive type 15 goes with REQUEST_CONFIGURATION_SET_SPEED_DIAL here and
                        // in commitSpeedDial, so both changes share one reply path.
                        sena50xUtilData.setDataReceiveType(15);
                        sena50xUtilData.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_SPEED_DIAL);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // No just closes the dialog; the slot and the device are left untouched.
                        paramDialogInterface.cancel();
                    }
                }
        );

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Stores the slot index in the singleton before opening the dialog. openPhoneContactDialog and
     * commitSpeedDial take no index parameter and read indexSpeedDial instead, so the order of
     * these two lines matters.
     */
    public void editSpeedDial(int indexSpeedDial) {
        // 속도 다이얼 Index Setting
        Sena50xUtilData.getData().indexSpeedDial = indexSpeedDial;
        openPhoneContactDialog();
    }

    /**
     * Builds the add/edit dialog for the slot at indexSpeedDial. An empty slot gets the add title,
     * both the name and number fields, and an Add button. A filled slot gets the edit title, only
     * the name field pre-filled with its current name, and a Save button, so only the name can
     * change through this dialog.
     */
    public void openPhoneContactDialog() {
        Sena50xUtilData         sena50xUtilData = Sena50xUtilData.getData();
        Sena50xUtilSpeedDial    speedDial       = sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial];
        AlertDialog.Builder     builder         = new AlertDialog.Builder(getContext());

        // Title and message are chosen from the slot's state when the dialog opens; a later change
        // to the slot does not retitle an open dialog.
        if(speedDial.isEmpty() == true) {
            builder.setTitle(getContext().getText(R.string.title_add_phone_contact).toString());
            builder.setMessage(getContext().getText(R.string.message_add_phone_contact).toString());
        } else {
            builder.setTitle(getContext().getText(R.string.title_edit_phone_contact).toString());
            builder.setMessage(getContext().getText(R.string.message_edit_phone_contact).toString());
        }

        // Not cancelable, so the dialog closes only through Cancel, a successful Add/Save, or
        // closeAlertDialog.
        builder.setCancelable(false);

        LayoutInflater  inflater                = LayoutInflater.from(getContext());
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        View            dialogView              = inflater.inflate(R.layout.alert_dialog_phone_contact, null);
        final EditText  edittextThisName        = (EditText) dialogView.findViewById(R.id.et_name);
        final EditText  edittextThisPhoneNumber = (EditText) dialogView.findViewById(R.id.et_number);

        boolean         emptySpeedDial          = speedDial.isEmpty();
        // The number field is shown only for an empty slot, since that is the only case where
        // commitSpeedDial uses the number typed in the dialog.
        if(emptySpeedDial == true) {
            edittextThisPhoneNumber.setVisibility(View.VISIBLE);

            if(speedDial.isEmpty() == false) {
                edittextThisPhoneNumber.setText(speedDial.phoneNumber);
            }
        }else {
            // Hidden for a filled slot; commitSpeedDial then ignores the dialog number and reuses
            // speedDial.phoneNumber.
            edittextThisPhoneNumber.setVisibility(View.GONE);
            if(speedDial.name != null) {
                edittextThisName.setText(speedDial.name);
            }
        }
        // Selects the whole name so typing replaces it. For an empty slot the field is empty and
        // the selection is 0 to 0.
        edittextThisName.setSelection(0, edittextThisName.getText().toString().length());
        edittextThisName.requestFocus();
        builder.setView(dialogView);

        // 이벤트 버튼
        {
            // Cancel also clears alertDialog, so closeAlertDialog will not try to cancel a dialog
            // that is already closed.
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int selectedButton) {
                    dialog.cancel();
                    alertDialog = null;
                }
            });
            // The positive button gets a null listener here because builder listeners close the
            // dialog automatically. Its real handler is attached in onShow, so invalid input can
            // keep the dialog open with an error message.
            builder.setPositiveButton(emptySpeedDial == true ? getResources().getString(R.string.dialog_add) : getResources().getString(R.string.dialog_save), null);
        }

        // The dialog is created here, rather than shown from the builder, so the window and the
        // show listener can be configured before display.
        alertDialog = builder.create();
        // Asks for the soft keyboard to appear as soon as the dialog opens, since the name field
        // already has focus.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // getButton returns the positive button only after the dialog has been shown, which is why
        // the click handler is installed inside onShow.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInt) {
                // Replacing the button's own click listener bypasses the automatic dismiss, so
                // this handler decides when the dialog closes.
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the slot again at click time instead of using the copy captured
                        // when the dialog opened.
                        Sena50xUtilData sena50xUtilInterface = Sena50xUtilData.getData();
                        // Despite its name, error is true when the selected slot is empty. It
                        // decides whether the number field must be read and checked.
                        boolean error = sena50xUtilInterface.speedDials[sena50xUtilInterface.indexSpeedDial].isEmpty();
                        // The name is trimmed, so input made only of spaces counts as empty and
                        // fails the check below.
                        String  name = edittextThisName.getText().toString().trim();
                        String  number = null;
                        String  errorMessage = null;

                        // An empty name sets the error, selects the field text and moves focus
                        // back to the name.
                        if (name.length() < 1) {
                            errorMessage = getResources().getString(R.string.error_message_phone_contact_name);
                            edittextThisName.setSelection(0, edittextThisName.getText().toString().length());
                            edittextThisName.requestFocus();
                        }

                        // Rejects a name that getIndexPhoneContactWithName finds in the cached
                        // contacts, meaning it returns a value above -1. This check runs after the
                        // empty-name check, so when both apply this later message is the one
                        // shown.
                        if (sena50xUtilInterface.getIndexPhoneContactWithName(name) > -1) {
                            errorMessage = getResources().getString(R.string.error_message_phone_contact_name_exist);
                            edittextThisName.setSelection(0, edittextThisName.getText().toString().length());
                            edittextThisName.requestFocus();
                        }

                        // The number is read only when the name passed and the slot was empty. For
                        // a filled slot number stays null, and commitSpeedDial replaces it with
                        // the stored number.
                        if ((errorMessage == null || errorMessage.length() < 1) && error == true) {
                            number = edittextThisPhoneNumber.getText().toString().trim();
                            // A blank number after trimming keeps the dialog open and moves focus
                            // to the number field. Example: "  " trims to "", whose length 0 is
                            // below 1.
                            if (number.length() < 1) {
                                errorMessage = getResources().getString(R.string.error_message_phone_contact_number);
                                edittextThisPhoneNumber.setSelection(0, edittextThisPhoneNumber.getText().toString().length());
                                edittextThisPhoneNumber.requestFocus();
                            }
                        }

                        // On error only the dialog's message text is replaced and the dialog stays
                        // open for correction. Otherwise the commit runs and the dialog closes.
                        if (errorMessage != null && errorMessage.length() > 0) {
                            alertDialog.setMessage(errorMessage);
                        } else {
                            // commitSpeedDial runs before dismiss. When WRITE_CONTACTS is missing
                            // it only requests the permission, and the dialog still closes, so
                            // nothing is saved on that attempt.
                            commitSpeedDial(name, number);
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Cancels and forgets the open add/edit dialog if there is one. updateFragment calls this when
     * no device is set, so the dialog does not stay open over a disabled screen.
     */
    public void closeAlertDialog() {
        if(alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Starts a speed dial for a filled slot. The slot index is stored in the singleton first, then
     * REQUEST_CONTROL_SPEED_DIAL is written with receive type 204. No dialog or contacts access is
     * involved.
     */
    public void doSpeedDial(int indexSpeedDial) {
        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();

        sena50xUtilData.indexSpeedDial = indexSpeedDial;

        sena50xUtilData.triggerHandler(
                1001,
                sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data)
        );
        sena50xUtilData.startThreadInputStreamCheck();
        // Receive type 204 goes with the speed-dial control command, while the voice-dial control
        // uses 202 and configuration writes use 15.
        sena50xUtilData.setDataReceiveType(204);
        sena50xUtilData.writeData(SenaCommand.REQUEST_CONTROL_SPEED_DIAL);
    }

    /**
     * 단축 전화번호 변경 처리
     * @param thisName 변경할 이름
     * @param thisNumber 변경할 전화번호 ( 이름 변경인 경우 null )
     */
    public void commitSpeedDial(String thisName, String thisNumber) {
        // Every provider write below needs WRITE_CONTACTS. Without it the method only asks for the
        // permission and returns.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Sena50xUtilData     sena50xUtilData = Sena50xUtilData.getData();
            // The slot comes from indexSpeedDial, which editSpeedDial set before the dialog
            // opened.
            Sena50xUtilSpeedDial speedDial      = sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial];
            // The commit type starts at the empty-slot case and is then narrowed by the slot's
            // state: empty slot gives 0, filled but unlinked gives 1, and filled and linked gives
            // 2.
            int                 commitType      = COMMIT_TYPE_ADD_X_NAME_X_NUMBER;
            String              number          = thisNumber;

            // 기존 단축 전화번호 정보가 비어있는 경우.
            if(speedDial.isEmpty() == true) {
                commitType = COMMIT_TYPE_ADD_X_NAME_X_NUMBER;
            }else {
                // 전화번호 개체가 없을 경우
                if(speedDial.indexPhoneContact == -1 || speedDial.indexPhoneContactNumber == -1) {
                    commitType = COMMIT_TYPE_ADD_X_NAME_O_NUMBER;
                }else {
                    // Both indexes are set, so the slot points at a cached contact and one of its
                    // numbers, and only the name needs editing.
                    commitType = COMMIT_TYPE_EDIT_O_NAME_O_NUMBER;
                }

                // 전화번호 설정 ( 기존 번호를 사용 )
                number = speedDial.phoneNumber;
            }

            // 전화번호 개체 추가가 포함되는 경우
            if(commitType == COMMIT_TYPE_ADD_X_NAME_X_NUMBER || commitType == COMMIT_TYPE_ADD_X_NAME_O_NUMBER) {
                // The shared counter is incremented before each insert, so two adds in a row store
                // different CONTACT_ID values in the new raw contacts.
                sena50xUtilData.biggestContactID++;

                ContentValues values = new ContentValues();
                values.put(ContactsContract.RawContacts.CONTACT_ID, sena50xUtilData.biggestContactID);
                // Aggregation is disabled so the provider does not merge this new raw contact into
                // an existing contact that has a similar name or number.
                values.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
                // parseId takes the new raw contact's row id from the returned URI. The two data
                // rows below need that id as their RAW_CONTACT_ID.
                Uri rawContactUri   = getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
                long rawContactID   = ContentUris.parseId(rawContactUri);

                // The same ContentValues object is cleared and reused for the phone row. The phone
                // row is stored as a mobile number and holds number, which is the typed number for
                // an empty slot or the stored one otherwise.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

                // Second data row: the structured name whose DISPLAY_NAME is the name typed in the
                // dialog.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactID);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, thisName);
                getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

                // Phone Contact 추가
                Cursor cur = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] { thisName }, null);
                // The aggregate contact is then looked up by exact display name to build the cache
                // entry. If several contacts share that name, only the first row the cursor
                // returns is used.
                Sena50xUtilPhoneContact     phoneContact    = null;
                // When no contact matches, or the matched contact has no phone number,
                // phoneContact stays null. The slot's links are then left unchanged, but the
                // provider rows above remain.
                if (cur.getCount() > 0) {
                    if (cur.moveToNext()) {
                        String id       = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name     = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // HAS_PHONE_NUMBER is read as text and parsed. Only contacts whose value
                        // is above 0 are cached.
                        int    hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                        if (hasPhone > 0) {
                            // 새로운 Phone Contact 생성
                            phoneContact                    = new Sena50xUtilPhoneContact();
                            // The _ID string is parsed to int and then used to query that
                            // contact's phone rows.
                            phoneContact.contactID          = Integer.parseInt(id);
                            phoneContact.name               = name;

                            // 전화번호 추가
                            Cursor    contactPhoneNumber    = getContext().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{
                                            Integer.toString(phoneContact.contactID)
                                    }, null);
                            // Every phone row of the contact is copied into
                            // phoneContact.phoneNumbers in cursor order, each with the raw contact
                            // it belongs to. The edit path later uses that rawContactID to update
                            // the name.
                            while (contactPhoneNumber.moveToNext()) {
                                int rawContactIDPhoneNumber     = Integer.parseInt(contactPhoneNumber.getString(contactPhoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)));
                                String thisPhoneNumber          = contactPhoneNumber.getString(contactPhoneNumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Sena50xUtilPhoneContactNumber phoneNumber                 = new Sena50xUtilPhoneContactNumber();
                                phoneNumber.rawContactID        = rawContactIDPhoneNumber;
                                phoneNumber.phoneNumber         = thisPhoneNumber;
                                phoneContact.phoneNumbers.add(phoneNumber);

                                if(commitType == COMMIT_TYPE_ADD_X_NAME_X_NUMBER || commitType == COMMIT_TYPE_ADD_X_NAME_O_NUMBER) {
                                    // The input number is passed through the speed-dial class's
                                    // static helper and compared with the provider's stored text.
                                    // On a match the slot takes the stored text, the contact's
                                    // name and id, and size - 1 as its number index, because the
                                    // matching entry was just appended. Example: if the second of
                                    // three rows matches, size is 2 at that moment and the index
                                    // is 1. If several rows match, the last one wins.
                                    if (Sena50xUtilSpeedDial.getSenaPhoneNumber(number).equals(thisPhoneNumber)) {
                                        sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].phoneNumber                  = thisPhoneNumber;
                                        sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].name                         = phoneContact.name;
                                        sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].contactID                    = phoneContact.contactID;
                                        sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContactNumber      = phoneContact.phoneNumbers.size() - 1;
                                    }
                                }
                            }
                            // The phone cursor is closed inside the branch that opened it; the
                            // outer cursor is closed after the if blocks.
                            contactPhoneNumber.close();
                        }
                    }
                }
                cur.close();

                // insertPhoneContactToPhoneContacts returns the position where the new contact
                // landed in the cached list. That position is stored in this slot. Every other
                // slot whose index is at or beyond it moves up by one, because the insert shifted
                // those entries. Example: the new contact lands at 2; a slot at 2 becomes 3, a
                // slot at 1 stays 1, and -1 stays -1.
                if(phoneContact != null) {
                    sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContact                = sena50xUtilData.insertPhoneContactToPhoneContacts(phoneContact);
                    for(int loop = 0; loop < sena50xUtilData.speedDials.length; loop++) {
                        if(loop == sena50xUtilData.indexSpeedDial) {
                            continue;
                        }

                        if(sena50xUtilData.speedDials[loop].indexPhoneContact >= sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContact) {
                            sena50xUtilData.speedDials[loop].indexPhoneContact++;
                        }
                    }
                }
                // The screen is redrawn from local data before any device write, so the new name
                // shows at once.
                updateFragment();

                // Only an add into an empty slot is written to the device. A type 1 commit changes
                // only the contacts provider and local slot data.
                if(commitType == COMMIT_TYPE_ADD_X_NAME_X_NUMBER) {
                    sena50xUtilData.triggerHandler(
                            1001,
                            sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data)
                    );
                    sena50xUtilData.startThreadInputStreamCheck();
                    sena50xUtilData.setDataReceiveType(15);
                    sena50xUtilData.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_SPEED_DIAL);
                }
            }
            // 전화번호 개체를 수정해야 하는 경우
            else if(commitType == COMMIT_TYPE_EDIT_O_NAME_O_NUMBER) {
                // Both indexes are valid in this branch by construction of commitType, so these
                // list lookups use the positions stored in the slot.
                Sena50xUtilPhoneContact     phoneContact    = sena50xUtilData.phoneContacts.get(sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContact);
                Sena50xUtilPhoneContactNumber phoneNumber     = phoneContact.phoneNumbers.get(sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContactNumber);
                // Selects the structured-name row belonging to the raw contact of the slot's
                // linked number.
                String              where                   = ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?";
                ContentValues       values                  = new ContentValues();

                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, thisName);

                // Local name fields change only when the provider reports at least one updated
                // row. If no row matches, the cache and the slot keep the old name, but the screen
                // is still redrawn below.
                if(getContext().getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, new String[] {
                        Integer.toString(phoneNumber.rawContactID),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                }) > 0) {
                    phoneContact.name                                           = thisName;
                    sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].name         = thisName;

                    if(true) {
                        // movePhoneContacSpeedDialInPhoneContacts returns the renamed contact's
                        // new position in the cached list. The current slot takes that position.
                        // Other slots whose contact sat between the old and new positions are set
                        // to -1, so a later change-name on them takes the type 1 path. Example:
                        // old 1, new 3; a slot at 2 becomes -1.
                        int originIndex = sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContact;
                        int newIndex = sena50xUtilData.movePhoneContacSpeedDialInPhoneContacts();
                        for(int loop = 0; loop < sena50xUtilData.speedDials.length; loop++) {
                            if(loop == sena50xUtilData.indexSpeedDial) {
                                sena50xUtilData.speedDials[loop].indexPhoneContact = newIndex;
                            }else {
                                // When the position did not change, no slot is unlinked. Only the
                                // shift below applies.
                                if(originIndex != newIndex) {
                                    if(originIndex < newIndex) {
                                        if(sena50xUtilData.speedDials[loop].indexPhoneContact >= originIndex && sena50xUtilData.speedDials[loop].indexPhoneContact <= newIndex) {
                                            sena50xUtilData.speedDials[loop].indexPhoneContact = -1;
                                        }
                                    }else {
                                        if(sena50xUtilData.speedDials[loop].indexPhoneContact >= newIndex && sena50xUtilData.speedDials[loop].indexPhoneContact < originIndex) {
                                            sena50xUtilData.speedDials[loop].indexPhoneContact = -1;
                                        }
                                    }
                                }

                                // Any other slot pointing past the current slot's index is moved
                                // up by one. Example: current index 3, another slot at 4 becomes
                                // 5, and one at 3 stays.
                                if(sena50xUtilData.speedDials[loop].indexPhoneContact > sena50xUtilData.speedDials[sena50xUtilData.indexSpeedDial].indexPhoneContact) {
                                    sena50xUtilData.speedDials[loop].indexPhoneContact++;
                                }
                            }
                        }
                    }
                }
                // The rename path writes nothing to the device; it only refreshes this screen.
                updateFragment();
            }
        } else {
            // Uses request code 1004. The framework delivers the result to the activity's
            // onRequestPermissionsResult, not to this method.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, 1004);
        }
    }

    /**
     * 전화 다이얼로그 열기
     */
    public void openKeypad() {
        // Does nothing when the main phone fragment has not been created yet. Otherwise it
        // switches that fragment to sub-mode 2.
        FragmentMainPhone       fragmentMainPhone;
        if((fragmentMainPhone = FragmentMainPhone.getFragment()) != null) {
            // 전화 다이얼로그 열기
            fragmentMainPhone.moveToSubmode(2);
        }
    }

    /**
     * 전화 다이얼로그 열기 ( 전화걸기 권한 결과 반영 )
     * @param granted 권한 요청 결과
     */
    public void doControlsKeypad(int granted) {
        // The counter is reset on a grant and increased on any other result. The keypad opens in
        // both cases.
        if(granted == PackageManager.PERMISSION_GRANTED) {
            countCallPhoneRequestPermission = 0;
        }else {
            countCallPhoneRequestPermission++;
        }

        openKeypad();
    }

    @Override
    public void updateFragment() {
        // Rebuilds the whole screen from the singleton: theme resources first, then enabled state,
        // visibility and text per row. View fields are null before onCreateView and after
        // onDestroyView. A call in those windows throws inside the try, and the catch ignores it,
        // as it does a failed MainActivity cast.
        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();

        // An open add/edit dialog is closed first when no device is set, before anything else is
        // redrawn.
        if(sena50xUtilData.bluetoothDevice.isEmpty() == true) {
            closeAlertDialog();
        }

        try {
            ((MainActivity) getActivity()).updateTitle();

            // 배경 이미지 리소스
            int                     imageResourceContainer;

            // 각종 버튼 이미지 리소스
            int                     imageResourceTinyButton;
            int                     imageResourceVoiceDial;
            int                     imageResourceSpeedDial;
            int                     imageResourceSpeedDialAddUser;
            int                     imageResourceSpeedDialDelete;
            int                     imageResourceSpeedDialEdit;
            int                     imageResourceSpeedDialChangeName;
            int                     imageResourceControlLeft;
            int                     imageResourceControlCenter;
            int                     imageResourceControlRight;

            // 버튼 텍스트 색 리소스
            int                     textColorTinyButton;
            int                     textColorListItem;
            int                     textColorListItemDescription;

            // 각종 텍스트 색 리소스
            int                     textColorSpeedDialInitial;
            int                     textColorSpeedDialNumber;

            // 각종 이미지 버튼 이미지 리소스
            int                     imageCallHistory;
            int                     imageKeypad;
            int                     imageContacts;

            // 디바이더 색 리소스
            int                     dividerColor;

            // Two parallel resource sets. The plain resources are used when isDarkModeDay() is
            // true and the dm_ resources otherwise. Every variable is assigned in both branches,
            // so adding a themed resource means adding it to both.
            if(sena50xUtilData.isDarkModeDay() == true) {
                imageResourceContainer          = R.drawable.background_container_rounded;

                imageResourceTinyButton         = R.drawable.background_tiny_button_rounded;
                imageResourceSpeedDial          = R.drawable.selector_remote_control_member_button;
                imageResourceSpeedDialAddUser   = R.drawable.selector_remote_control_add_user_button;
                imageResourceSpeedDialDelete    = R.drawable.selector_remote_control_delete_button;
                imageResourceSpeedDialEdit      = R.drawable.selector_remote_control_edit_button;
                imageResourceSpeedDialChangeName= R.drawable.selector_edit_button;
                imageResourceVoiceDial          = R.drawable.selector_phone_voice_dial_button;
                imageResourceControlLeft        = R.drawable.background_control_left_rounded;
                imageResourceControlCenter      = R.drawable.background_control_center;
                imageResourceControlRight       = R.drawable.background_control_right_rounded;

                textColorTinyButton             = R.color.selector_text_tiny_button;
                textColorListItem               = R.color.selector_text_list_item;
                textColorListItemDescription    = R.color.selector_text_settings_value;

                textColorSpeedDialInitial       = R.color.selector_text_remote_control_member_initial;
                textColorSpeedDialNumber        = R.color.text_sena;

                imageCallHistory                = R.drawable.selector_call_history_button;
                imageKeypad                     = R.drawable.selector_keypad_button;
                imageContacts                   = R.drawable.selector_contacts_button;

                dividerColor                    = R.color.divider;
            }else {
                imageResourceContainer          = R.drawable.dm_background_container_rounded;

                imageResourceTinyButton         = R.drawable.dm_background_tiny_button_rounded;
                imageResourceSpeedDial          = R.drawable.dm_selector_remote_control_member_button;
                imageResourceSpeedDialAddUser   = R.drawable.dm_selector_remote_control_add_user_button;
                imageResourceSpeedDialDelete    = R.drawable.dm_selector_remote_control_delete_button;
                imageResourceSpeedDialEdit      = R.drawable.dm_selector_remote_control_edit_button;
                imageResourceSpeedDialChangeName= R.drawable.dm_selector_edit_button;
                imageResourceVoiceDial          = R.drawable.dm_selector_phone_voice_dial_button;
                imageResourceControlLeft        = R.drawable.dm_background_control_left_rounded;
                imageResourceControlCenter      = R.drawable.dm_background_control_center;
                imageResourceControlRight       = R.drawable.dm_background_control_right_rounded;

                textColorTinyButton             = R.color.dm_selector_text_tiny_button;
                textColorListItem               = R.color.dm_selector_text_list_item;
                textColorListItemDescription    = R.color.dm_selector_text_settings_value;

                textColorSpeedDialInitial       = R.color.dm_selector_text_remote_control_member_initial;
                textColorSpeedDialNumber        = R.color.dm_text_sena;

                imageCallHistory                = R.drawable.dm_selector_call_history_button;
                imageKeypad                     = R.drawable.dm_selector_keypad_button;
                imageContacts                   = R.drawable.dm_selector_contacts_button;

                dividerColor                    = R.color.dm_divider;
            }

            // Applies the chosen set. Drawables are fetched fresh for each view, because one
            // drawable instance shared across views would share its state.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), imageResourceContainer, null));

            tvDone.setBackground(ResourcesCompat.getDrawable(getResources(), imageResourceTinyButton, null));
            tvDone.setTextColor(getResources().getColorStateList(textColorTinyButton, null));

            ivVoiceDial.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceVoiceDial, null));
            tvVoiceDial.setTextColor(getResources().getColorStateList(textColorListItem, null));
            tvVoiceDialDescription.setTextColor(getResources().getColorStateList(textColorListItemDescription, null));

            ivSpeedDial01Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDial, null));
            tvSpeedDial01Initial.setTextColor(getResources().getColorStateList(textColorSpeedDialInitial, null));
            ivSpeedDial01AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialAddUser, null));
            tvSpeedDial01.setTextColor(getResources().getColorStateList(textColorListItem, null));
            tvSpeedDial01Description.setTextColor(getResources().getColorStateList(textColorListItemDescription, null));
            // The number text uses a single color rather than a color state list, so it does not
            // change with pressed or disabled state.
            tvSpeedDial01Number.setTextColor(ResourcesCompat.getColor(getResources(), textColorSpeedDialNumber, null));
            ivSpeedDial01Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialDelete, null));
            ivSpeedDial01Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialEdit, null));
            ivSpeedDial01ChangeName.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialChangeName, null));

            ivSpeedDial02Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDial, null));
            tvSpeedDial02Initial.setTextColor(getResources().getColorStateList(textColorSpeedDialInitial, null));
            ivSpeedDial02AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialAddUser, null));
            tvSpeedDial02.setTextColor(getResources().getColorStateList(textColorListItem, null));
            tvSpeedDial02Description.setTextColor(getResources().getColorStateList(textColorListItemDescription, null));
            tvSpeedDial02Number.setTextColor(ResourcesCompat.getColor(getResources(), textColorSpeedDialNumber, null));
            ivSpeedDial02Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialDelete, null));
            ivSpeedDial02Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialEdit, null));
            ivSpeedDial02ChangeName.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialChangeName, null));

            ivSpeedDial03Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDial, null));
            tvSpeedDial03Initial.setTextColor(getResources().getColorStateList(textColorSpeedDialInitial, null));
            ivSpeedDial03AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialAddUser, null));
            tvSpeedDial03.setTextColor(getResources().getColorStateList(textColorListItem, null));
            tvSpeedDial03Description.setTextColor(getResources().getColorStateList(textColorListItemDescription, null));
            tvSpeedDial03Number.setTextColor(ResourcesCompat.getColor(getResources(), textColorSpeedDialNumber, null));
            ivSpeedDial03Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialDelete, null));
            ivSpeedDial03Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialEdit, null));
            ivSpeedDial03ChangeName.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResourceSpeedDialChangeName, null));

            llControlsCallHistory.setBackground(ResourcesCompat.getDrawable(getResources(), imageResourceControlLeft, null));
            ivControlsCallHistory.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageCallHistory, null));
            llControlsKeypad.setBackground(ResourcesCompat.getDrawable(getResources(), imageResourceControlCenter, null));
            ivControlsKeypad.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageKeypad, null));
            llControlsContacts.setBackground(ResourcesCompat.getDrawable(getResources(), imageResourceControlRight, null));
            ivControlsContacts.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageContacts, null));

            tvDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColor, null));
            tvDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColor, null));
            tvDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColor, null));
            tvVerticalDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColor, null));
            tvVerticalDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColor, null));

            // 텍스트 처리
            {
                // Voice dial is allowed when controlCommandChangeVoiceDial is non-zero, and
                // tapping a filled slot when controlCommandSpeedDial is non-zero. While
                // isReadingPhoneContacts() is true, slots, icons and the bottom bar are disabled.
                boolean enableVoiceDial = (sena50xUtilData.controlCommandChangeVoiceDial != 0);
                boolean enableSpeedDial = (sena50xUtilData.controlCommandSpeedDial != 0);
                boolean enableContacts  = sena50xUtilData.isReadingPhoneContacts();
                // With all three slots empty there is nothing to delete or rename, so edit mode is
                // turned off.
                boolean isSpeedDialEmpty= sena50xUtilData.speedDials[0].isEmpty() && sena50xUtilData.speedDials[1].isEmpty() && sena50xUtilData.speedDials[2].isEmpty();

                if(isSpeedDialEmpty == true) {
                    editMode = false;
                }

                // With no device set every control is disabled and edit mode ends. Texts and icon
                // visibility are not touched in this branch, so they keep their last values.
                if(sena50xUtilData.bluetoothDevice.isEmpty() == true) {
                    editMode = false;

                    tvDone.setEnabled(false);

                    llVoiceDial.setEnabled(false);

                    llSpeedDial01.setEnabled(false);
                    ivSpeedDial01Delete.setEnabled(false);
                    ivSpeedDial01Edit.setEnabled(false);
                    ivSpeedDial01ChangeName.setEnabled(false);

                    llSpeedDial02.setEnabled(false);
                    ivSpeedDial02Delete.setEnabled(false);
                    ivSpeedDial02Edit.setEnabled(false);
                    ivSpeedDial02ChangeName.setEnabled(false);

                    llSpeedDial03.setEnabled(false);
                    ivSpeedDial03Delete.setEnabled(false);
                    ivSpeedDial03Edit.setEnabled(false);
                    ivSpeedDial03ChangeName.setEnabled(false);

                    llControlsCallHistory.setEnabled(false);
                    llControlsKeypad.setEnabled(false);
                    llControlsContacts.setEnabled(false);
                }else {
                    // The voice-dial row depends only on the device's voice-dial support, not on
                    // contact reading.
                    llVoiceDial.setEnabled(enableVoiceDial);

                    // Phone contacts 를 읽는 중에는 편집 모드 해제
                    if(enableContacts == true) {
                        editMode = false;
                    }

                    // An empty slot is clickable even when speed dial is unsupported, because its
                    // tap opens the add dialog rather than sending a command. It shows the
                    // add-user icon and label, an empty description, and hides all three action
                    // icons.
                    if(sena50xUtilData.speedDials[0].isEmpty() == true) {
                        llSpeedDial01.setEnabled(!enableContacts);
                        tvSpeedDial01Initial.setVisibility(View.INVISIBLE);
                        ivSpeedDial01AddUser.setVisibility(View.VISIBLE);
                        tvSpeedDial01.setText(getContext().getResources().getString(R.string.add_user));
                        tvSpeedDial01Description.setText("");
                        ivSpeedDial01Delete.setEnabled(false);
                        ivSpeedDial01Delete.setVisibility(View.INVISIBLE);
                        ivSpeedDial01Edit.setEnabled(false);
                        ivSpeedDial01Edit.setVisibility(View.INVISIBLE);
                        ivSpeedDial01ChangeName.setEnabled(false);
                        ivSpeedDial01ChangeName.setVisibility(View.INVISIBLE);
                    }else {
                        // A filled slot's tap sends the speed-dial command, so it also needs
                        // enableSpeedDial. Its initial, name and stored number are shown.
                        llSpeedDial01.setEnabled(enableSpeedDial && !enableContacts);
                        tvSpeedDial01Initial.setText(sena50xUtilData.speedDials[0].getInitial());
                        tvSpeedDial01Initial.setVisibility(View.VISIBLE);
                        ivSpeedDial01AddUser.setVisibility(View.INVISIBLE);
                        tvSpeedDial01.setText(sena50xUtilData.speedDials[0].getName());
                        tvSpeedDial01Description.setText(sena50xUtilData.speedDials[0].phoneNumber);
                        // In edit mode a filled slot shows enabled delete and change-name icons.
                        // The edit icon stays visible but disabled, since edit mode is already on.
                        if(editMode == true) {
                            ivSpeedDial01Delete.setEnabled(!enableContacts);
                            ivSpeedDial01Delete.setVisibility(View.VISIBLE);
                            ivSpeedDial01Edit.setEnabled(false);
                            ivSpeedDial01Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial01ChangeName.setEnabled(!enableContacts);
                            ivSpeedDial01ChangeName.setVisibility(View.VISIBLE);
                        }else {
                            // Outside edit mode only the edit icon is visible and enabled, and it
                            // is disabled while contacts are being read.
                            ivSpeedDial01Delete.setEnabled(false);
                            ivSpeedDial01Delete.setVisibility(View.INVISIBLE);
                            ivSpeedDial01Edit.setEnabled(!enableContacts);
                            ivSpeedDial01Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial01ChangeName.setEnabled(false);
                            ivSpeedDial01ChangeName.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The second slot follows the same empty, filled and edit-mode rules as the
                    // first.
                    if(sena50xUtilData.speedDials[1].isEmpty() == true) {
                        llSpeedDial02.setEnabled(!enableContacts);
                        tvSpeedDial02Initial.setVisibility(View.INVISIBLE);
                        ivSpeedDial02AddUser.setVisibility(View.VISIBLE);
                        tvSpeedDial02.setText(getContext().getResources().getString(R.string.add_user));
                        tvSpeedDial02Description.setText("");
                        ivSpeedDial02Delete.setEnabled(false);
                        ivSpeedDial02Delete.setVisibility(View.INVISIBLE);
                        ivSpeedDial02Edit.setEnabled(false);
                        ivSpeedDial02Edit.setVisibility(View.INVISIBLE);
                        ivSpeedDial02ChangeName.setEnabled(false);
                        ivSpeedDial02ChangeName.setVisibility(View.INVISIBLE);
                    }else {
                        llSpeedDial02.setEnabled(enableSpeedDial && !enableContacts);
                        tvSpeedDial02Initial.setText(sena50xUtilData.speedDials[1].getInitial());
                        tvSpeedDial02Initial.setVisibility(View.VISIBLE);
                        ivSpeedDial02AddUser.setVisibility(View.INVISIBLE);
                        tvSpeedDial02.setText(sena50xUtilData.speedDials[1].getName());
                        tvSpeedDial02Description.setText(sena50xUtilData.speedDials[1].phoneNumber);
                        if(editMode == true) {
                            ivSpeedDial02Delete.setEnabled(!enableContacts);
                            ivSpeedDial02Delete.setVisibility(View.VISIBLE);
                            ivSpeedDial02Edit.setEnabled(false);
                            ivSpeedDial02Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial02ChangeName.setEnabled(!enableContacts);
                            ivSpeedDial02ChangeName.setVisibility(View.VISIBLE);
                        }else {
                            ivSpeedDial02Delete.setEnabled(false);
                            ivSpeedDial02Delete.setVisibility(View.INVISIBLE);
                            ivSpeedDial02Edit.setEnabled(!enableContacts);
                            ivSpeedDial02Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial02ChangeName.setEnabled(false);
                            ivSpeedDial02ChangeName.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The third slot follows the same rules again.
                    if(sena50xUtilData.speedDials[2].isEmpty() == true) {
                        llSpeedDial03.setEnabled(!enableContacts);
                        tvSpeedDial03Initial.setVisibility(View.INVISIBLE);
                        ivSpeedDial03AddUser.setVisibility(View.VISIBLE);
                        tvSpeedDial03.setText(getContext().getResources().getString(R.string.add_user));
                        tvSpeedDial03Description.setText("");
                        ivSpeedDial03Delete.setEnabled(false);
                        ivSpeedDial03Delete.setVisibility(View.INVISIBLE);
                        ivSpeedDial03Edit.setEnabled(false);
                        ivSpeedDial03Edit.setVisibility(View.INVISIBLE);
                        ivSpeedDial03ChangeName.setEnabled(false);
                        ivSpeedDial03ChangeName.setVisibility(View.INVISIBLE);
                    }else {
                        llSpeedDial03.setEnabled(enableSpeedDial && !enableContacts);
                        tvSpeedDial03Initial.setText(sena50xUtilData.speedDials[2].getInitial());
                        tvSpeedDial03Initial.setVisibility(View.VISIBLE);
                        ivSpeedDial03AddUser.setVisibility(View.INVISIBLE);
                        tvSpeedDial03.setText(sena50xUtilData.speedDials[2].getName());
                        tvSpeedDial03Description.setText(sena50xUtilData.speedDials[2].phoneNumber);
                        if(editMode == true) {
                            ivSpeedDial03Delete.setEnabled(!enableContacts);
                            ivSpeedDial03Delete.setVisibility(View.VISIBLE);
                            ivSpeedDial03Edit.setEnabled(false);
                            ivSpeedDial03Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial03ChangeName.setEnabled(!enableContacts);
                            ivSpeedDial03ChangeName.setVisibility(View.VISIBLE);
                        }else {
                            ivSpeedDial03Delete.setEnabled(false);
                            ivSpeedDial03Delete.setVisibility(View.INVISIBLE);
                            ivSpeedDial03Edit.setEnabled(!enableContacts);
                            ivSpeedDial03Edit.setVisibility(View.VISIBLE);
                            ivSpeedDial03ChangeName.setEnabled(false);
                            ivSpeedDial03ChangeName.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The bottom bar is enabled unless contacts are being read; device command
                    // support plays no part here.
                    if(enableContacts == false) {
                        llControlsCallHistory.setEnabled(true);
                        llControlsKeypad.setEnabled(true);
                        llControlsContacts.setEnabled(true);
                    }else {
                        llControlsCallHistory.setEnabled(false);
                        llControlsKeypad.setEnabled(false);
                        llControlsContacts.setEnabled(false);
                    }

                    // Done shows only in edit mode, so it appears together with the delete and
                    // change-name icons.
                    if(editMode == true) {
                        tvDone.setEnabled(true);
                        tvDone.setVisibility(View.VISIBLE);
                    }else {
                        tvDone.setEnabled(false);
                        tvDone.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // for 50R
            sena50xUtilData.isThis50R();
        } catch(Exception exception) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the from-intro flag in the singleton each time this view is built.
        Sena50xUtilData.getData().setFromIntro(false);

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        linearLayout            = (LinearLayout)    inflater.inflate(R.layout.fragment_phone_remote_control, container, false);

        tvDone                  = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_done);

        llVoiceDial             = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_voice_dial);
        ivVoiceDial             = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_voice_dial);
        tvVoiceDial             = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_voice_dial);
        tvVoiceDialDescription  = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_voice_dial_description);

        llSpeedDial01               = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_01);
        ivSpeedDial01Background     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_01_background);
        tvSpeedDial01Initial        = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_01_initial);
        llSpeedDial01AddUser        = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_01_add_user);
        ivSpeedDial01AddUser        = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_01_add_user);
        tvSpeedDial01               = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_01);
        tvSpeedDial01Description    = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_01_description);
        tvSpeedDial01Number         = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_01_number);
        ivSpeedDial01Delete         = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_01_delete);
        ivSpeedDial01Edit           = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_01_edit);
        ivSpeedDial01ChangeName     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_01_change_name);

        llSpeedDial02               = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_02);
        ivSpeedDial02Background     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_02_background);
        tvSpeedDial02Initial        = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_02_initial);
        llSpeedDial02AddUser        = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_02_add_user);
        ivSpeedDial02AddUser        = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_02_add_user);
        tvSpeedDial02               = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_02);
        tvSpeedDial02Description    = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_02_description);
        tvSpeedDial02Number         = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_02_number);
        ivSpeedDial02Delete         = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_02_delete);
        ivSpeedDial02Edit           = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_02_edit);
        ivSpeedDial02ChangeName     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_02_change_name);

        llSpeedDial03               = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_03);
        ivSpeedDial03Background     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_03_background);
        tvSpeedDial03Initial        = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_03_initial);
        llSpeedDial03AddUser        = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_speed_dial_03_add_user);
        ivSpeedDial03AddUser        = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_03_add_user);
        tvSpeedDial03               = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_03);
        tvSpeedDial03Description    = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_03_description);
        tvSpeedDial03Number         = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_speed_dial_03_number);
        ivSpeedDial03Delete         = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_03_delete);
        ivSpeedDial03Edit           = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_03_edit);
        ivSpeedDial03ChangeName     = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_speed_dial_03_change_name);

        llControlsCallHistory   = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_controls_call_history);
        ivControlsCallHistory   = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_controls_call_history);
        llControlsKeypad        = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_controls_keypad);
        ivControlsKeypad        = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_controls_keypad);
        llControlsContacts      = (LinearLayout)    linearLayout.findViewById(R.id.ll_phone_remote_control_controls_contacts);
        ivControlsContacts      = (ImageView)       linearLayout.findViewById(R.id.iv_phone_remote_control_controls_contacts);

        tvDivider01             = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_divider_01);
        tvDivider02             = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_divider_02);
        tvDivider03             = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_divider_03);
        tvVerticalDivider01     = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_vertical_divider_01);
        tvVerticalDivider02     = (TextView)        linearLayout.findViewById(R.id.tv_phone_remote_control_vertical_divider_02);

        // Each click handler first checks getActionEnabled() and ignores the tap when it returns
        // false.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Sena50xUtilData.getData().getActionEnabled() == false) return;

                // Leaving edit mode only redraws the screen; nothing is written to the device or
                // the provider.
                editMode = false;
                updateFragment();
            }
        });

        // Voice dial sends REQUEST_CONTROL_CHANGE_VOICE_DIAL with receive type 202, using the same
        // write order as the other commands.
        llVoiceDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                sena50xUtilData.triggerHandler(
                        1001,
                        sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data)
                );
                sena50xUtilData.startThreadInputStreamCheck();
                sena50xUtilData.setDataReceiveType(202);
                sena50xUtilData.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOICE_DIAL);
            }
        });
        // In edit mode, or when the slot is empty, a tap opens the dialog. Otherwise it starts a
        // speed dial. In edit mode a filled slot therefore opens the name-only dialog.
        llSpeedDial01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                if(editMode == true) {
                    editSpeedDial(0);
                }else {
                    if(sena50xUtilData.speedDials[0].isEmpty() == true) {
                        editSpeedDial(0);
                    }else {
                        doSpeedDial(0);
                    }
                }
            }
        });
        // Delete is reachable only while the icon is enabled, which updateFragment allows just in
        // edit mode on a filled slot.
        ivSpeedDial01Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                deleteSpeedDial(0);
            }
        });
        // The edit icon turns on edit mode for all three slots at once, because editMode is one
        // shared flag.
        ivSpeedDial01Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editMode = true;
                updateFragment();
            }
        });
        // Change-name goes through editSpeedDial, so for a filled slot the dialog shows only the
        // name field.
        ivSpeedDial01ChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editSpeedDial(0);
            }
        });

        // Second-slot handlers mirror the first slot with index 1.
        llSpeedDial02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                if(editMode == true) {
                    editSpeedDial(1);
                }else {
                    if(sena50xUtilData.speedDials[1].isEmpty() == true) {
                        editSpeedDial(1);
                    }else {
                        doSpeedDial(1);
                    }
                }
            }
        });
        ivSpeedDial02Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                deleteSpeedDial(1);
            }
        });
        ivSpeedDial02Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editMode = true;
                updateFragment();
            }
        });
        ivSpeedDial02ChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editSpeedDial(1);
            }
        });

        // Third-slot handlers mirror the first slot with index 2.
        llSpeedDial03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                if(editMode == true) {
                    editSpeedDial(2);
                }else {
                    if(sena50xUtilData.speedDials[2].isEmpty() == true) {
                        editSpeedDial(2);
                    }else {
                        doSpeedDial(2);
                    }
                }
            }
        });
        ivSpeedDial03Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                deleteSpeedDial(2);
            }
        });
        ivSpeedDial03Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editMode = true;
                updateFragment();
            }
        });
        ivSpeedDial03ChangeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                editSpeedDial(2);
            }
        });

        // Opens the call log through ACTION_VIEW with the CallLog calls content type.
        // startActivity throws ActivityNotFoundException when no installed app handles that
        // intent.
        llControlsCallHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_VIEW);
                intent.setType(CallLog.Calls.CONTENT_TYPE);

                startActivity(intent);
            }
        });
        // ACTION_DIAL opens the dialer without placing a call, so it needs no CALL_PHONE
        // permission.
        llControlsKeypad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                Intent intent = new Intent(Intent.ACTION_DIAL);
                getContext().startActivity(intent);
            }
        });
        // Contacts switches the main phone fragment to sub-mode 3, and does nothing if that
        // fragment does not exist.
        llControlsContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if(sena50xUtilData.getActionEnabled() == false) return;

                FragmentMainPhone       fragmentMainPhone;
                if((fragmentMainPhone = FragmentMainPhone.getFragment()) != null) {
                    fragmentMainPhone.moveToSubmode(3);
                }
            }
        });

        // Each newly built view starts outside edit mode, even though the instance itself is
        // reused.
        editMode = false;

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The screen is redrawn before super.onResume, and by then onCreateView has filled the
        // view fields.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The instance outlives its views through the static field, so every view reference is
        // cleared here to release the destroyed view tree; onCreateView fills them again when the
        // view is rebuilt.
        super.onDestroyView();

        linearLayout                = null;
        tvDone                      = null;
        llVoiceDial                 = null;
        ivVoiceDial                 = null;
        tvVoiceDial                 = null;
        tvVoiceDialDescription      = null;
        llSpeedDial01               = null;
        ivSpeedDial01Background     = null;
        tvSpeedDial01Initial        = null;
        llSpeedDial01AddUser        = null;
        ivSpeedDial01AddUser        = null;
        tvSpeedDial01               = null;
        tvSpeedDial01Description    = null;
        tvSpeedDial01Number         = null;
        ivSpeedDial01Delete         = null;
        ivSpeedDial01Edit           = null;
        ivSpeedDial01ChangeName     = null;
        llSpeedDial02               = null;
        ivSpeedDial02Background     = null;
        tvSpeedDial02Initial        = null;
        llSpeedDial02AddUser        = null;
        ivSpeedDial02AddUser        = null;
        tvSpeedDial02               = null;
        tvSpeedDial02Description    = null;
        tvSpeedDial02Number         = null;
        ivSpeedDial02Delete         = null;
        ivSpeedDial02Edit           = null;
        ivSpeedDial02ChangeName     = null;
        llSpeedDial03               = null;
        ivSpeedDial03Background     = null;
        tvSpeedDial03Initial        = null;
        llSpeedDial03AddUser        = null;
        ivSpeedDial03AddUser        = null;
        tvSpeedDial03               = null;
        tvSpeedDial03Description    = null;
        tvSpeedDial03Number         = null;
        ivSpeedDial03Delete         = null;
        ivSpeedDial03Edit           = null;
        ivSpeedDial03ChangeName     = null;
        llControlsCallHistory       = null;
        ivControlsCallHistory       = null;
        llControlsKeypad            = null;
        ivControlsKeypad            = null;
        llControlsContacts          = null;
        ivControlsContacts          = null;
        tvDivider01                 = null;
        tvDivider02                 = null;
        tvDivider03                 = null;
        tvVerticalDivider01         = null;
        tvVerticalDivider02         = null;
    }
}
