/*
 * Shows one saved record from the shared data object: a QR code built from the record's device
 * fields, the device name with a short ID taken from its address, and up to three paired slots
 * that can be reordered, cleared, renamed or used to start an intercom. The child views are held
 * in static fields bound in onCreateView, and updateFragment repaints all of them from the shared
 * data, so every handler that changes data or submode calls updateFragment afterwards. The submode
 * field chooses between the dashboard, the quick-guide panel and edit mode. moveToSPMPage runs at
 * the end of onCreateView; it loads the records, picks the record index, starts the activity's
 * advertiser and draws the QR code. onResume and onPause start and close that advertiser.
 */
package sena.foi5.enterprise.com.sena;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Inflater;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSPMDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSPMRecord;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * SPM 에서의 메인 Fragment
 */
public class FragmentSpmMainDashboard extends Fragment implements InterfaceForFragment {

	/**
	 * Single shared instance. newInstance creates it on its first call and returns the same object
	 * after that; getFragment returns null until newInstance has run.
	 */
	private static FragmentSpmMainDashboard fragment = null;
	/**
	 * Set in onCreateView from getActivity and from the data singleton. updateFragment and every
	 * handler dereference both, so none of them may run before onCreateView.
	 */
	private static MainActivity activity = null;
	private	static	Sena50xUtilData	data	=	null;
	/**
	 * Values for submode. updateFragment shows the dashboard panel for SPM_DASHBOARD_MAIN and the
	 * quick-guide panel for SPM_QUICKGUIDE. SPM_EDIT_MODE keeps whichever panel was already
	 * visible and swaps the bottom action bar for the back, up, down and delete bar.
	 */
	public	static	final	int	SPM_DASHBOARD_MAIN	=	1;
	public	static	final	int SPM_QUICKGUIDE = 2;
	public	static	final	int SPM_EDIT_MODE = 3;

	/**
	 * Static, so its value outlives a single view. onCreateView resets it to SPM_DASHBOARD_MAIN
	 * each time the layout is inflated.
	 */
	public	static	int	submode;

	private	static	int	idDrawableEdit;

	// Layout objects
	private	static	LinearLayout	llSPMMainDevice					=	null;
	/**
	 * Static view references are rebound on each onCreateView. updateFragment writes to nearly all
	 * of them, so every one it uses must be bound before it first runs.
	 */
	private	static	ImageView ivSPMQRCode =	null;
	private	static	LinearLayout llSPMMainDashboard =	null;
	private	static	TextView	tvSPMDeviceName	=	null;
	private	static	LinearLayout	llSPMDeviceName	=	null;
	private	static	LinearLayout	llSPMDeviceNameEdit	=	null;
	private	static	TextView	tvSPMDeviceID	=	null;
	private	static	TextView	tvSPMMainQRHeader	=	null;
	private	static	LinearLayout	llSPMList1	=	null;
	private	static	TextView	tvSPMList1	=	null;
	private	static	LinearLayout llSPMListEdit1	=	null;
	private	static	LinearLayout	llSPMList2	=	null;
	private	static	TextView	tvSPMList2	=	null;
	private	static	LinearLayout llSPMListEdit2	=	null;
	private	static	LinearLayout	llSPMList3	=	null;
	private	static	TextView	tvSPMList3	=	null;
	private	static	LinearLayout llSPMListEdit3	=	null;
	private	static	LinearLayout llSPMAction =	null;
	private	static	RelativeLayout	rlSPMAdd	=	null;
	private	static	RelativeLayout	rlSPMEdit	=	null;
	private	static	ImageView ivSPMNameEdit =	null;
	private	static	TextView	tvSPMButtonTop	=	null;
	private	static	TextView	tvSPMButtonBottom	=	null;
	private	static	TextView	tvSPMAddButton	=	null;
	private	static	TextView	tvSPMEditButton	=	null;
	private	static	TextView	tvSPMList1Divider	=	null;
	private	static	TextView	tvSPMList2Divider	=	null;
	private	static	TextView	tvSPMList3Divider	=	null;
	private	static	TextView	tvSPMListBottom	=	null;
	private	static	TextView	tvSPMEditDivider	=	null;
	private	static	TextView	tvSPMMainListHeader	=	null;
	private	static	LinearLayout llSPMMainDeviceBox =	null;
	private	static	LinearLayout	llSPMQuickGuide	=	null;
	private	static	LinearLayout	llSPMQuickGuideHeader	=	null;
	private	static	TextView	tvSPMQuickGuideHeader	=	null;
	private	static	LinearLayout	llSPMQuickGuideButton = null;
	private	static	TextView	tvSPMQuickGuideButtonBottom	=	null;
	private	static	TextView	tvSPMQuickGuideButtonTop	=	null;
	private	static	TextView	tvSPMQuickGuideContent = null;
	private	static	ScrollView	svSPMQuickGuide = null;
	private	static	TextView	tvSPMQuickguideButton = null;
	private	static	TextView	tvSPMQuickGuideButton = null;

	private	static	LinearLayout	llSPMActionEditMode	= null;
	private	static	LinearLayout	llSPMBack	= null;
	private	static	LinearLayout	llSPMUp	= null;
	private	static	LinearLayout	llSPMDown	= null;
	private	static	LinearLayout	llSPMDelete	= null;
	private	static	ImageView	ivSPMBack	= null;
	private	static	ImageView	ivSPMDelete	= null;
	private	static	ImageView	ivSPMUp	= null;
	private	static	ImageView	ivSPMDown	= null;
	private	static	LinearLayout	llSPMWarning	= null;
	private	static	TextView	tvSPMWarning	= null;
	private	static	RelativeLayout	rlSPMQuickGuideAction	= null;

	private	static	RelativeLayout	rlSPMQuickGuide	= null;

	Inflater	inflater;
	/**
	 * Root of the inflated layout. All findViewById lookups run against it, and onCreateView
	 * returns it.
	 */
	FrameLayout	linearLayout;

	public	static	FragmentSpmMainDashboard getFragment() {
		return fragment;
	}

	public static FragmentSpmMainDashboard newInstance() {
		if (fragment == null) {
			fragment	=	new FragmentSpmMainDashboard();
		}
		return	fragment;
	}

	@Override
	public void updateFragment() {
		updateFragment(null);
	}

	/**
	 * First resets every widget to a blank, disabled default, then rebuilds from the shared data,
	 * so each call reflects only the current state and no earlier call leaves a button enabled.
	 * The order is: theme, then reset, then the panel chosen by submode, then the early return
	 * when there are no records, then the selected record's content.
	 */
	public void updateFragment(String warningType) {
		activity.updateTitle();
		// Both branches restyle the widgets with either the day resources or the dm_ resource set.
		// They change only colors, drawables and backgrounds, never enabled or visible state.
		if (data.isDarkModeDay()) {
			ivSPMDelete.setImageDrawable(getResources().getDrawable(R.drawable.selector_spm_button_delete));
			ivSPMBack.setImageDrawable(getResources().getDrawable(R.drawable.selector_spm_back_button));
			tvSPMDeviceName.setTextColor(this.getResources().getColor(R.color.text_color_spm_white_button));
			ivSPMNameEdit.setImageDrawable(getResources().getDrawable(R.drawable.selector_edit_button));
			llSPMMainDashboard.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded));
			tvSPMMainQRHeader.setTextColor(this.getResources().getColor(R.color.text_list_header));
			tvSPMQuickGuideHeader.setTextColor(this.getResources().getColor(R.color.text_list_header));
			tvSPMMainListHeader.setTextColor(this.getResources().getColor(R.color.text_list_header));
			tvSPMQuickGuideButton.setTextColor(this.getResources().getColor(R.color.text_color_spm_tiny_button_rounded));
			llSPMMainDevice.setBackgroundColor(getResources().getColor(R.color.background_spm));
			llSPMList1.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			llSPMList2.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			llSPMList3.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			tvSPMButtonTop.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			tvSPMButtonBottom.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			tvSPMAddButton.setTextColor(this.getResources().getColor(R.color.text_color_spm_tiny_button_rounded));
			tvSPMEditButton.setTextColor(this.getResources().getColor(R.color.text_color_spm_tiny_button_rounded));
			llSPMAction.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			llSPMActionEditMode.setBackground(getResources().getDrawable(R.drawable.selector_spm_list_background));
			tvSPMList1Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMList2Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMList3Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMListBottom.setBackgroundColor(this.getResources().getColor(R.color.background_spm));
			tvSPMEditDivider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMList1.setTextColor(this.getResources().getColor(R.color.text_color_spm_white_button));
			tvSPMList2.setTextColor(this.getResources().getColor(R.color.text_color_spm_white_button));
			tvSPMList3.setTextColor(this.getResources().getColor(R.color.text_color_spm_white_button));
			rlSPMQuickGuide.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));
			rlSPMEdit.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));
			rlSPMAdd.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));
			rlSPMQuickGuideAction.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));
			llSPMQuickGuideButton.setBackgroundColor(getResources().getColor(R.color.background_spm));
			llSPMQuickGuide.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded));
			tvSPMQuickGuideButtonBottom.setBackgroundColor(getResources().getColor(R.color.background_spm));
			tvSPMQuickGuideButtonTop.setBackgroundColor(getResources().getColor(R.color.background_spm));
			tvSPMQuickGuideContent.setTextColor(this.getResources().getColor(R.color.text_color_spm_white_button));
			svSPMQuickGuide.setBackgroundColor(getResources().getColor(R.color.background_spm));
			tvSPMQuickguideButton.setTextColor(this.getResources().getColor(R.color.text_color_spm_tiny_button_rounded));
			llSPMBack.setBackground(getResources().getDrawable(R.drawable.selector_background_dashboard_device_menu));
			llSPMUp.setBackground(getResources().getDrawable(R.drawable.selector_background_dashboard_device_menu));
			llSPMDown.setBackground(getResources().getDrawable(R.drawable.selector_background_dashboard_device_menu));
			llSPMDelete.setBackground(getResources().getDrawable(R.drawable.selector_background_dashboard_device_menu));
		} else {
			ivSPMDelete.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_delete));
			ivSPMBack.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_back_button));
			tvSPMDeviceName.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			ivSPMNameEdit.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_edit_button));
			llSPMMainDashboard.setBackground(this.getResources().getDrawable(R.drawable.dm_background_spm_container_rounded));
			tvSPMMainQRHeader.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			tvSPMQuickGuideHeader.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			tvSPMMainListHeader.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			tvSPMQuickGuideButton.setTextColor(this.getResources().getColor(R.color.dm_text_color_spm_tiny_button_rounded));
			llSPMMainDevice.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			llSPMList1.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			llSPMList2.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			llSPMList3.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			tvSPMButtonTop.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
			tvSPMButtonBottom.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
			tvSPMAddButton.setTextColor(this.getResources().getColor(R.color.dm_text_color_spm_tiny_button_rounded));
			tvSPMEditButton.setTextColor(this.getResources().getColor(R.color.dm_text_color_spm_tiny_button_rounded));
			llSPMAction.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
			llSPMActionEditMode.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
			tvSPMList1Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMList2Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMList3Divider.setBackgroundColor(this.getResources().getColor(R.color.outline_spm));
			tvSPMListBottom.setBackgroundColor(this.getResources().getColor(R.color.dm_background_container));
			tvSPMList1.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			tvSPMList2.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			tvSPMList3.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			rlSPMQuickGuide.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_tiny_button_rounded));
			rlSPMEdit.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_tiny_button_rounded));
			rlSPMAdd.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_tiny_button_rounded));
			rlSPMQuickGuideAction.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_tiny_button_rounded));
			llSPMQuickGuideButton.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			llSPMQuickGuide.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_container_rounded));
			tvSPMQuickGuideButtonBottom.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			tvSPMQuickGuideButtonTop.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			tvSPMQuickGuideContent.setTextColor(this.getResources().getColor(R.color.dm_text_spm));
			svSPMQuickGuide.setBackground(getResources().getDrawable(R.drawable.dm_selector_spm_list_background));
			tvSPMQuickguideButton.setTextColor(this.getResources().getColor(R.color.dm_text_color_spm_tiny_button_rounded));
			llSPMBack.setBackground(getResources().getDrawable(R.drawable.dm_selector_background_remote_control_status));
			llSPMUp.setBackground(getResources().getDrawable(R.drawable.dm_selector_background_remote_control_status));
			llSPMDown.setBackground(getResources().getDrawable(R.drawable.dm_selector_background_remote_control_status));
			llSPMDelete.setBackground(getResources().getDrawable(R.drawable.dm_selector_background_remote_control_status));
		}

		// True when any of the five intercom connection flags equals 1. For example,
		// bluetoothIntercomConnectedUnknown1 == 1 alone makes it true. It keeps Add and Edit
		// disabled and forces the screen out of edit mode under status 0x10.
		boolean	anyIntercomConnected	=	false;
		anyIntercomConnected	=	anyIntercomConnected	||	(data.bluetoothIntercomConnected0	==	1);
		anyIntercomConnected	=	anyIntercomConnected	||	(data.bluetoothIntercomConnected1	==	1);
		anyIntercomConnected	=	anyIntercomConnected	||	(data.bluetoothIntercomConnected2	==	1);
		anyIntercomConnected	=	anyIntercomConnected	||	(data.bluetoothIntercomConnectedUnknown0	==	1);
		anyIntercomConnected	=	anyIntercomConnected	||	(data.bluetoothIntercomConnectedUnknown1	==	1);

		// Blank, disabled defaults for the content widgets. The code below enables only what the
		// current record and submode allow.
		tvSPMDeviceName.setText("");
		llSPMDeviceName.setEnabled(false);
		llSPMDeviceNameEdit.setVisibility(View.GONE);
		tvSPMDeviceID.setText("");
		llSPMList1.setSelected(false);
		tvSPMList1.setText("");
		llSPMListEdit1.setEnabled(false);
		llSPMList2.setSelected(false);
		tvSPMList2.setText("");
		llSPMListEdit2.setEnabled(false);
		llSPMList3.setSelected(false);
		tvSPMList3.setText("");
		llSPMListEdit3.setEnabled(false);
		llSPMAction.setVisibility(View.VISIBLE);
		rlSPMAdd.setEnabled(false);
		rlSPMEdit.setEnabled(false);
		llSPMActionEditMode.setVisibility(View.GONE);
		llSPMBack.setEnabled(false);
		llSPMUp.setEnabled(false);
		llSPMDown.setEnabled(false);
		llSPMDelete.setEnabled(false);
		llSPMWarning.setVisibility(View.GONE);

		// The opened flag is set and saved only on the first repaint; later calls skip this save.
		if	(	data.	spmQuickGuideOpened	==	false	)	{
			data.	spmQuickGuideOpened	=	true;
			data.	saveSPMRecords();
		}
		// SPM_EDIT_MODE matches neither branch, so the panel that was showing when edit mode began
		// stays visible.
		if	(	submode	==	SPM_DASHBOARD_MAIN	)	{
			llSPMQuickGuide.setVisibility(View.GONE);
			llSPMMainDashboard.setVisibility(View.VISIBLE);
		}
		if	(	submode	==	SPM_QUICKGUIDE	)	{
			// Records are saved on every repaint while the quick guide is showing, not only when
			// it opens.
			data.saveSPMRecords();
			llSPMMainDashboard.setVisibility(View.GONE);
			llSPMQuickGuide.setVisibility(View.VISIBLE);
		}
		// With no records, the warning text is the only content. The method returns with every
		// action still disabled from the reset, Add included.
		if	(	data.	spmRecords.	size()	==	0	)	{
			tvSPMWarning.setText(getResources().getString(R.string.spm_warning_no_spm_record));
			llSPMWarning.setVisibility(View.VISIBLE);
			return;
		} else	{
			// Cleared so that the quick-guide OK handler, which reads this text, passes null
			// whenever records exist.
			tvSPMWarning.setText("");
		}
		// An out-of-range index leaves the blank defaults in place. One example is the -1 that
		// moveToSPMPage sets before it picks a record.
		if	(	data.	spmRecordIndex	>	-1	&&
				data.	spmRecordIndex	<	data.	spmRecords.	size()	)	{
			Sena50xUtilSPMRecord	spmRecord	=	data.spmRecords.get(data.spmRecordIndex);
			tvSPMDeviceName.setText(data.getBluetoothDeviceName(spmRecord.spmDevice));
			// Only under status 0x10 is the main name editable. The record's stored name is also
			// replaced here by the name held in bluetoothDevice.
			if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
				llSPMDeviceName.setEnabled(true);
				llSPMDeviceNameEdit.setVisibility(View.VISIBLE);
				tvSPMDeviceName.setText(data.bluetoothDevice.deviceName);
				// An intercom connecting ends edit mode: submode drops to the dashboard, the
				// selection clears, and the recursive call repaints once. It cannot loop, because
				// submode is no longer SPM_EDIT_MODE.
				if	(	anyIntercomConnected == true &&
						submode == SPM_EDIT_MODE )	{
					submode	=	SPM_DASHBOARD_MAIN;
					data.setSPMRecordPairingListSelected(-1);
					updateFragment();
					return;
				}
			}
			tvSPMDeviceID.setText(Sena50xUtilBluetoothDevice.getLast4DigitsFromBDAddress(spmRecord.spmDevice.deviceBDAddress));

			// Edit mode hides the two spacer rows and the normal action bar and shows the reorder
			// bar. Back is always enabled here, even with no slot selected.
			if	(	submode	==	SPM_EDIT_MODE	)	{
				tvSPMMainListHeader.setText(getResources().getString(R.string.spm_edit_intercom_friends));
				tvSPMButtonTop.setVisibility(View.GONE);
				tvSPMButtonBottom.setVisibility(View.GONE);
				llSPMAction.setVisibility(View.GONE);
				llSPMActionEditMode.setVisibility(View.VISIBLE);
				llSPMBack.setEnabled(true);

				// The icons match the move each button makes. For slot 0 the up icon is the
				// to-bottom image, because Up rotates the first entry to the end. For slot 2 the
				// down icon is the to-top image, because Down rotates the last entry to the front.
				// Slot 1 gets the plain up and down images.
				int	spmRecordPairingListSelectedIndex	=	data.getSPMRecordPairingListSelectedIndex();
				if	(	spmRecordPairingListSelectedIndex	>	-1	)	{
					if	(	spmRecordPairingListSelectedIndex	==	0	)	{	// first
						if (data.isDarkModeDay()) {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_bottom));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_down));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						} else {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_bottom));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_down));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						}
					}	else	if	(	spmRecordPairingListSelectedIndex	==	1	)	{	// second
						if (data.isDarkModeDay()) {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_down));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						} else {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_down));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						}
					}	else	if	(	spmRecordPairingListSelectedIndex	==	2	)	{	// third
						if (data.isDarkModeDay()) {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_up_up));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						} else {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_top));
							llSPMUp.setEnabled(true);
							llSPMDown.setEnabled(true);
						}
					} else	{
						if (data.isDarkModeDay()) {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_down));
						} else {
							ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_up));
							ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_down));
						}
						llSPMUp.setEnabled(false);
						llSPMDown.setEnabled(false);
						llSPMDelete.setEnabled(false);
					}
					// actions are only available for a non-empty slot
					Sena50xUtilSPMDevice device = spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex);
					llSPMDelete.setEnabled(!device.isEmpty());
					llSPMUp.setEnabled(!device.isEmpty());
					llSPMDown.setEnabled(!device.isEmpty());
				} else	{
					if (data.isDarkModeDay()) {
						ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_up));
						ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.selector_spm_button_down));
					} else {
						ivSPMUp.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_up));
						ivSPMDown.setImageDrawable(this.getResources().getDrawable(R.drawable.dm_selector_spm_button_down));
					}
					llSPMUp.setEnabled(false);
					llSPMDown.setEnabled(false);
					llSPMDelete.setEnabled(false);
				}
				// In edit mode the row highlight follows the selection flags in the shared data.
				// On the dashboard it follows connection state instead.
				llSPMList1.setSelected(data.	spmList1Selected);
				llSPMList2.setSelected(data.	spmList2Selected);
				llSPMList3.setSelected(data.	spmList3Selected);
			}	else	{
				// Leaving edit mode always drops any slot selection, so edit mode starts again
				// with nothing selected.
				tvSPMMainListHeader.setText(getResources().getString(R.string.spm_list_header));
				data.setSPMRecordPairingListSelected(-1);
				tvSPMButtonTop.setVisibility(View.VISIBLE);
				tvSPMButtonBottom.setVisibility(View.VISIBLE);
				llSPMAction.setVisibility(View.VISIBLE);
				llSPMActionEditMode.setVisibility(View.GONE);
				// Add and Edit stay disabled while any intercom is connected. Rows 1 to 3 are then
				// highlighted by connection flags 0 to 2. The two unknown flags help disable the
				// buttons but highlight no row.
				if	(	anyIntercomConnected	==	false	)	{
					rlSPMAdd.setEnabled(true);
					rlSPMEdit.setEnabled(true);
				} else	{
					llSPMList1.setSelected(data.	bluetoothIntercomConnected0	==	1);
					llSPMList2.setSelected(data.	bluetoothIntercomConnected1	==	1);
					llSPMList3.setSelected(data.	bluetoothIntercomConnected2	==	1);
				}
			}
			// At most three slots are drawn, one per row. A list of 5 shows entries 0 to 2. A list
			// of 2 leaves row 3 with the blank text from the reset.
			int	pairingSize	=	spmRecord.	pairingList.size();
			if	(	pairingSize	>	3	)	{
				pairingSize	=	3;
			}

			// Arrays line up so that slot i of the pairing list drives row i, its text and its
			// rename button.
			TextView[]	tvSPMLists	=	{	tvSPMList1, tvSPMList2, tvSPMList3	};
			LinearLayout[]	llSPMListEdits	=	{	llSPMListEdit1, llSPMListEdit2, llSPMListEdit3	};
			LinearLayout[]	llSPMLists	=	{	llSPMList1, llSPMList2, llSPMList3};

			for	(	int	i	=	0;	i	<	pairingSize;	i ++	)	{
				Sena50xUtilSPMDevice	spmDevice	=	spmRecord.	pairingList.	get(i);
				if	(	!spmDevice.isEmpty()	)	{
					// Uses the saved name for the slot's address. When that is null or empty, it
					// falls back to the default format with the 1-based slot number; for example,
					// slot index 1 formats with 2. The result is written into the record's device,
					// so the record carries this display name from then on.
					String	deviceName	=	data.	getNameBluetoothDevicesSavedWithBDAddress(spmDevice.	deviceBDAddress, null);
					if	(	deviceName ==	null ||
							deviceName	!=	null &&
							deviceName.	length()	<	1	)	{
						deviceName	=	String.	format(	getContext().getResources().	getString(R.string.bluetooth_intercom_device_name_default), i + 1	);
					}

					spmDevice.	deviceName	=	deviceName;
					tvSPMLists[i].setText(data.getBluetoothDeviceName(spmDevice));
					// Non-empty slots enable both the row and its rename button. Empty slots only
					// disable the row, and their rename button stays disabled from the reset.
					llSPMListEdits[i].setEnabled(true);
					llSPMLists[i].setEnabled(true);
				} else	{
					llSPMLists[i].setEnabled(false);
				}
			}
		}
	}

	Handler	handler	=	new Handler()	{
		@Override
		public void handleMessage(Message msg) {
			try	{
				Sena50xUtilData	data	=	Sena50xUtilData.getData();
				int	what	=	msg.what;
			} catch	(Exception e)	{
			}
		}
	};

	/**
	 * Binds every view and attaches the handlers, then ends with moveToSPMPage, which repaints.
	 * That call must stay last: updateFragment touches the static views, and any view not yet
	 * bound would be null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String	appLanguage	=	Locale.getDefault().	getLanguage();
		// The static data and activity fields are refreshed here because every other method reads
		// them.
		data	=	Sena50xUtilData.getData();
		activity = (MainActivity) getActivity();
		data.setFromIntro(false);

		linearLayout	=	(	FrameLayout	)	inflater.	inflate(R.layout.fragment_spm_main_dashboard, container, false);

		ivSPMNameEdit	=	(	ImageView	)	linearLayout.	findViewById(R.id.iv_spm_main_device_name_edit);
		llSPMMainDevice	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_device);
		tvSPMButtonTop = (	TextView	)	linearLayout.	findViewById(R.id.tv_spm_button_top);
		tvSPMButtonBottom = (	TextView	)	linearLayout.	findViewById(R.id.tv_spm_button_bottom);
		tvSPMQuickGuideButton = (	TextView	)	linearLayout.	findViewById(R.id.tv_spm_quick_guide_button);
		tvSPMMainListHeader = (	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_list_header);
		// Each newly built view starts on the dashboard, whatever submode an earlier view left
		// behind.
		submode = FragmentSpmMainDashboard.SPM_DASHBOARD_MAIN;
		tvSPMAddButton = (TextView) linearLayout.findViewById(R.id.tv_spm_add_button);
		tvSPMEditButton = (TextView) linearLayout.findViewById(R.id.tv_spm_edit_button);

		tvSPMMainQRHeader	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_QR_header);
		llSPMMainDashboard =	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_layout);
		llSPMQuickGuide =	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_quick_guide_layout);
		ivSPMQRCode	=	(	ImageView	)	linearLayout.	findViewById(R.	id.iv_spm_main_device_qrcode);
		tvSPMDeviceName	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_device_name);
		tvSPMDeviceID	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_device_id);

		llSPMDeviceName	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_device_name);
		llSPMDeviceNameEdit	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_device_name_edit);
		tvSPMList1Divider	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_divider_1);
		tvSPMList2Divider	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_divider_2);
		tvSPMList3Divider	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_divider_3);
		tvSPMListBottom	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_list_bottom);
		tvSPMEditDivider = (TextView) linearLayout.findViewById(R.id.tv_spm_main_edit_divider);
		llSPMMainDeviceBox = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_main_device_box);
		tvSPMQuickGuideHeader = (TextView) linearLayout.findViewById(R.id.tv_spm_quick_guide_header);
		llSPMQuickGuideButton	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_quick_guide_main_button);
		llSPMQuickGuideHeader	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_quick_guide_header);

		tvSPMQuickGuideButtonBottom = (TextView) linearLayout.findViewById(R.id.tv_spm_quick_guide_button_bottom);
		tvSPMQuickGuideButtonTop = (TextView) linearLayout.findViewById(R.id.tv_spm_quick_guide_button_top);
		tvSPMQuickGuideContent = (TextView) linearLayout.findViewById(R.id.tv_spm_quick_guide_content);
		svSPMQuickGuide	=	(	ScrollView	)	linearLayout.	findViewById(R.	id.sv_spm_quick_guide);
		tvSPMQuickguideButton = (TextView) linearLayout.findViewById(R.id.tv_spm_quick_guide_ok_button);

		ivSPMBack	=	(	ImageView	)	linearLayout.	findViewById(R.	id.iv_spm_main_action_back);
		ivSPMDelete	=	(	ImageView	)	linearLayout.	findViewById(R.	id.iv_spm_main_action_delete);

		// Renaming the main device is handed to the activity as a mode switch. Like every handler
		// here, it does nothing while getActionEnabled is false.
		llSPMDeviceNameEdit.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v) {
				if	(	!Sena50xUtilData.getData().	getActionEnabled()	)	{
					return;
				}
				InterfaceForActivity	intf	=	(	InterfaceForActivity	)	getActivity();
				intf.	switchMode(Sena50xUtilData.MODE_SPM_NAME_DEVICE);
			}
		});

		llSPMList1	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_1);
		// In edit mode, a click toggles the selection of slot 0 and repaints. Otherwise it starts
		// the intercom for slot 0, but only under status 0x10, with an in-range record and a
		// non-empty slot. The isEnabled check stops clicks on rows that updateFragment disabled
		// because their slot is empty.
		llSPMList1.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				if	(	llSPMList1.	isEnabled()	==	false	)	{
					return;
				}
				if	(	submode	==	SPM_EDIT_MODE	)	{
					if	(	data.	spmList1Selected	==	true	)	{
						data.	setSPMRecordPairingListSelected(-1);
					} else	{
						data.	setSPMRecordPairingListSelected(0);
					}
					updateFragment();
				}	else	if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
					if (	data.	spmRecordIndex	>	-1	&&
							data.	spmRecordIndex	<	data.	spmRecords.	size()	)	{
						Sena50xUtilSPMRecord spmRecord = data.spmRecords.get(data.spmRecordIndex);
						if	(	spmRecord.	pairingList.	get(0) !=	null &&
								!spmRecord.	pairingList.	get(0).	isEmpty()	)	{
							doSPMBluetoothIntercom(0);
						}
					}
				}
			}
		});
		tvSPMList1	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_list_1);
		llSPMListEdit1	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_1_edit);
		// Selects slot 0, then opens the rename dialog filled with the slot's current name, so the
		// shared selection shows which slot is being renamed. updateFragment enables this button
		// only for a non-empty slot of a shown record, and that is when spmRecordIndex is in
		// range.
		llSPMListEdit1.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				data.	setSPMRecordPairingListSelected(0);

				Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
				activity.openDialogWithEditText(getResources().getString(R.string.hint_snd_name_device), data.getBluetoothDeviceName(spmRecord.pairingList.get(0)));
			}
		});

		llSPMList2	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_2);
		// Same behavior as row 1, applied to slot 1.
		llSPMList2.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				if	(	llSPMList2.	isEnabled()	==	false	)	{
					return;
				}
				if	(	submode	==	SPM_EDIT_MODE	)	{
					if	(	data.	spmList2Selected	==	true	)	{
						data.	setSPMRecordPairingListSelected(-1);
					} else	{
						data.	setSPMRecordPairingListSelected(1);
					}
					updateFragment();
				}	else	if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
					if (	data.	spmRecordIndex	>	-1	&&
							data.	spmRecordIndex	<	data.	spmRecords.	size()	)	{
						Sena50xUtilSPMRecord spmRecord = data.spmRecords.get(data.spmRecordIndex);
						if	(	spmRecord.	pairingList.	get(1) !=	null &&
								!spmRecord.	pairingList.	get(1).	isEmpty()	)	{
							doSPMBluetoothIntercom(1);
						}
					}
				}
			}
		});
		tvSPMList2	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_list_2);
		llSPMListEdit2	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_2_edit);
		// Same as the slot 0 rename, applied to slot 1.
		llSPMListEdit2.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				data.	setSPMRecordPairingListSelected(1);

				Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
				activity.openDialogWithEditText(getResources().getString(R.string.hint_snd_name_device), data.getBluetoothDeviceName(spmRecord.pairingList.get(1)));
			}
		});

		llSPMList3	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_3);
		// Same behavior as row 1, applied to slot 2.
		llSPMList3.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				if	(	llSPMList3.	isEnabled()	==	false	)	{
					return;
				}
				if	(	submode	==	SPM_EDIT_MODE	)	{
					if	(	data.	spmList3Selected	==	true	)	{
						data.	setSPMRecordPairingListSelected(-1);
					} else	{
						data.	setSPMRecordPairingListSelected(2);
					}
					updateFragment();
				}	else	if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
					if (	data.	spmRecordIndex	>	-1	&&
							data.	spmRecordIndex	<	data.	spmRecords.	size()	)	{
						Sena50xUtilSPMRecord spmRecord = data.spmRecords.get(data.spmRecordIndex);
						if	(	spmRecord.	pairingList.	get(2) !=	null &&
								!spmRecord.	pairingList.	get(2).	isEmpty()	)	{
							doSPMBluetoothIntercom(2);
						}
					}
				}
			}
		});
		tvSPMList3	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_main_list_3);
		llSPMListEdit3	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_list_3_edit);
		// Same as the slot 0 rename, applied to slot 2.
		llSPMListEdit3.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				data.	setSPMRecordPairingListSelected(2);

				Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
				activity.openDialogWithEditText(getResources().getString(R.string.hint_snd_name_device), data.getBluetoothDeviceName(spmRecord.pairingList.get(2)));
			}
		});

		llSPMAction	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_button);
		rlSPMAdd	=	(	RelativeLayout	)	linearLayout.	findViewById(R.	id.rl_spm_add_button);
		// Adding a record is a separate screen, reached through the activity's mode switch.
		rlSPMAdd.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				InterfaceForActivity	intf	=	(	InterfaceForActivity	)	getActivity();
				intf.	switchMode(Sena50xUtilData.MODE_SPM_ADD);
			}
		});
		rlSPMEdit	=	(	RelativeLayout	)	linearLayout.	findViewById(R.	id.rl_spm_edit_button);
		// Enters edit mode and repaints. Under status 0x10, the repaint returns to the dashboard
		// at once if an intercom is connected.
		rlSPMEdit.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				submode	=	SPM_EDIT_MODE;
				updateFragment();
			}
		});
		llSPMActionEditMode	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_action_edit_mode);
		llSPMBack	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_action_back);
		// Back goes through the activity's back handling; this handler does not reset submode
		// itself.
		llSPMBack.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				getActivity().	onBackPressed();
			}
		});
		llSPMUp	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_action_up);
		// Reorders the selected slot upward. The three entries stay the same list objects:
		// copyWith rewrites their contents, and a temporary device holds the selected entry before
		// it is overwritten.
		llSPMUp.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				int	spmRecordPairingListSelectedIndex	=	data.	getSPMRecordPairingListSelectedIndex();
				if	(	spmRecordPairingListSelectedIndex	>	-1	)	{
					Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
					// Slot 0 rotates the whole list up by one. [A,B,C] with A selected becomes
					// [B,C,A], and the selection follows A to slot 2. Slot 1 or 2 swaps with the
					// slot above: [A,B,C] with C selected becomes [A,C,B], with selection 1.
					if	(	spmRecordPairingListSelectedIndex	==	0	)	{	// first
						Sena50xUtilSPMDevice	tempSPMDevice	=	new	Sena50xUtilSPMDevice	();
						tempSPMDevice.	copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	1)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	1)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	2)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	2)	.copyWith(	tempSPMDevice	);
						data.	setSPMRecordPairingListSelected(spmRecordPairingListSelectedIndex	+	2);
					} else	{	// second or third
						Sena50xUtilSPMDevice	tempSPMDevice	=	new	Sena50xUtilSPMDevice	();
						tempSPMDevice.	copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	1)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	1)	.copyWith(	tempSPMDevice	);
						data.	setSPMRecordPairingListSelected(spmRecordPairingListSelectedIndex	-	1);
					}
					// Marks the record changed. Under status 0x10 it syncs the records and pairing
					// list; otherwise it only saves them. Then it repaints. Down and Delete end
					// the same way.
					spmRecord.	spmDevice.	changed	=	true;
					if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
						data.	syncSPMRecordsAndPairingList();
					}	else	{
						data.	saveSPMRecords();
					}
					updateFragment();
				}
			}
		});
		ivSPMUp	=	(	ImageView	)	linearLayout.	findViewById(R.	id.iv_spm_main_action_up);
		llSPMDown	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_action_down);
		// Mirror of Up for downward moves. It uses the same temporary-copy approach, so list
		// objects keep their positions and only their contents move.
		llSPMDown.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				int	spmRecordPairingListSelectedIndex	=	data.	getSPMRecordPairingListSelectedIndex();
				// Unlike Up, this also requires the index to be below 3.
				if	(	spmRecordPairingListSelectedIndex	>	-1	&&
						spmRecordPairingListSelectedIndex	<	3	)	{
					Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
					// Slot 2 rotates the list down by one: [A,B,C] with C selected becomes
					// [C,A,B], with selection 0. Slot 0 or 1 swaps with the next slot; for
					// example, A selected gives [B,A,C] with selection 1.
					if	(	spmRecordPairingListSelectedIndex	==	2	)	{	// third
						Sena50xUtilSPMDevice	tempSPMDevice	=	new	Sena50xUtilSPMDevice	();
						tempSPMDevice.	copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	1)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	1)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	2)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	-	2)	.copyWith(	tempSPMDevice	);
						data.	setSPMRecordPairingListSelected(spmRecordPairingListSelectedIndex	-	2);
					} else	{	// first or second
						Sena50xUtilSPMDevice	tempSPMDevice	=	new	Sena50xUtilSPMDevice	();
						tempSPMDevice.	copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex)	.copyWith(	spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	1)	);
						spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex	+	1)	.copyWith(	tempSPMDevice	);
						data.	setSPMRecordPairingListSelected(spmRecordPairingListSelectedIndex	+	1);
					}
					spmRecord.	spmDevice.	changed	=	true;
					if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
						data.	syncSPMRecordsAndPairingList();
					}	else	{
						data.	saveSPMRecords();
					}
					updateFragment();
				}
			}
		});
		ivSPMDown	=	(	ImageView	)	linearLayout.	findViewById(R.	id.iv_spm_main_action_down);
		llSPMDelete	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_main_action_delete);
		// Clears the selected slot with initialize and persists it the same way as Up. It then
		// sets the selection to -1 before repainting, so the reorder and delete buttons come back
		// disabled.
		llSPMDelete.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				int	spmRecordPairingListSelectedIndex	=	data.	getSPMRecordPairingListSelectedIndex();
				if	(	spmRecordPairingListSelectedIndex	>	-1	)	{
					Sena50xUtilSPMRecord	spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
					spmRecord.	pairingList.	get(spmRecordPairingListSelectedIndex).	initialize();
					spmRecord.	spmDevice.	changed	=	true;
					if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
						data.	syncSPMRecordsAndPairingList();
					}	else	{
						data.	saveSPMRecords();
					}
					data.	setSPMRecordPairingListSelected(-1);
					updateFragment();
				}
			}
		});

		llSPMWarning	=	(	LinearLayout	)	linearLayout.	findViewById(R.	id.ll_spm_warning);
		llSPMWarning.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
				}
			}
		});
		tvSPMWarning	=	(	TextView	)	linearLayout.	findViewById(R.	id.tv_spm_warning);

		rlSPMQuickGuide	=	(	RelativeLayout	)	linearLayout.	findViewById(R.id.rl_spm_quickguide_button);
		// Switches to the quick-guide panel. updateFragment saves the records while that panel
		// shows.
		rlSPMQuickGuide.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				submode	=	SPM_QUICKGUIDE;
				updateFragment();
			}
		});

		svSPMQuickGuide = (ScrollView) linearLayout.findViewById(R.id.sv_spm_quick_guide);
		rlSPMQuickGuideAction	=	(	RelativeLayout	)	linearLayout.	findViewById(R.id.rl_spm_quick_guide_ok_button);
		// Returns to the dashboard and passes along the current warning text, or null when that
		// text is empty.
		rlSPMQuickGuideAction.	setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view) {
				if	(	!data.	getActionEnabled()	)	{
					return;
				}
				String	warningType	=	tvSPMWarning.	getText().	toString();
				if	(	warningType	==	null	||
						warningType.	length()	<	1	)	{
					warningType	=	null;
				}
				submode	=	SPM_DASHBOARD_MAIN;
				updateFragment(warningType);
			}
		});

		moveToSPMPage();
		return linearLayout;
	}

	/**
	 * Shows the intercom guide string through the activity's dialog.
	 */
	private	void	openSPMBluetoothIntercomGuide(int index) {	// show pop-up guide for Bluetooth intercom
		String guideMsg = getResources().getString(R.string.spm_bluetooth_intercom_guide);

		activity.openDialog(guideMsg);
	}

	/**
	 * Turns the ZXing matrix into a bitmap, crops it to the code itself, then pads it with a white
	 * border. The crop square comes from the first column that holds a dark module: its first dark
	 * pixel gives the top-left corner, and its last dark pixel gives the height.
	 */
	static	private	Bitmap	toBitmap(	BitMatrix matrix)	{
		int	imageHeight	=	matrix.	getHeight();
		int	imageWidth	=	matrix.	getWidth();
		Bitmap bitmap	=	Bitmap.createBitmap(	imageWidth, imageHeight, Bitmap.	Config.RGB_565	);

		int nQRCodeDrawingStartX =	0;
		int nQRCodeDrawingStartY =	0;
		int nQRCodeDrawingEndY =	0;
		boolean bQRCodeDrawingStartX =	false;
		boolean bQRCodeDrawingStartY =	false;

		// Scans column by column. Every pixel is painted black or white, but the corner and the
		// bottom edge are recorded only while the first dark column is being read. After that
		// column ends, bQRCodeDrawingStartY stops any further updates.
		for	(	int	x	=	0;	x	<	imageWidth;	x ++	)	{
			for	(	int	y	=	0;	y	<	imageHeight;	y ++	)	{
				bitmap.	setPixel(x, y, matrix.get(x, y) ? Color.	BLACK :	Color.	WHITE);

				if	(	matrix.get(x, y) && !bQRCodeDrawingStartY	)	{
					if	(	bQRCodeDrawingStartX	==	false	)	{
						nQRCodeDrawingStartX	=	x;
						bQRCodeDrawingStartX	=	true;
						nQRCodeDrawingStartY	=	y;
					} else	{
						nQRCodeDrawingEndY	=	y;
					}
				}
			}
			if	(	bQRCodeDrawingStartX ==	true	)	{
				bQRCodeDrawingStartY	=	true;
			}
		}

		// Example: the first dark column is x=40, with dark pixels from y=40 to y=539. Then size
		// is 499, and a 499 by 499 square is cut at (40,40). The crop is square because the code
		// is square.
		int size = nQRCodeDrawingEndY - nQRCodeDrawingStartY;
		Bitmap qrcode = Bitmap.createBitmap(bitmap, nQRCodeDrawingStartX, nQRCodeDrawingStartY, size, size);
		// The border is 5dp converted to pixels. At density 2.0 that is 10 px, so a 499 px code
		// becomes 519 px: a white fill, with the code drawn at offset 10.
		int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.getResources().getDisplayMetrics());
		Bitmap newBitmap = Bitmap.createBitmap(qrcode.getWidth() + border * 2, qrcode.getHeight() + border * 2, Bitmap.Config.	RGB_565);

		Canvas	canvas	=	new	Canvas	(	newBitmap	);
		Paint paint = new Paint();
		paint.setStyle(Paint.	Style.	FILL);
		paint.setColor(Color.	WHITE);
		Rect rect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
		canvas.	drawRect(rect, paint);
		Rect rect2 = new Rect(border, border, border + qrcode.getWidth(), border + qrcode.getHeight());
		canvas.	drawBitmap(qrcode, new	Rect	(	0, 0, qrcode.	getWidth(), qrcode.	getHeight()),	rect2, null);

		return newBitmap;
	}

	/**
	 * Encodes the selected record into a QR bitmap. It reads spmRecords at spmRecordIndex
	 * directly, so the caller must have checked the index, as setSPMQRCode does.
	 */
	public Bitmap makeQRCodeBitmap()	{
		Bitmap bitmap = null;
		Sena50xUtilSPMRecord spmRecord	=	data.	spmRecords.	get(data.	spmRecordIndex);
		StringBuilder	sb	=	new	StringBuilder();
		sb.	append("SPM");
		// The payload has seven newline-separated fields in this order: the SPM tag, product code,
		// product ID, display name, address, the ble flag as 1 or 0, and the MPS tag. The ble flag
		// means the code must be drawn after data.ble is final.
		sb.	append(
				"\n" +
				spmRecord.	spmDevice.	productCode	+
				"\n" +
				spmRecord.	spmDevice.	productID	+
				"\n" +
				data.	getBluetoothDeviceName(spmRecord.	spmDevice)	+
				"\n" +
				spmRecord.	spmDevice.	deviceBDAddress	+
				"\n" +
				(data.	ble ? "1" :	"0")	+
				"\n" +
				"MPS"
		);
		String contents	=	sb.	toString();

		try	{
			QRCodeWriter writer	=	new	QRCodeWriter	();

			// Fixed encoding: QR version 6, UTF-8 text, error correction level Q and a margin of 3
			// modules. The margin is cropped away again in toBitmap.
			Map<	EncodeHintType, Object	> hints	=	new	EnumMap	<EncodeHintType, Object	>	(EncodeHintType	.	class	);
			hints.	put(EncodeHintType.	QR_VERSION, 6);
			hints.	put(EncodeHintType.	CHARACTER_SET, "utf-8");
			hints.	put(EncodeHintType.	ERROR_CORRECTION, ErrorCorrectionLevel.	Q	);
			hints.	put(EncodeHintType.	MARGIN, 3);
			BitMatrix	bitMatrix	=	writer.	encode(contents, BarcodeFormat.	QR_CODE, 580, 580, hints);

			bitmap	=	toBitmap	(	bitMatrix	);
		} catch	(Exception e)	{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Shows the placeholder image first, so an out-of-range index or a failed encode leaves it in
	 * place. A valid bitmap replaces it.
	 */
	public void setSPMQRCode()	{
		ivSPMQRCode.	setImageDrawable(getResources().	getDrawable(R.drawable.ic_spm_empty_qrcode));

		if	(	data.	spmRecordIndex	>	-1	&&
				data.	spmRecordIndex	<	data.	spmRecords.	size()	)	{
			Bitmap	imgBitmap	=	makeQRCodeBitmap	();
			if	(	imgBitmap !=	null	)	{
				ivSPMQRCode.	setImageBitmap(imgBitmap);
			}
		}
	}

	/**
	 * Resets the ble flag, the record index and the slot selection, then loads records from
	 * storage if none are in memory. It calls updateFragment before a record is chosen, so that
	 * first repaint shows the blank state or the no-records warning.
	 */
	public void moveToSPMPage()	{
		data.	ble	=	false;
		data.	spmRecordIndex	=	-1;
		data.	setSPMRecordPairingListSelected(-1);

		if	(	data.	spmRecords.	size()	==	0	)	{
			data.	readSPMRecords();
		}

		updateFragment();
		// With no records, it returns after repainting, without choosing an index, starting the
		// advertiser or drawing a QR code.
		if	(	data.	spmRecords.	size()	==	0	)	{
			updateFragment();
			return;
		}
		// Under status 0x10 the first record is always used. Otherwise it uses the index returned
		// by getSPMRecordIndexSenaDeviceSelected, and falls back to 0 when that returns -1.
		if	(	data.	bluetoothAutoConnectStatus	==	0x10	)	{
			data.	spmRecordIndex	=	0;
		}	else	{
			data.	spmRecordIndex	=	data.	getSPMRecordIndexSenaDeviceSelected();
			if	(	data.spmRecordIndex == -1 )	{
				data.	spmRecordIndex	=	0;
			}
		}
		// data.ble was cleared at the top. The value copied into the record, and later into the QR
		// payload, is whatever data.ble holds after startBluetoothLeAdvertiser returns. The
		// advertiser start must stay before setSPMQRCode for the same reason.
		activity.	startBluetoothLeAdvertiser	();
		data.	spmRecords.	get(data.	spmRecordIndex).	spmDevice.	ble	=	data.	ble;
		updateFragment();
		setSPMQRCode();

		// If the flag is still false after the advertiser start, a dialog tells the user that
		// Bluetooth is off.
		if (data.ble == false) {
			activity.openDialog(getResources().getString(R.string.spm_message_bluetooth_off_message));
		}
	}

	/**
	 * Stores the slot index in the shared data and writes request 212, after showing progress text
	 * through triggerHandler and starting the input-stream check. The receive type is set to the
	 * same value before the write. This method reads a local data object from getData, not the
	 * static field.
	 */
	private	void	doSPMBluetoothIntercom(int	indexBluetoothIntercom)	{
		Sena50xUtilData	data	=	Sena50xUtilData	.	getData();
		data.	indexBluetoothIntercom	=	indexBluetoothIntercom;

		boolean	checkAutoConnection	=	false;
		// checkAutoConnection is true when the chosen slot's connection flag is not 1; for
		// example, slot 1 with bluetoothIntercomConnected1 == 0 gives true. An index outside 0 to
		// 2 leaves it false.
		if	(	(	indexBluetoothIntercom	==	0	)	&&
				(	data.	bluetoothIntercomConnected0	!=	1	)	)	{
			checkAutoConnection	=	true;
		} else if	(	(	indexBluetoothIntercom	==	1	)	&&
				(	data.	bluetoothIntercomConnected1	!=	1	)	)	{
			checkAutoConnection	=	true;
		} else if	(	(	indexBluetoothIntercom	==	2	)	&&
				(	data.	bluetoothIntercomConnected2	!=	1	)	)	{
			checkAutoConnection	=	true;
		}

		data.	triggerHandler(1001, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
		data.	startThreadInputStreamCheck();
		data.	setDataReceiveType(212);
		data.	writeData(212);
		// The toast is shown only for a slot that was not already connected, and only after the
		// write has been issued.
		if	(	checkAutoConnection	)	{
			Toast.	makeText(	getContext(), getResources().getString(R.string	.	spm_toast_no_spm_list_edit), Toast.LENGTH_LONG	).	show();
		}
	}

	@Override
	public void onResume() {
		updateFragment();
		activity.	startBluetoothLeAdvertiser	();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closes the advertiser that onResume or moveToSPMPage started.
		activity.	closeBluetoothLeAdvertiser	();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
