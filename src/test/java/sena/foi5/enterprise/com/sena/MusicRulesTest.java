/*
 * Checks, with no screens, how Sena50xUtilData fields become SenaCommand frame bytes and how the
 * headset's byte arrays become fields again. Each test sets fields, calls getCommand with only a
 * request code and reads bytes from COMMAND_INDEX_PAYLOAD on; the reverse direction writes raw
 * bytes and calls a setter that spreads them into fields.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static sena.foi5.enterprise.com.sena.data.SenaCommand.COMMAND_INDEX_PAYLOAD;
import static sena.foi5.enterprise.com.sena.data.SenaCommand.COMMAND_INDEX_PAYLOAD_LENGTH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;

@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {
    /**
     * JUnit makes a new instance for each test, and the frames below reflect its fields although
     * getCommand is never handed it.
     */
    Sena50xUtilData data = new Sena50xUtilData(RuntimeEnvironment.getApplication());

    @Test
    public void volumesPackOneUnsignedBytePerSource() {
        data.volumePhone = 1;
        data.volumeMusic = 200;
        data.volumeFMRadio = 3;
        byte[] frame = SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
        assertEquals(data.volumes.length, frame[COMMAND_INDEX_PAYLOAD_LENGTH]);
        assertEquals(1, frame[COMMAND_INDEX_PAYLOAD]);
        // 200 does not fit a signed byte, so it travels as (byte) 200, which is -56.
        assertEquals((byte) 200, frame[COMMAND_INDEX_PAYLOAD + 1]);
        assertEquals(3, frame[COMMAND_INDEX_PAYLOAD + 2]);

        data.volumes[1] = (byte) 0xF0;
        data.setVolumeIndividualWithVolumes();
        // Read back as unsigned, 0xF0 is 240 rather than -16, and it becomes the settings screen's
        // current volume as well.
        assertEquals(240, data.volumeMusic);
        assertEquals(240, FragmentMusicSettings.volumeCurrent);
    }

    @Test
    public void volumeMaxFollowsAudioBoostAndEarbud() {
        for (int i = 0; i < 16; i++) data.maxVolumes[i] = (byte) (i + 1);
        data.setMaxVolumeIndividualWithMaxVolumes();
        // Each entry holds its index plus one, so the maxima 2, 3, 10 and 11 mean entries 1, 2, 9
        // and 10: earbud moves the choice eight entries on, boost one.
        int[][] boostEarbudMax = {{0, 0, 2}, {1, 0, 3}, {0, 1, 10}, {1, 1, 11}};
        for (int[] c : boostEarbudMax) {
            data.basicConfigurationAudioBoost = c[0];
            data.generalStatusEarbud = c[1];
            assertEquals(c[2], FragmentMusicSettings.getVolumeMax());
        }
    }

    @Test
    public void equalizerAndSmartVolumeShareTheirBytesWithLanguageAndRegion() {
        data.basicConfigurationAudioEqualizer = 3;
        data.basicConfigurationUnitLanguage = 4;
        data.basicConfigurationSmartVolumeControl = 2;
        data.basicConfigurationFMRadioRegion = 5;
        byte[] frame = SenaCommand.getCommand(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
        assertEquals(1, frame[COMMAND_INDEX_PAYLOAD]);                   // kept by the headset
        // Byte 11 packs smart volume high and FM region low (2 and 5 give 0x25); byte 16 packs
        // equalizer high and language low (3 and 4 give 0x34).
        assertEquals(0x25, frame[COMMAND_INDEX_PAYLOAD + 1 + 11]);
        assertEquals(0x34, frame[COMMAND_INDEX_PAYLOAD + 1 + 16]);

        data.basicConfigurations[11] = (byte) 0x31;
        data.basicConfigurations[16] = (byte) 0x42;
        // Unpacking splits the same nibbles: 0x31 gives smart volume 3 and region 1, 0x42 gives
        // equalizer 4 and language 2.
        data.setBasicConfigurationIndividualWithBasicConfigurations();
        assertEquals(3, data.basicConfigurationSmartVolumeControl);
        assertEquals(1, data.basicConfigurationFMRadioRegion);
        assertEquals(4, data.basicConfigurationAudioEqualizer);
        assertEquals(2, data.basicConfigurationUnitLanguage);
        assertEquals("", Sena50xUtilData.getAudioEqualizerString(data.getContext(), 5));          // past the five settings
    }

    @Test
    public void playPausesWhatPlaysAndCommandsTheHeadsetLacksAreNotSent() {
        data.controlCommandChangeMusic = 1;
        data.controlCommandTrackForwardBackward = 1;
        data.audioSourceMusic = 0;
        assertEquals(1, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_CHANGE_MUSIC)[COMMAND_INDEX_PAYLOAD]);
        data.audioSourceMusic = 1;
        // The payload is 1 while music is not playing and 0 while it plays.
        assertEquals(0, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_CHANGE_MUSIC)[COMMAND_INDEX_PAYLOAD]);
        FragmentMusicRemoteControl.musicCommand = FragmentMusicRemoteControl.CONTROL_TRACK_BACKWARD;
        assertEquals(1, SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD)[COMMAND_INDEX_PAYLOAD]);

        data.controlCommandChangeMusic = 0;
        data.controlCommandTrackForwardBackward = 0;
        // With the control command flags at 0 there is no frame at all.
        assertNull(SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_CHANGE_MUSIC));
        assertNull(SenaCommand.getCommand(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD));
    }
}
