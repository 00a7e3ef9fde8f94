package sena.foi5.enterprise.com.sena.data;

import java.util.ArrayList;
import java.util.Arrays;

public class Sena50xUtilData {
    // Bit value => 0 : off , 1 : on
    public byte[] audioSources;
    public byte[] controlCommands;
    public byte[] volumes;
    public byte[] maxVolumes;

    public int audioSourceMusic;
    public int audioSourcePhone;
    public int audioSourceFMRadio;
    public int audioSourceBluetoothIntercom;
    public int audioSourceMeshIntercom;
    public int audioSourceAux;
    public int audioSourceAmbient;
    public int audioSourceVoiceDial;
    public int audioSourceVoiceCommand;

    public int controlCommandChangeVolumes;
    public int controlCommandChangeVoiceDial;
    public int controlCommandRedial;
    public int controlCommandSpeedDial;
    public int controlCommandEndPhoneCall;
    public int controlCommandChangeMusic;
    public int controlCommandTrackForwardBackward;
    public int controlCommandSwitchFMRadio;
    public int controlCommandTuneFMRadio;
    public int controlCommandSeekFMRadio;
    public int controlCommandScanFMRadio;
    public int controlCommandSwitchBluetoothIntercom;
    public int controlCommandDisconnectAllBluetoothIntercom;
    public int controlCommandSwitchGroupIntercom;
    public int controlCommandSwitchMusicSharing;
    public int controlCommandSwitchMeshIntercom;
    public int controlCommandChangeMeshIntercomMode;
    public int controlCommandSwitchMeshIntercomMic;
    public int controlCommandInviteMeshIntercomMusicSharing;
    public int controlCommandRespondMeshIntercomMusicSharing;
    public int controlCommandStartMeshIntercomGrouping;
    public int controlCommandCancelMeshIntercomGrouping;
    public int controlCommandSetMeshIntercomOpenMeshChannel;
    public int controlCommandResetMeshIntercom;
    public int controlCommandGetUserNameWithBDAddress;
    public int controlCommandScanBluetoothIntercomDevices;

    public int basicConfigurationPhoneVOX;
    public int basicConfigurationIntercomVOX;
    public int basicConfigurationVoicePrompt;
    public int basicConfigurationHighQualityA2DP;
    public int basicConfigurationSidetone;
    public int basicConfigurationNoiseControl;
    public int basicConfigurationAudioBoost;
    public int basicConfigurationHDIntercom;
    public int basicConfigurationFMStationGuide;
    public int basicConfigurationHDVoice;
    public int basicConfigurationAudioOverlayVolumeManagement;
    public int basicConfigurationFMRDS;
    public int basicConfigurationAudioOverlay;
    public int basicConfigurationAudioSourcePriority;
    public int basicConfigurationEightwayIntercom;
    public int basicConfigurationGuestMode;
    public int basicConfigurationVoiceCommand;
    public int basicConfigurationSmartNaviSystem;
    public int basicConfigurationAutoOnOff;
    public int basicConfigurationPhoneMode;
    public int basicConfigurationTimelapseInterval;
    public int basicConfigurationDateCaption;
    public int basicConfigurationSpeakerSoundRecording;
    public int basicConfigurationAutoCameraSleep;
    public int basicConfigurationMusicSoundRecording;
    public int basicConfigurationFMRadioSoundRecording;
    public int basicConfigurationIntercomSoundRecording;
    public int basicConfigurationPhoneSoundRecording;
    public int basicConfigurationUnitLanguageEnable;

    public int basicConfigurationVOXSensitivityType;
    public int basicConfigurationVOXSensitivity;
    public int basicConfigurationIntercomAudioOverlaySensitivityType;
    public int basicConfigurationIntercomAudioOverlaySensitivity;
    public int basicConfigurationVideoResolutionType;
    public int basicConfigurationVideoResolution;
    public int basicConfigurationFMRadioRegion;
    public int basicConfigurationSmartVolumeControl;
    public int basicConfigurationMotionSensorSensitivity;
    public int basicConfigurationESSStatus;
    public int basicConfigurationESSSensitivity;
    public int basicConfigurationVideoTaggingInterval;
    public int basicConfigurationLoopRecordingInterval;
    public int basicConfigurationVideoMicrophoneGain;
    public int basicConfigurationVideoMode;
    public int basicConfigurationMeshIntercomChannel;
    public int basicConfigurationAudioEqualizer;
    public int basicConfigurationUnitLanguage;

    public void initializeVolumes(){
        if(volumes == null){
            volumes = new byte[16];
        }
        Arrays.fill(volumes,(byte)0);
        setVolumeIndividualWithVolumes();
        if(maxVolumes == null){
            maxVolumes = new byte[32];
        }
        Arrays.fill(maxVolumes,(byte)0);
        setMaxVolumeIndividualWithMaxVolumes();
    }

    public void setAudioSourceIndividualWithAudioSources(){
        //first byte
        audioSourceMusic                = (audioSources[0] & (1<<0));
        audioSourcePhone                = (audioSources[0] & (1<<1))>>1;
        audioSourceFMRadio              = (audioSources[0] & (1<<2))>>2;
        audioSourceBluetoothIntercom    = (audioSources[0] & (1<<3))>>3;
        audioSourceMeshIntercom         = (audioSources[0] & (1<<4))>>4;
        audioSourceAux                  = (audioSources[0] & (1<<5))>>5;
        audioSourceAmbient              = (audioSources[0] & (1<<6))>>6;
        audioSourceVoiceDial            = (audioSources[0] & (1<<7))>>7;

        //second byte
        audioSourceVoiceCommand = (audioSources[1] & (1<<0));
    }

    public void initializeAudioSources(){
        if(audioSources == null){
            audioSources = new byte[32/8];
        }
        Arrays.fill(audioSources,(byte)0);
        setAudioSourceIndividualWithAudioSources();
    }

    public void setControlCommandIndividualWithControlCommands(){
        //first byte
        controlCommandChangeVolumes                         = (controlCommands[0] & (1<<0));
        controlCommandChangeVoiceDial                       = (controlCommands[0] & (1<<1))>>1;
        controlCommandRedial                                = (controlCommands[0] & (1<<2))>>2;
        controlCommandSpeedDial                             = (controlCommands[0] & (1<<3))>>3;
        controlCommandEndPhoneCall                          = (controlCommands[0] & (1<<4))>>4;
        controlCommandChangeMusic                           = (controlCommands[0] & (1<<5))>>5;
        controlCommandTrackForwardBackward                  = (controlCommands[0] & (1<<6))>>6;
        controlCommandSwitchFMRadio                         = (controlCommands[0] & (1<<7))>>7;

        //second byte
        controlCommandTuneFMRadio                           = (controlCommands[1] & (1<<0));
        controlCommandSeekFMRadio                           = (controlCommands[1] & (1<<1))>>1;
        controlCommandScanFMRadio                           = (controlCommands[1] & (1<<2))>>2;
        controlCommandSwitchBluetoothIntercom               = (controlCommands[1] & (1<<3))>>3;
        controlCommandDisconnectAllBluetoothIntercom        = (controlCommands[1] & (1<<4))>>4;
        controlCommandSwitchGroupIntercom                   = (controlCommands[1] & (1<<5))>>5;
        controlCommandSwitchMusicSharing                    = (controlCommands[1] & (1<<6))>>6;
        controlCommandSwitchMeshIntercom                    = (controlCommands[1] & (1<<7))>>7;

        //third byte
        controlCommandChangeMeshIntercomMode                = (controlCommands[2] & (1<<0));
        controlCommandSwitchMeshIntercomMic                 = (controlCommands[2] & (1<<6))>>6;

        //fourth byte
        controlCommandInviteMeshIntercomMusicSharing    = (controlCommands[3] & (1<<3))>>3;
        controlCommandRespondMeshIntercomMusicSharing   = (controlCommands[3] & (1<<4))>>4;
        controlCommandStartMeshIntercomGrouping         = (controlCommands[3] & (1<<5))>>5;
        controlCommandCancelMeshIntercomGrouping        = (controlCommands[3] & (1<<6))>>6;
        controlCommandSetMeshIntercomOpenMeshChannel    = (controlCommands[3] & (1<<7))>>7;

        //fifth byte
        controlCommandResetMeshIntercom                   = (controlCommands[4] & (1<<0));

        controlCommandGetUserNameWithBDAddress                 = (controlCommands[3] & (1<<0));
        controlCommandScanBluetoothIntercomDevices             = (controlCommands[3] & (1<<1))>>1;
    }

    public void initializeControlCommands(){
        if(controlCommands == null){
            controlCommands = new byte[128/8];
        }
        Arrays.fill(controlCommands,(byte)0);
        setControlCommandIndividualWithControlCommands();
    }

    public Sena50xUtilSpeedDial[] speedDials;
    public ArrayList<Sena50xUtilPhoneContact> phoneContacts;

    public void updateSpeedDialsWithPhoneContact(){
        for(int speedDialIndex = 0;speedDialIndex < speedDials.length;speedDialIndex++){
            if(!speedDials[speedDialIndex].isEmpty()){
                boolean findIndexEnable = false;
                if(this.speedDials[speedDialIndex].indexPhoneContact > -1 &&
                   this.speedDials[speedDialIndex].indexPhoneContact < phoneContacts.size()){
                    Sena50xUtilPhoneContact searchPhoneContact = phoneContacts.get(this.speedDials[speedDialIndex].indexPhoneContact);
                    if(this.speedDials[speedDialIndex].indexPhoneContactNumber > -1 &&
                       this.speedDials[speedDialIndex].indexPhoneContactNumber < searchPhoneContact.phoneNumbers.size()){
                        if(this.speedDials[speedDialIndex].getSenaPhoneNumber().equals(
                                searchPhoneContact.phoneNumbers.get(this.speedDials[speedDialIndex].indexPhoneContactNumber).getSenaPhoneNumber())){
                            this.speedDials[speedDialIndex].phoneNumber = searchPhoneContact.phoneNumbers.get(this.speedDials[speedDialIndex].indexPhoneContactNumber).phoneNumber;
                            this.speedDials[speedDialIndex].name = searchPhoneContact.name;
                            this.speedDials[speedDialIndex].contactID = searchPhoneContact.contactID;
                            findIndexEnable = true;
                        }
                    }
                }
                if(findIndexEnable){
                    continue;
                }
                // Stored indexes are stale: clear and search all contacts for the number
                this.speedDials[speedDialIndex].emptyData();
                for(int findPhoneContactIndex = 0;findPhoneContactIndex < phoneContacts.size();findPhoneContactIndex++){
                    Sena50xUtilPhoneContact findPhoneContact = phoneContacts.get(findPhoneContactIndex);
                    boolean findSpeedDial = false;
                    for(int findPhoneNumberIndex = 0;findPhoneNumberIndex < findPhoneContact.phoneNumbers.size();findPhoneNumberIndex++){
                        if(this.speedDials[speedDialIndex].getSenaPhoneNumber().equals(findPhoneContact.phoneNumbers.get(findPhoneNumberIndex).getSenaPhoneNumber())){
                            this.speedDials[speedDialIndex].phoneNumber = findPhoneContact.phoneNumbers.get(findPhoneNumberIndex).phoneNumber;
                            this.speedDials[speedDialIndex].name = findPhoneContact.name;
                            this.speedDials[speedDialIndex].contactID = findPhoneContact.contactID;
                            this.speedDials[speedDialIndex].indexPhoneContact = findPhoneContactIndex;
                            this.speedDials[speedDialIndex].indexPhoneContactNumber = findPhoneNumberIndex;
                            findSpeedDial = true;
                            break;
                        }
                    }

                    if(findSpeedDial){
                        break;
                    }
                }
            }else{
                this.speedDials[speedDialIndex].emptyData();
            }
        }
    }

    public int[] fmRadioPresets;
    public byte[] getByteArrayFMRadioPresets(){
        byte[] returnValue = new byte[fmRadioPresets.length * 2];
        Arrays.fill(returnValue,(byte)0);
        int byteIndex = 0;
        for(int i = 0;i < fmRadioPresets.length;i++){
            returnValue[byteIndex++] = (byte) ((fmRadioPresets[i] & 0xFF00) >> 8);
            returnValue[byteIndex++] = (byte) (fmRadioPresets[i] & 0xFF);
        }
        return returnValue;
    }
    public byte[] getByteArraySpeedDials(){ // 20 bytes per speed dial, number truncated to 19 bytes
        byte[] returnValue = new byte[speedDials.length * 20];
        Arrays.fill(returnValue,(byte)0);
        for(int i = 0;i < speedDials.length;i++){
            if(!speedDials[i].isEmpty()){
                byte[] tmpData = null;
                try {
                    tmpData = speedDials[i].getSenaPhoneNumber().getBytes("UTF-8");
                } catch (Exception e) {
                    tmpData = speedDials[i].getSenaPhoneNumber().getBytes();
                }
                int copyLength = tmpData.length > 19 ? 19 : tmpData.length;
                System.arraycopy(tmpData,0,returnValue,i * 20,copyLength);
            }
        }
        return returnValue;
    }

    public byte[] basicConfigurations;

    public void setBasicConfigurationsWithBasicConfigurationIndividual(){
        Arrays.fill(basicConfigurations,(byte)0);
        basicConfigurations[ 0] |= (byte)(basicConfigurationPhoneVOX               << 0);
        basicConfigurations[ 0] |= (byte)(basicConfigurationIntercomVOX            << 1);
        basicConfigurations[ 0] |= (byte)(basicConfigurationVoicePrompt            << 2);
        basicConfigurations[ 0] |= (byte)(basicConfigurationHighQualityA2DP        << 3);
        basicConfigurations[ 0] |= (byte)(basicConfigurationSidetone               << 4);
        basicConfigurations[ 0] |= (byte)(basicConfigurationNoiseControl           << 5);
        basicConfigurations[ 0] |= (byte)(basicConfigurationAudioBoost             << 6);
        basicConfigurations[ 0] |= (byte)(basicConfigurationHDIntercom             << 7);

        basicConfigurations[ 1] |= (byte)(basicConfigurationFMStationGuide         << 0);
        basicConfigurations[ 1] |= (byte)(basicConfigurationHDVoice                << 1);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioOverlayVolumeManagement << 2);
        basicConfigurations[ 1] |= (byte)(basicConfigurationFMRDS                  << 3);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioOverlay           << 4);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioSourcePriority    << 5);
        basicConfigurations[ 1] |= (byte)(basicConfigurationEightwayIntercom       << 6);
        basicConfigurations[ 1] |= (byte)(basicConfigurationGuestMode              << 7);

        basicConfigurations[ 2] |= (byte)(basicConfigurationVoiceCommand           << 0);
        basicConfigurations[ 2] |= (byte)(basicConfigurationSmartNaviSystem        << 1);
        basicConfigurations[ 2] |= (byte)(basicConfigurationAutoOnOff              << 2);
        basicConfigurations[ 2] |= (byte)(basicConfigurationPhoneMode              << 3);
        basicConfigurations[ 2] |= (byte)(basicConfigurationTimelapseInterval      << 4);
        basicConfigurations[ 2] |= (byte)(basicConfigurationDateCaption            << 5);
        basicConfigurations[ 2] |= (byte)(basicConfigurationSpeakerSoundRecording  << 6);
        basicConfigurations[ 2] |= (byte)(basicConfigurationAutoCameraSleep        << 7);

        basicConfigurations[ 3] |= (byte)(basicConfigurationMusicSoundRecording    << 0);
        basicConfigurations[ 3] |= (byte)(basicConfigurationFMRadioSoundRecording  << 1);
        basicConfigurations[ 3] |= (byte)(basicConfigurationIntercomSoundRecording << 2);
        basicConfigurations[ 3] |= (byte)(basicConfigurationPhoneSoundRecording    << 3);
        basicConfigurations[ 3] |= (byte)(basicConfigurationUnitLanguageEnable     << 4);

        basicConfigurations[ 6] = (byte) ((byte)(basicConfigurationVOXSensitivityType & 0x0F) << 4 | (byte)(basicConfigurationVOXSensitivity & 0x0F));
        basicConfigurations[ 7] = (byte) ((byte)(basicConfigurationIntercomAudioOverlaySensitivityType & 0x0F) << 4 | (byte)(basicConfigurationIntercomAudioOverlaySensitivity & 0x0F));

        basicConfigurations[8] = (byte) ((byte)(basicConfigurationVideoResolutionType & 0x0F) << 4 | (byte)(basicConfigurationVideoResolution & 0x0F));
        basicConfigurations[11] = (byte)(basicConfigurationFMRadioRegion & 0x0F);

        basicConfigurations[11] |= (byte) ((byte)(basicConfigurationSmartVolumeControl & 0x0F) << 4);

        basicConfigurations[12] = (byte)(basicConfigurationMotionSensorSensitivity & 0x0F);
        basicConfigurations[12] |= (byte) ((byte)(basicConfigurationESSStatus & 0x0F) << 4);

        basicConfigurations[13] = (byte)(basicConfigurationESSSensitivity & 0x0F);
        basicConfigurations[13] |= (byte) ((byte)(basicConfigurationVideoTaggingInterval & 0x0F) << 4);

        basicConfigurations[14] = (byte)(basicConfigurationLoopRecordingInterval & 0x0F);
        basicConfigurations[14] |= (byte) ((byte)(basicConfigurationVideoMicrophoneGain & 0x0F) << 4);

        basicConfigurations[15] = (byte)(basicConfigurationVideoMode & 0x0F);
        basicConfigurations[15] |= (byte) ((byte)(basicConfigurationMeshIntercomChannel & 0x0F) << 4);

        basicConfigurations[16] = (byte)(basicConfigurationUnitLanguage & 0x0F);
        basicConfigurations[16] |= (byte) ((byte)(basicConfigurationAudioEqualizer & 0x0F) << 4);
    }

    public void setBasicConfigurationIndividualWithBasicConfigurations(){
        basicConfigurationPhoneVOX                      = (basicConfigurations[0] & (1<<0));
        basicConfigurationIntercomVOX                   = (basicConfigurations[0] & (1<<1))>>1;
        basicConfigurationVoicePrompt                   = (basicConfigurations[0] & (1<<2))>>2;
        basicConfigurationHighQualityA2DP               = (basicConfigurations[0] & (1<<3))>>3;
        basicConfigurationSidetone                      = (basicConfigurations[0] & (1<<4))>>4;
        basicConfigurationNoiseControl                  = (basicConfigurations[0] & (1<<5))>>5;
        basicConfigurationAudioBoost                    = (basicConfigurations[0] & (1<<6))>>6;
        basicConfigurationHDIntercom                    = (basicConfigurations[0] & (1<<7))>>7;

        basicConfigurationFMStationGuide                = (basicConfigurations[0+1] & (1<<0));
        basicConfigurationHDVoice                       = (basicConfigurations[0+1] & (1<<1))>>1;
        basicConfigurationAudioOverlayVolumeManagement   = (basicConfigurations[0+1] & (1<<2))>>2;
        basicConfigurationFMRDS                         = (basicConfigurations[0+1] & (1<<3))>>3;
        basicConfigurationAudioOverlay                  = (basicConfigurations[0+1] & (1<<4))>>4;
        basicConfigurationAudioSourcePriority           = (basicConfigurations[0+1] & (1<<5))>>5;
        basicConfigurationEightwayIntercom              = (basicConfigurations[0+1] & (1<<6))>>6;
        basicConfigurationGuestMode                     = (basicConfigurations[0+1] & (1<<7))>>7;

        basicConfigurationVoiceCommand                  = (basicConfigurations[0+2] & (1<<0));
        basicConfigurationSmartNaviSystem               = (basicConfigurations[0+2] & (1<<1))>>1;
        basicConfigurationAutoOnOff                     = (basicConfigurations[0+2] & (1<<2))>>2;
        basicConfigurationPhoneMode                     = (basicConfigurations[0+2] & (1<<3))>>3;
        basicConfigurationTimelapseInterval             = (basicConfigurations[0+2] & (1<<4))>>4;
        basicConfigurationDateCaption                   = (basicConfigurations[0+2] & (1<<5))>>5;
        basicConfigurationSpeakerSoundRecording         = (basicConfigurations[0+2] & (1<<6))>>6;
        basicConfigurationAutoCameraSleep               = (basicConfigurations[0+2] & (1<<7))>>7;

        basicConfigurationMusicSoundRecording           = (basicConfigurations[0+3] & (1<<0));
        basicConfigurationFMRadioSoundRecording         = (basicConfigurations[0+3] & (1<<1))>>1;
        basicConfigurationIntercomSoundRecording        = (basicConfigurations[0+3] & (1<<2))>>2;
        basicConfigurationPhoneSoundRecording           = (basicConfigurations[0+3] & (1<<3))>>3;
        basicConfigurationUnitLanguageEnable            = (basicConfigurations[0+3] & (1<<4))>>4;

        basicConfigurationVOXSensitivityType    = (basicConfigurations[6] & 0xF0) >> 4;
        basicConfigurationVOXSensitivity        = (basicConfigurations[6] & 0x0F);

        basicConfigurationIntercomAudioOverlaySensitivityType   =   (basicConfigurations[7] & 0xF0) >> 4;
        basicConfigurationIntercomAudioOverlaySensitivity       =   (basicConfigurations[7] & 0x0F);

        basicConfigurationVideoResolutionType       =   (basicConfigurations[8] & 0xF0) >> 4;
        basicConfigurationVideoResolution           =   (basicConfigurations[8] & 0x0F);

        basicConfigurationFMRadioRegion    = (basicConfigurations[11] & 0x0F);
        basicConfigurationSmartVolumeControl = (basicConfigurations[11] & 0xF0) >> 4;
        basicConfigurationMotionSensorSensitivity    = (basicConfigurations[12] & 0x0F);
        basicConfigurationESSStatus = (basicConfigurations[12] & 0xF0) >> 4;
        basicConfigurationESSSensitivity    = (basicConfigurations[13] & 0x0F);
        basicConfigurationVideoTaggingInterval  =   (basicConfigurations[13] & 0xF0) >> 4;
        basicConfigurationLoopRecordingInterval    = (basicConfigurations[14] & 0x0F);
        basicConfigurationVideoMicrophoneGain   =   (basicConfigurations[14] & 0xF0) >> 4;
        basicConfigurationVideoMode            =   (basicConfigurations[15] & 0x0F);
        basicConfigurationMeshIntercomChannel    =   (basicConfigurations[15] & 0xF0) >> 4;
        basicConfigurationUnitLanguage  = (basicConfigurations[16] & 0x0F);
        basicConfigurationAudioEqualizer    = (basicConfigurations[16] & 0xF0) >> 4;
    }
}
