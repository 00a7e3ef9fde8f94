/*
 * Holds one scanned access point's details; initialize, called by the constructor, nulls every
 * string and sets encryption to true.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilAP {

	public String	frequency;
	public String	bdAddress;
	public String	ssid;
	public String	protocol;
	public String	bitrates;
	public String	quality;
	public boolean	encryption;

	public Sena50xUtilAP() {
		initialize();
	}

	public void initialize() {

		bdAddress = null;
		ssid = null;
		protocol = null;
		frequency = null;
		encryption = true;
		bitrates = null;
		quality = null;

	}

}
