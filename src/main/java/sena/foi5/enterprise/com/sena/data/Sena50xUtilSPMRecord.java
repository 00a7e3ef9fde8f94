/*
 * Keeps a record of the owning device and a pairing list ordered with the most recent entry first.
 * addPairingList puts a device at the front, clears any earlier copy of it and shifts older
 * entries one slot down, then marks the owning device as changed. The list never changes size,
 * because entries are reused in place through copyWith and initialize.
 */
package sena.foi5.enterprise.com.sena.data;

import java.util.ArrayList;

public class Sena50xUtilSPMRecord {

    public static final String PREFERENCES_NAME_SPM = "PreferencesNameSPM";

    public static final String KEY_MY_DEVICE = "MyDevice";

    public Sena50xUtilSPMDevice spmDevice;
    public ArrayList<Sena50xUtilSPMDevice> pairingList;

    public Sena50xUtilSPMRecord() {
        initialize();
    }

    public void initialize() {

        spmDevice = null;
        if (pairingList == null)
            pairingList = new ArrayList<>();
        pairingList.clear();
    }

    public void addPairingList(Sena50xUtilSPMDevice device) {

        // clear the entry if the list already contains the device
        for (int index = 0 ; index < pairingList.size() ; index++) {
            if (pairingList.get(index).equals(device) == true) {
                pairingList.get(index).initialize();
                break;
            }
        }

        // The list must hold at least one entry, and spmDevice must be set. The shift stops at the
        // first empty slot, or at the last slot if none is empty, and that last entry is dropped.
        // Example: for [A, B, C, empty] with B added again, clearing gives [A, empty, C, empty];
        // the first empty slot is index 1, so A moves to 1 and B goes to 0, giving [B, A, C,
        // empty].
        int indexEmpty = (pairingList.size() - 1);
        for (int index = 0 ; index < pairingList.size() ; index++) {
            if (pairingList.get(index).isEmpty() == true) {
                indexEmpty = index;
                break;
            }
        }

        for (int index = (indexEmpty - 1) ; index > -1 ; index--) {
            pairingList.get(index + 1).copyWith(pairingList.get(index));
        }

        pairingList.get(0).copyWith(device);
        spmDevice.changed = true;
    }

    public boolean isEmpty() {
        return (spmDevice == null);
    }

    public void log() {

        for (int index = 0 ; index < pairingList.size() ; index++) {
            Sena50xUtilSPMDevice device = pairingList.get(index);
        }
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof Sena50xUtilSPMRecord))
            return false;
        Sena50xUtilSPMRecord record = (Sena50xUtilSPMRecord) other;

        return (spmDevice == null) ? (record.spmDevice == null) : spmDevice.equals(record.spmDevice);
    }
}
