/*
 * Builds a scrolling settings screen with three device options (a language index, a prompt on/off
 * flag and a command on/off flag) and a read-only list of localized command phrases grouped into
 * sections. onCreateView inflates the layout, binds every view into a field, wires the click
 * handlers and loads three saved help-expanded flags. onResume sizes the rows from the scroll
 * view's height, then calls updateFragment, which re-themes for day or dark mode, enables the
 * option rows only while the shared data object's device list is non-empty, and fills each phrase
 * row from a static per-language table indexed by the current language index. Changing an option
 * writes the new value into the shared data object and sends a set-basic-configuration request.
 * The help flags go back to SharedPreferences in onDestroyView, which also drops every view
 * reference so the single cached instance can outlive its view.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * One instance is normally shared: newInstance caches it in the static fragment field and
 * getFragment hands it out, so instance fields such as the help flags persist across view
 * recreation, while view fields are rebound in onCreateView and nulled in onDestroyView.
 */
public class FragmentHeadsetLanguageSettings extends Fragment implements InterfaceForFragment {

    /**
     * Key names for the three help-expanded booleans in the preferences file whose name is built
     * in readPreferences and savePreferences; each key string equals its constant's name, so
     * renaming a value would orphan flags already saved under the old key.
     */
    final static String KEY_LANGUAGE_HELP_EXPANDED = "KEY_LANGUAGE_HELP_EXPANDED";
    final static String KEY_VOICE_PROMPT_HELP_EXPANDED = "KEY_VOICE_PROMPT_HELP_EXPANDED";
    final static String KEY_VOICE_COMMAND_HELP_EXPANDED = "KEY_VOICE_COMMAND_HELP_EXPANDED";

    /**
     * The language chooser while it is showing, otherwise null; set by openHeadsetLanguageDialog
     * and cleared by its OK and Cancel handlers and by closeAlertDialog.
     */
    AlertDialog alertDialog;

    /**
     * Pending language choice in the open chooser: seeded with the current index just before the
     * dialog shows, overwritten by each tap on an item, and copied into the shared data object
     * only when OK is pressed.
     */
    int headsetLanguageSet;

    /**
     * When true, the matching help block and its divider are VISIBLE, otherwise GONE; flipped by
     * tapping the row titles, read from preferences in onCreateView and written back in
     * onDestroyView. Defaults are false, so every help block starts collapsed on first use.
     */
    boolean headsetLanguageHelpExpanded;
    boolean voicePromptHelpExpanded;
    boolean voiceCommandHelpExpanded;

    /**
     * Last size accepted by rearrangeFragment; only viewHeight takes part in the change check.
     * Both are zeroed in onCreateView so the first positive height measured on a new view always
     * triggers a resize pass.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Root of the inflated layout and the view returned from onCreateView; all other view fields
     * are looked up under it, and it is null between onDestroyView and the next onCreateView.
     */
    ScrollView scrollView;

    /**
     * Kept in a field only so that onResume can remove the listener it added on the previous
     * resume before registering a new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Top header of the screen; it gets the rounded primary-header drawable in updateFragment and
     * the scaled header height in rearrangeFragment.
     */
    LinearLayout llHeadsetLanguage;
    TextView tvHeadsetLanguage;

    /**
     * Language row. llLanguage is the outer row that rearrangeFragment sizes to the taller
     * help-item height; tapping llLanguageItem toggles the help block, tapping llLanguageValue
     * opens the chooser, and tvLanguage shows the label for the current language index.
     */
    LinearLayout llLanguage;
    LinearLayout llLanguageItem;
    RelativeLayout rlLanguageItem;
    TextView tvLanguageTitle;
    ImageView ivLanguageInfo;
    LinearLayout llLanguageValue;
    TextView tvLanguage;
    ImageView ivLanguageNext;

    /**
     * Divider and collapsible help block under the language row; tvLanguageHelp gets its text from
     * getHeadsetLanguageHelp, and llLanguageHelp plus llLanguageHelpDivider are shown only while
     * headsetLanguageHelpExpanded is true.
     */
    LinearLayout llLanguageDivider;
    TextView tvLanguageDivider;
    LinearLayout llLanguageHelp;
    TextView tvLanguageHelp;
    LinearLayout llLanguageHelpDivider;
    TextView tvLanguageHelpDivider;

    /**
     * Prompt row. Tapping llVoicePromptItem toggles its help block, tapping llVoicePromptSwitch
     * flips basicConfigurationVoicePrompt and sends it, and the selected state of
     * ivVoicePromptSwitch mirrors that value whenever updateFragment runs.
     */
    LinearLayout llVoicePrompt;
    LinearLayout llVoicePromptItem;
    RelativeLayout rlVoicePromptItem;
    TextView tvVoicePromptTitle;
    ImageView ivVoicePromptInfo;
    LinearLayout llVoicePromptSwitch;
    ImageView ivVoicePromptSwitch;

    /**
     * Help block for the prompt row, shown or hidden from voicePromptHelpExpanded together with
     * its divider.
     */
    LinearLayout llVoicePromptHelp;
    TextView tvVoicePromptHelp;
    LinearLayout llVoicePromptHelpDivider;
    TextView tvVoicePromptHelpDivider;

    /**
     * Command row, built like the prompt row but bound to basicConfigurationVoiceCommand; that
     * same value decides in updateFragment whether every phrase row below is enabled and which
     * help color they use.
     */
    LinearLayout llVoiceCommand;
    LinearLayout llVoiceCommandItem;
    RelativeLayout rlVoiceCommandItem;
    TextView tvVoiceCommandTitle;
    ImageView ivVoiceCommandInfo;
    LinearLayout llVoiceCommandSwitch;
    ImageView ivVoiceCommandSwitch;

    /**
     * Help block and divider for the command row, driven by voiceCommandHelpExpanded.
     */
    LinearLayout llVoiceCommandHelpDivider;
    TextView tvVoiceCommandHelpDivider;
    LinearLayout llVoiceCommandHelp;
    TextView tvVoiceCommandHelp;

    /**
     * First phrase section: a secondary header and three rows, each holding a phrase label and a
     * help text. Divider fields exist after the first two rows only, so the section's last row has
     * none to size or color.
     */
    LinearLayout llVoiceAssistant;
    TextView tvVoiceAssistant;
    LinearLayout llVoiceAssistantHeySiri;
    TextView tvVoiceAssistantHeySiri;
    TextView tvVoiceAssistantHeySiriHelp;
    LinearLayout llVoiceAssistantHeySiriHelpDivider;
    TextView tvVoiceAssistantHeySiriHelpDivider;
    LinearLayout llVoiceAssistantHeyGoogle;
    TextView tvVoiceAssistantHeyGoogle;
    TextView tvVoiceAssistantHeyGoogleHelp;
    LinearLayout llVoiceAssistantHeyGoogleHelpDivider;
    TextView tvVoiceAssistantHeyGoogleHelpDivider;
    LinearLayout llVoiceAssistantAlexa;
    TextView tvVoiceAssistantAlexa;
    TextView tvVoiceAssistantAlexaHelp;

    /**
     * Second phrase section, with the same header-plus-rows shape as the one above; its three
     * labels come from the prefixed volume-up, volume-down and battery tables.
     */
    LinearLayout llCommon;
    TextView tvCommon;
    LinearLayout llCommonVolumeUp;
    TextView tvCommonVolumeUp;
    TextView tvCommonVolumeUpHelp;
    LinearLayout llCommonVolumeUpHelpDivider;
    TextView tvCommonVolumeUpHelpDivider;
    LinearLayout llCommonVolumeDown;
    TextView tvCommonVolumeDown;
    TextView tvCommonVolumeDownHelp;
    LinearLayout llCommonVolumeDownHelpDivider;
    TextView tvCommonVolumeDownHelpDivider;
    LinearLayout llCommonCheckBattery;
    TextView tvCommonCheckBattery;
    TextView tvCommonCheckBatteryHelp;

    /**
     * Largest phrase section: a header and ten rows whose labels come from the ten mesh and
     * intercom tables. Dividers follow the first nine rows only, so the end-intercom row has no
     * divider fields.
     */
    LinearLayout llMeshBluetoothIntercom;
    TextView tvMeshBluetoothIntercom;
    LinearLayout llMeshBluetoothIntercomMeshOn;
    TextView tvMeshBluetoothIntercomMeshOn;
    TextView tvMeshBluetoothIntercomMeshOnHelp;
    LinearLayout llMeshBluetoothIntercomMeshOnHelpDivider;
    TextView tvMeshBluetoothIntercomMeshOnHelpDivider;
    LinearLayout llMeshBluetoothIntercomMeshOff;
    TextView tvMeshBluetoothIntercomMeshOff;
    TextView tvMeshBluetoothIntercomMeshOffHelp;
    LinearLayout llMeshBluetoothIntercomMeshOffHelpDivider;
    TextView tvMeshBluetoothIntercomMeshOffHelpDivider;
    LinearLayout llMeshBluetoothIntercomOpenMesh;
    TextView tvMeshBluetoothIntercomOpenMesh;
    TextView tvMeshBluetoothIntercomOpenMeshHelp;
    LinearLayout llMeshBluetoothIntercomOpenMeshHelpDivider;
    TextView tvMeshBluetoothIntercomOpenMeshHelpDivider;
    LinearLayout llMeshBluetoothIntercomGroupMesh;
    TextView tvMeshBluetoothIntercomGroupMesh;
    TextView tvMeshBluetoothIntercomGroupMeshHelp;
    LinearLayout llMeshBluetoothIntercomGroupMeshHelpDivider;
    TextView tvMeshBluetoothIntercomGroupMeshHelpDivider;
    LinearLayout llMeshBluetoothIntercomMeshGrouping;
    TextView tvMeshBluetoothIntercomMeshGrouping;
    TextView tvMeshBluetoothIntercomMeshGroupingHelp;
    LinearLayout llMeshBluetoothIntercomMeshGroupingHelpDivider;
    TextView tvMeshBluetoothIntercomMeshGroupingHelpDivider;
    LinearLayout llMeshBluetoothIntercomPairingIntercom;
    TextView tvMeshBluetoothIntercomPairingIntercom;
    TextView tvMeshBluetoothIntercomPairingIntercomHelp;
    LinearLayout llMeshBluetoothIntercomPairingIntercomHelpDivider;
    TextView tvMeshBluetoothIntercomPairingIntercomHelpDivider;
    LinearLayout llMeshBluetoothIntercomIntercomOne;
    TextView tvMeshBluetoothIntercomIntercomOne;
    TextView tvMeshBluetoothIntercomIntercomOneHelp;
    LinearLayout llMeshBluetoothIntercomIntercomOneHelpDivider;
    TextView tvMeshBluetoothIntercomIntercomOneHelpDivider;
    LinearLayout llMeshBluetoothIntercomIntercomTwo;
    TextView tvMeshBluetoothIntercomIntercomTwo;
    TextView tvMeshBluetoothIntercomIntercomTwoHelp;
    LinearLayout llMeshBluetoothIntercomIntercomTwoHelpDivider;
    TextView tvMeshBluetoothIntercomIntercomTwoHelpDivider;
    LinearLayout llMeshBluetoothIntercomIntercomThree;
    TextView tvMeshBluetoothIntercomIntercomThree;
    TextView tvMeshBluetoothIntercomIntercomThreeHelp;
    LinearLayout llMeshBluetoothIntercomIntercomThreeHelpDivider;
    TextView tvMeshBluetoothIntercomIntercomThreeHelpDivider;
    LinearLayout llMeshBluetoothIntercomEndIntercom;
    TextView tvMeshBluetoothIntercomEndIntercom;
    TextView tvMeshBluetoothIntercomEndIntercomHelp;
    
    /**
     * Phone section: the header and three rows. The pairing row's label carries the shared prefix
     * phrase, while the answer and ignore labels come from tables without it.
     */
    LinearLayout llPhone;
    TextView tvPhone;
    LinearLayout llPhonePhonePairing;
    TextView tvPhonePhonePairing;
    TextView tvPhonePhonePairingHelp;
    LinearLayout llPhonePhonePairingHelpDivider;
    TextView tvPhonePhonePairingHelpDivider;
    LinearLayout llPhoneAnswer;
    TextView tvPhoneAnswer;
    TextView tvPhoneAnswerHelp;
    LinearLayout llPhoneAnswerHelpDivider;
    TextView tvPhoneAnswerHelpDivider;
    LinearLayout llPhoneIgnore;
    TextView tvPhoneIgnore;
    TextView tvPhoneIgnoreHelp;

    /**
     * Music and radio section: the header and six rows, each label taken from a prefixed table;
     * dividers follow the first five rows only.
     */
    LinearLayout llMusicFMRaiod;
    TextView tvMusicFMRaiod;
    LinearLayout llMusicFMRadioPlayMusic;
    TextView tvMusicFMRadioPlayMusic;
    TextView tvMusicFMRadioPlayMusicHelp;
    LinearLayout llMusicFMRadioPlayMusicHelpDivider;
    TextView tvMusicFMRadioPlayMusicHelpDivider;
    LinearLayout llMusicFMRadioStopMusic;
    TextView tvMusicFMRadioStopMusic;
    TextView tvMusicFMRadioStopMusicHelp;
    LinearLayout llMusicFMRadioStopMusicHelpDivider;
    TextView tvMusicFMRadioStopMusicHelpDivider;
    LinearLayout llMusicFMRadioFMRadioOn;
    TextView tvMusicFMRadioFMRadioOn;
    TextView tvMusicFMRadioFMRadioOnHelp;
    LinearLayout llMusicFMRadioFMRadioOnHelpDivider;
    TextView tvMusicFMRadioFMRadioOnHelpDivider;
    LinearLayout llMusicFMRadioFMRadioOff;
    TextView tvMusicFMRadioFMRadioOff;
    TextView tvMusicFMRadioFMRadioOffHelp;
    LinearLayout llMusicFMRadioFMRadioOffHelpDivider;
    TextView tvMusicFMRadioFMRadioOffHelpDivider;
    LinearLayout llMusicFMRadioNext;
    TextView tvMusicFMRadioNext;
    TextView tvMusicFMRadioNextHelp;
    LinearLayout llMusicFMRadioNextHelpDivider;
    TextView tvMusicFMRadioNextHelpDivider;
    LinearLayout llMusicFMRadioPrevious;
    TextView tvMusicFMRadioPrevious;
    TextView tvMusicFMRadioPreviousHelp;
    LinearLayout llMusicFMRadioPreviousHelpDivider;
    TextView tvMusicFMRadioPreviousHelpDivider;

    /**
     * Static cache for the first voice-assistant row: slot i holds the string resource whose name
     * starts with the i-th prefix in the order en, fr, es, it, de, nl, ru, zh, ko, ja, fi. It is
     * shared by every instance and outlives any single view.
     */
    static String[] voiceAssistantHeySiri;
    /**
     * Fills the cache only while it is still null, reading resources through the context held by
     * data. After that the context is never consulted again, so a later resource or locale change
     * does not refresh the text. Returns the slot at data.basicConfigurationUnitLanguage; for
     * example, index 3 returns the it-prefixed resource. An index outside 0 to 10 throws
     * ArrayIndexOutOfBoundsException, which the catch in updateFragment absorbs, skipping the rest
     * of that refresh.
     */
    static final String getVoiceAssistantHeySiri(Sena50xUtilData data) {
        if(voiceAssistantHeySiri == null) {
            // The array is assigned before it is filled, so if a resource lookup throws partway,
            // later calls skip the fill and may return null for the slots never reached. The same
            // holds for every table below.
            voiceAssistantHeySiri = new String[11];
            voiceAssistantHeySiri[0] = data.getContext().getResources().getString(R.string.en_hey_siri);
            voiceAssistantHeySiri[1] = data.getContext().getResources().getString(R.string.fr_hey_siri);
            voiceAssistantHeySiri[2] = data.getContext().getResources().getString(R.string.es_hey_siri);
            voiceAssistantHeySiri[3] = data.getContext().getResources().getString(R.string.it_hey_siri);
            voiceAssistantHeySiri[4] = data.getContext().getResources().getString(R.string.de_hey_siri);
            voiceAssistantHeySiri[5] = data.getContext().getResources().getString(R.string.nl_hey_siri);
            voiceAssistantHeySiri[6] = data.getContext().getResources().getString(R.string.ru_hey_siri);
            voiceAssistantHeySiri[7] = data.getContext().getResources().getString(R.string.zh_hey_siri);
            voiceAssistantHeySiri[8] = data.getContext().getResources().getString(R.string.ko_hey_siri);
            voiceAssistantHeySiri[9] = data.getContext().getResources().getString(R.string.ja_hey_siri);
            voiceAssistantHeySiri[10] = data.getContext().getResources().getString(R.string.fi_hey_siri);
        }
        return(voiceAssistantHeySiri[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Second voice-assistant table, with the same eleven-slot prefix order; each slot is a single
     * resource, and no prefix phrase is joined to it.
     */
    static String[] voiceAssistantHeyGoogle;
    /**
     * Same lazy fill and bounds rule as the first getter; index 0 returns the en-prefixed resource
     * text unchanged, and index 10 returns the fi-prefixed one.
     */
    static final String getVoiceAssistantHeyGoogle(Sena50xUtilData data) {
        if(voiceAssistantHeyGoogle == null) {
            voiceAssistantHeyGoogle = new String[11];
            voiceAssistantHeyGoogle[0] = data.getContext().getResources().getString(R.string.en_hey_google);
            voiceAssistantHeyGoogle[1] = data.getContext().getResources().getString(R.string.fr_hey_google);
            voiceAssistantHeyGoogle[2] = data.getContext().getResources().getString(R.string.es_hey_google);
            voiceAssistantHeyGoogle[3] = data.getContext().getResources().getString(R.string.it_hey_google);
            voiceAssistantHeyGoogle[4] = data.getContext().getResources().getString(R.string.de_hey_google);
            voiceAssistantHeyGoogle[5] = data.getContext().getResources().getString(R.string.nl_hey_google);
            voiceAssistantHeyGoogle[6] = data.getContext().getResources().getString(R.string.ru_hey_google);
            voiceAssistantHeyGoogle[7] = data.getContext().getResources().getString(R.string.zh_hey_google);
            voiceAssistantHeyGoogle[8] = data.getContext().getResources().getString(R.string.ko_hey_google);
            voiceAssistantHeyGoogle[9] = data.getContext().getResources().getString(R.string.ja_hey_google);
            voiceAssistantHeyGoogle[10] = data.getContext().getResources().getString(R.string.fi_hey_google);
        }
        return(voiceAssistantHeyGoogle[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Third voice-assistant table, again one resource per language slot with no joined prefix
     * phrase.
     */
    static String[] voiceAssistantAlexa;
    /**
     * Filled once from data's context and then only indexed; the caller in updateFragment passes
     * the shared data object, so the language shown always follows basicConfigurationUnitLanguage
     * at the time of the refresh.
     */
    static final String getVoiceAssistantAlexa(Sena50xUtilData data) {
        if(voiceAssistantAlexa == null) {
            voiceAssistantAlexa = new String[11];
            voiceAssistantAlexa[0] = data.getContext().getResources().getString(R.string.en_alexa);
            voiceAssistantAlexa[1] = data.getContext().getResources().getString(R.string.fr_alexa);
            voiceAssistantAlexa[2] = data.getContext().getResources().getString(R.string.es_alexa);
            voiceAssistantAlexa[3] = data.getContext().getResources().getString(R.string.it_alexa);
            voiceAssistantAlexa[4] = data.getContext().getResources().getString(R.string.de_alexa);
            voiceAssistantAlexa[5] = data.getContext().getResources().getString(R.string.nl_alexa);
            voiceAssistantAlexa[6] = data.getContext().getResources().getString(R.string.ru_alexa);
            voiceAssistantAlexa[7] = data.getContext().getResources().getString(R.string.zh_alexa);
            voiceAssistantAlexa[8] = data.getContext().getResources().getString(R.string.ko_alexa);
            voiceAssistantAlexa[9] = data.getContext().getResources().getString(R.string.ja_alexa);
            voiceAssistantAlexa[10] = data.getContext().getResources().getString(R.string.fi_alexa);
        }
        return(voiceAssistantAlexa[data.basicConfigurationUnitLanguage]);
    }

    /**
     * From here on, most tables join two resources per slot: the shared prefix-phrase resource for
     * that language followed directly by the command resource. No separator is inserted, so any
     * space between the two must already be part of the resource text.
     */
    static String[] commonVolumeUp;
    /**
     * Example: index 0 yields the en prefix text immediately followed by the en_volume_up text,
     * while index 10 uses the fi pair. The pair is joined once, on the first call, and the joined
     * string is what later calls return.
     */
    static final String getCommonVolumeUp(Sena50xUtilData data) {
        if(commonVolumeUp == null) {
            commonVolumeUp = new String[11];
            commonVolumeUp[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_volume_up);
            commonVolumeUp[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_volume_up);
            commonVolumeUp[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_volume_up);
            commonVolumeUp[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_volume_up);
            commonVolumeUp[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_volume_up);
            commonVolumeUp[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_volume_up);
            commonVolumeUp[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_volume_up);
            commonVolumeUp[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_volume_up);
            commonVolumeUp[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_volume_up);
            commonVolumeUp[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_volume_up);
            commonVolumeUp[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_volume_up);
        }
        return(commonVolumeUp[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Volume-down table, filled with the prefix and the volume_down resource for each of the
     * eleven language slots.
     */
    static String[] commonVolumeDown;
    /**
     * Built on first use from data's context and indexed by the current language; the same
     * out-of-range index rule applies, since the array length is fixed at 11.
     */
    static final String getCommonVolumeDown(Sena50xUtilData data) {
        if(commonVolumeDown == null) {
            commonVolumeDown = new String[11];
            commonVolumeDown[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_volume_down);
            commonVolumeDown[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_volume_down);
            commonVolumeDown[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_volume_down);
            commonVolumeDown[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_volume_down);
            commonVolumeDown[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_volume_down);
            commonVolumeDown[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_volume_down);
            commonVolumeDown[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_volume_down);
            commonVolumeDown[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_volume_down);
            commonVolumeDown[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_volume_down);
            commonVolumeDown[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_volume_down);
            commonVolumeDown[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_volume_down);
        }
        return(commonVolumeDown[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Battery-check table: the prefix phrase joined to the check_battery resource for each
     * language slot.
     */
    static String[] commonCheckBattery;
    /**
     * For index 4, the returned text is the de prefix followed by de_check_battery. The cache
     * stays filled for the whole process, even after this fragment's view is destroyed.
     */
    static final String getCommonCheckBattery(Sena50xUtilData data) {
        if(commonCheckBattery == null) {
            commonCheckBattery = new String[11];
            commonCheckBattery[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_check_battery);
            commonCheckBattery[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_check_battery);
            commonCheckBattery[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_check_battery);
            commonCheckBattery[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_check_battery);
            commonCheckBattery[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_check_battery);
            commonCheckBattery[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_check_battery);
            commonCheckBattery[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_check_battery);
            commonCheckBattery[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_check_battery);
            commonCheckBattery[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_check_battery);
            commonCheckBattery[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_check_battery);
            commonCheckBattery[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_check_battery);
        }
        return(commonCheckBattery[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the mesh-on row, pairing the prefix phrase with the mesh_on resource per language
     * slot.
     */
    static String[] meshBluetoothIntercomMeshOn;
    /**
     * Lazily built and then indexed by basicConfigurationUnitLanguage; updateFragment calls it on
     * every refresh, so only the first refresh pays the resource lookups.
     */
    static final String getMeshBluetoothIntercomMeshOn(Sena50xUtilData data) {
        if(meshBluetoothIntercomMeshOn == null) {
            meshBluetoothIntercomMeshOn = new String[11];
            meshBluetoothIntercomMeshOn[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_mesh_on);
            meshBluetoothIntercomMeshOn[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_mesh_on);
            meshBluetoothIntercomMeshOn[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_mesh_on);
            meshBluetoothIntercomMeshOn[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_mesh_on);
            meshBluetoothIntercomMeshOn[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_mesh_on);
            meshBluetoothIntercomMeshOn[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_mesh_on);
            meshBluetoothIntercomMeshOn[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_mesh_on);
            meshBluetoothIntercomMeshOn[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_mesh_on);
            meshBluetoothIntercomMeshOn[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_mesh_on);
            meshBluetoothIntercomMeshOn[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_mesh_on);
            meshBluetoothIntercomMeshOn[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_mesh_on);
        }
        return(meshBluetoothIntercomMeshOn[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the mesh-off row: the prefix phrase plus the mesh_off resource, eleven slots in
     * the same prefix order.
     */
    static String[] meshBluetoothIntercomMeshOff;
    /**
     * Same fill-once, index-after pattern; for index 6, the result joins the ru prefix and
     * ru_mesh_off.
     */
    static final String getMeshBluetoothIntercomMeshOff(Sena50xUtilData data) {
        if(meshBluetoothIntercomMeshOff == null) {
            meshBluetoothIntercomMeshOff = new String[11];
            meshBluetoothIntercomMeshOff[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_mesh_off);
            meshBluetoothIntercomMeshOff[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_mesh_off);
            meshBluetoothIntercomMeshOff[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_mesh_off);
            meshBluetoothIntercomMeshOff[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_mesh_off);
            meshBluetoothIntercomMeshOff[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_mesh_off);
            meshBluetoothIntercomMeshOff[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_mesh_off);
            meshBluetoothIntercomMeshOff[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_mesh_off);
            meshBluetoothIntercomMeshOff[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_mesh_off);
            meshBluetoothIntercomMeshOff[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_mesh_off);
            meshBluetoothIntercomMeshOff[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_mesh_off);
            meshBluetoothIntercomMeshOff[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_mesh_off);
        }
        return(meshBluetoothIntercomMeshOff[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the open-mesh row, combining the prefix phrase with open_mesh for each language
     * slot.
     */
    static String[] meshBluetoothIntercomOpenMesh;
    /**
     * Returns the joined text for the current index. A value above 10 fails at the array access,
     * not at the fill, because the fill loop never depends on the index.
     */
    static final String getMeshBluetoothIntercomOpenMesh(Sena50xUtilData data) {
        if(meshBluetoothIntercomOpenMesh == null) {
            meshBluetoothIntercomOpenMesh = new String[11];
            meshBluetoothIntercomOpenMesh[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_open_mesh);
            meshBluetoothIntercomOpenMesh[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_open_mesh);
            meshBluetoothIntercomOpenMesh[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_open_mesh);
            meshBluetoothIntercomOpenMesh[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_open_mesh);
            meshBluetoothIntercomOpenMesh[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_open_mesh);
            meshBluetoothIntercomOpenMesh[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_open_mesh);
            meshBluetoothIntercomOpenMesh[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_open_mesh);
            meshBluetoothIntercomOpenMesh[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_open_mesh);
            meshBluetoothIntercomOpenMesh[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_open_mesh);
            meshBluetoothIntercomOpenMesh[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_open_mesh);
            meshBluetoothIntercomOpenMesh[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_open_mesh);
        }
        return(meshBluetoothIntercomOpenMesh[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the group-mesh row: the prefix phrase plus group_mesh per language slot.
     */
    static String[] meshBluetoothIntercomGroupMesh;
    /**
     * Filled on the first call from whichever context data holds at that moment; every later call,
     * from any instance, reuses those strings.
     */
    static final String getMeshBluetoothIntercomGroupMesh(Sena50xUtilData data) {
        if(meshBluetoothIntercomGroupMesh == null) {
            meshBluetoothIntercomGroupMesh = new String[11];
            meshBluetoothIntercomGroupMesh[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_group_mesh);
            meshBluetoothIntercomGroupMesh[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_group_mesh);
            meshBluetoothIntercomGroupMesh[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_group_mesh);
            meshBluetoothIntercomGroupMesh[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_group_mesh);
            meshBluetoothIntercomGroupMesh[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_group_mesh);
            meshBluetoothIntercomGroupMesh[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_group_mesh);
            meshBluetoothIntercomGroupMesh[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_group_mesh);
            meshBluetoothIntercomGroupMesh[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_group_mesh);
            meshBluetoothIntercomGroupMesh[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_group_mesh);
            meshBluetoothIntercomGroupMesh[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_group_mesh);
            meshBluetoothIntercomGroupMesh[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_group_mesh);
        }
        return(meshBluetoothIntercomGroupMesh[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the mesh-grouping row, built from the prefix phrase and mesh_grouping for each
     * slot.
     */
    static String[] meshBluetoothIntercomMeshGrouping;
    /**
     * Index 7 returns the zh prefix followed by zh_mesh_grouping; the other slots follow the same
     * prefix order, 0 through 10.
     */
    static final String getMeshBluetoothIntercomMeshGrouping(Sena50xUtilData data) {
        if(meshBluetoothIntercomMeshGrouping == null) {
            meshBluetoothIntercomMeshGrouping = new String[11];
            meshBluetoothIntercomMeshGrouping[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_mesh_grouping);
            meshBluetoothIntercomMeshGrouping[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_mesh_grouping);
        }
        return(meshBluetoothIntercomMeshGrouping[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the intercom-pairing row: the prefix phrase joined with pairing_intercom per
     * language slot.
     */
    static String[] meshBluetoothIntercomPairingIntercom;
    /**
     * Lazily built once and then indexed; this row and the phone-pairing row use different command
     * resources, so their texts differ even though both carry the prefix.
     */
    static final String getMeshBluetoothIntercomPairingIntercom(Sena50xUtilData data) {
        if(meshBluetoothIntercomPairingIntercom == null) {
            meshBluetoothIntercomPairingIntercom = new String[11];
            meshBluetoothIntercomPairingIntercom[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_pairing_intercom);
            meshBluetoothIntercomPairingIntercom[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_pairing_intercom);
        }
        return(meshBluetoothIntercomPairingIntercom[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the first numbered intercom row: the prefix phrase plus intercom_one per language
     * slot.
     */
    static String[] meshBluetoothIntercomIntercomOne;
    /**
     * Same bounds and caching rule as the other tables; for index 8, the result is the ko prefix
     * followed by ko_intercom_one.
     */
    static final String getMeshBluetoothIntercomIntercomOne(Sena50xUtilData data) {
        if(meshBluetoothIntercomIntercomOne == null) {
            meshBluetoothIntercomIntercomOne = new String[11];
            meshBluetoothIntercomIntercomOne[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_intercom_one);
            meshBluetoothIntercomIntercomOne[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_intercom_one);
            meshBluetoothIntercomIntercomOne[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_intercom_one);
            meshBluetoothIntercomIntercomOne[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_intercom_one);
            meshBluetoothIntercomIntercomOne[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_intercom_one);
            meshBluetoothIntercomIntercomOne[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_intercom_one);
            meshBluetoothIntercomIntercomOne[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_intercom_one);
            meshBluetoothIntercomIntercomOne[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_intercom_one);
            meshBluetoothIntercomIntercomOne[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_intercom_one);
            meshBluetoothIntercomIntercomOne[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_intercom_one);
            meshBluetoothIntercomIntercomOne[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_intercom_one);
        }
        return(meshBluetoothIntercomIntercomOne[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the second numbered intercom row, pairing the prefix phrase with intercom_two per
     * slot.
     */
    static String[] meshBluetoothIntercomIntercomTwo;
    /**
     * Built once from data's resources; since the array is static, it is not rebuilt when a new
     * fragment view is created.
     */
    static final String getMeshBluetoothIntercomIntercomTwo(Sena50xUtilData data) {
        if(meshBluetoothIntercomIntercomTwo == null) {
            meshBluetoothIntercomIntercomTwo = new String[11];
            meshBluetoothIntercomIntercomTwo[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_intercom_two);
            meshBluetoothIntercomIntercomTwo[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_intercom_two);
            meshBluetoothIntercomIntercomTwo[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_intercom_two);
            meshBluetoothIntercomIntercomTwo[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_intercom_two);
            meshBluetoothIntercomIntercomTwo[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_intercom_two);
            meshBluetoothIntercomIntercomTwo[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_intercom_two);
            meshBluetoothIntercomIntercomTwo[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_intercom_two);
            meshBluetoothIntercomIntercomTwo[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_intercom_two);
            meshBluetoothIntercomIntercomTwo[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_intercom_two);
            meshBluetoothIntercomIntercomTwo[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_intercom_two);
            meshBluetoothIntercomIntercomTwo[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_intercom_two);
        }
        return(meshBluetoothIntercomIntercomTwo[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the third numbered intercom row, combining the prefix phrase with intercom_three.
     */
    static String[] meshBluetoothIntercomIntercomThree;
    /**
     * For index 9, the result joins the ja prefix and ja_intercom_three; any index from 0 to 10 is
     * valid.
     */
    static final String getMeshBluetoothIntercomIntercomThree(Sena50xUtilData data) {
        if(meshBluetoothIntercomIntercomThree == null) {
            meshBluetoothIntercomIntercomThree = new String[11];
            meshBluetoothIntercomIntercomThree[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_intercom_three);
            meshBluetoothIntercomIntercomThree[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_intercom_three);
            meshBluetoothIntercomIntercomThree[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_intercom_three);
            meshBluetoothIntercomIntercomThree[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_intercom_three);
            meshBluetoothIntercomIntercomThree[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_intercom_three);
            meshBluetoothIntercomIntercomThree[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_intercom_three);
            meshBluetoothIntercomIntercomThree[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_intercom_three);
            meshBluetoothIntercomIntercomThree[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_intercom_three);
            meshBluetoothIntercomIntercomThree[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_intercom_three);
            meshBluetoothIntercomIntercomThree[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_intercom_three);
            meshBluetoothIntercomIntercomThree[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_intercom_three);
        }
        return(meshBluetoothIntercomIntercomThree[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the end-intercom row: the prefix phrase plus end_intercom for each language slot.
     */
    static String[] meshBluetoothIntercomEndIntercom;
    /**
     * Filled on first use and indexed by the current language, like the tables above.
     */
    static final String getMeshBluetoothIntercomEndIntercom(Sena50xUtilData data) {
        if(meshBluetoothIntercomEndIntercom == null) {
            meshBluetoothIntercomEndIntercom = new String[11];
            meshBluetoothIntercomEndIntercom[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_end_intercom);
            meshBluetoothIntercomEndIntercom[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_end_intercom);
            meshBluetoothIntercomEndIntercom[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_end_intercom);
            meshBluetoothIntercomEndIntercom[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_end_intercom);
            meshBluetoothIntercomEndIntercom[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_end_intercom);
            meshBluetoothIntercomEndIntercom[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_end_intercom);
            meshBluetoothIntercomEndIntercom[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_end_intercom);
            meshBluetoothIntercomEndIntercom[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_end_intercom);
            meshBluetoothIntercomEndIntercom[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_end_intercom);
            meshBluetoothIntercomEndIntercom[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_end_intercom);
            meshBluetoothIntercomEndIntercom[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_end_intercom);
        }
        return(meshBluetoothIntercomEndIntercom[data.basicConfigurationUnitLanguage]);
    }
    
    /**
     * Phone-pairing table. Unlike the other two phone tables, each slot carries the prefix phrase
     * before the phone_pairing resource.
     */
    static String[] phonePhonePairing;
    /**
     * Returns the joined text for basicConfigurationUnitLanguage; for example, index 1 gives the
     * fr prefix followed by fr_phone_pairing.
     */
    static final String getPhonePhonePairing(Sena50xUtilData data) {
        if(phonePhonePairing == null) {
            phonePhonePairing = new String[11];
            phonePhonePairing[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_phone_pairing);
            phonePhonePairing[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_phone_pairing);
            phonePhonePairing[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_phone_pairing);
            phonePhonePairing[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_phone_pairing);
            phonePhonePairing[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_phone_pairing);
            phonePhonePairing[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_phone_pairing);
            phonePhonePairing[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_phone_pairing);
            phonePhonePairing[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_phone_pairing);
            phonePhonePairing[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_phone_pairing);
            phonePhonePairing[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_phone_pairing);
            phonePhonePairing[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_phone_pairing);
        }
        return(phonePhonePairing[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Answer table. Each slot holds only the answer resource for that language, with no prefix
     * phrase joined in front.
     */
    static String[] phoneAnswer;
    /**
     * Same lazy fill and bounds rule as the prefixed tables, but the text returned for index 0 is
     * exactly the en_answer resource.
     */
    static final String getPhoneAnswer(Sena50xUtilData data) {
        if(phoneAnswer == null) {
            phoneAnswer = new String[11];
            phoneAnswer[0] = data.getContext().getResources().getString(R.string.en_answer);
            phoneAnswer[1] = data.getContext().getResources().getString(R.string.fr_answer);
            phoneAnswer[2] = data.getContext().getResources().getString(R.string.es_answer);
            phoneAnswer[3] = data.getContext().getResources().getString(R.string.it_answer);
            phoneAnswer[4] = data.getContext().getResources().getString(R.string.de_answer);
            phoneAnswer[5] = data.getContext().getResources().getString(R.string.nl_answer);
            phoneAnswer[6] = data.getContext().getResources().getString(R.string.ru_answer);
            phoneAnswer[7] = data.getContext().getResources().getString(R.string.zh_answer);
            phoneAnswer[8] = data.getContext().getResources().getString(R.string.ko_answer);
            phoneAnswer[9] = data.getContext().getResources().getString(R.string.ja_answer);
            phoneAnswer[10] = data.getContext().getResources().getString(R.string.fi_answer);
        }
        return(phoneAnswer[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Ignore table: one unprefixed ignore resource per language slot.
     */
    static String[] phoneIgnore;
    /**
     * Built once, then indexed; an out-of-range index throws here just as in the prefixed getters.
     */
    static final String getPhoneIgnore(Sena50xUtilData data) {
        if(phoneIgnore == null) {
            phoneIgnore = new String[11];
            phoneIgnore[0] = data.getContext().getResources().getString(R.string.en_ignore);
            phoneIgnore[1] = data.getContext().getResources().getString(R.string.fr_ignore);
            phoneIgnore[2] = data.getContext().getResources().getString(R.string.es_ignore);
            phoneIgnore[3] = data.getContext().getResources().getString(R.string.it_ignore);
            phoneIgnore[4] = data.getContext().getResources().getString(R.string.de_ignore);
            phoneIgnore[5] = data.getContext().getResources().getString(R.string.nl_ignore);
            phoneIgnore[6] = data.getContext().getResources().getString(R.string.ru_ignore);
            phoneIgnore[7] = data.getContext().getResources().getString(R.string.zh_ignore);
            phoneIgnore[8] = data.getContext().getResources().getString(R.string.ko_ignore);
            phoneIgnore[9] = data.getContext().getResources().getString(R.string.ja_ignore);
            phoneIgnore[10] = data.getContext().getResources().getString(R.string.fi_ignore);
        }
        return(phoneIgnore[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Play-music table: the prefix phrase joined with play_music for each language slot.
     */
    static String[] musicFMRadioPlayMusic;
    /**
     * For index 5, the result is the nl prefix followed by nl_play_music; the strings are joined
     * during the single fill.
     */
    static final String getMusicFMRadioPlayMusic(Sena50xUtilData data) {
        if(musicFMRadioPlayMusic == null) {
            musicFMRadioPlayMusic = new String[11];
            musicFMRadioPlayMusic[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_play_music);
            musicFMRadioPlayMusic[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_play_music);
            musicFMRadioPlayMusic[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_play_music);
            musicFMRadioPlayMusic[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_play_music);
            musicFMRadioPlayMusic[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_play_music);
            musicFMRadioPlayMusic[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_play_music);
            musicFMRadioPlayMusic[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_play_music);
            musicFMRadioPlayMusic[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_play_music);
            musicFMRadioPlayMusic[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_play_music);
            musicFMRadioPlayMusic[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_play_music);
            musicFMRadioPlayMusic[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_play_music);
        }
        return(musicFMRadioPlayMusic[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Stop-music table, built from the prefix phrase and stop_music per slot.
     */
    static String[] musicFMRadioStopMusic;
    /**
     * Filled on first use from data's context; later calls only index the cached array.
     */
    static final String getMusicFMRadioStopMusic(Sena50xUtilData data) {
        if(musicFMRadioStopMusic == null) {
            musicFMRadioStopMusic = new String[11];
            musicFMRadioStopMusic[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_stop_music);
            musicFMRadioStopMusic[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_stop_music);
            musicFMRadioStopMusic[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_stop_music);
            musicFMRadioStopMusic[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_stop_music);
            musicFMRadioStopMusic[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_stop_music);
            musicFMRadioStopMusic[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_stop_music);
            musicFMRadioStopMusic[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_stop_music);
            musicFMRadioStopMusic[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_stop_music);
            musicFMRadioStopMusic[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_stop_music);
            musicFMRadioStopMusic[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_stop_music);
            musicFMRadioStopMusic[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_stop_music);
        }
        return(musicFMRadioStopMusic[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the radio-on row: the prefix phrase plus fmradio_on per language slot.
     */
    static String[] musicFMRadioFMRadioOn;
    /**
     * Same fill-once rule; index 2 yields the es prefix followed by es_fmradio_on.
     */
    static final String getMusicFMRadioFMRadioOn(Sena50xUtilData data) {
        if(musicFMRadioFMRadioOn == null) {
            musicFMRadioFMRadioOn = new String[11];
            musicFMRadioFMRadioOn[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_fmradio_on);
            musicFMRadioFMRadioOn[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_fmradio_on);
            musicFMRadioFMRadioOn[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_fmradio_on);
            musicFMRadioFMRadioOn[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_fmradio_on);
            musicFMRadioFMRadioOn[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_fmradio_on);
            musicFMRadioFMRadioOn[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_fmradio_on);
            musicFMRadioFMRadioOn[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_fmradio_on);
            musicFMRadioFMRadioOn[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_fmradio_on);
            musicFMRadioFMRadioOn[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_fmradio_on);
            musicFMRadioFMRadioOn[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_fmradio_on);
            musicFMRadioFMRadioOn[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_fmradio_on);
        }
        return(musicFMRadioFMRadioOn[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the radio-off row, pairing the prefix phrase with fmradio_off.
     */
    static String[] musicFMRadioFMRadioOff;
    /**
     * Lazily built and then indexed by the current language, with the same 0 to 10 bounds.
     */
    static final String getMusicFMRadioFMRadioOff(Sena50xUtilData data) {
        if(musicFMRadioFMRadioOff == null) {
            musicFMRadioFMRadioOff = new String[11];
            musicFMRadioFMRadioOff[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_fmradio_off);
            musicFMRadioFMRadioOff[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_fmradio_off);
            musicFMRadioFMRadioOff[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_fmradio_off);
            musicFMRadioFMRadioOff[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_fmradio_off);
            musicFMRadioFMRadioOff[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_fmradio_off);
            musicFMRadioFMRadioOff[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_fmradio_off);
            musicFMRadioFMRadioOff[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_fmradio_off);
            musicFMRadioFMRadioOff[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_fmradio_off);
            musicFMRadioFMRadioOff[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_fmradio_off);
            musicFMRadioFMRadioOff[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_fmradio_off);
            musicFMRadioFMRadioOff[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_fmradio_off);
        }
        return(musicFMRadioFMRadioOff[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the next row: the prefix phrase joined with the next resource per slot.
     */
    static String[] musicFMRadioNext;
    /**
     * For index 10, the result is the fi prefix followed by fi_next; the text is fixed after the
     * first call.
     */
    static final String getMusicFMRadioNext(Sena50xUtilData data) {
        if(musicFMRadioNext == null) {
            musicFMRadioNext = new String[11];
            musicFMRadioNext[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_next);
            musicFMRadioNext[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_next);
            musicFMRadioNext[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_next);
            musicFMRadioNext[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_next);
            musicFMRadioNext[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_next);
            musicFMRadioNext[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_next);
            musicFMRadioNext[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_next);
            musicFMRadioNext[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_next);
            musicFMRadioNext[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_next);
            musicFMRadioNext[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_next);
            musicFMRadioNext[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_next);
        }
        return(musicFMRadioNext[data.basicConfigurationUnitLanguage]);
    }

    /**
     * Table for the previous row, built from the prefix phrase and the previous resource for each
     * of the eleven slots.
     */
    static String[] musicFMRadioPrevious;
    /**
     * Last of the phrase getters, following the same fill-once, index-after pattern;
     * updateFragment uses it for the final label of the music section.
     */
    static final String getMusicFMRadioPrevious(Sena50xUtilData data) {
        if(musicFMRadioPrevious == null) {
            musicFMRadioPrevious = new String[11];
            musicFMRadioPrevious[0] = data.getContext().getResources().getString(R.string.en_hey_sena) + data.getContext().getResources().getString(R.string.en_previous);
            musicFMRadioPrevious[1] = data.getContext().getResources().getString(R.string.fr_hey_sena) + data.getContext().getResources().getString(R.string.fr_previous);
            musicFMRadioPrevious[2] = data.getContext().getResources().getString(R.string.es_hey_sena) + data.getContext().getResources().getString(R.string.es_previous);
            musicFMRadioPrevious[3] = data.getContext().getResources().getString(R.string.it_hey_sena) + data.getContext().getResources().getString(R.string.it_previous);
            musicFMRadioPrevious[4] = data.getContext().getResources().getString(R.string.de_hey_sena) + data.getContext().getResources().getString(R.string.de_previous);
            musicFMRadioPrevious[5] = data.getContext().getResources().getString(R.string.nl_hey_sena) + data.getContext().getResources().getString(R.string.nl_previous);
            musicFMRadioPrevious[6] = data.getContext().getResources().getString(R.string.ru_hey_sena) + data.getContext().getResources().getString(R.string.ru_previous);
            musicFMRadioPrevious[7] = data.getContext().getResources().getString(R.string.zh_hey_sena) + data.getContext().getResources().getString(R.string.zh_previous);
            musicFMRadioPrevious[8] = data.getContext().getResources().getString(R.string.ko_hey_sena) + data.getContext().getResources().getString(R.string.ko_previous);
            musicFMRadioPrevious[9] = data.getContext().getResources().getString(R.string.ja_hey_sena) + data.getContext().getResources().getString(R.string.ja_previous);
            musicFMRadioPrevious[10] = data.getContext().getResources().getString(R.string.fi_hey_sena) + data.getContext().getResources().getString(R.string.fi_previous);
        }
        return(musicFMRadioPrevious[data.basicConfigurationUnitLanguage]);
    }

    /**
     * FragmentHeadsetLanguageSettings 객체를 가져온다.
     */
    private static FragmentHeadsetLanguageSettings fragment;
    /**
     * Returns whatever newInstance cached, or null if newInstance has not run yet in this process;
     * it never creates an instance itself.
     */
    public static FragmentHeadsetLanguageSettings getFragment() { return(fragment); }

    /**
     * FragmentHeadsetLanguageSettings 객체를 생성한다.
     * 생성된 FragmentHeadsetLanguageSettings 객체는 getFragment() 호출로 얻을 수 있다.
     * @return FragmentHeadsetLanguageSettings 객체
     */
    public static FragmentHeadsetLanguageSettings newInstance() {

        // Creates the instance only on the first call and returns the same object afterwards, so
        // callers share one fragment whose views may have been released by onDestroyView and
        // rebuilt by a later onCreateView.
        if (fragment == null) {

            fragment = new FragmentHeadsetLanguageSettings();
        }

        return(fragment);
    }

    /**
     * 생성자
     */
    public FragmentHeadsetLanguageSettings() { super(); }

    /**
     * AlertDialog 창을 닫는다.
     */
    public void closeAlertDialog() {

        // cancel() dismisses the dialog; the field is then cleared, so a second call, or a call
        // when no chooser is open, does nothing.
        if (alertDialog != null) {

            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * 헤드셋 언어 설정에 대한 도움말을 반환한다.
     */
    public String getHeadsetLanguageHelp() {

        // Reads the current language index from the shared data object. The result always starts
        // with the general help text and gains a newline plus the note text only for indices 8, 5
        // and 10; for example, index 5 gives help + "\n" + note, while index 0 gives the help text
        // alone. It uses getContext(), so it must run while the fragment is attached.
        Sena50xUtilData data = Sena50xUtilData.getData();

        String headsetLanguageHelp = getContext().getText(R.string.setting_help_headset_language).toString();

        if (data.basicConfigurationUnitLanguage == 8 || data.basicConfigurationUnitLanguage == 5 || data.basicConfigurationUnitLanguage == 10) {

            headsetLanguageHelp += "\n" + getContext().getText(R.string.setting_help_note_headset_language).toString();
        }

        return(headsetLanguageHelp);
    }

    /**
     * 특정 모드에 해당하는 설정이 변경되어 Sena 50X 데이터를 작성할 때 안내 메시지를 반환한다. 안내 메시지가 없는 경우에는 null을 반환한다.
     */
    public String getHeadsetLanguageMessage() {

        // Checks the same three indices as getHeadsetLanguageHelp; for any other index it returns
        // null, which the OK handler in openHeadsetLanguageDialog treats as no message to show.
        Sena50xUtilData data = Sena50xUtilData.getData();

        String headsetLanguageMessage = null;

        if (data.basicConfigurationUnitLanguage == 8 || data.basicConfigurationUnitLanguage == 5 || data.basicConfigurationUnitLanguage == 10) {

            headsetLanguageMessage = getContext().getText(R.string.setting_message_headset_language).toString();
        }

        return(headsetLanguageMessage);
    }

    /**
     * 해당 다이얼로그 창을 연다.
     */
    public void openHeadsetLanguageDialog() {

        // Opens a single-choice list of language labels. Tapping an item only updates
        // headsetLanguageSet; nothing reaches the shared data object or the device until OK is
        // pressed.
        Sena50xUtilData data = Sena50xUtilData.getData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.headset_language).toString());
        // With cancelable false, Back and outside touches do not close the chooser, so it ends
        // only through OK, Cancel or closeAlertDialog, and each of these paths clears alertDialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            // Commits the pending choice and sends it, using the same sequence as the prompt and
            // command switch handlers: show the progress bar, start the input-stream check, set
            // the receive type, then write the set-basic-configuration request.
            @Override
            public void onClick(DialogInterface dlg, int id) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // If the user pressed OK without tapping another item, this stores the current
                // index again, and the request below is still sent.
                data.basicConfigurationUnitLanguage = headsetLanguageSet;

                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                data.startThreadInputStreamCheck();

                // Uses the same receive type value as both switch handlers in onCreateView, which
                // send the same request.
                data.setDataReceiveType(9);

                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);

                // Cleared without calling cancel, because pressing an AlertDialog button already
                // dismisses the dialog.
                alertDialog = null;

                // Computed after the new index is stored, so whether a follow-up message appears
                // depends on the language just chosen, not the previous one.
                String message = getHeadsetLanguageMessage();

                // The message is shown through the host activity, which is cast to
                // InterfaceForActivity; a host that does not implement it would throw
                // ClassCastException here.
                if (message != null) {

                    ((InterfaceForActivity)getActivity()).openDialog(null, message, null);
                }
            }
        });
        builder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int id) {

                // Cancelling discards headsetLanguageSet; the next call to
                // openHeadsetLanguageDialog reseeds it from the shared data object.
                dlg.cancel();

                alertDialog = null;
            }
        });

        // Both the item count and each label are requested using the current language index, so
        // the list is rebuilt from the shared data object every time the chooser opens.
        int headsetLanguageStringCount = Sena50xUtilData.getHeadsetLanguageStringCount(data.basicConfigurationUnitLanguage);

        CharSequence[] items = new CharSequence[headsetLanguageStringCount];

        for(int i=0; i<headsetLanguageStringCount; i++) {

            items[i] = Sena50xUtilData.getHeadsetLanguageString(data.getContext(), data.basicConfigurationUnitLanguage, i);
        }

        // Pre-checks the item at the current index, and the tapped position is stored as the new
        // language value, so list positions must equal language index values for the chooser to
        // stay consistent.
        builder.setSingleChoiceItems(items, data.basicConfigurationUnitLanguage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int id) {

                headsetLanguageSet = id;
            }
        });

        // Seeded after the items are set but before the dialog is shown, so pressing OK with no
        // tap resends the current language.
        headsetLanguageSet = data.basicConfigurationUnitLanguage;

        // create() is called before show() so the field already holds the dialog while it is on
        // screen, letting closeAlertDialog cancel it from elsewhere.
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * 도움말 펼침 상태를 읽어온다.
     */
    public void readPreferences() {

        // The file name joins two string resources with the suffix "Settings", so it follows the
        // current resource values; if either resource changes, another file is read, and all three
        // flags fall back to false.
        SharedPreferences appPrefs = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.headset_language).toString() + "Settings", Context.MODE_PRIVATE);

        // A missing key reads as false, so every help block starts collapsed until the user
        // expands it.
        headsetLanguageHelpExpanded = appPrefs.getBoolean(KEY_LANGUAGE_HELP_EXPANDED, false);
        voicePromptHelpExpanded = appPrefs.getBoolean(KEY_VOICE_PROMPT_HELP_EXPANDED, false);
        voiceCommandHelpExpanded = appPrefs.getBoolean(KEY_VOICE_COMMAND_HELP_EXPANDED, false);
    }

    /**
     * 도움말 펼침 상태를 저장한다.
     */
    public void savePreferences() {

        // Must build the same file name as readPreferences, or saved flags would never be read
        // back.
        SharedPreferences appPrefs = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.headset_language).toString() + "Settings", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefsEditor = appPrefs.edit();

        // clear() runs before the puts, so after commit the file holds exactly these three keys
        // and nothing else.
        prefsEditor.clear();

        prefsEditor.putBoolean(KEY_LANGUAGE_HELP_EXPANDED, headsetLanguageHelpExpanded);
        prefsEditor.putBoolean(KEY_VOICE_PROMPT_HELP_EXPANDED, voicePromptHelpExpanded);
        prefsEditor.putBoolean(KEY_VOICE_COMMAND_HELP_EXPANDED, voiceCommandHelpExpanded);

        // commit() writes synchronously on the calling thread; here, that is the thread running
        // onDestroyView.
        prefsEditor.commit();
    }

    /**
     * 주어진 너비, 높이에 맞게 프래그먼트를 재배치한다.
     * 프래그먼트의 높이가 지시된 높이와 다른 경우에만 재배치를 수행한다.
     */
    public void rearrangeFragment(int width, int height) {

        // A zero or negative height occurs before the first layout pass; returning here leaves
        // viewHeight unchanged, so the real height arriving later still differs and triggers a
        // pass.
        if (height <= 0) return;

        // The body sits in a try block so that a call while view fields are null, between
        // onDestroyView and the next onCreateView, ends quietly instead of throwing.
        try {

            // Only the height is compared, so a change in width alone does not resize anything.
            if (height == viewHeight) return;

            viewWidth = width;
            viewHeight = height;

            if (height <= 0) return;

            // Row heights scale linearly from a 1022-unit reference: 60 units for header rows, 2
            // for dividers and 88 for the setting rows. For height 1533, that gives 90, 3 and 132
            // pixels. Integer division truncates, so below a height of 511 the divider height
            // becomes 0.
            int subListItemHeight = (60 * viewHeight) / 1022;
            int subListDividerHeight = (2 * viewHeight) / 1022;
            int subListHelpItemHeight = (88 * viewHeight) / 1022;

            // 설정 목록에 대한 리스트 아이템 높이를 지정한다.

            ViewGroup.LayoutParams layoutParams;

            // The top header and the five section headers get the shorter header height.
            layoutParams = llHeadsetLanguage.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llHeadsetLanguage.setLayoutParams(layoutParams);

            layoutParams = llVoiceAssistant.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llVoiceAssistant.setLayoutParams(layoutParams);

            layoutParams = llCommon.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llCommon.setLayoutParams(layoutParams);

            layoutParams = llMeshBluetoothIntercom.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llMeshBluetoothIntercom.setLayoutParams(layoutParams);

            layoutParams = llPhone.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llPhone.setLayoutParams(layoutParams);

            layoutParams = llMusicFMRaiod.getLayoutParams();

            layoutParams.height = subListItemHeight;
            llMusicFMRaiod.setLayoutParams(layoutParams);

            // 값을 선택하거나 기능을 실행하기 위한 리스트 아이템 높이를 지정한다.

            layoutParams = llLanguage.getLayoutParams();

            // The three setting rows get the taller help-item height rather than the header
            // height.
            layoutParams.height = subListHelpItemHeight;
            llLanguage.setLayoutParams(layoutParams);

            layoutParams = llVoicePrompt.getLayoutParams();

            layoutParams.height = subListHelpItemHeight;
            llVoicePrompt.setLayoutParams(layoutParams);

            layoutParams = llVoiceCommand.getLayoutParams();

            layoutParams.height = subListHelpItemHeight;
            llVoiceCommand.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llLanguageDivider.getLayoutParams();
            // Each divider field gets the scaled divider height; the last row of each phrase
            // section has no divider field, so there is nothing to size for it.
            layoutParams.height = subListDividerHeight;
            llLanguageDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llLanguageHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llLanguageHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llVoicePromptHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llVoicePromptHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llVoiceCommandHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llVoiceCommandHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llVoiceAssistantHeySiriHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llVoiceAssistantHeySiriHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llVoiceAssistantHeyGoogleHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llVoiceAssistantHeyGoogleHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llCommonVolumeUpHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llCommonVolumeUpHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llCommonVolumeDownHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llCommonVolumeDownHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomMeshOnHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomMeshOnHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomMeshOffHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomMeshOffHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomOpenMeshHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomOpenMeshHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomGroupMeshHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomGroupMeshHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomMeshGroupingHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomMeshGroupingHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomPairingIntercomHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomPairingIntercomHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomIntercomOneHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomIntercomOneHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomIntercomTwoHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomIntercomTwoHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMeshBluetoothIntercomIntercomThreeHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMeshBluetoothIntercomIntercomThreeHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llPhonePhonePairingHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llPhonePhonePairingHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llPhoneAnswerHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llPhoneAnswerHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioPlayMusicHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioPlayMusicHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioStopMusicHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioStopMusicHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioFMRadioOnHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioFMRadioOnHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioFMRadioOffHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioFMRadioOffHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioNextHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioNextHelpDivider.setLayoutParams(layoutParams);

            // 리스트 아이템 구분선 높이를 지정한다.
            layoutParams = llMusicFMRadioPreviousHelpDivider.getLayoutParams();
            layoutParams.height = subListDividerHeight;
            llMusicFMRadioPreviousHelpDivider.setLayoutParams(layoutParams);

        } catch (Exception ignored) {}
    }

    /**
     * 프래그먼트를 업데이트한다.
     */
    public void updateFragment() {

        // Fetched up front because both the device check and the later theme, enable and text
        // steps read from this shared object.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // With an empty device list, any open chooser is closed first, and the host is asked to
        // switch to the options mode. The method still continues below and restyles this view with
        // the option rows disabled.
        if (data.bluetoothDevice.isEmpty()) {

            closeAlertDialog();

            // The mode switch is skipped while the activity's static paused flag is set, so the
            // host is not asked to change mode while paused.
            if (!MainActivity.paused) {

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        }

        // Everything below runs in one try block. Any exception, such as getActivity() returning
        // null after detach, a null view field, or an out-of-range language index in a phrase
        // getter, silently stops the rest of the refresh.
        try {

            ((MainActivity)getActivity()).updateTitle();

            // dayMode chooses between two parallel sets of resource ids, plain for day and
            // dm_-prefixed otherwise. Every variable below gets a value in both branches before it
            // is used.
            boolean dayMode = data.isDarkModeDay();

            int backgroundContainer;
            int backgroundPrimaryHeader;
            int backgroundSecondaryHeader;
            int textPrimaryHeader;
            int backgroundItem;
            int textItem;
            int textSubItem;
            int iconInfo;
            int iconNext;
            int iconOnOffSwitch;
            int divider;

            int textHelp;
            int textSubHelp;

            // 주간/야간 모드에 따라 컬러 테마를 결정한다.
            if (dayMode) {

                // 설정에 대한 컨테이너 백그라운드 컬러 테마를 지정한다.
                backgroundContainer = R.drawable.background_container_rounded;

                // 설정에 대한 헤더 텍스트 컬러 테마를 지정한다.
                backgroundPrimaryHeader = R.drawable.background_list_header_rounded;
                backgroundSecondaryHeader = R.color.background_list_header;
                textPrimaryHeader = R.color.text_list_header;

                // 설정에 대한 리스트 아이템 텍스트 컬러 테마를 지정한다.
                backgroundItem = R.drawable.selector_background_dashboard_device_menu;
                textItem = R.color.selector_text_list_item;

                // 설정에 대한 하부 설정, 값, 기능 텍스트 컬러 테마를 지정한다.
                textSubItem = R.color.selector_text_settings_value;

                // 설정에 대한 아이콘 컬러 테마를 지정한다.
                iconInfo = R.drawable.selector_info_button;
                iconNext = R.drawable.selector_next_button;
                iconOnOffSwitch = R.drawable.selector_on_off_switch;

                // 설정에 대한 구분선 컬러 테마를 지정한다.
                divider = R.color.divider_settings;

                textHelp = R.color.text_settings_help;

                // 음성 명령을 사용하지 않을 경우 개별 음성 명령에 대한 컬러 테마를 변경한다.
                if (data.basicConfigurationVoiceCommand == 0) {

                    // With the command flag at 0, the phrase-row help texts use the disabled
                    // color, matching the setEnabled(false) applied to their labels further down.
                    textSubHelp = R.color.text_list_item_disabled;

                } else {

                    textSubHelp = R.color.text_settings_help;
                }

            } else {

                // 설정에 대한 컨테이너 백그라운드 컬러 테마를 지정한다.
                backgroundContainer = R.drawable.dm_background_container_rounded;

                // 설정에 대한 헤더 텍스트 컬러 테마를 지정한다.
                backgroundPrimaryHeader = R.drawable.dm_background_list_header_rounded;
                backgroundSecondaryHeader = R.color.dm_background_list_header;
                textPrimaryHeader = R.color.dm_text_list_header;

                // 설정에 대한 리스트 아이템 텍스트 컬러 테마를 지정한다.
                backgroundItem = R.drawable.dm_selector_background_dashboard_device_menu;
                textItem = R.color.dm_selector_text_list_item;

                // 설정에 대한 하부 설정, 값, 기능 텍스트 컬러 테마를 지정한다.
                textSubItem = R.color.dm_selector_text_settings_value;

                // 설정에 대한 아이콘 컬러 테마를 지정한다.
                iconInfo = R.drawable.dm_selector_info_button;
                iconNext = R.drawable.dm_selector_next_button;
                iconOnOffSwitch = R.drawable.dm_selector_on_off_switch;

                // 설정에 대한 구분선 컬러 테마를 지정한다.
                divider = R.color.dm_divider_settings;

                textHelp = R.color.dm_text_settings_help;

                // 음성 명령을 사용하지 않을 경우 개별 음성 명령에 대한 컬러 테마를 변경한다.
                if (data.basicConfigurationVoiceCommand == 0) {

                    textSubHelp = R.color.dm_text_list_item_disabled;

                } else {

                    textSubHelp = R.color.dm_text_settings_help;
                }
            }

            // 스크롤 뷰에 대한 백그라운드 색상을 지정한다.
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundContainer, null));

            // 설정에 대한 헤더 백그라운드 및 텍스트 색상을 지정한다.

            llHeadsetLanguage.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundPrimaryHeader, null));
            tvHeadsetLanguage.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            // Only the top header uses a drawable; the section headers get a plain color through
            // setBackgroundColor.
            llVoiceAssistant.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundSecondaryHeader, null));
            tvVoiceAssistant.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            llCommon.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundSecondaryHeader, null));
            tvCommon.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            llMeshBluetoothIntercom.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundSecondaryHeader, null));
            tvMeshBluetoothIntercom.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            llPhone.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundSecondaryHeader, null));
            tvPhone.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            llMusicFMRaiod.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundSecondaryHeader, null));
            tvMusicFMRaiod.setTextColor(ResourcesCompat.getColor(getResources(), textPrimaryHeader, null));

            // 리스트 아이템 백그라운드, 버튼, 아이콘 컬러 테마를 지정한다.
            llLanguageItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            // Labels use a ColorStateList so their color can follow the enabled and pressed state
            // of the view; this overload of getColorStateList with a Theme argument needs API
            // level 23 or higher.
            tvLanguageTitle.setTextColor(getResources().getColorStateList(textItem, null));
            ivLanguageInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconInfo, null));
            tvLanguage.setTextColor(getResources().getColorStateList(textSubItem, null));
            ivLanguageNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconNext, null));

            llVoicePromptItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvVoicePromptTitle.setTextColor(getResources().getColorStateList(textItem, null));
            ivVoicePromptInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconInfo, null));
            ivVoicePromptSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconOnOffSwitch, null));

            llVoiceCommandItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvVoiceCommandTitle.setTextColor(getResources().getColorStateList(textItem, null));
            ivVoiceCommandInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconInfo, null));
            ivVoiceCommandSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconOnOffSwitch, null));

            llVoiceAssistantHeySiri.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvVoiceAssistantHeySiri.setTextColor(getResources().getColorStateList(textItem, null));

            llVoiceAssistantHeyGoogle.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvVoiceAssistantHeyGoogle.setTextColor(getResources().getColorStateList(textItem, null));

            llVoiceAssistantAlexa.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvVoiceAssistantAlexa.setTextColor(getResources().getColorStateList(textItem, null));

            llCommonVolumeUp.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvCommonVolumeUp.setTextColor(getResources().getColorStateList(textItem, null));

            llCommonVolumeDown.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvCommonVolumeDown.setTextColor(getResources().getColorStateList(textItem, null));

            llCommonCheckBattery.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvCommonCheckBattery.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomMeshOn.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomMeshOn.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomMeshOff.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomMeshOff.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomOpenMesh.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomOpenMesh.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomGroupMesh.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomGroupMesh.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomMeshGrouping.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomMeshGrouping.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomPairingIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomPairingIntercom.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomIntercomOne.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomIntercomOne.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomIntercomTwo.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomIntercomTwo.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomIntercomThree.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomIntercomThree.setTextColor(getResources().getColorStateList(textItem, null));

            llMeshBluetoothIntercomEndIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMeshBluetoothIntercomEndIntercom.setTextColor(getResources().getColorStateList(textItem, null));

            llPhonePhonePairing.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvPhonePhonePairing.setTextColor(getResources().getColorStateList(textItem, null));

            llPhoneAnswer.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvPhoneAnswer.setTextColor(getResources().getColorStateList(textItem, null));

            llPhoneIgnore.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvPhoneIgnore.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioPlayMusic.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioPlayMusic.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioStopMusic.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioStopMusic.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioFMRadioOn.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioFMRadioOn.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioFMRadioOff.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioFMRadioOff.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioNext.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioNext.setTextColor(getResources().getColorStateList(textItem, null));

            llMusicFMRadioPrevious.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundItem, null));
            tvMusicFMRadioPrevious.setTextColor(getResources().getColorStateList(textItem, null));

            // The top-level help texts always use textHelp, while the phrase-row help texts below
            // use textSubHelp, which dims when commands are off. All dividers share one color.
            tvLanguageDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvLanguageHelp.setTextColor(ResourcesCompat.getColor(getResources(), textHelp, null));
            tvLanguageHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvVoicePromptHelp.setTextColor(ResourcesCompat.getColor(getResources(), textHelp, null));
            tvVoicePromptHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvVoiceCommandHelp.setTextColor(ResourcesCompat.getColor(getResources(), textHelp, null));
            tvVoiceCommandHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvVoiceAssistantHeySiriHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvVoiceAssistantHeySiriHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvVoiceAssistantHeyGoogleHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvVoiceAssistantHeyGoogleHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvVoiceAssistantAlexaHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));

            tvCommonVolumeUpHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvCommonVolumeUpHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvCommonVolumeDownHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvCommonVolumeDownHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvCommonCheckBatteryHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));

            tvMeshBluetoothIntercomMeshOnHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomMeshOnHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomMeshOffHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomMeshOffHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomOpenMeshHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomOpenMeshHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomGroupMeshHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomGroupMeshHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomMeshGroupingHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomMeshGroupingHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomPairingIntercomHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomPairingIntercomHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomIntercomOneHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomIntercomOneHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomIntercomTwoHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomIntercomTwoHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomIntercomThreeHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMeshBluetoothIntercomIntercomThreeHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMeshBluetoothIntercomEndIntercomHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));

            tvPhonePhonePairingHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvPhonePhonePairingHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvPhoneAnswerHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvPhoneAnswerHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvPhoneIgnoreHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));

            tvMusicFMRadioPlayMusicHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioPlayMusicHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMusicFMRadioStopMusicHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioStopMusicHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMusicFMRadioFMRadioOnHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioFMRadioOnHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMusicFMRadioFMRadioOffHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioFMRadioOffHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMusicFMRadioNextHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioNextHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            tvMusicFMRadioPreviousHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSubHelp, null));
            tvMusicFMRadioPreviousHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // Without a device, the rows that change settings are disabled; their click handlers
            // also check the device list themselves before acting.
            if (data.bluetoothDevice.isEmpty()) {

                llLanguageItem.setEnabled(false);
                llLanguageValue.setEnabled(false);

                llVoicePromptItem.setEnabled(false);
                llVoicePromptSwitch.setEnabled(false);

                llVoiceCommandItem.setEnabled(false);
                llVoiceCommandSwitch.setEnabled(false);

            } else {

                llLanguageItem.setEnabled(true);
                llLanguageValue.setEnabled(true);

                llVoicePromptItem.setEnabled(true);
                llVoicePromptSwitch.setEnabled(true);

                llVoiceCommandItem.setEnabled(true);
                llVoiceCommandSwitch.setEnabled(true);
            }

            // GONE, unlike INVISIBLE, removes the help block's space from the layout, so
            // collapsing it shortens the scroll content.
            if (headsetLanguageHelpExpanded) {

                llLanguageHelp.setVisibility(View.VISIBLE);
                llLanguageHelpDivider.setVisibility(View.VISIBLE);

            } else {

                llLanguageHelp.setVisibility(View.GONE);
                llLanguageHelpDivider.setVisibility(View.GONE);
            }

            if (voicePromptHelpExpanded) {

                llVoicePromptHelp.setVisibility(View.VISIBLE);
                llVoicePromptHelpDivider.setVisibility(View.VISIBLE);

            } else {

                llVoicePromptHelp.setVisibility(View.GONE);
                llVoicePromptHelpDivider.setVisibility(View.GONE);
            }

            if (voiceCommandHelpExpanded) {

                llVoiceCommandHelp.setVisibility(View.VISIBLE);
                llVoiceCommandHelpDivider.setVisibility(View.VISIBLE);

            } else {

                llVoiceCommandHelp.setVisibility(View.GONE);
                llVoiceCommandHelpDivider.setVisibility(View.GONE);
            }

            // Passes the current index in both positions, the same way the chooser labels the item
            // at that position, so this text matches the entry the chooser shows as checked.
            tvLanguage.setText(Sena50xUtilData.getHeadsetLanguageString(data.getContext(), data.basicConfigurationUnitLanguage, data.basicConfigurationUnitLanguage));

            // The selected state drives the on/off switch drawable, and any nonzero value counts
            // as on.
            ivVoicePromptSwitch.setSelected(data.basicConfigurationVoicePrompt != 0);
            ivVoiceCommandSwitch.setSelected(data.basicConfigurationVoiceCommand != 0);

            tvLanguageHelp.setText(getHeadsetLanguageHelp());

            // Each phrase getter fills its static table on the first refresh and afterwards only
            // indexes it by the current language.
            tvVoiceAssistantHeySiri.setText(getVoiceAssistantHeySiri(data));
            tvVoiceAssistantHeyGoogle.setText(getVoiceAssistantHeyGoogle(data));
            tvVoiceAssistantAlexa.setText(getVoiceAssistantAlexa(data));
            tvCommonVolumeUp.setText(getCommonVolumeUp(data));
            tvCommonVolumeDown.setText(getCommonVolumeDown(data));
            tvCommonCheckBattery.setText(getCommonCheckBattery(data));
            tvMeshBluetoothIntercomMeshOn.setText(getMeshBluetoothIntercomMeshOn(data));
            tvMeshBluetoothIntercomMeshOff.setText(getMeshBluetoothIntercomMeshOff(data));
            tvMeshBluetoothIntercomOpenMesh.setText(getMeshBluetoothIntercomOpenMesh(data));
            tvMeshBluetoothIntercomGroupMesh.setText(getMeshBluetoothIntercomGroupMesh(data));
            tvMeshBluetoothIntercomMeshGrouping.setText(getMeshBluetoothIntercomMeshGrouping(data));
            tvMeshBluetoothIntercomPairingIntercom.setText(getMeshBluetoothIntercomPairingIntercom(data));
            tvMeshBluetoothIntercomIntercomOne.setText(getMeshBluetoothIntercomIntercomOne(data));
            tvMeshBluetoothIntercomIntercomTwo.setText(getMeshBluetoothIntercomIntercomTwo(data));
            tvMeshBluetoothIntercomIntercomThree.setText(getMeshBluetoothIntercomIntercomThree(data));
            tvMeshBluetoothIntercomEndIntercom.setText(getMeshBluetoothIntercomEndIntercom(data));
            tvPhonePhonePairing.setText(getPhonePhonePairing(data));
            tvPhoneAnswer.setText(getPhoneAnswer(data));
            tvPhoneIgnore.setText(getPhoneIgnore(data));
            tvMusicFMRadioPlayMusic.setText(getMusicFMRadioPlayMusic(data));
            tvMusicFMRadioStopMusic.setText(getMusicFMRadioStopMusic(data));
            tvMusicFMRadioFMRadioOn.setText(getMusicFMRadioFMRadioOn(data));
            tvMusicFMRadioFMRadioOff.setText(getMusicFMRadioFMRadioOff(data));
            tvMusicFMRadioNext.setText(getMusicFMRadioNext(data));
            tvMusicFMRadioPrevious.setText(getMusicFMRadioPrevious(data));

            // The labels' enabled state follows the command flag; their help texts were already
            // colored to match through textSubHelp above.
            if (data.basicConfigurationVoiceCommand == 0) {

                tvVoiceAssistantHeySiri.setEnabled(false);
                tvVoiceAssistantHeyGoogle.setEnabled(false);
                tvVoiceAssistantAlexa.setEnabled(false);
                tvCommonVolumeUp.setEnabled(false);
                tvCommonVolumeDown.setEnabled(false);
                tvCommonCheckBattery.setEnabled(false);
                tvMeshBluetoothIntercomMeshOn.setEnabled(false);
                tvMeshBluetoothIntercomMeshOff.setEnabled(false);
                tvMeshBluetoothIntercomOpenMesh.setEnabled(false);
                tvMeshBluetoothIntercomGroupMesh.setEnabled(false);
                tvMeshBluetoothIntercomMeshGrouping.setEnabled(false);
                tvMeshBluetoothIntercomPairingIntercom.setEnabled(false);
                tvMeshBluetoothIntercomIntercomOne.setEnabled(false);
                tvMeshBluetoothIntercomIntercomTwo.setEnabled(false);
                tvMeshBluetoothIntercomIntercomThree.setEnabled(false);
                tvMeshBluetoothIntercomEndIntercom.setEnabled(false);
                tvPhonePhonePairing.setEnabled(false);
                tvPhoneAnswer.setEnabled(false);
                tvPhoneIgnore.setEnabled(false);
                tvMusicFMRadioPlayMusic.setEnabled(false);
                tvMusicFMRadioStopMusic.setEnabled(false);
                tvMusicFMRadioFMRadioOn.setEnabled(false);
                tvMusicFMRadioFMRadioOff.setEnabled(false);
                tvMusicFMRadioNext.setEnabled(false);
                tvMusicFMRadioPrevious.setEnabled(false);

            } else {

                tvVoiceAssistantHeySiri.setEnabled(true);
                tvVoiceAssistantHeyGoogle.setEnabled(true);
                tvVoiceAssistantAlexa.setEnabled(true);
                tvCommonVolumeUp.setEnabled(true);
                tvCommonVolumeDown.setEnabled(true);
                tvCommonCheckBattery.setEnabled(true);
                tvMeshBluetoothIntercomMeshOn.setEnabled(true);
                tvMeshBluetoothIntercomMeshOff.setEnabled(true);
                tvMeshBluetoothIntercomOpenMesh.setEnabled(true);
                tvMeshBluetoothIntercomGroupMesh.setEnabled(true);
                tvMeshBluetoothIntercomMeshGrouping.setEnabled(true);
                tvMeshBluetoothIntercomPairingIntercom.setEnabled(true);
                tvMeshBluetoothIntercomIntercomOne.setEnabled(true);
                tvMeshBluetoothIntercomIntercomTwo.setEnabled(true);
                tvMeshBluetoothIntercomIntercomThree.setEnabled(true);
                tvMeshBluetoothIntercomEndIntercom.setEnabled(true);
                tvPhonePhonePairing.setEnabled(true);
                tvPhoneAnswer.setEnabled(true);
                tvPhoneIgnore.setEnabled(true);
                tvMusicFMRadioPlayMusic.setEnabled(true);
                tvMusicFMRadioStopMusic.setEnabled(true);
                tvMusicFMRadioFMRadioOn.setEnabled(true);
                tvMusicFMRadioFMRadioOff.setEnabled(true);
                tvMusicFMRadioNext.setEnabled(true);
                tvMusicFMRadioPrevious.setEnabled(true);
            }

            data.isThis50R();

        } catch (Exception ignored) {}
    }

    /**
     * Runs before onResume and rebinds every view field, so code that touches views must run
     * between this call and onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Zeroed so the first positive height measured on the new view passes the changed-height
        // check in rearrangeFragment, even if the old view had the same height.
        viewWidth = 0;
        viewHeight = 0;

        Sena50xUtilData.getData().setFromIntro(false);

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        scrollView = (ScrollView)inflater.inflate(R.layout.fragment_headset_language_settings, container, false);

        // 전체 섹션

        llHeadsetLanguage = scrollView.findViewById(R.id.ll_headset_language_settings_headset_language);
        // The generic findViewById infers each field's view type, so every id must exist in this
        // layout with a matching view class, or the assignment throws a cast error.
        tvHeadsetLanguage = scrollView.findViewById(R.id.tv_headset_language_settings_headset_language);

        llLanguage = scrollView.findViewById(R.id.ll_headset_language_settings_language);
        llLanguageItem = scrollView.findViewById(R.id.ll_headset_language_settings_language_item);
        rlLanguageItem = scrollView.findViewById(R.id.rl_headset_language_settings_language_item);
        tvLanguageTitle = scrollView.findViewById(R.id.tv_headset_language_settings_language_title);
        ivLanguageInfo = scrollView.findViewById(R.id.iv_headset_language_settings_language_info);
        llLanguageValue = scrollView.findViewById(R.id.ll_headset_language_settings_language_value);
        tvLanguage = scrollView.findViewById(R.id.tv_headset_language_settings_language);
        ivLanguageNext = scrollView.findViewById(R.id.iv_headset_language_settings_language_next);

        // These divider and help views are sized by rearrangeFragment and colored and shown or
        // hidden by updateFragment.
        llLanguageDivider = scrollView.findViewById(R.id.ll_headset_language_settings_language_divider);
        tvLanguageDivider = scrollView.findViewById(R.id.tv_headset_language_settings_language_divider);
        llLanguageHelp = scrollView.findViewById(R.id.ll_headset_language_settings_language_help);
        tvLanguageHelp = scrollView.findViewById(R.id.tv_headset_language_settings_language_help);
        llLanguageHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_language_help_divider);
        tvLanguageHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_language_help_divider);

        llVoicePrompt = scrollView.findViewById(R.id.ll_headset_language_settings_voice_prompt);
        llVoicePromptItem = scrollView.findViewById(R.id.ll_headset_language_settings_voice_prompt_item);
        rlVoicePromptItem = scrollView.findViewById(R.id.rl_headset_language_settings_voice_prompt_item);
        tvVoicePromptTitle = scrollView.findViewById(R.id.tv_headset_language_settings_voice_prompt_title);
        ivVoicePromptInfo = scrollView.findViewById(R.id.iv_headset_language_settings_voice_prompt_info);
        llVoicePromptSwitch = scrollView.findViewById(R.id.ll_headset_language_settings_voice_prompt_switch);
        ivVoicePromptSwitch = scrollView.findViewById(R.id.iv_headset_language_settings_voice_prompt_switch);

        llVoicePromptHelp = scrollView.findViewById(R.id.ll_headset_language_settings_voice_prompt_help);
        tvVoicePromptHelp = scrollView.findViewById(R.id.tv_headset_language_settings_voice_prompt_help);
        llVoicePromptHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_voice_prompt_help_divider);
        tvVoicePromptHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_voice_prompt_help_divider);

        llVoiceCommand = scrollView.findViewById(R.id.ll_headset_language_settings_voice_command);
        llVoiceCommandItem = scrollView.findViewById(R.id.ll_headset_language_settings_voice_command_item);
        rlVoiceCommandItem = scrollView.findViewById(R.id.rl_headset_language_settings_voice_command_item);
        tvVoiceCommandTitle = scrollView.findViewById(R.id.tv_headset_language_settings_voice_command_title);
        ivVoiceCommandInfo = scrollView.findViewById(R.id.iv_headset_language_settings_voice_command_info);
        llVoiceCommandSwitch = scrollView.findViewById(R.id.ll_headset_language_settings_voice_command_switch);
        ivVoiceCommandSwitch = scrollView.findViewById(R.id.iv_headset_language_settings_voice_command_switch);

        llVoiceCommandHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_voice_command_help_divider);
        tvVoiceCommandHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_voice_command_help_divider);
        llVoiceCommandHelp = scrollView.findViewById(R.id.ll_headset_language_settings_voice_command_help);
        tvVoiceCommandHelp = scrollView.findViewById(R.id.tv_headset_language_settings_voice_command_help);

        llVoiceAssistant = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant);
        tvVoiceAssistant = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant);

        llVoiceAssistantHeySiri = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant_hey_siri);
        tvVoiceAssistantHeySiri = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_siri);
        tvVoiceAssistantHeySiriHelp = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_siri_help);

        llVoiceAssistantHeySiriHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant_hey_siri_help_divider);
        tvVoiceAssistantHeySiriHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_siri_help_divider);

        llVoiceAssistantHeyGoogle = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant_hey_google);
        tvVoiceAssistantHeyGoogle = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_google);
        tvVoiceAssistantHeyGoogleHelp = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_google_help);

        llVoiceAssistantHeyGoogleHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant_hey_google_help_divider);
        tvVoiceAssistantHeyGoogleHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_hey_google_help_divider);

        llVoiceAssistantAlexa = scrollView.findViewById(R.id.ll_headset_language_settings_voice_assistant_alexa);
        tvVoiceAssistantAlexa = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_alexa);
        tvVoiceAssistantAlexaHelp = scrollView.findViewById(R.id.tv_headset_language_settings_voice_assistant_alexa_help);

        llCommon = scrollView.findViewById(R.id.ll_headset_language_settings_common);
        tvCommon = scrollView.findViewById(R.id.tv_headset_language_settings_common);

        llCommonVolumeUp = scrollView.findViewById(R.id.ll_headset_language_settings_common_volume_up);
        tvCommonVolumeUp = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_up);
        tvCommonVolumeUpHelp = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_up_help);

        llCommonVolumeUpHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_common_volume_up_help_divider);
        tvCommonVolumeUpHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_up_help_divider);

        llCommonVolumeDown = scrollView.findViewById(R.id.ll_headset_language_settings_common_volume_down);
        tvCommonVolumeDown = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_down);
        tvCommonVolumeDownHelp = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_down_help);

        llCommonVolumeDownHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_common_volume_down_help_divider);
        tvCommonVolumeDownHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_common_volume_down_help_divider);

        llCommonCheckBattery = scrollView.findViewById(R.id.ll_headset_language_settings_common_check_battery);
        tvCommonCheckBattery = scrollView.findViewById(R.id.tv_headset_language_settings_common_check_battery);
        tvCommonCheckBatteryHelp = scrollView.findViewById(R.id.tv_headset_language_settings_common_check_battery_help);

        llMeshBluetoothIntercom = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom);
        tvMeshBluetoothIntercom = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom);

        llMeshBluetoothIntercomMeshOn = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_on);
        tvMeshBluetoothIntercomMeshOn = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_on);
        tvMeshBluetoothIntercomMeshOnHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_on_help);

        llMeshBluetoothIntercomMeshOnHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_on_help_divider);
        tvMeshBluetoothIntercomMeshOnHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_on_help_divider);

        llMeshBluetoothIntercomMeshOff = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_off);
        tvMeshBluetoothIntercomMeshOff = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_off);
        tvMeshBluetoothIntercomMeshOffHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_off_help);

        llMeshBluetoothIntercomMeshOffHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_off_help_divider);
        tvMeshBluetoothIntercomMeshOffHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_off_help_divider);

        llMeshBluetoothIntercomOpenMesh = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_open_mesh);
        tvMeshBluetoothIntercomOpenMesh = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_open_mesh);
        tvMeshBluetoothIntercomOpenMeshHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_open_mesh_help);

        llMeshBluetoothIntercomOpenMeshHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_open_mesh_help_divider);
        tvMeshBluetoothIntercomOpenMeshHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_open_mesh_help_divider);

        llMeshBluetoothIntercomGroupMesh = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_group_mesh);
        tvMeshBluetoothIntercomGroupMesh = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_group_mesh);
        tvMeshBluetoothIntercomGroupMeshHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_group_mesh_help);

        llMeshBluetoothIntercomGroupMeshHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_group_mesh_help_divider);
        tvMeshBluetoothIntercomGroupMeshHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_group_mesh_help_divider);

        llMeshBluetoothIntercomMeshGrouping = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_grouping);
        tvMeshBluetoothIntercomMeshGrouping = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_grouping);
        tvMeshBluetoothIntercomMeshGroupingHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_grouping_help);

        llMeshBluetoothIntercomMeshGroupingHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_mesh_grouping_help_divider);
        tvMeshBluetoothIntercomMeshGroupingHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_mesh_grouping_help_divider);

        llMeshBluetoothIntercomPairingIntercom = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_pairing_intercom);
        tvMeshBluetoothIntercomPairingIntercom = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_pairing_intercom);
        tvMeshBluetoothIntercomPairingIntercomHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_pairing_intercom_help);

        llMeshBluetoothIntercomPairingIntercomHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_pairing_intercom_help_divider);
        tvMeshBluetoothIntercomPairingIntercomHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_pairing_intercom_help_divider);

        llMeshBluetoothIntercomIntercomOne = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_one);
        tvMeshBluetoothIntercomIntercomOne = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_one);
        tvMeshBluetoothIntercomIntercomOneHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_one_help);

        llMeshBluetoothIntercomIntercomOneHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_one_help_divider);
        tvMeshBluetoothIntercomIntercomOneHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_one_help_divider);

        llMeshBluetoothIntercomIntercomTwo = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_two);
        tvMeshBluetoothIntercomIntercomTwo = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_two);
        tvMeshBluetoothIntercomIntercomTwoHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_two_help);

        llMeshBluetoothIntercomIntercomTwoHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_two_help_divider);
        tvMeshBluetoothIntercomIntercomTwoHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_two_help_divider);

        llMeshBluetoothIntercomIntercomThree = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_three);
        tvMeshBluetoothIntercomIntercomThree = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_three);
        tvMeshBluetoothIntercomIntercomThreeHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_three_help);

        llMeshBluetoothIntercomIntercomThreeHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_intercom_three_help_divider);
        tvMeshBluetoothIntercomIntercomThreeHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_intercom_three_help_divider);

        llMeshBluetoothIntercomEndIntercom = scrollView.findViewById(R.id.ll_headset_language_settings_mesh_bluetooth_intercom_end_intercom);
        tvMeshBluetoothIntercomEndIntercom = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_end_intercom);
        tvMeshBluetoothIntercomEndIntercomHelp = scrollView.findViewById(R.id.tv_headset_language_settings_mesh_bluetooth_intercom_end_intercom_help);

        llPhone = scrollView.findViewById(R.id.ll_headset_language_settings_phone);
        tvPhone = scrollView.findViewById(R.id.tv_headset_language_settings_phone);

        llPhonePhonePairing = scrollView.findViewById(R.id.ll_headset_language_settings_phone_phone_pairing);
        tvPhonePhonePairing = scrollView.findViewById(R.id.tv_headset_language_settings_phone_phone_pairing);
        tvPhonePhonePairingHelp = scrollView.findViewById(R.id.tv_headset_language_settings_phone_phone_pairing_help);

        llPhonePhonePairingHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_phone_phone_pairing_help_divider);
        tvPhonePhonePairingHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_phone_phone_pairing_help_divider);

        llPhoneAnswer = scrollView.findViewById(R.id.ll_headset_language_settings_phone_answer);
        tvPhoneAnswer = scrollView.findViewById(R.id.tv_headset_language_settings_phone_answer);
        tvPhoneAnswerHelp = scrollView.findViewById(R.id.tv_headset_language_settings_phone_answer_help);

        llPhoneAnswerHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_phone_answer_help_divider);
        tvPhoneAnswerHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_phone_answer_help_divider);

        llPhoneIgnore = scrollView.findViewById(R.id.ll_headset_language_settings_phone_ignore);
        tvPhoneIgnore = scrollView.findViewById(R.id.tv_headset_language_settings_phone_ignore);
        tvPhoneIgnoreHelp = scrollView.findViewById(R.id.tv_headset_language_settings_phone_ignore_help);

        llMusicFMRaiod = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio);
        tvMusicFMRaiod = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio);

        llMusicFMRadioPlayMusic = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_play_music);
        tvMusicFMRadioPlayMusic = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_play_music);
        tvMusicFMRadioPlayMusicHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_play_music_help);

        llMusicFMRadioPlayMusicHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_play_music_help_divider);
        tvMusicFMRadioPlayMusicHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_play_music_help_divider);

        llMusicFMRadioStopMusic = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_stop_music);
        tvMusicFMRadioStopMusic = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_stop_music);
        tvMusicFMRadioStopMusicHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_stop_music_help);

        llMusicFMRadioStopMusicHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_stop_music_help_divider);
        tvMusicFMRadioStopMusicHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_stop_music_help_divider);

        llMusicFMRadioFMRadioOn = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_fmradio_on);
        tvMusicFMRadioFMRadioOn = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_on);
        tvMusicFMRadioFMRadioOnHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_on_help);

        llMusicFMRadioFMRadioOnHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_fmradio_on_help_divider);
        tvMusicFMRadioFMRadioOnHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_on_help_divider);

        llMusicFMRadioFMRadioOff = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_fmradio_off);
        tvMusicFMRadioFMRadioOff = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_off);
        tvMusicFMRadioFMRadioOffHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_off_help);

        llMusicFMRadioFMRadioOffHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_fmradio_off_help_divider);
        tvMusicFMRadioFMRadioOffHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_fmradio_off_help_divider);

        llMusicFMRadioNext = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_next);
        tvMusicFMRadioNext = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_next);
        tvMusicFMRadioNextHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_next_help);

        llMusicFMRadioNextHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_next_help_divider);
        tvMusicFMRadioNextHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_next_help_divider);

        llMusicFMRadioPrevious = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_previous);
        tvMusicFMRadioPrevious = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_previous);
        tvMusicFMRadioPreviousHelp = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_previous_help);

        llMusicFMRadioPreviousHelpDivider = scrollView.findViewById(R.id.ll_headset_language_settings_music_fmradio_previous_help_divider);
        tvMusicFMRadioPreviousHelpDivider = scrollView.findViewById(R.id.tv_headset_language_settings_music_fmradio_previous_help_divider);

        // 리스트 아이템 터치 이벤트 핸들러를 설정한다.

        llLanguageItem.setOnClickListener(new View.OnClickListener() {

            // Both checks must pass: actions enabled in the shared data object and a non-empty
            // device list. Then only the local help flag flips and the view refreshes; nothing is
            // sent to the device.
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                headsetLanguageHelpExpanded = !headsetLanguageHelpExpanded;

                updateFragment();
            }
        });

        // Under the same two checks, opens the language chooser instead of toggling help.
        llLanguageValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                openHeadsetLanguageDialog();
            }
        });

        // Toggles only the prompt help block; the prompt value itself is changed through the
        // switch handler below.
        llVoicePromptItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                voicePromptHelpExpanded = !voicePromptHelpExpanded;

                updateFragment();
            }
        });

        llVoicePromptSwitch.setOnClickListener(new View.OnClickListener() {

            // Flips the prompt value between 0 and 1, and any nonzero value becomes 0; for
            // example, 2 becomes 0. Unlike the item handlers, this one does not call
            // updateFragment, so the switch image keeps its old state until the next refresh.
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                if (data.basicConfigurationVoicePrompt == 0) {

                    data.basicConfigurationVoicePrompt = 1;

                } else {

                    data.basicConfigurationVoicePrompt = 0;
                }

                // Same progress, input-check, receive-type and write sequence as the chooser's OK
                // handler, sending the whole basic configuration with the new prompt value.
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                data.startThreadInputStreamCheck();

                data.setDataReceiveType(9);

                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });

        // Toggles only the command help block, under the same two checks as the other handlers.
        llVoiceCommandItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                voiceCommandHelpExpanded = !voiceCommandHelpExpanded;

                updateFragment();
            }
        });

        llVoiceCommandSwitch.setOnClickListener(new View.OnClickListener() {

            // Flips the command value in the same way as the prompt switch. Setting it to 0 also
            // disables and dims every phrase row the next time updateFragment runs.
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) return;

                if (data.bluetoothDevice.isEmpty()) return;

                if (data.basicConfigurationVoiceCommand == 0) {

                    data.basicConfigurationVoiceCommand = 1;

                } else {

                    data.basicConfigurationVoiceCommand = 0;
                }

                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                data.startThreadInputStreamCheck();

                data.setDataReceiveType(9);

                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });

        // Called last so the help flags are loaded before onResume calls updateFragment, which
        // reads them to show or hide the help blocks.
        readPreferences();

        return scrollView;
    }

    @Override
    public void onResume() {

        // Removes the listener added by the previous onResume before creating a new one, so each
        // resume adds exactly one listener to this view's observer.
        if (globalLayoutListener != null) {

            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Zeros are used if reading the size fails, and rearrangeFragment then returns at
                // once for a height of 0.
                int width = 0;
                int height = 0;

                try {

                    width = scrollView.getWidth();
                    height = scrollView.getHeight();

                } catch (Exception e) {

                }

                // Runs on every layout pass; rearrangeFragment returns early unless the height
                // changed, so repeated passes do no resizing work.
                rearrangeFragment(width, height);
            }
        };

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // This direct call covers a view that is already laid out; before the first layout pass
        // the height is 0, so it returns early, and the listener does the sizing instead.
        int width = scrollView.getWidth();
        int height = scrollView.getHeight();

        rearrangeFragment(width, height);

        // Refreshes theme, enabled state, help visibility and phrase text from the shared data
        // object before calling super.onResume().
        updateFragment();

        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // super runs first; getContext() stays usable afterwards because the fragment is still
        // attached during onDestroyView, which savePreferences needs.
        super.onDestroyView();

        // The flags are written only here, so help expansions made while the view is up are
        // persisted when the view is destroyed.
        savePreferences();

        // Dropping every view reference lets the old view tree be collected while the cached
        // fragment instance lives on. Calls to rearrangeFragment or updateFragment in this state
        // end inside their catch blocks.
        scrollView = null;

        // 전체 섹션

        llHeadsetLanguage = null;
        tvHeadsetLanguage = null;

        llLanguage = null;
        llLanguageItem = null;
        rlLanguageItem = null;
        tvLanguageTitle = null;
        ivLanguageInfo = null;
        llLanguageValue = null;
        tvLanguage = null;
        ivLanguageNext = null;

        llLanguageDivider = null;
        tvLanguageDivider = null;
        llLanguageHelp = null;
        tvLanguageHelp = null;
        llLanguageHelpDivider = null;
        tvLanguageHelpDivider = null;

        llVoicePrompt = null;
        llVoicePromptItem = null;
        rlVoicePromptItem = null;
        tvVoicePromptTitle = null;
        ivVoicePromptInfo = null;
        llVoicePromptSwitch = null;
        ivVoicePromptSwitch = null;

        llVoicePromptHelp = null;
        tvVoicePromptHelp = null;
        llVoicePromptHelpDivider = null;
        tvVoicePromptHelpDivider = null;

        llVoiceCommand = null;
        llVoiceCommandItem = null;
        rlVoiceCommandItem = null;
        tvVoiceCommandTitle = null;
        ivVoiceCommandInfo = null;
        llVoiceCommandSwitch = null;
        ivVoiceCommandSwitch = null;

        llVoiceCommandHelpDivider = null;
        tvVoiceCommandHelpDivider = null;
        llVoiceCommandHelp = null;
        tvVoiceCommandHelp = null;

        llVoiceAssistant = null;
        tvVoiceAssistant = null;

        llVoiceAssistantHeySiri = null;
        tvVoiceAssistantHeySiri = null;
        tvVoiceAssistantHeySiriHelp = null;

        llVoiceAssistantHeySiriHelpDivider = null;
        tvVoiceAssistantHeySiriHelpDivider = null;

        llVoiceAssistantHeyGoogle = null;
        tvVoiceAssistantHeyGoogle = null;
        tvVoiceAssistantHeyGoogleHelp = null;

        llVoiceAssistantHeyGoogleHelpDivider = null;
        tvVoiceAssistantHeyGoogleHelpDivider = null;

        llVoiceAssistantAlexa = null;
        tvVoiceAssistantAlexa = null;
        tvVoiceAssistantAlexaHelp = null;

        llCommon = null;
        tvCommon = null;

        llCommonVolumeUp = null;
        tvCommonVolumeUp = null;
        tvCommonVolumeUpHelp = null;

        llCommonVolumeUpHelpDivider = null;
        tvCommonVolumeUpHelpDivider = null;

        llCommonVolumeDown = null;
        tvCommonVolumeDown = null;
        tvCommonVolumeDownHelp = null;

        llCommonVolumeDownHelpDivider = null;
        tvCommonVolumeDownHelpDivider = null;

        llCommonCheckBattery = null;
        tvCommonCheckBattery = null;
        tvCommonCheckBatteryHelp = null;

        llMeshBluetoothIntercom = null;
        tvMeshBluetoothIntercom = null;

        llMeshBluetoothIntercomMeshOn = null;
        tvMeshBluetoothIntercomMeshOn = null;
        tvMeshBluetoothIntercomMeshOnHelp = null;

        llMeshBluetoothIntercomMeshOnHelpDivider = null;
        tvMeshBluetoothIntercomMeshOnHelpDivider = null;

        llMeshBluetoothIntercomMeshOff = null;
        tvMeshBluetoothIntercomMeshOff = null;
        tvMeshBluetoothIntercomMeshOffHelp = null;

        llMeshBluetoothIntercomMeshOffHelpDivider = null;
        tvMeshBluetoothIntercomMeshOffHelpDivider = null;

        llMeshBluetoothIntercomOpenMesh = null;
        tvMeshBluetoothIntercomOpenMesh = null;
        tvMeshBluetoothIntercomOpenMeshHelp = null;

        llMeshBluetoothIntercomOpenMeshHelpDivider = null;
        tvMeshBluetoothIntercomOpenMeshHelpDivider = null;

        llMeshBluetoothIntercomGroupMesh = null;
        tvMeshBluetoothIntercomGroupMesh = null;
        tvMeshBluetoothIntercomGroupMeshHelp = null;

        llMeshBluetoothIntercomGroupMeshHelpDivider = null;
        tvMeshBluetoothIntercomGroupMeshHelpDivider = null;

        llMeshBluetoothIntercomMeshGrouping = null;
        tvMeshBluetoothIntercomMeshGrouping = null;
        tvMeshBluetoothIntercomMeshGroupingHelp = null;

        llMeshBluetoothIntercomMeshGroupingHelpDivider = null;
        tvMeshBluetoothIntercomMeshGroupingHelpDivider = null;

        llMeshBluetoothIntercomPairingIntercom = null;
        tvMeshBluetoothIntercomPairingIntercom = null;
        tvMeshBluetoothIntercomPairingIntercomHelp = null;

        llMeshBluetoothIntercomPairingIntercomHelpDivider = null;
        tvMeshBluetoothIntercomPairingIntercomHelpDivider = null;

        llMeshBluetoothIntercomIntercomOne = null;
        tvMeshBluetoothIntercomIntercomOne = null;
        tvMeshBluetoothIntercomIntercomOneHelp = null;

        llMeshBluetoothIntercomIntercomOneHelpDivider = null;
        tvMeshBluetoothIntercomIntercomOneHelpDivider = null;

        llMeshBluetoothIntercomIntercomTwo = null;
        tvMeshBluetoothIntercomIntercomTwo = null;
        tvMeshBluetoothIntercomIntercomTwoHelp = null;

        llMeshBluetoothIntercomIntercomTwoHelpDivider = null;
        tvMeshBluetoothIntercomIntercomTwoHelpDivider = null;

        llMeshBluetoothIntercomIntercomThree = null;
        tvMeshBluetoothIntercomIntercomThree = null;
        tvMeshBluetoothIntercomIntercomThreeHelp = null;

        llMeshBluetoothIntercomIntercomThreeHelpDivider = null;
        tvMeshBluetoothIntercomIntercomThreeHelpDivider = null;

        llMeshBluetoothIntercomEndIntercom = null;
        tvMeshBluetoothIntercomEndIntercom = null;
        tvMeshBluetoothIntercomEndIntercomHelp = null;

        llPhone = null;
        tvPhone = null;

        llPhonePhonePairing = null;
        tvPhonePhonePairing = null;
        tvPhonePhonePairingHelp = null;

        llPhonePhonePairingHelpDivider = null;
        tvPhonePhonePairingHelpDivider = null;

        llPhoneAnswer = null;
        tvPhoneAnswer = null;
        tvPhoneAnswerHelp = null;

        llPhoneAnswerHelpDivider = null;
        tvPhoneAnswerHelpDivider = null;

        llPhoneIgnore = null;
        tvPhoneIgnore = null;
        tvPhoneIgnoreHelp = null;

        llMusicFMRaiod = null;
        tvMusicFMRaiod = null;

        llMusicFMRadioPlayMusic = null;
        tvMusicFMRadioPlayMusic = null;
        tvMusicFMRadioPlayMusicHelp = null;

        llMusicFMRadioPlayMusicHelpDivider = null;
        tvMusicFMRadioPlayMusicHelpDivider = null;

        llMusicFMRadioStopMusic = null;
        tvMusicFMRadioStopMusic = null;
        tvMusicFMRadioStopMusicHelp = null;

        llMusicFMRadioStopMusicHelpDivider = null;
        tvMusicFMRadioStopMusicHelpDivider = null;

        llMusicFMRadioFMRadioOn = null;
        tvMusicFMRadioFMRadioOn = null;
        tvMusicFMRadioFMRadioOnHelp = null;

        llMusicFMRadioFMRadioOnHelpDivider = null;
        tvMusicFMRadioFMRadioOnHelpDivider = null;

        llMusicFMRadioFMRadioOff = null;
        tvMusicFMRadioFMRadioOff = null;
        tvMusicFMRadioFMRadioOffHelp = null;

        llMusicFMRadioFMRadioOffHelpDivider = null;
        tvMusicFMRadioFMRadioOffHelpDivider = null;

        llMusicFMRadioNext = null;
        tvMusicFMRadioNext = null;
        tvMusicFMRadioNextHelp = null;

        llMusicFMRadioNextHelpDivider = null;
        tvMusicFMRadioNextHelpDivider = null;

        llMusicFMRadioPrevious = null;
        tvMusicFMRadioPrevious = null;
        tvMusicFMRadioPreviousHelp = null;

        llMusicFMRadioPreviousHelpDivider = null;
        tvMusicFMRadioPreviousHelpDivider = null;
    }
}
