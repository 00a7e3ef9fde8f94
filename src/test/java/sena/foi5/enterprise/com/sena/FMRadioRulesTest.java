/*
 * Robolectric tests of the FM radio rules in Sena50xUtilData, FMRadioWheelAdapter and SenaCommand.
 * The first two tests check that, for every region, the wheel adapter's item count agrees with the
 * index arithmetic, and that values out of range or off the step are refused. The third test
 * checks the tune, preset, switch and scan commands. SenaCommand.getCommand takes only a command
 * id, so before each call the test sets the state the command is built from: the fields of a
 * Sena50xUtilData instance and the static FragmentFMRadioRemoteControl.fmRadioCommand.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sena.foi5.enterprise.com.sena.data.SenaCommand.COMMAND_INDEX_PAYLOAD;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import sena.foi5.enterprise.com.sena.adapter.FMRadioWheelAdapter;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;

@RunWith(RobolectricTestRunner.class)
public class FMRadioRulesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachRegionsWheelRunsFromItsMinToItsMaxAndAnIndexGivesBackItsFrequency() {
        // Runs once per region index, from 0 up to COUNT_FMRADIO_REGION_STRING - 1.
        for (int region = 0; region < Sena50xUtilData.COUNT_FMRADIO_REGION_STRING; region++) {
            int min = Sena50xUtilData.getFMRadioFrequencyMin(region), max = Sena50xUtilData.getFMRadioFrequencyMax(region);
            int step = Sena50xUtilData.getFMRadioFrequencyStep(region);
            FMRadioWheelAdapter wheel = new FMRadioWheelAdapter(context, min, max, step);
            // The index of max must be the adapter's last item. For 8750 to 10790 by 20 that is
            // (10790 - 8750) / 20 = 102, so the adapter has 103 items.
            int last = Sena50xUtilData.getNumericWheelAdapterIndexWithIntValue(max, min, max, step);
            assertEquals(wheel.getItemsCount() - 1, last);
            // as FragmentMainFMRadio calls it: (index, min, max, step)
            assertEquals(max, Sena50xUtilData.getIntValueFromNumericWheelAdapterIndex(last, min, max, step));
            // Index 1 maps to one step above min, for example 8750 + 20 = 8770.
            assertEquals(min + step, Sena50xUtilData.getIntValueFromNumericWheelAdapterIndex(1, min, max, step));
        }
        FMRadioWheelAdapter region1 = new FMRadioWheelAdapter(context, 8750, 10790, 20);
        // Values are in hundredths of a MHz. Item 1, 8770, is formatted with "%4.1f" as 87.7 and
        // followed by the unit_mhz string.
        assertEquals(String.format("%4.1f %s", 87.7f, context.getString(R.string.unit_mhz)), region1.getItemText(1).toString());
        // An index equal to the item count is past the end and gives null rather than text.
        assertNull(region1.getItemText(region1.getItemsCount()));
        // With min 0, item 0 reads as the fmradio_doing string instead of a frequency.
        assertEquals(context.getString(R.string.fmradio_doing), new FMRadioWheelAdapter(context, 0, 100, 10).getItemText(0).toString());
    }

    @Test
    public void frequenciesOutsideTheRegionOrOffItsStepAreRefused() {
        // region 1: 87.5 - 107.9 MHz by 0.2
        for (int refused : new int[]{8740, 8760, 10800}) {
            // 8740 is below min, 8760 is 10 above min and so off the step of 20, and 10800 is
            // above max. Each one gets index -1 and fails the validity check.
            assertEquals(-1, Sena50xUtilData.getNumericWheelAdapterIndexWithIntValue(refused, 8750, 10790, 20));
            assertFalse(Sena50xUtilData.isFMRadioFrequencyValid(refused, 8750, 10790, 20));
        }
        // The range is inclusive, so max itself is accepted.
        assertTrue(Sena50xUtilData.isFMRadioFrequencyValid(10790, 8750, 10790, 20));
        // A step of 1 accepts any value in range, including 8761.
        assertTrue(Sena50xUtilData.isFMRadioFrequencyValid(8761, 8750, 10790, 1));
    }

    @Test
    public void tuneTakesAPresetNumberOrAFrequencyAndOtherCommandsFollowTheStatus() {
        Sena50xUtilData data = new Sena50xUtilData(context);
        data.fmRadioPresets[2] = 9010;
        // A small command value is taken as a preset number. Preset 2 holds 9010, which is 0x2332,
        // and it goes into the payload high byte first.
        FragmentFMRadioRemoteControl.fmRadioCommand = 2;
        byte[] tune = SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_TUNE_FMRADIO);
        assertArrayEquals(new byte[]{0x23, 0x32}, Arrays.copyOfRange(tune, COMMAND_INDEX_PAYLOAD, COMMAND_INDEX_PAYLOAD + 2));
        // A value this large is taken as the frequency itself: 10110 is 0x277E.
        FragmentFMRadioRemoteControl.fmRadioCommand = 10110;
        tune = SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_TUNE_FMRADIO);
        assertArrayEquals(new byte[]{0x27, 0x7E}, Arrays.copyOfRange(tune, COMMAND_INDEX_PAYLOAD, COMMAND_INDEX_PAYLOAD + 2));
        FragmentFMRadioRemoteControl.fmRadioCommand = 3;                 // an empty preset: nothing to tune to
        assertNull(SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_TUNE_FMRADIO));

        byte[] presets = SenaCommand.getCommand(SenaCommand.REQUEST_CONFIGURATION_SET_FMRADIO);
        // After a leading 1, each preset takes two big-endian bytes. The empty slots 0 and 1 give
        // four zeros before slot 2's 0x23 0x32.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0, 0x23, 0x32}, Arrays.copyOfRange(presets, COMMAND_INDEX_PAYLOAD, COMMAND_INDEX_PAYLOAD + 7));

        // Both control commands are set to 1, yet the payload byte below follows fmRadioStatus:
        // OFF gives 1 and SCANNING_IDLE gives 0.
        data.controlCommandSwitchFMRadio = 1;
        data.controlCommandScanFMRadio = 1;
        data.fmRadioStatus = Sena50xUtilData.FMRADIO_STATUS_OFF;
        assertEquals(1, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_SWITCH_FMRADIO)[COMMAND_INDEX_PAYLOAD]);
        assertEquals(1, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_SCAN_FMRADIO)[COMMAND_INDEX_PAYLOAD]);
        data.fmRadioStatus = Sena50xUtilData.FMRADIO_STATUS_SCANNING_IDLE;
        assertEquals(0, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_SWITCH_FMRADIO)[COMMAND_INDEX_PAYLOAD]);
        assertEquals(0, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_SCAN_FMRADIO)[COMMAND_INDEX_PAYLOAD]);
        // With the switch command cleared, no switch frame is built at all.
        data.controlCommandSwitchFMRadio = 0;
        assertNull(SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_SWITCH_FMRADIO));
    }
}
