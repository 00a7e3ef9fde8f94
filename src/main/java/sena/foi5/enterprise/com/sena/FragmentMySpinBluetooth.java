/*
 * Shows a focus-driven screen for up to three Bluetooth intercom slots, read from the shared
 * Sena50xUtilData state, and turns an OK press on a slot into a device request. newInstance
 * returns one static fragment and sets its starting focus. moveNext, movePrevious, moveUp and
 * moveDown step idxFocused through getNextIdxFocused, which asks getIdxAvailable which positions
 * can take focus, and then redraw through updateFragment. doOk passes the focused slot to
 * clickBluetoothIntercom, which may call doBluetoothIntercom, or else it goes back through the
 * activity. updateFragment repaints every view from the current state and also moves idxFocused
 * off a slot that can no longer take focus, so it needs the views that onCreateView binds.
 */
package sena.foi5.enterprise.com.sena;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

public class FragmentMySpinBluetooth extends Fragment implements InterfaceForMySpinFragment {
	
	/**
	 * The single shared instance handed out by newInstance; getFragment returns null until
	 * newInstance has run once.
	 */
	private static FragmentMySpinBluetooth fragment;
	
	/**
	 * Focus positions: 0 is the back button and 1 to 3 are the slot rows, where row n shows
	 * bluetoothIntercomPairedDevices[n - 1]. getNextIdxFocused scans these values as consecutive
	 * integers, so they must stay 0 to 3.
	 */
	public static final int INDEX_FOCUS_BACK = 0;
	public static final int INDEX_FOCUS_1 = 1;
	public static final int INDEX_FOCUS_2 = 2;
	public static final int INDEX_FOCUS_3 = 3;
	
	/**
	 * Current focus position, one of the INDEX_FOCUS_ values; it is public so newInstance can set
	 * it on the shared instance, and both the move methods and updateFragment rewrite it.
	 */
	public int idxFocused = INDEX_FOCUS_BACK;
	
	/**
	 * Root of the inflated layout; this and all view fields below are set in onCreateView and
	 * cleared in onDestroyView.
	 */
	LinearLayout linearLayout;
	
	LinearLayout llTitle;
	ImageView ivTitle;
	TextView tvTitle;
	
	ImageView ivBack;
	
	/**
	 * Panel shown when no slot is paired.
	 */
	LinearLayout llNone;
	TextView tvNoneTitle;
	TextView tvNoneContent;
	
	/**
	 * Panel holding the three slot rows, shown when at least one slot is paired.
	 */
	LinearLayout llSome;
	
	/**
	 * Views of slot row 1, with rows 2 and 3 repeating the same set: the frame carries the
	 * selected state, then come the device or add icon, the number badge, the connection badge and
	 * the device name.
	 */
	FrameLayout flBluetooth1;
	ImageView ivBluetooth1;
	ImageView ivBluetooth1Number;
	ImageView ivBluetooth1Connection;
	TextView tvBluetooth1Name;
	
	FrameLayout flBluetooth2;
	ImageView ivBluetooth2;
	ImageView ivBluetooth2Number;
	ImageView ivBluetooth2Connection;
	TextView tvBluetooth2Name;
	
	FrameLayout flBluetooth3;
	ImageView ivBluetooth3;
	ImageView ivBluetooth3Number;
	ImageView ivBluetooth3Connection;
	TextView tvBluetooth3Name;
	
	public FragmentMySpinBluetooth() {
	}
	
	public static FragmentMySpinBluetooth getFragment() {
		return fragment;
	}
	
	/**
	 * Creates the shared instance on the first call only, then on every call resets its focus from
	 * the current device state. Focus goes to the first slot that is paired and counts as
	 * connected, otherwise to back. For example, with slot 0 empty and slot 1 paired and
	 * connected, focus becomes INDEX_FOCUS_2.
	 */
	public static FragmentMySpinBluetooth newInstance() {
		if(fragment == null) {
			fragment = new FragmentMySpinBluetooth();			
		} else {
		}
		
		Sena50xUtilData control = Sena50xUtilData.getData();
		
		boolean isBluetoothIntercomOn = (control.controlCommandSwitchBluetoothIntercom == 1);
		
		// True only when all three paired-device entries report empty; the array must hold at
		// least three entries.
		boolean isPairedEmpty = control.bluetoothIntercomPairedDevices[0].isEmpty() && control.bluetoothIntercomPairedDevices[1].isEmpty() && control.bluetoothIntercomPairedDevices[2].isEmpty();
		
		// A slot counts as connected either by its own flag or because the intercom switch is on;
		// getIdxAvailable and updateFragment apply the same rule.
		boolean bluetoothIntercomConnected0 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected0 == 1));
		boolean bluetoothIntercomConnected1 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected1 == 1));
		boolean bluetoothIntercomConnected2 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected2 == 1));
		
		if(isPairedEmpty) {
			fragment.idxFocused = INDEX_FOCUS_BACK;
			
		} else if(!control.bluetoothIntercomPairedDevices[0].isEmpty() && bluetoothIntercomConnected0){
			fragment.idxFocused = INDEX_FOCUS_1;
		} else if(!control.bluetoothIntercomPairedDevices[1].isEmpty() && bluetoothIntercomConnected1){
			fragment.idxFocused = INDEX_FOCUS_2;
		} else if(!control.bluetoothIntercomPairedDevices[2].isEmpty() && bluetoothIntercomConnected2){
			fragment.idxFocused = INDEX_FOCUS_3;
		} else {
			fragment.idxFocused = INDEX_FOCUS_BACK;
		}

		
		return fragment;
	}
	
	/**
	 * Returns the next focus position that getIdxAvailable accepts, scanning upward for
	 * isRightNext and downward otherwise. Going right from 3, or finding no usable slot above the
	 * current one, falls back to 0, so focus wraps to back; going left from 0 starts at 3.
	 * Position 0 is always available, so the left scan always finds one. Example: from 1, with
	 * slot 2 unusable and slot 3 usable, right gives 3; from 3, right gives 0.
	 */
	public int getNextIdxFocused(boolean isRightNext) {
		int idx = idxFocused;
		
		boolean isFound = false;
		
		if(isRightNext) {
			idx++;
			// Right
			for(int i = idx; i < 4; i++) {
				if(getIdxAvailable(i)) {
					idx = i;
					isFound = true;
					
					break;
				} else {
					continue;
				}
			}
			
		} else {
			// Treating 0 as 4 lets the decrement below start the scan at the last row, wrapping
			// from back to row 3.
			if(idx == 0) {
				idx = 4;
			} else {
			}
			
			idx--;
			
			// Left
			for(int i = idx; i > 0-1; i--) {
				if(getIdxAvailable(i)) {
					idx = i;
					isFound = true;
					
					break;
				} else {
					continue;
				}
			}
		}
		
		if(isFound) {
			
		} else {
			// Only the right scan can end here; 0 puts focus on the back button.
			idx = 0;
		}
		
		return idx;
	}
	
	/**
	 * Tells whether a focus position can take focus. Back always can, and a slot row can only if
	 * its paired entry is not empty and it counts as connected, either by its own flag being 1 or
	 * by the intercom switch being 1. Values outside 0 to 3 also return true. The state is read
	 * again on every call, so the answer follows the latest data.
	 */
	public boolean getIdxAvailable(int idx) {
		Sena50xUtilData control = Sena50xUtilData.getData();
		
		boolean isBluetoothIntercomOn = (control.controlCommandSwitchBluetoothIntercom == 1);
		boolean bluetoothIntercomConnected0 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected0 == 1));
		boolean bluetoothIntercomConnected1 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected1 == 1));
		boolean bluetoothIntercomConnected2 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected2 == 1));

		switch (idx) {
		case INDEX_FOCUS_BACK:
			return true;

		case INDEX_FOCUS_1:
			if(control.bluetoothIntercomPairedDevices[0].isEmpty()) {
				return false;
				
			} else {
				return bluetoothIntercomConnected0;
			}

		case INDEX_FOCUS_2:
			if(control.bluetoothIntercomPairedDevices[1].isEmpty()) {
				return false;
				
			} else {
				return bluetoothIntercomConnected1;
			}

		case INDEX_FOCUS_3:
			if(control.bluetoothIntercomPairedDevices[2].isEmpty()) {
				return false;
				
			} else {
				return bluetoothIntercomConnected2;
			}

		default:
			return true;
		}
	}
	
	/**
	 * Sends the intercom switch request for slot idx (0 to 2). It first stores idx in
	 * control.indexBluetoothIntercom and shows the writing progress bar. The input stream check is
	 * started and the receive type is set before writeData, so both are in place before the
	 * request goes out.
	 */
	public void doBluetoothIntercom(int idx) {
		Sena50xUtilData control = Sena50xUtilData.getData();
		
		control.indexBluetoothIntercom = idx;
		
		Resources res = control.getContext().getResources();
		
		control.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, res.getString(R.string.progress_bar_description_writing_data));
		
		control.startThreadInputStreamCheck();
		control.setDataReceiveType(212);
		control.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM);
	}
	
	/**
	 * Handles OK on slot idx, which is 0 to 2 as doOk passes it. Nothing happens when actions are
	 * disabled or the slot is empty. With the intercom switch on, the switch request goes out
	 * through doBluetoothIntercom without checking the slot's own connection flag. With it off, a
	 * group intercom switch request is sent only if this slot's flag is 1, the device is group
	 * intercom master or slave, and the group intercom switch is 1; any other case does nothing.
	 */
	public void clickBluetoothIntercom(int idx) {
		Sena50xUtilData control = Sena50xUtilData.getData();
		
		if(!control.getActionEnabled()) {
			return;
			
		} else {
		}
		
		int bluetoothIntercomConnectedIdx0Status = control.bluetoothIntercomConnected0;
		int bluetoothIntercomConnectedIdx1Status = control.bluetoothIntercomConnected1;
		int bluetoothIntercomConnectedIdx2Status = control.bluetoothIntercomConnected2;
		
		// Stays 0 for an idx outside 0 to 2, which keeps the group intercom branch below from
		// running.
		int bluetoothIntercomStatus = 0; // default
		
		// Check Connected Status of Bluetooth Intercom.
		if(idx == 0) {
			bluetoothIntercomStatus = bluetoothIntercomConnectedIdx0Status;
			
		} else if(idx == 1) {
			bluetoothIntercomStatus = bluetoothIntercomConnectedIdx1Status;
			
		} else if(idx == 2) {
			bluetoothIntercomStatus = bluetoothIntercomConnectedIdx2Status;
			
		} else {
		}
		
		// The paired check runs before any request, so an empty slot never sends anything.
		if(control.bluetoothIntercomPairedDevices[idx].isEmpty()) {
			return;
		} else {
		}
		
		boolean isBluetoothIntercomOn = (control.controlCommandSwitchBluetoothIntercom == 1);
		
		if(isBluetoothIntercomOn) {
			doBluetoothIntercom(idx);
			
		} else {
			if((bluetoothIntercomStatus == 1)
					&& ((control.bluetoothIntercomConnectedGroupIntercomMaster == 1) || (control.bluetoothIntercomConnectedGroupIntercomSlave == 1))
					&& (control.controlCommandSwitchGroupIntercom == 1)
					) {
				Resources res = control.getContext().getResources();
				
				control.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, res.getString(R.string.progress_bar_description_writing_data));
				
				control.startThreadInputStreamCheck();
				// Same sequence as doBluetoothIntercom, but with receive type 214 and the group
				// intercom request; control.indexBluetoothIntercom is left unchanged here.
				control.setDataReceiveType(214);
				control.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_GROUP_INTERCOM);
				
			} else {
			}
		}
	}
	
	/**
	 * Up and down reuse the previous and next steps, so both key pairs move focus the same way.
	 */
	@Override
	public void moveUp() {
		movePrevious();
	}
	
	@Override
	public void moveDown() {
		moveNext();
	}
	
	/**
	 * Moves focus to the next usable position and redraws; updateFragment may still move it if the
	 * slot it lands on is no longer usable.
	 */
	@Override
	public void moveNext() {
		idxFocused = getNextIdxFocused(true);
		
		updateFragment();
	}
	
	@Override
	public void movePrevious() {
		idxFocused = getNextIdxFocused(false);

		updateFragment();
	}
	
	/**
	 * Acts on the focused position. Rows 1 to 3 map to slot indexes 0 to 2, and back or any other
	 * value asks the activity to go back, which needs the host activity to implement
	 * InterfaceForMySpinActivity. The redraw afterwards runs whether or not a request was sent.
	 */
	@Override
	public void doOk() {
		Sena50xUtilData control = Sena50xUtilData.getData();
		
		switch (idxFocused) {
		case INDEX_FOCUS_1:
			clickBluetoothIntercom(0);
			break;
			
		case INDEX_FOCUS_2:
			clickBluetoothIntercom(1);
			break;
			
		case INDEX_FOCUS_3:
			clickBluetoothIntercom(2);
			break;
			
		case INDEX_FOCUS_BACK:
		default: // Default
			InterfaceForMySpinActivity activity = (InterfaceForMySpinActivity) getActivity();
			
			activity.doBack();
			break;
			
		}
		
		updateFragment();
	}
	
	/**
	 * Repaints the whole screen from the current state. It picks a resource set by isDarkModeDay,
	 * applies the title and back colours, shows either the empty panel or the three slot rows, and
	 * then marks the focused view. Any exception, for example from views that are not bound or a
	 * host that is not a MySpinMainActivity, ends the update silently and leaves the views as far
	 * as it got.
	 */
	@Override
	public void updateFragment() {
		try {
			MySpinMainActivity activity = (MySpinMainActivity) getActivity();
			
			// The activity is refreshed first, before this fragment's views change.
			activity.updateActivity();
			
			Sena50xUtilData control = Sena50xUtilData.getData();
			
			boolean isBluetoothIntercomOn = (control.controlCommandSwitchBluetoothIntercom == 1);
			
			boolean isPairedEmpty = control.bluetoothIntercomPairedDevices[0].isEmpty() && control.bluetoothIntercomPairedDevices[1].isEmpty() && control.bluetoothIntercomPairedDevices[2].isEmpty();
			
			boolean bluetoothIntercomConnected0 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected0 == 1));
			boolean bluetoothIntercomConnected1 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected1 == 1));
			boolean bluetoothIntercomConnected2 = (isBluetoothIntercomOn || (control.bluetoothIntercomConnected2 == 1));
			
			// Both theme branches below assign every one of these, so the 0 defaults are never
			// used as resource ids.
			int IDRSideColor = 0;
			int titleBGColor = 0;
			int imageTitleIdx = 0;
			int textTitleColor = 0;
			int imageBackIdx = 0;
			int textContentNoneTitleColor = 0;
			int textContentNoneContentColor = 0;
			
			int imageBluetoothOnIdx = 0;
			int imageBluetoothOffIdx = 0;
			
			int imageAddIdx = 0;
			int imageNumber1OnIdx = 0;
			int imageNumber1OffIdx = 0;
			int imageNumber2OnIdx = 0;
			int imageNumber2OffIdx = 0;
			int imageNumber3OnIdx = 0;
			int imageNumber3OffIdx = 0;
			
			int imageBluetoothConnectedIdx = 0;
			
			int textBluetoothOnColorStateIdx = 0;
			int textBluetoothOffColorStateIdx = 0;
			
			// isDarkModeDay true selects the first set and false selects the myspin_dm set; both
			// assign the same variables, so the code below does not depend on which branch ran.
			if(control.isDarkModeDay()) {
				IDRSideColor = R.color.myspin_background_activity;
				titleBGColor = R.color.myspin_background_activity_title;
				imageTitleIdx = R.drawable.my_li_ic_indi_bt;
				textTitleColor = R.color.myspin_text_activity_title;
				imageBackIdx = R.drawable.myspin_selector_back;
				textContentNoneTitleColor = R.color.myspin_text_dialog_title;
				textContentNoneContentColor = R.color.myspin_text_dialog_content;
				
				// Main List
				imageBluetoothOnIdx = R.drawable.myspin_selector_bluetooth_on;
				imageBluetoothOffIdx = R.drawable.myspin_selector_bluetooth_off;
				imageAddIdx = R.drawable.my_li_btn_add_nor;
				imageNumber1OffIdx = R.drawable.myspin_selector_number_1_off;
				imageNumber1OnIdx = R.drawable.myspin_selector_number_1_on;
				imageNumber2OffIdx = R.drawable.myspin_selector_number_2_off;
				imageNumber2OnIdx = R.drawable.myspin_selector_number_2_on;
				imageNumber3OffIdx = R.drawable.myspin_selector_number_3_off;
				imageNumber3OnIdx = R.drawable.myspin_selector_number_3_on;
				
				imageBluetoothConnectedIdx = R.drawable.myspin_selector_bluetooth_connected;
				
				textBluetoothOnColorStateIdx = R.color.myspin_selector_text_bluetooth_on;
				textBluetoothOffColorStateIdx = R.color.myspin_selector_text_bluetooth_off;
			} else {
		    	IDRSideColor = R.color.myspin_dm_background_activity;
		    	titleBGColor = R.color.myspin_dm_background_activity_title;
				imageTitleIdx = R.drawable.my_dk_ic_indi_bt;
		    	textTitleColor = R.color.myspin_dm_text_activity_title;
				imageBackIdx = R.drawable.myspin_dm_selector_back;
				textContentNoneTitleColor = R.color.myspin_dm_text_dialog_title;
				textContentNoneContentColor = R.color.myspin_dm_text_dialog_content;

				// Main List
				imageBluetoothOnIdx = R.drawable.myspin_dm_selector_bluetooth_on;
				imageBluetoothOffIdx = R.drawable.myspin_dm_selector_bluetooth_off;
				imageAddIdx = R.drawable.my_dk_btn_add_nor;
				imageNumber1OffIdx = R.drawable.myspin_dm_selector_number_1_off;
				imageNumber1OnIdx = R.drawable.myspin_dm_selector_number_1_on;
				imageNumber2OffIdx = R.drawable.myspin_dm_selector_number_2_off;
				imageNumber2OnIdx = R.drawable.myspin_dm_selector_number_2_on;
				imageNumber3OffIdx = R.drawable.myspin_dm_selector_number_3_off;
				imageNumber3OnIdx = R.drawable.myspin_dm_selector_number_3_on;
				
				imageBluetoothConnectedIdx = R.drawable.myspin_dm_selector_bluetooth_connected;

				textBluetoothOnColorStateIdx = R.color.myspin_dm_selector_text_bluetooth_on;
				textBluetoothOffColorStateIdx = R.color.myspin_dm_selector_text_bluetooth_off;
			}
			
			linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), IDRSideColor, null));

			llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), titleBGColor, null));
			ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageTitleIdx, null));
			tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), textTitleColor, null));
			ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBackIdx, null));
			
			// Both panels are hidden first, so exactly one is visible after the branch below.
			llNone.setVisibility(View.GONE);
			llSome.setVisibility(View.GONE);
			
			if(isPairedEmpty) {
				tvNoneTitle.setTextColor(ResourcesCompat.getColor(getResources(), textContentNoneTitleColor, null));
				tvNoneContent.setTextColor(ResourcesCompat.getColor(getResources(), textContentNoneContentColor, null));

				llNone.setVisibility(View.VISIBLE);
				
				// With nothing paired, only back can take focus, so focus is forced there.
				idxFocused = INDEX_FOCUS_BACK;
				
			} else {
				// For an empty slot, focus that rested on it moves to the next usable position to
				// the right. The row shows the add icon with an off number badge, no connection
				// badge and no name.
				if(control.bluetoothIntercomPairedDevices[0].isEmpty()) {
					if(idxFocused == INDEX_FOCUS_1) {
						idxFocused = getNextIdxFocused(true);
					} else {
					}
					
					ivBluetooth1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageAddIdx, null));
					ivBluetooth1Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber1OffIdx, null));
					ivBluetooth1Number.setVisibility(View.VISIBLE);
					ivBluetooth1Connection.setVisibility(View.INVISIBLE);
					tvBluetooth1Name.setVisibility(View.INVISIBLE);

				} else {
					// Icons follow the slot's own flag alone, while the enabled state below also
					// counts the intercom switch. With the switch on, a paired slot that is not
					// connected looks off but stays enabled and focusable.
					if(control.bluetoothIntercomConnected0 == 1) {
						ivBluetooth1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOnIdx, null));
						ivBluetooth1Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber1OnIdx, null));
						ivBluetooth1Connection.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothConnectedIdx, null));
						ivBluetooth1Connection.setVisibility(View.VISIBLE);
						tvBluetooth1Name.setTextColor(getResources().getColorStateList(textBluetoothOnColorStateIdx, null));
						
					} else {
						ivBluetooth1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOffIdx, null));
						ivBluetooth1Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber1OffIdx, null));
						ivBluetooth1Connection.setVisibility(View.INVISIBLE);
						tvBluetooth1Name.setTextColor(getResources().getColorStateList(textBluetoothOffColorStateIdx, null));
					}
					
					if(bluetoothIntercomConnected0) {
						ivBluetooth1.setEnabled(true);
						ivBluetooth1Number.setEnabled(true);
						tvBluetooth1Name.setEnabled(true);
						
					} else {
						// A focused row that cannot take focus hands it to the next usable
						// position to the right. getIdxAvailable judges by the same rule, so the
						// checks on later rows will not move it again.
						if(idxFocused == INDEX_FOCUS_1) {
							idxFocused = getNextIdxFocused(true);
						} else {
						}
						
						ivBluetooth1.setEnabled(false);
						ivBluetooth1Number.setEnabled(false);
						tvBluetooth1Name.setEnabled(false);
					}
					
					String nameShow = null;
					// Looks up the name saved for this device's BD address; when that comes back
					// null or empty, the default name string is formatted with the row number 1, 2
					// or 3.
					nameShow = control.getNameBluetoothDevicesSavedWithBDAddress(control.bluetoothIntercomPairedDevices[0].deviceBDAddress, nameShow);
					if((nameShow == null) || (nameShow.length() < 1)) {
						nameShow = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), Integer.valueOf(1));
					} else {
					}
					
					tvBluetooth1Name.setText(nameShow);
					
					ivBluetooth1Number.setVisibility(View.VISIBLE);
					tvBluetooth1Name.setVisibility(View.VISIBLE);
				}
				
				// Rows 2 and 3 repeat row 1's logic with array indexes 1 and 2 and row numbers 2
				// and 3.
				if(control.bluetoothIntercomPairedDevices[1].isEmpty()) {
					if(idxFocused == INDEX_FOCUS_2) {
						idxFocused = getNextIdxFocused(true);
					} else {
					}
					
					ivBluetooth2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageAddIdx, null));
					ivBluetooth2Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber2OffIdx, null));
					ivBluetooth2Number.setVisibility(View.VISIBLE);
					ivBluetooth2Connection.setVisibility(View.INVISIBLE);
					tvBluetooth2Name.setVisibility(View.INVISIBLE);

				} else {
					if(control.bluetoothIntercomConnected1 == 1) {
						ivBluetooth2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOnIdx, null));
						ivBluetooth2Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber2OnIdx, null));
						ivBluetooth2Connection.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothConnectedIdx, null));
						ivBluetooth2Connection.setVisibility(View.VISIBLE);
						tvBluetooth2Name.setTextColor(getResources().getColorStateList(textBluetoothOnColorStateIdx, null));
						
					} else {
						ivBluetooth2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOffIdx, null));
						ivBluetooth2Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber2OffIdx, null));
						ivBluetooth2Connection.setVisibility(View.INVISIBLE);
						tvBluetooth2Name.setTextColor(getResources().getColorStateList(textBluetoothOffColorStateIdx, null));
					}
					
					if(bluetoothIntercomConnected1) {
						ivBluetooth2.setEnabled(true);
						ivBluetooth2Number.setEnabled(true);
						tvBluetooth2Name.setEnabled(true);
						
					} else {
						if(idxFocused == INDEX_FOCUS_2) {
							idxFocused = getNextIdxFocused(true);
						} else {
						}
						
						ivBluetooth2.setEnabled(false);
						ivBluetooth2Number.setEnabled(false);
						tvBluetooth2Name.setEnabled(false);
					}
					
					String nameShow = null;
					nameShow = control.getNameBluetoothDevicesSavedWithBDAddress(control.bluetoothIntercomPairedDevices[1].deviceBDAddress, nameShow);
					if((nameShow == null) || (nameShow.length() < 1)) {
						nameShow = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), Integer.valueOf(2));
					} else {
					}
					
					tvBluetooth2Name.setText(nameShow);
					
					ivBluetooth2Number.setVisibility(View.VISIBLE);
					tvBluetooth2Name.setVisibility(View.VISIBLE);
				}
				
				if(control.bluetoothIntercomPairedDevices[2].isEmpty()) {
					if(idxFocused == INDEX_FOCUS_3) {
						idxFocused = getNextIdxFocused(true);
					} else {
					}

					ivBluetooth3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageAddIdx, null));
					ivBluetooth3Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber3OffIdx, null));
					ivBluetooth3Number.setVisibility(View.VISIBLE);
					ivBluetooth3Connection.setVisibility(View.INVISIBLE);
					tvBluetooth3Name.setVisibility(View.INVISIBLE);

				} else {
					if(control.bluetoothIntercomConnected2 == 1) {
						ivBluetooth3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOnIdx, null));
						ivBluetooth3Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber3OnIdx, null));
						ivBluetooth3Connection.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothConnectedIdx, null));
						ivBluetooth3Connection.setVisibility(View.VISIBLE);
						tvBluetooth3Name.setTextColor(getResources().getColorStateList(textBluetoothOnColorStateIdx, null));
						
					} else {
						ivBluetooth3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBluetoothOffIdx, null));
						ivBluetooth3Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageNumber3OffIdx, null));
						ivBluetooth3Connection.setVisibility(View.INVISIBLE);
						tvBluetooth3Name.setTextColor(getResources().getColorStateList(textBluetoothOffColorStateIdx, null));
					}
					
					if(bluetoothIntercomConnected2) {
						ivBluetooth3.setEnabled(true);
						ivBluetooth3Number.setEnabled(true);
						tvBluetooth3Name.setEnabled(true);
						
					} else {
						if(idxFocused == INDEX_FOCUS_3) {
							idxFocused = getNextIdxFocused(true);
						} else {
						}
						
						ivBluetooth3.setEnabled(false);
						ivBluetooth3Number.setEnabled(false);
						tvBluetooth3Name.setEnabled(false);
					}
					
					String nameShow = null;
					nameShow = control.getNameBluetoothDevicesSavedWithBDAddress(control.bluetoothIntercomPairedDevices[2].deviceBDAddress, nameShow);
					if((nameShow == null) || (nameShow.length() < 1)) {
						nameShow = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), Integer.valueOf(3));
					} else {
					}
					
					tvBluetooth3Name.setText(nameShow);
					
					ivBluetooth3Number.setVisibility(View.VISIBLE);
					tvBluetooth3Name.setVisibility(View.VISIBLE);
				}
				
				// The list panel is shown even when only one slot is paired; empty slots stay
				// visible as add rows.
				llSome.setVisibility(View.VISIBLE);
			}
			
			// Focus State
			
			ivBack.setSelected(false);
			// Every selection is cleared before the focused one is set, so only one view shows as
			// selected.
			flBluetooth1.setSelected(false);
			flBluetooth2.setSelected(false);
			flBluetooth3.setSelected(false);
			
			// The focused row's name is drawn bold and the others normal; with focus on back, all
			// three names are normal.
			switch(idxFocused) {
			case INDEX_FOCUS_1:
				flBluetooth1.setSelected(true);
				
				tvBluetooth1Name.setTypeface(null, Typeface.BOLD);
				tvBluetooth2Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth3Name.setTypeface(null, Typeface.NORMAL);
				break;
				
			case INDEX_FOCUS_2:
				flBluetooth2.setSelected(true);

				tvBluetooth1Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth2Name.setTypeface(null, Typeface.BOLD);
				tvBluetooth3Name.setTypeface(null, Typeface.NORMAL);
				break;
				
			case INDEX_FOCUS_3:
				flBluetooth3.setSelected(true);
				
				tvBluetooth1Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth2Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth3Name.setTypeface(null, Typeface.BOLD);
				break;
				
			case INDEX_FOCUS_BACK:
			default:
				ivBack.setSelected(true);
				
				tvBluetooth1Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth2Name.setTypeface(null, Typeface.NORMAL);
				tvBluetooth3Name.setTypeface(null, Typeface.NORMAL);
				break;
			}
			
		} catch(Exception e) {
		}
	}
	
	/**
	 * Inflates the layout without attaching it, since the returned view is added by the fragment
	 * manager, and binds every view field that updateFragment uses.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_bluetooth, container, false);
		
		llTitle = linearLayout.findViewById(R.id.myspin_ll_bluetooth_title);
		ivTitle = linearLayout.findViewById(R.id.myspin_iv_bluetooth_title);
		tvTitle = linearLayout.findViewById(R.id.myspin_tv_bluetooth_title);
		
		ivBack = linearLayout.findViewById(R.id.myspin_iv_bluetooth_back);
		
		llNone = linearLayout.findViewById(R.id.myspin_ll_bluetooth_none);
		tvNoneTitle = linearLayout.findViewById(R.id.myspin_tv_bluetooth_none_title);
		tvNoneContent = linearLayout.findViewById(R.id.myspin_tv_bluetooth_none_content);
		
		llSome = linearLayout.findViewById(R.id.myspin_ll_bluetooth_some);
		
		flBluetooth1 = linearLayout.findViewById(R.id.myspin_fl_bluetooth_1);
		ivBluetooth1 = linearLayout.findViewById(R.id.myspin_iv_bluetooth_1);
		ivBluetooth1Number = linearLayout.findViewById(R.id.myspin_iv_bluetooth_1_number);
		ivBluetooth1Connection = linearLayout.findViewById(R.id.myspin_iv_bluetooth_1_connection);
		tvBluetooth1Name = linearLayout.findViewById(R.id.myspin_tv_bluetooth_1_name);
		
		flBluetooth2 = linearLayout.findViewById(R.id.myspin_fl_bluetooth_2);
		ivBluetooth2 = linearLayout.findViewById(R.id.myspin_iv_bluetooth_2);
		ivBluetooth2Number = linearLayout.findViewById(R.id.myspin_iv_bluetooth_2_number);
		ivBluetooth2Connection = linearLayout.findViewById(R.id.myspin_iv_bluetooth_2_connection);
		tvBluetooth2Name = linearLayout.findViewById(R.id.myspin_tv_bluetooth_2_name);

		flBluetooth3 = linearLayout.findViewById(R.id.myspin_fl_bluetooth_3);
		ivBluetooth3 = linearLayout.findViewById(R.id.myspin_iv_bluetooth_3);
		ivBluetooth3Number = linearLayout.findViewById(R.id.myspin_iv_bluetooth_3_number);
		ivBluetooth3Connection = linearLayout.findViewById(R.id.myspin_iv_bluetooth_3_connection);
		tvBluetooth3Name = linearLayout.findViewById(R.id.myspin_tv_bluetooth_3_name);

		return linearLayout;
	}
	
	/**
	 * Redraws from the current state each time the screen comes back, so changes made while it was
	 * hidden appear; this runs before super.onResume.
	 */
	@Override
	public void onResume() {
		updateFragment();
		
		super.onResume();
	}
	
	/**
	 * Drops every view reference once the view is destroyed. The fragment itself lives on in the
	 * static field, so without this it would keep the old view tree until the next onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		linearLayout = null;
		
		llTitle = null;
		ivTitle = null;
		tvTitle = null;
		
		ivBack = null;
		
		llNone = null;
		tvNoneTitle = null;
		tvNoneContent = null;
		
		llSome = null;
		
		flBluetooth1 = null;
		ivBluetooth1 = null;
		ivBluetooth1Number = null;
		ivBluetooth1Connection = null;
		tvBluetooth1Name = null;

		flBluetooth2 = null;
		ivBluetooth2 = null;
		ivBluetooth2Number = null;
		ivBluetooth2Connection = null;
		tvBluetooth2Name = null;
		
		flBluetooth3 = null;
		ivBluetooth3 = null;
		ivBluetooth3Number = null;
		ivBluetooth3Connection = null;
		tvBluetooth3Name = null;
	}
}
