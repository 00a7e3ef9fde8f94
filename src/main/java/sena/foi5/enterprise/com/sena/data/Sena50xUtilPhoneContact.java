/*
 * Models one phone contact with its list of numbers and the position of the number currently
 * selected, with contactID -1 marking an empty contact. The copy constructor builds a new object
 * for each number, so editing the copy's numbers leaves the source untouched. getSpeedDiaIndex
 * scans the shared data's speed-dial slots to find the slot that points at this contact.
 */
package sena.foi5.enterprise.com.sena.data;

import java.util.ArrayList;

public class Sena50xUtilPhoneContact {

    public int contactID;
    public String name;
    public ArrayList<Sena50xUtilPhoneContactNumber> phoneNumbers;
    public int indexCurrentPhoneNumber;

    public Sena50xUtilPhoneContact() {
        initialize();
    }

    public Sena50xUtilPhoneContact(Sena50xUtilPhoneContact src) {

        initialize();

        contactID = src.contactID;
        name = src.name;
        indexCurrentPhoneNumber = src.indexCurrentPhoneNumber;
        phoneNumbers = new ArrayList<>();
        for (int index = 0 ; index < src.phoneNumbers.size() ; index++) {
            phoneNumbers.add(new Sena50xUtilPhoneContactNumber(src.phoneNumbers.get(index)));
        }
    }

    public void initialize() {

        contactID = -1;
        // The list is created only on the first call and cleared on later ones, so the constructor
        // and any later reset both end with an empty list.
        if (phoneNumbers == null)
            phoneNumbers = new ArrayList<>();
        phoneNumbers.clear();
        name = null;
        indexCurrentPhoneNumber = 0;
    }

    public boolean isEmpty() {

        return (contactID == -1);
    }

    public boolean equalsWith(Sena50xUtilPhoneContact other) {

        return (contactID == other.contactID);
    }

    public String getName() {

        return name;
    }

    public String getInitial() {

        if (isEmpty() == true)
            return "NA";

        return (name == null || name.length() < 1) ? "NA" : Sena50xUtilData.getInitial(name);
    }

    public int getSpeedDiaIndex(int indexPhoneContact) {

        Sena50xUtilData data = Sena50xUtilData.getData();
        if (data != null) {
            for (int indexSpeedDial = 0 ; indexSpeedDial < data.speedDials.length ; indexSpeedDial++) {
                if (data.speedDials[indexSpeedDial].indexPhoneContact == indexPhoneContact) {
                    // A contact with one number matches any slot that points at it; otherwise the
                    // slot must also point at the selected number. Example: slots 0 and 2 both
                    // point at contact 5, with numbers 0 and 1; with indexCurrentPhoneNumber 1 the
                    // result is 2.
                    if (phoneNumbers.size() == 1 || data.speedDials[indexSpeedDial].indexPhoneContactNumber == indexCurrentPhoneNumber)
                        return indexSpeedDial;
                }
            }
        }

        // -1 means no slot matches, or the shared data is not available.
        return -1;
    }
}
