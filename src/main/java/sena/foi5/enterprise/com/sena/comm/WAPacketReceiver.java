/*
 * Listens for UDP datagrams on port 2050 until one starts with "IP DISCOVERY RESPONSE". It then
 * adds a Sena50xUtilWAWifiMode holding the sender's IP to the shared Sena50xUtilData list,
 * notifies the fragment with WA_PACKET_RECEIVED and stops. The socket, packet, buffer and
 * cancelled flag are static, so every instance shares one listening socket, and the constructor
 * opens it only when none is open. setFragment must be called before start, because run calls the
 * fragment on a match. sendPacket broadcasts the matching request from a separate short-lived
 * socket.
 */
package sena.foi5.enterprise.com.sena.comm;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import sena.foi5.enterprise.com.sena.FragmentMainWifiAccessory;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;

public class WAPacketReceiver extends Thread {

	private static DatagramSocket	socket;
	private static DatagramPacket	packet;

	private FragmentMainWifiAccessory	fragment = null;

	private static byte[] buffer = new byte[1024];

	private static boolean	cancelled;

	public static final int	port = 2050;

	public static final int	WA_PACKET_RECEIVED	= 10001;
	public static final int	WA_PACKET_RECEIVED_FAILED	= 10002;
	public static final int WA_PACKET_RECEIVED_FAILED_RETRY = 1003;

	public static final int	intervalWAPacketRetry			= 1000;
	public static final int	intervalWAUpdating				= 2000;
	public static final int	intervalWAUpdatingCradle		= 30000;
	public static final int intervalSelectAP				= 6000;

	public static String stringFromPacket(DatagramPacket packet) {
		// Decodes only the received length of the shared buffer, using the platform default
		// charset.
		return new String(packet.getData(), 0, packet.getLength());
	}

	public static void stringToPacket(String string, DatagramPacket packet) {
		byte[] data = string.getBytes();

		// The string's bytes must fit in the packet's buffer, or arraycopy throws.
		System.arraycopy(data, 0, packet.getData(), 0, data.length);

		packet.setLength(data.length);
	}

	public WAPacketReceiver() {

		// An open socket means a receiver already exists, so its state, including cancelled, is
		// left as is.
		if (socket != null) return;

		try {
			packet = new DatagramPacket(buffer, buffer.length);
			socket = new DatagramSocket(port);
			socket.setBroadcast(true);
			cancelled = false;
		} catch (IOException e) {
			// A bind failure sets cancelled, so run skips its loop and goes straight to cleanup.
			cancelled = true;
		}
	}

	public void cancel() throws Throwable {

		cancelled = true;

		// Closing the socket makes a receive blocked in run throw a SocketException, which ends
		// the loop through the outer catch.
		if (socket != null) socket.close();

		socket = null;

	}


	public void setFragment(FragmentMainWifiAccessory aFragment) { fragment = aFragment; }

	public void sendPacket() {

		byte[] msg = "IP DISCOVERY REQUEST".getBytes();
		DatagramSocket sock = null;

		try {
			sock = new DatagramSocket();
			sock.setBroadcast(true);
			sock.send(new DatagramPacket(msg, msg.length, AsyncTaskWARequest.getBroadcastAddress(), 2050));

			DatagramPacket packet2 = new DatagramPacket(new byte[buffer.length], buffer.length);
			// Waits at most 300 ms for a reply; the timeout exception is swallowed by the catch
			// below.
			sock.setSoTimeout(300);
			sock.receive(packet2);
			stringFromPacket(packet2);

		} catch (Exception ignored) {
		} finally {
			if (sock != null) sock.close();

		}
	}

	@Override
	public void run() {
		Sena50xUtilData	data = Sena50xUtilData.getData();

		try {
			while (!cancelled) {

				try {
					// receive shrinks the packet length to the last datagram, so the length is
					// reset each time or longer replies would be cut short.
					packet.setLength(buffer.length);
					socket.receive(packet);

					String data2 = stringFromPacket(packet);
					if (data2.startsWith ("IP DISCOVERY RESPONSE")) {

						Sena50xUtilWAWifiMode	mode = new Sena50xUtilWAWifiMode();
						String from = packet.getAddress().getHostAddress();

						mode.ipAddress = from;

						data.waWifiModes.add(mode);

						fragment.triggerHandler(WA_PACKET_RECEIVED, null);

						// Stops after the first response, so each run records a single device
						// address.
						break;
					}

				} catch (InterruptedIOException ignored) {
					ignored.printStackTrace();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ei) {
			ei.printStackTrace();
		} finally {
			if (socket != null) socket.close();

			// Clearing the static socket lets the next constructor open a fresh one.
			socket = null;
			if (fragment != null) {
				fragment.waPacketReceiver = null;
				fragment = null;
			}
		}
	}
}
