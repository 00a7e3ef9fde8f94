/*
 * Holds one speed-dial slot: a phone number, a name, a fallback default name, and the contact ID
 * and list positions it was taken from. A slot is empty when its number is null or empty. Display
 * names fall back from name to defaultName. equalsWith matches by contactID when one is set, and
 * otherwise by the filtered number.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilSpeedDial {

	/**
	 * Keeps only digits and #, * and +; e.g. "+1 (555) 010-2345" becomes "+15550102345". A null
	 * argument throws.
	 */
	public static String getSenaPhoneNumber(String rawPhoneNumber) {
		// [*] 0x2A [#] 0x23 [0 - 9] 0x30 - 0x39 [+] 0x2B
		return rawPhoneNumber.replaceAll("[^0-9#*+]", "");		// remove all except numeric and related characters
	}
	
	public String phoneNumber;
	public String name;
	public String defaultName;
	public int contactID;
	public int indexPhoneContact;
	public int indexPhoneContactNumber;
    
	public Sena50xUtilSpeedDial() {
		initialize();
	}

	public void initialize() {

		Sena50xUtilData.getData();
		Sena50xUtilData.getData();

		phoneNumber = null;
		name = null;
		contactID = -1;
		indexPhoneContact = -1;
		indexPhoneContactNumber = -1;
		defaultName = null;
	}

	public void initializePhoneNumber() {

		phoneNumber = null;
		name = null;
	}

	public void emptyData() {

		name = null;
		contactID = -1;
		indexPhoneContact = -1;
		indexPhoneContactNumber = -1;
	}

	/**
	 * Copies only the number, name and contactID; defaultName and both list positions keep their
	 * current values.
	 */
	public void copyWith(Sena50xUtilSpeedDial src) {

		phoneNumber = src.phoneNumber;

		name = src.name;
		contactID = src.contactID;
	}

	public boolean isEmpty() {
		return (phoneNumber == null || phoneNumber.length() < 1);
	}
	
	public boolean equalsWith(Sena50xUtilSpeedDial other) {
		if (contactID > -1)
			return (contactID == other.contactID);
		else
			return (getSenaPhoneNumber().equalsIgnoreCase(other.getSenaPhoneNumber()));
	}
	
	public String getName() {
		return getName("");
	}

	public String getName(String defaultValue) {

		if (isEmpty() == true)
			return defaultValue;

		// An empty name falls back to defaultName, which may itself be null.
		return ((name == null || name.length() < 1) ? defaultName : name);
	}

	public String getInitial() {

		if (isEmpty() == true)
			return "NA";

		return ((name == null || name.length() < 1) ? Sena50xUtilData.getInitial(defaultName) : Sena50xUtilData.getInitial(name));
	}

	public String getSenaPhoneNumber() {

		return (phoneNumber == null) ? "" : getSenaPhoneNumber(phoneNumber);
	}
}
