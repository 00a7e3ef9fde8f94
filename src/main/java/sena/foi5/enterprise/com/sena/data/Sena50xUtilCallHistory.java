/*
 * Stores one call-history entry (number, name, time and count) and derives display values from it:
 * the number filtered to digits and #, * and + by the static filter in the speed-dial class, and
 * an initial that is "NA" when the name is null or empty.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilCallHistory {

    public String phoneNumber;
    public String name;
    public String callTime;
    public int callCount;

    public Sena50xUtilCallHistory() {
        initialize();
    }

    public void initialize() {

        phoneNumber = null;
        name = null;
        callTime = null;
        callCount = 0;
    }

    public String getSenaPhoneNumber() {

        return Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber);
    }

    public String getName() {

        return name;
    }

    public String getInitial() {

        return (name == null || name.length() < 1) ? "NA" : Sena50xUtilData.getInitial(name);
    }
}
