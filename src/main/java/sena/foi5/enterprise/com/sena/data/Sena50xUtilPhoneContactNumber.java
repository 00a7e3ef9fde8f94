/*
 * Holds one number of a contact, keyed by rawContactID with -1 as the empty marker; equalsWith
 * compares only that ID, and the number is reduced to digits and the characters #, * and + by the
 * static filter in the speed-dial class.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilPhoneContactNumber {

    public int rawContactID;
    public String phoneNumber;

    public Sena50xUtilPhoneContactNumber() {
        initialize();
    }

    public Sena50xUtilPhoneContactNumber(Sena50xUtilPhoneContactNumber src) {

        rawContactID = src.rawContactID;
        phoneNumber = src.phoneNumber;
    }

    public void initialize() {

        rawContactID = -1;
        phoneNumber = null;
    }

    public boolean isEmpty() {

        return (rawContactID == -1);
    }

    public boolean equalsWith(Sena50xUtilPhoneContactNumber other) {

        return (rawContactID == other.rawContactID);
    }

    public String getSenaPhoneNumber() {

        return Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber);
    }
}
