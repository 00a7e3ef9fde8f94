/*
 * Runs the setup and management screen for a Wi-Fi accessory. A host fragment swaps child pages
 * according to waMode, finds accessories by UDP broadcast on a worker thread, and talks to the
 * chosen one by sending numbered AsyncTaskWARequest requests. The handler's cases carry the same
 * numbers as those request types. Each case parses a reply string into the shared Sena50xUtilData
 * singleton, then picks the next request, a retry or a page change. Three chains run this way: a
 * setup sequence after discovery, a repeating keep-alive sequence while data.waDoPing is set, and
 * a polling loop on update status during firmware updates. All chains share one retry counter and
 * limit, so each step resets that pair before it issues its next request.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.comm.WAPacketReceiver;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilAP;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Kept as one shared instance through newInstance and getFragment. Every child page created in
 * replaceSubFragment is handed that shared static instance rather than this reference directly.
 */
public class FragmentMainWifiAccessory extends Fragment implements InterfaceForFragment {
    /**
     * Request code passed to startActivityForResult in startWifiSetting and matched in
     * onActivityResult, so both sides must use the same value.
     */
    static final int SUBACTIVITY_WIFI_SETTING = 1002;

    /**
     * Message code for the once-a-second progress ticks that ThreadWAPacket posts while it waits
     * during an update. It must differ from every numeric reply code handled in the switch.
     */
    private static final int HANDLER_WA_UPDATE_PROGRESS = 0x0001;

    /**
     * Page states held in waMode. replaceSubFragment, updateFragment, moveToWifiAccessoryFragment
     * and the button listener each branch on these values, so a new state needs a branch in all
     * four.
     */
    public static final int WA_MODE_APMODE_FIRST = 0;
    public static final int WA_MODE_APMODE_CONNECT = 1;
    public static final int WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA = 2;
    public static final int WA_MODE_APMODE_SETTINGS = 3;
    public static final int WA_MODE_APMODE_NAME_DEVICE = 4;
    public static final int WA_MODE_APMODE_SELECT_AP = 5;
    public static final int WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP = 6;
    public static final int WA_MODE_APMODE_SELECT_WA = 7;
    public static final int WA_MODE_WIFIMODE_DASHBOARD = 8;
    public static final int WA_MODE_WIFIMODE_NAME_DEVICE = 9;
    public static final int WA_MODE_WIFIMODE_UPDATING = 10;
    public static final int WA_MODE_WIFIMODE_NOTIFICATION_UPDATED = 11;

    /**
     * Static, so the page seen at the last onPause is still readable after this fragment's views
     * are gone.
     */
    public static int waModeOnPaused;

    /**
     * View references filled in onCreateView and set back to null in onDestroyView. Code that
     * touches them outside that span relies on its catch-all blocks.
     */
    FrameLayout frameLayout;
        LinearLayout llWifiAccessory;
            FrameLayout flPage;
        TextView tvButton;
        FrameLayout flWifiAccessoryWithTitle;

    /**
     * Current page state. It is changed only through setWAMode, which does not redraw anything by
     * itself.
     */
    int waMode;
    /**
     * Retry counter shared by every request chain: a step may retry while the count is below
     * waPacketRetriedCountLimit. For example, setWAPacketRetriedCount(4) with the default limit of
     * 5 leaves exactly one retry.
     */
    int waPacketRetriedCount;
    int waPacketRetriedCountLimit;
    static final int START_WA_PACKET_RETRIED_COUNT_LIMIT = 1;
    static final int WA_PACKET_RETRIED_COUNT_LIMIT = 5;
    /**
     * True while discovery runs during a firmware update. It makes the worker send progress ticks
     * during its wait, and it makes case 10001 finish on the updated page instead of starting the
     * setup chain.
     */
    boolean waUpdating;

    /**
     * Set when the confirm button is pressed on the updated page. Case 114 reads it to decide
     * whether an idle status on that page moves to the dashboard.
     */
    public boolean btWAClicked;

    /**
     * At most one discovery worker runs; startWAPacket starts a new one only when this is null.
     * The worker clears it on exit, and case 10001 cancels and clears it.
     */
    public ThreadWAPacket threadWAPacket;

    /**
     * When a discovery round ends, the worker cancels this receiver if present and drops the
     * reference.
     */
    public WAPacketReceiver waPacketReceiver;

    public int getWAMode() {
        return waMode;
    }

    /**
     * Returns -1 when the root view does not exist, because the null dereference is caught here.
     */
    public int getViewHeight() {
        try {
            return this.frameLayout.getHeight();
        } catch (Exception e) {
            // do nothing
        }

        return -1;
    }

    /**
     * Resets the counter to 0 with the default limit of 5, which gives a fresh step five retries.
     */
    public void setWAPacketRetriedCount() {
        setWAPacketRetriedCount(0, WA_PACKET_RETRIED_COUNT_LIMIT);
    }

    public void setWAPacketRetriedCount(int retriedCount) {
        setWAPacketRetriedCount(retriedCount, WA_PACKET_RETRIED_COUNT_LIMIT);
    }

    /**
     * Sets both halves of the shared retry state. Every request step reads this pair when it
     * decides between retrying and moving on.
     */
    public void setWAPacketRetriedCount(int retriedCount, int retriedCountLimit) {
        waPacketRetriedCount = retriedCount;
        waPacketRetriedCountLimit = retriedCountLimit;
    }

    /**
     * Retries a ping with a different request type after one second. It also sets waDoPing first,
     * so the ping reply cases keep escalating instead of ignoring a failure.
     */
    public void redoPing(final int type) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        data.waDoPing = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWAPacketRetriedCount();

                AsyncTaskWARequest task = new AsyncTaskWARequest();
                task.setType(type);
                task.execute();
            }
        }, 1000);
    }

    /**
     * Starts the keep-alive chain with request type 115 and sets waDoPing so the reply cases keep
     * the chain going. A delay of zero or less sends at once; otherwise the request is posted that
     * many seconds later, for example doPing(15) sends after 15000 ms.
     */
    public void doPing(final int secondsDelay) {
        final AsyncTaskWARequest task;

        Sena50xUtilData data = Sena50xUtilData.getData();

        data.waDoPing = true;

        if (secondsDelay <= 0) {
            setWAPacketRetriedCount();

            // ping
            task = new AsyncTaskWARequest();
            task.setType(115);
            task.execute();
        }
        else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWAPacketRetriedCount();

                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                    task.setType(115);
                    task.execute();
                }
            }, secondsDelay * 1000);
        }
    }

    /**
     * Default keep-alive restart, five seconds later. Used after each pass of the ping chain.
     */
    public void doPing() {
        doPing(5);
    }

    /**
     * Starts a discovery round. delay is the worker's wait before broadcasting, in milliseconds. A
     * positive waPacketRetriedCountLimit parameter shadows the field and is used both as the new
     * retry limit and as the worker's repetition limit. waUpdating changes only when setWaUpdating
     * is true, so retries can keep the current update flag.
     */
    public void startWAPacket(int delay, boolean adjustRetriedCount, int waPacketRetriedCountLimit, boolean updating, boolean setWaUpdating) {
        if (setWaUpdating) {
            waUpdating = updating;
        }

        // When adjustRetriedCount is false the counter carries over, which is how case 1003 counts
        // repeated discovery failures.
        if (adjustRetriedCount) {
            setWAPacketRetriedCount(0, waPacketRetriedCountLimit);
        }

        ((InterfaceForActivity)getActivity()).showProgressBar(2, null);

        Sena50xUtilData data = Sena50xUtilData.getData();

        // Clears the previous round's results and selection, so case 10001 sees only devices found
        // in this round.
        data.waWifiModes.clear();
        data.waWifiModeSelectedIndex = -1;
        data.waWifiModeDashboardFromWhere = -1;

        data.waUpdateStatusExpected = 2;

        // If a worker is already running, no second one starts; the list was still cleared above,
        // so the running worker refills it.
        if (threadWAPacket == null) {
            // A limit of zero or less gives the worker a repetition limit of 1.
            if (waPacketRetriedCountLimit > 0) {
                threadWAPacket = new ThreadWAPacket(delay, waPacketRetriedCountLimit);
            }
            else {
                threadWAPacket = new ThreadWAPacket(delay);
            }

            threadWAPacket.start();
        }

        // Hides the progress bar only if neither a receiver nor a worker exists at this point.
        if (waPacketReceiver == null && threadWAPacket == null) {
            ((InterfaceForActivity)getActivity()).hideProgressBar();
        }
    }

    /**
     * Leaves waUpdating at false by passing setWaUpdating true with updating false.
     */
    public void startWAPacket(int delay, boolean adjustRetriedCount, int waPacketRetriedCountLimit) {
        startWAPacket(delay, adjustRetriedCount, waPacketRetriedCountLimit, false, true);
    }

    /**
     * Passes a limit of 0. With adjustRetriedCount true this sets both count and limit to 0, so a
     * failed discovery gets no retries in case 1003.
     */
    public void startWAPacket(int delay, boolean adjustRetriedCount) {
        startWAPacket(delay, adjustRetriedCount, 0);
    }

    /**
     * Worker thread that broadcasts one discovery request, collects replies into data.waWifiModes
     * and reports the outcome to the handler as message 10001, 10002 or 1003.
     */
    private class ThreadWAPacket extends Thread {
        private int repetition_limit = 1;

        /**
         * Length of the listening window after the broadcast, in milliseconds.
         */
        private final int repetition_interval = 5000;

        /**
         * Set from the UI thread by cancel and polled by the receive loop between packets.
         */
        private boolean cancelled;

        private int timeout;
        private int repetition;

        /**
         * timeout is the wait before broadcasting, in milliseconds. The repetition fields start
         * fresh on construction.
         */
        public ThreadWAPacket(int timeout, int repetition_limit) {
            this.timeout = timeout;

            cancelled = false;
            repetition = 0;

            this.repetition_limit = repetition_limit;
        }

        public ThreadWAPacket(int timeout) {
            this(timeout, 1);
        }

        public ThreadWAPacket() {
            this(0);
        }

        /**
         * Wait, broadcast once, then receive until the window closes or a matching reply ends the
         * loop. A receive timeout throws and takes the catch path, so an empty round normally ends
         * as message 1003, which case 1003 may retry.
         */
        @Override
        public void run() {
            Sena50xUtilWAWifiMode waWifiModeItem;

            long beginTime;
            long currentTime;
            long timeRemaining;

            // Destination port of the broadcast. The sending socket itself binds to any free port.
            int bindPort = 2050;

            String sendMessage = "IP DISCOVERY REQUEST";

            DatagramSocket ds = null;

            // A reply longer than 64 bytes is cut to the buffer size when it is received.
            byte[] rxBuffer = new byte[64]; //buffer to hold incoming data
            DatagramPacket rxPacket;

            byte[] txBufferBytes = sendMessage.getBytes();

            String incomingMessage;

            String[] incomingMessageComponents;

            // Resets per run, so a worker object that has run before starts uncancelled.
            cancelled = false;
            repetition = 0;

            Sena50xUtilData data = Sena50xUtilData.getData();

            try {

                if (timeout > 0) {
                    // During an update the wait is split into one-second sleeps so the progress
                    // page can count seconds.
                    if (waUpdating) {
                        int seconds = 0;

                        for (;;) {
                            sleep(1000);

                            ++seconds;

                            // Ticks are sent for every whole second before the timeout. For
                            // example, timeout 30000 sends ticks for seconds 1 to 29 and breaks at
                            // 30, and timeout 2500 sends 1 and 2 and breaks at 3.
                            if (seconds * 1000 >= timeout) {
                                break;
                            }

                            // The tick goes through the handler because the worker thread must not
                            // touch views.
                            Message msg = handler.obtainMessage();

                            msg.what = HANDLER_WA_UPDATE_PROGRESS;
                            msg.obj = new Integer(seconds);

                            handler.sendMessage(msg);
                        }
                    }
                    else {
                        // Outside an update the whole wait is one sleep; an interrupt here throws
                        // into the catch block.
                        sleep(timeout);
                    }
                }

                // Broadcast must be enabled on the socket before sending to the broadcast address.
                ds = new DatagramSocket();
                ds.setBroadcast(true);
                // The broadcast address comes from AsyncTaskWARequest.getBroadcastAddress. The
                // request is sent once per run.
                ds.send(new DatagramPacket(txBufferBytes, txBufferBytes.length, AsyncTaskWARequest.getBroadcastAddress(), bindPort));

                // The window is measured from the moment of sending.
                beginTime = System.currentTimeMillis();
                timeRemaining = repetition_interval;

                // The loop ends when cancel sets the flag, when the remaining time reaches zero,
                // or at a break. A timed-out receive leaves by exception instead.
                while (!cancelled && timeRemaining > 0) {
                    rxPacket = new DatagramPacket(rxBuffer, rxBuffer.length);

                    // The socket timeout is recomputed for each receive so that the total wait
                    // stays within the window.
                    ds.setSoTimeout((int)timeRemaining);
                    ds.receive(rxPacket);

                    // get new time out
                    if (data.waWifiModeTarget != null && data.waWifiModeTarget.length() > 0) {
                        // With a target SSID set, every received packet restarts the full 5000 ms
                        // window, so a steady stream of replies keeps the socket listening.
                        timeRemaining = repetition_interval;
                    }
                    else {
                        currentTime = System.currentTimeMillis();
                        // Without a target the window shrinks. For example, a packet received 1200
                        // ms after sending leaves 5000 - 1200 = 3800 ms for the next receive.
                        timeRemaining = repetition_interval - (currentTime - beginTime);
                    }

                    // Converts the received bytes to text through
                    // WAPacketReceiver.stringFromPacket.
                    incomingMessage = WAPacketReceiver.stringFromPacket(rxPacket);

                    // Packets without the response prefix are skipped; the loop then
                    // continues.
                    if (!incomingMessage.startsWith("IP DISCOVERY RESPONSE:")) {
                        continue;
                    }

                    // "IP DISCOVERY RESPONSE:" is 22 characters, so substring(22) drops the
                    // prefix. The rest splits on ':' into the SSID and an optional security level.
                    incomingMessageComponents = incomingMessage.substring(22).trim().split(":");

                    String ssid = "";
                    int securityLevel = 0;

                    // A reply with no ':' part keeps securityLevel at 0. A level that does not
                    // parse as an integer is also stored as 0.
                    if (incomingMessageComponents.length == 1) {
                        ssid = incomingMessageComponents[0];
                    }
                    else {
                        ssid = incomingMessageComponents[0];
                        try {
                            securityLevel = Integer.parseInt(incomingMessageComponents[1]);
                        }
                        catch (Exception e) {
                            securityLevel = 0;
                        }
                    }

                    waWifiModeItem = new Sena50xUtilWAWifiMode();

                    // The sender's address of the reply packet becomes the device address used by
                    // later requests.
                    waWifiModeItem.ipAddress = rxPacket.getAddress().getHostAddress();
                    waWifiModeItem.ssid = ssid;
                    waWifiModeItem.securityLevel = securityLevel;

                    // With a target set, only replies whose SSID occurs inside the target string
                    // are kept. contains rather than equals lets a target such as a quoted SSID
                    // from WifiInfo still match.
                    if (data.waWifiModeTarget != null && data.waWifiModeTarget.length() > 0) {
                        if (!data.waWifiModeTarget.contains(waWifiModeItem.ssid)) {
                            continue;
                        }

                        data.waWifiModes.add(waWifiModeItem);
                    }
                    else {
                        // Without a target, replies from the single hard-coded sender address in
                        // this condition are skipped and never listed.
                        if (waWifiModeItem.ipAddress.equals("10.42.0.1")) {
                            continue;
                        }

                        data.waWifiModes.add(waWifiModeItem);

                        // When multi-device support is on, the loop keeps collecting until the
                        // window closes, so several devices can be listed.
                        if (data.waMultiSupport) {
                            continue;
                        }
                    }

                    // Reached after a target match, or after one device without multi support; one
                    // result ends the round early.
                    break;
                }

                // The receiver is cancelled whether or not devices were found. Errors from cancel
                // are ignored so the result message is still sent.
                if (waPacketReceiver != null) {
                    try {
                        waPacketReceiver.cancel();
                    }
                    catch (Throwable t) {
                    }

                    waPacketReceiver = null;
                }

                // This branch runs when the loop ended without an exception, for example after a
                // break or a cancel. An empty list here reports 10002, which does not retry.
                if (data.waWifiModes.size() > 0) {
                    triggerHandler(10001, null);
                }
                else {
                    triggerHandler(10002, null);
                }
            }
            catch (Exception e) {
                // Clears the shared reference only if it still points at this worker, so a newer
                // worker started meanwhile is left alone.
                if (equals(threadWAPacket)) {
                    threadWAPacket = null;
                }

                // A receive timeout after at least one reply still reports success with 10001. An
                // empty list reports 1003, which may restart discovery.
                if (data.waWifiModes.size() > 0) {
                    triggerHandler(10001, null);
                }
                else {
                    triggerHandler(1003, null);
                }
            }
            finally {
                // Closes the socket on every path, unless creating it failed.
                if (ds != null) {
                    ds.close();
                }
            }

            // Same ownership check after a normal finish, so startWAPacket can start a new worker
            // next time.
            if (equals(threadWAPacket)) {
                threadWAPacket = null;
            }
        }

        /**
         * The interrupt ends a pending sleep by throwing into the catch block, which still posts a
         * result message.
         */
        public void cancel() {
            cancelled = true;
            this.interrupt();
        }
    }

    /**
     * Receives results from the discovery worker and from the numbered requests. The message code
     * selects a case. Each case is wrapped in a catch-all, so a parse error or a detached activity
     * ends that case without further steps.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Final so the delayed Runnables posted from the cases can read the shared data.
            final Sena50xUtilData data = Sena50xUtilData.getData();

            switch (msg.what) {
                // Forwards the tick's elapsed seconds to the progress page if that page exists.
                case HANDLER_WA_UPDATE_PROGRESS: {
                    FragmentWAWifiModeProgress fragment;

                    int data1;

                    data1 = ((Integer)msg.obj).intValue();

                    fragment = FragmentWAWifiModeProgress.getFragment();

                    if (fragment != null) {
                        fragment.updateFragment(data1);
                    }

                    break;
                }
                // access point scan result
                case 101: {
                    // Parses the scan reply into data.scannedAPs and then refreshes the AP list
                    // page. A null reply adds nothing but still refreshes the page and hides the
                    // progress bar.
                    try {
                        String item = (String) msg.obj;

                        if (item != null) {
                            // The reply is one field per line, in blocks that each start with a
                            // "-" line, for example "-", "ADDRESS|...", "ESSID|...", ...,
                            // "QUALITY|...".
                            String[] rows = item.split("\n");
                            Sena50xUtilAP ap = null;

                            for (int i = 0; i < rows.length; ++i) {
                                // A "-" row starts a new entry; field rows before the first "-"
                                // find no entry and end the parse through the catch block.
                                if (rows[i].equals("-")) {
                                    ap = new Sena50xUtilAP();
                                    continue;
                                }

                                // Each prefix is cut by its exact length: "ADDRESS|" is 8
                                // characters, "ESSID|" 6, "PROTOCOL|" 9 and "FREQUENCY|" 10.
                                if (rows[i].startsWith("ADDRESS|")) {
                                    ap.bdAddress = rows[i].substring(8);
                                    continue;
                                }

                                if (rows[i].startsWith("ESSID|")) {
                                    ap.ssid = rows[i].substring(6);
                                    continue;
                                }

                                if (rows[i].startsWith("PROTOCOL|")) {
                                    ap.protocol = rows[i].substring(9);
                                    continue;
                                }

                                if (rows[i].startsWith("FREQUENCY|")) {
                                    ap.frequency = rows[i].substring(10);
                                    continue;
                                }

                                if (rows[i].startsWith("ENCRYPTION|")) {
                                    if (rows[i].substring(11).equalsIgnoreCase("on")) {
                                        ap.encryption = true;
                                    } else {
                                        ap.encryption = false;
                                    }

                                    continue;
                                }

                                if (rows[i].startsWith("BITRATES|")) {
                                    ap.bitrates = rows[i].substring(9);
                                    continue;
                                }

                                // The QUALITY row closes an entry by adding it to the list, so an
                                // entry whose block lacks that row is never listed.
                                if (rows[i].startsWith("QUALITY|")) {
                                    ap.quality = rows[i].substring(8);
                                    data.scannedAPs.add(ap);
                                    continue;
                                }
                            }
                        }

                        // Refreshes the list page only if it is alive. The progress bar was shown
                        // by scanAp.
                        FragmentWAApModeSelectAp fragment = FragmentWAApModeSelectAp.getFragment();

                        if (fragment != null) {
                            fragment.updateFragment();
                        }

                        ((InterfaceForActivity) getActivity()).hideProgressBar();
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // access point connection result
                case 103: {
                    // Connection result. A null reply counts as success, and any other reply must
                    // start with "SUCCESS|".
                    try {
                        boolean success = true;

                        String item = (String) msg.obj;

                        if (item != null && !item.startsWith("SUCCESS|")) {
                            success = false;
                        }

                        ((InterfaceForActivity) getActivity()).hideProgressBar();

                        // On success, waits 6000 ms for the accessory to join the network, then
                        // rediscovers it with a limit of 10 retries.
                        if (success) {
                            startWAPacket(6000, true, 10);
                        }
                        else {
                            ((InterfaceForActivity) getActivity()).openDialog(getResources().getString(R.string.wa_apmode_connect_to_ap_failed_dialog_message));

                            moveToApModeConnect(2);
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // discovery failed
                case 1003: {
                    // Discovery found nothing before the socket timed out.
                    try {
                        ((InterfaceForActivity)getActivity()).hideProgressBar();

                        // The count carries over between rounds because the restart below passes
                        // adjustRetriedCount false. For example, with a limit of 10 there are at
                        // most 10 extra rounds, each one second apart.
                        if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                            ++waPacketRetriedCount;

                            // During an update the progress page is refreshed on each retry.
                            if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY
                                    && waMode == FragmentMainWifiAccessory.WA_MODE_WIFIMODE_UPDATING
                                    && waUpdating) {
                                FragmentWAWifiModeProgress fragment = FragmentWAWifiModeProgress.getFragment();

                                if (fragment != null) {
                                    fragment.updateFragment();
                                }
                            }

                            // Restarts discovery after a 1000 ms wait without touching the counter
                            // or waUpdating, so the update flag survives retries.
                            startWAPacket(1000, false, 0, false, false);
                        }
                        else {
                            // Once retries run out, the user is sent back to a setup page. This
                            // happens only when data.getMode() is 15; otherwise the current page
                            // stays.
                            if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY) {
                                if (waMode == FragmentMainWifiAccessory.WA_MODE_APMODE_SELECT_AP) {
                                    ((InterfaceForActivity)getActivity()).openDialog(getResources().getString(R.string.wa_apmode_connect_to_ap_failed_dialog_message));

                                    moveToApModeConnect(2);
                                } else {
                                    moveToApModeFirst(false);
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // discovery found devices
                case 10001: {
                    // Discovery found at least one device; the first step stops the worker if it
                    // is still running.
                    try {
                        if (threadWAPacket != null) {
                            threadWAPacket.cancel();
                            threadWAPacket = null;
                        }

                        // Rediscovery during an update ends here: the screen may turn off again
                        // and the updated page is shown.
                        if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY
                                && waMode == FragmentMainWifiAccessory.WA_MODE_WIFIMODE_UPDATING
                                && waUpdating)
                        {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            ((InterfaceForActivity)getActivity()).hideProgressBar();

                            moveToWifiModeNotificationUpdated();
                        }
                        else {
                            // Chooses the device: with a target or without multi support the first
                            // listed device is used, and with multi support none is chosen so the
                            // user picks one.
                            if (data.waWifiModeTarget != null && data.waWifiModeTarget.length() > 0) {
                                data.waWifiModeSelectedIndex = 0;
                            } else {
                                if (data.waMultiSupport) {
                                    // select none connection
                                    data.waWifiModeSelectedIndex = -1;
                                } else {
                                    data.waWifiModeSelectedIndex = 0;
                                }
                            }

                            // The selection must be a valid index before any request that reads
                            // data.waWifiModes at it.
                            if (data.waWifiModeSelectedIndex > -1
                                    && data.waWifiModeSelectedIndex < data.waWifiModes.size()) {
                                setWAPacketRetriedCount();

                                ((InterfaceForActivity) getActivity()).showProgressBar(2, getResources().getString(R.string.progress_bar_description_connecting));

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(106);
                                task.execute();

                                // Starts the setup chain with request 106 now and the keep-alive
                                // chain with a ping 15 seconds later. The two chains then run side
                                // by side.
                                doPing(15);
                            } else {
                                // With no selection the user picks a device on the select page.
                                moveToApModeSelectWa();

                                ((InterfaceForActivity) getActivity()).hideProgressBar();
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // discovery found nothing
                case 10002: {
                    // Clears the update flag and only hides the progress bar; no retry follows.
                    try {
                        waUpdating = false;
                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // WA version information
                case 106:
                case 116: {
                    // Version reply for the accessory. Case 106 belongs to the setup chain and
                    // case 116 to the keep-alive chain; both share this parsing.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            if (item.startsWith("SUCCESS|")) {
                                String[] items;

                                String value;
                                int index;

                                // After "SUCCESS|" (8 characters) the fields are split on '|'. The
                                // first field is the current version, the second the latest
                                // version, and an optional third field gives the device type.
                                items = item.substring(8).split("\\|");

                                // The type is reset to 4 and then overwritten only by a third
                                // field of "0" to "4". For example, "SUCCESS|a|b" leaves type 4
                                // and "SUCCESS|a|b|1" sets type 1.
                                if (items.length >= 2) {
                                    data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 4;

                                    for (index = 0; index < items.length; ++index) {
                                        if (index == 0) {
                                            value = items[index];

                                            // "N/A" is stored as null, so later code can test for
                                            // null.
                                            if (value == null || value.equals("N/A")) {
                                                value = null;
                                            }

                                            data.waWifiModes.get(data.waWifiModeSelectedIndex).waVersionCurrent = value;
                                        }
                                        else
                                        if (index == 1) {
                                            value = items[index];

                                            if (value == null || value.equals("N/A")) {
                                                value = null;
                                            }

                                            data.waWifiModes.get(data.waWifiModeSelectedIndex).waVersionLatest = value;
                                        }
                                        else
                                        if (index == 2) {
                                            value = items[index];

                                            if (value != null && value.equals("1")) {
                                                data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 1;
                                            }
                                            else if (value != null && value.equals("0")) {
                                                data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 0;
                                            }
                                            else if (value != null && value.equals("2")) {
                                                data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 2;
                                            }
                                            else if (value != null && value.equals("3")) {
                                                data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 3;
                                            }
                                            else if (value != null && value.equals("4")) {
                                                data.waWifiModes.get(data.waWifiModeSelectedIndex).type = 4;
                                            }
                                        }
                                    }

                                    // The reply counts as success only when both version fields
                                    // are real values. A reply with either field "N/A" leads to a
                                    // retry below.
                                    if (items[0] != null && !items[0].equals("N/A") &&
                                        items[1] != null && !items[1].equals("N/A")) {
                                        success = true;
                                    }
                                }
                            }
                            else if (item.startsWith("ERROR|Update in progress")) {
                                // The device reports an update already running: this switches to
                                // the progress page, keeps the screen on and starts the status
                                // poll. The break skips the rest of this chain.
                                moveToWifiModeProgress();

                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                break;
                            }
                            else if (item.startsWith("ERROR|")) {
                                // Any other error clears both versions but counts as success, so
                                // the setup chain still moves on to the next step.
                                data.waWifiModes.get(data.waWifiModeSelectedIndex).waVersionCurrent = null;
                                data.waWifiModes.get(data.waWifiModeSelectedIndex).waVersionLatest = null;

                                success = true;
                            }
                        }

                        // Only the setup chain continues to request 107; case 116 continues the
                        // keep-alive chain instead.
                        if (msg.what == 106) {
                            if (success) {
                                setWAPacketRetriedCount();

                                ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                // process next
                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(107);
                                task.execute();
                            }
                            else if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                // Retries the same request one second later, using up the shared
                                // count.
                                ++waPacketRetriedCount;

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(106);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else {
                                // After the last retry the chain still moves on to request 107
                                // with a fresh count, so version info is optional for setup.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setWAPacketRetriedCount();

                                        // process next
                                        ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(107);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                        }
                        else if (data.waDoPing) {
                            // In the keep-alive chain, the next request (117) follows one second
                            // later whatever the result.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWAPacketRetriedCount();

                                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                                    task.setType(117);
                                    task.execute();
                                }
                            }, 1000);
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // headset version information
                case 107:
                case 117: {
                    // Headset version reply, shared by the setup chain (107) and the keep-alive
                    // chain (117). Replies with two to four fields are parsed: current version,
                    // latest version, product ID, then a language code passed to
                    // getHSLanguageFromCode for the selected device.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            if (item.startsWith("SUCCESS|")) {

                                String[] items = item.substring(8).split("\\|");

                                if (items.length == 2 || items.length == 3 || items.length == 4) {
                                    data.waWifiModes.get(data.waWifiModeSelectedIndex).hsLanguage = 0;

                                    String value;

                                    for (int i = 0; i < items.length; ++i) {
                                        if (i == 0) {
                                            value = items[i];

                                            if (value == null || value.equals("N/A")) {
                                                value = null;
                                            }

                                            data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionCurrent = value;
                                        } else if (i == 1) {
                                            value = items[i];

                                            if (value == null || value.equals("N/A")) {
                                                value = null;
                                            }

                                            data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionLatest = value;
                                        } else if (i == 2) {
                                            value = items[i];

                                            data.waWifiModes.get(data.waWifiModeSelectedIndex).hsProductID = value;
                                        } else {
                                            // parsing device language
                                            data.getHSLanguageFromCode(items[i], data.waWifiModeSelectedIndex);
                                        }
                                    }

                                    if (items[0] != null && !items[0].equals("N/A") &&
                                        items[1] != null && !items[1].equals("N/A")) {
                                        success = true;
                                    }
                                }
                            }
                            else if (item.startsWith("ERROR|Update in progress")) {
                                moveToWifiModeProgress();

                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                break;
                            }
                            else if (item.startsWith("ERROR|")) {
                                data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionCurrent = null;
                                data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionLatest = null;

                                success = true;
                            }
                        }

                        if (msg.what == 107) {
                            if (success) {
                                // Count 4 against the default limit 5 gives the next step (108)
                                // exactly one retry.
                                setWAPacketRetriedCount(4);

                                ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                // process next
                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(108);
                                task.execute();
                            }
                            else if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                ++waPacketRetriedCount;

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(107);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else {
                                // Retries exhausted: the chain still moves on to 108, again with
                                // one retry allowed.
                                setWAPacketRetriedCount(4);

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // process next
                                        ((InterfaceForActivity) getActivity()).showProgressBar(2, null);

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(108);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                        }
                        else if (data.waDoPing) {
                            // The keep-alive chain continues with request 118 one second later.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWAPacketRetriedCount();

                                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                                    task.setType(118);
                                    task.execute();
                                }
                            }, 1000);
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // auto update setting
                case 108:
                case 118: {
                    // Auto-update setting reply. After "SUCCESS|" only "0" or "1" count as success
                    // and set data.waAutoUpdate; any other value is a failure.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            if (item.startsWith("SUCCESS|")) {
                                String autoupdate = item.substring(8);

                                if (autoupdate.equals("0")) {
                                    data.waAutoUpdate = false;
                                    success = true;
                                }
                                else if (autoupdate.equals("1")) {
                                    data.waAutoUpdate = true;
                                    success = true;
                                }
                            }
                            else if (item.startsWith("ERROR|Update in progress")) {
                                moveToWifiModeProgress();

                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                break;
                            }
                        }

                        if (msg.what == 108) {
                            // On success the setup chain requests the SSID (124) at once, without
                            // a delay.
                            if (success) {
                                setWAPacketRetriedCount();

                                // process next
                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(124);
                                task.execute();
                            }
                            else if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                // The retry waits one second.
                                ++waPacketRetriedCount;

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(108);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else if (waMode == WA_MODE_APMODE_CONNECT) {
                                ((InterfaceForActivity)getActivity()).hideProgressBar();
                            }
                            else if (waMode == WA_MODE_APMODE_SELECT_AP) {
                                ((InterfaceForActivity)getActivity()).hideProgressBar();

                                ((InterfaceForActivity)getActivity()).openDialog(getResources().getString(R.string.wa_apmode_connect_to_ap_failed_dialog_message));

                                // On the AP selection page, running out of retries means the
                                // connection failed: this shows the dialog and returns to the
                                // connect page. On the connect page the progress bar is only
                                // hidden.
                                moveToApModeConnect(2);
                            }
                            else {
                                // On other pages the chain still moves on to the SSID step, with
                                // one retry allowed.
                                setWAPacketRetriedCount(4);

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // process next
                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(124);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                        }
                        else if (data.waDoPing) {
                            // In the keep-alive chain, success goes on to 126 after one second.
                            // Failure sends a status poll (114) at once and restarts the ping
                            // chain five seconds later.
                            if (success) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setWAPacketRetriedCount();

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(126);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else {
                                setWAPacketRetriedCount();

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                doPing();
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // language information
                case 109:
                case 119: {
                    // Language reply for the accessory, shared by 109 (last step of the setup
                    // chain) and 119 (last step of the keep-alive chain). It succeeds only when
                    // getWALanguageFromCode recognises the code, that is, does not return -1.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            if (item.startsWith("SUCCESS|")) {
                                if (data.getWALanguageFromCode(item.substring(8)) != -1) {
                                    success = true;
                                }
                            }
                            else if (item.startsWith("ERROR|Update in progress")) {
                                moveToWifiModeProgress();

                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                break;
                            }
                        }

                        // On success the page to show depends on where the chain started. The
                        // dashboard pages also start a status poll.
                        if (msg.what == 109) {
                            if (success) {
                                ((InterfaceForActivity)getActivity()).hideProgressBar();

                                // After a connect from the AP pages, the matching "connected"
                                // notice is shown.
                                if (waMode == WA_MODE_APMODE_CONNECT) {
                                    moveToApModeNottificationConnectedWa();
                                }
                                else
                                if (waMode == WA_MODE_APMODE_SELECT_AP) {
                                    moveToApModeNottificationConnectedAp();
                                }
                                else
                                if (waMode == WA_MODE_WIFIMODE_DASHBOARD) {
                                    FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.getFragment();

                                    if (fragment != null) {
                                        fragment.updateFragment();
                                    }
                                }
                                else
                                if (waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
                                    // From the updated page the chain ends on the dashboard and
                                    // polls status one second later, which catches an update still
                                    // running.
                                    moveToWifiModeDashboard(0);

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            // process next
                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                                else
                                if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                                    // From the progress page the chain only moves to the
                                    // dashboard, with no poll.
                                    moveToWifiModeDashboard(0);
                                }
                                else {
                                    // Any other page, including the first page after discovery,
                                    // lands on the dashboard and starts a status poll.
                                    moveToWifiModeDashboard(0);

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                            }
                            else if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                // This retry is sent at once, without the one-second delay the
                                // other steps use.
                                ++waPacketRetriedCount;

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(109);
                                task.execute();
                            }
                            else {
                                ((InterfaceForActivity)getActivity()).hideProgressBar();

                                // Retries exhausted: the connect page stays as it is, the AP page
                                // reports a failed connection, and the update pages keep polling
                                // status.
                                if (waMode == WA_MODE_APMODE_CONNECT) {
                                    // do nothing
                                }
                                else
                                if (waMode == WA_MODE_APMODE_SELECT_AP) {
                                    ((InterfaceForActivity)getActivity()).openDialog(getResources().getString(R.string.wa_apmode_connect_to_ap_failed_dialog_message));

                                    moveToApModeConnect(2);
                                }
                                else
                                if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                                else
                                if (waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                                else {
                                    // Other pages still show the dashboard and poll status, even
                                    // though the language is unknown.
                                    moveToWifiModeDashboard(0);

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        else if (data.waDoPing) {
                            // The keep-alive chain ends each pass with a status poll and a new
                            // ping five seconds later, whatever the result. One pass is 115, 116,
                            // 117, 118, 126 and 119, with one-second gaps between steps.
                            setWAPacketRetriedCount();

                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                            task.setType(114);
                            task.execute();

                            doPing();
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // auto update change result
                case 110: {
                    // Result of changing auto-update. It expects "SUCCESS|autoupdate|" (19
                    // characters) followed by "0" or "1". Anything else shows a failure toast and
                    // leaves data.waAutoUpdate unchanged.
                    try {
                        boolean success = true;
                        String autoupdate = null;

                        String item = (String) msg.obj;

                        if (item != null && item.startsWith("SUCCESS|autoupdate|")) {
                            autoupdate = item.substring(19);
                        }

                        if (autoupdate != null) {
                            if (autoupdate.equals("0")) {
                                data.waAutoUpdate = false;
                            }
                            else if (autoupdate.equals("1")) {
                                data.waAutoUpdate = true;
                            }
                            else {
                                success = false;
                            }
                        }
                        else {
                            success = false;
                        }

                        if (!success) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.apply_device_setting_failed), Toast.LENGTH_LONG).show();
                        }

                        // Refreshes whichever page shows the setting, only when data.getMode() is
                        // 15.
                        if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY) {
                            if (waMode == WA_MODE_APMODE_SETTINGS) {
                                FragmentWAApModeSettings fragment = FragmentWAApModeSettings.getFragment();

                                if (fragment != null) {
                                    fragment.updateFragment();
                                }
                            }
                            else
                            if (waMode == WA_MODE_WIFIMODE_DASHBOARD) {
                                FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.getFragment();

                                if (fragment != null) {
                                    fragment.updateFragment();
                                }
                            }
                        }

                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // language change result
                case 111: {
                    // Result of changing the language. It expects "SUCCESS|language|" (17
                    // characters) followed by a code that getWALanguageFromCode recognises.
                    try {
                        boolean success = true;
                        String language = null;

                        String item = (String) msg.obj;

                        if (item != null && item.startsWith("SUCCESS|language|")) {
                            language = item.substring(17);
                        }

                        if (language != null) {
                            if (data.getWALanguageFromCode(language) == -1) {
                                success = false;
                            }
                        }
                        else {
                            success = false;
                        }

                        if (!success) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.apply_device_setting_failed), Toast.LENGTH_LONG).show();
                        }

                        if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY && waMode == WA_MODE_WIFIMODE_DASHBOARD) {
                            // When the device supports a unit language, the dashboard is refreshed
                            // and the progress bar hidden five seconds later. The break skips the
                            // immediate hide at the end of this case.
                            if (data.waWifiModes.get(data.waWifiModeSelectedIndex).supportUnitLanguage()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.getFragment();

                                        if (fragment != null) {
                                            fragment.updateFragment();
                                        }

                                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                                    }
                                }, 5000);

                                break;
                            }

                            FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.getFragment();

                            if (fragment != null) {
                                fragment.updateFragment();
                            }
                        }

                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // BT firmware update request result
                case 112: {
                    // Result of the Bluetooth firmware update request. A null reply counts as
                    // success. On an "ERROR|" reply the text after those 6 characters becomes the
                    // dialog message.
                    try {
                        String errorMsg = null;

                        boolean success = true;

                        String item = (String) msg.obj;

                        if (item != null && !item.startsWith("SUCCESS|")) {
                            success = false;

                            if (item.startsWith("ERROR|")) {
                                errorMsg = item.substring(6);
                            }
                        }

                        if (success) {
                            try {
                                // Pins discovery to the selected device's SSID and stops the
                                // keep-alive chain while the update runs. An invalid index throws
                                // and clears the target instead.
                                data.waWifiModeTarget = data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid;
                                data.waDoPing = false;
                            }
                            catch (Exception e) {
                                data.waWifiModeTarget = null;
                            }

                            // Stays on the progress page if it is already shown, so a retried
                            // request does not recreate the page.
                            if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                                FragmentWAWifiModeProgress fragment = FragmentWAWifiModeProgress.getFragment();

                                if (fragment != null) {
                                    fragment.updateFragment();
                                }
                            }
                            else {
                                moveToWifiModeProgress();
                            }

                            ((InterfaceForActivity)getActivity()).hideProgressBar();

                            // The status poll starts two seconds later and then repeats through
                            // case 114.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWAPacketRetriedCount();

                                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                                    task.setType(114);
                                    task.execute();
                                }
                            }, 2000);

                            break;
                        }

                        // Failure path: the screen may turn off again and the error is shown if
                        // there is one.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        ((InterfaceForActivity)getActivity()).hideProgressBar();

                        if (errorMsg != null && errorMsg.length() > 0) {
                            ((InterfaceForActivity)getActivity()).openDialog(errorMsg);
                        }

                        // recover waWifiModeTarget
                        if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                            // moveToApModeFirst clears waWifiModeTarget, so the SSID is saved
                            // before the call and written back after it returns.
                            String ssid = data.waWifiModeTarget;

                            moveToApModeFirst(true);

                            data.waWifiModeTarget = ssid;
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // WA firmware update request result
                case 113: {
                    // Accessory firmware update result. It is handled like case 112, except that
                    // success always moves to the progress page and failure does not return to the
                    // first page.
                    try {
                        String errorMsg = null;

                        boolean success = true;

                        String item = (String) msg.obj;

                        if (item != null && !item.startsWith("SUCCESS|")) {
                            success = false;

                            if (item.startsWith("ERROR|")) {
                                errorMsg = item.substring(6);
                            }
                        }

                        if (success) {
                            try {
                                data.waWifiModeTarget = data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid;
                                data.waDoPing = false;
                            }
                            catch (Exception e) {
                                data.waWifiModeTarget = null;
                            }

                            moveToWifiModeProgress();

                            ((InterfaceForActivity)getActivity()).hideProgressBar();

                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setWAPacketRetriedCount();

                                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                                    task.setType(114);
                                    task.execute();
                                }
                            }, 2000);

                            break;
                        }

                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        ((InterfaceForActivity)getActivity()).hideProgressBar();

                        if (errorMsg != null && errorMsg.length() > 0) {
                            ((InterfaceForActivity)getActivity()).openDialog(errorMsg);
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // update status
                case 114: {
                    // Update status reply. The reply is mapped to a status number, stored in data,
                    // and then the page and next step are chosen from waMode. The step fields stay
                    // -1 unless a detailed reply sets them.
                    try {
                        int updateStatus = -1;
                        int updateStepProgress = -1;
                        int updateStepsCount = -1;
                        int updateStepCurrent = -1;

                        boolean updating = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            // This check must come before the plain IDLE prefix, which it would
                            // also match. The Bluetooth error is treated as status 4 only on the
                            // progress page.
                            if (item.startsWith("SUCCESS|IDLE|UPDATE_BT_FW_ERROR")) {
                                if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                                    updateStatus = 4;
                                }
                                else {
                                    updateStatus = 0;
                                }
                            }
                            else if (item.startsWith("SUCCESS|IDLE")) {
                                updateStatus = 0;
                            }
                            else if (item.startsWith("SUCCESS|UPDATE_APP")) {
                                updateStatus = 1;
                            }
                            else if (item.startsWith("SUCCESS|UPDATE_BT_FW|")) {
                                String[] buffers;

                                // After "SUCCESS|UPDATE_BT_FW|" (21 characters) exactly five '|'
                                // fields are expected: the second is the progress, the fourth the
                                // current step and the fifth the step count. Whatever was parsed,
                                // the status is then set to 2.
                                buffers = item.substring(21).split("\\|");

                                if (buffers.length == 5) {
                                    data.waDoPing = false;

                                    updateStatus = Integer.parseInt(buffers[1]);
                                    updateStepProgress = updateStatus;
                                    updateStepCurrent = Integer.parseInt(buffers[3]);
                                    updateStepsCount = Integer.parseInt(buffers[4]);

                                    updating = true;
                                }

                                // Clears the flag so that a later Bluetooth error can open its
                                // dialog again.
                                data.waUpdateBtErrorDialogOpened = false;

                                updateStatus = 2;
                            }
                            else if (item.startsWith("SUCCESS|UPDATE_CRADLE_FW|")) {
                                String[] buffers;

                                updating = true;

                                // After "SUCCESS|UPDATE_CRADLE_FW|" (25 characters) the same
                                // five-field layout is parsed. The step count gets one added, for
                                // example "…|40|…|1|2" gives progress 40, step 1 of 3.
                                buffers = item.substring(25).split("\\|");

                                if (buffers.length == 5) {
                                    data.waDoPing = false;

                                    updateStepProgress = Integer.parseInt(buffers[1]);
                                    updateStepCurrent = Integer.parseInt(buffers[3]);
                                    updateStepsCount = Integer.parseInt(buffers[4]) + 1;

                                    // A reply of all zeros keeps the last stored progress instead
                                    // of resetting the page to zero.
                                    if (updateStepProgress == 0 && updateStepCurrent == 0 && updateStepsCount == 1) {
                                        updateStepProgress = data.waUpdateStepProgress;
                                        updateStepsCount = data.waUpdateStepsCount;
                                        updateStepCurrent = data.waUpdateStepCurrent;
                                    }

                                    // last step already finished: search the device again
                                    if (3 == data.waUpdateStatus &&
                                            updateStepCurrent == updateStepsCount - 1 &&
                                            updateStepCurrent == data.waUpdateStepCurrent &&
                                            updateStepProgress == 100 &&
                                            updateStepProgress == data.waUpdateStepProgress) {
                                        // Reached when a status-3 reply repeats the last step at
                                        // 100 percent. For example, step 2 of 3 at 100, reported
                                        // twice, means the device finished, so discovery restarts
                                        // after 30000 ms with waUpdating set and a limit of 10.
                                        startWAPacket(30000, true, 10, true, true);
                                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                                        break;
                                    }
                                }

                                updateStatus = 3;
                            }
                        }
                        else {
                            // No reply while status 3 is stored: the poll is retried at once, and
                            // after the last retry discovery restarts with a 30000 ms wait. The
                            // break keeps the stored status unchanged.
                            if (data.waUpdateStatus == 3) {
                                if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                    ++waPacketRetriedCount;

                                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                                    task.setType(114);
                                    task.execute();
                                }
                                else {
                                    startWAPacket(30000, true, 10, true, true);
                                    ((InterfaceForActivity)getActivity()).hideProgressBar();
                                }

                                break;
                            }
                        }

                        // The parsed values replace the stored ones, including the expected status
                        // that startWAPacket and the dialogs set beforehand.
                        data.waUpdateStatus = updateStatus;
                        data.waUpdateStatusExpected = updateStatus;
                        data.waUpdateStepProgress = updateStepProgress;
                        data.waUpdateStepsCount = updateStepsCount;
                        data.waUpdateStepCurrent = updateStepCurrent;

                        // Page reactions happen only when data.getMode() is 15.
                        if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY) {
                            if (waMode == WA_MODE_APMODE_CONNECT) {
                                // do nothing
                            }
                            else if (waMode == WA_MODE_APMODE_SELECT_AP) {
                                moveToApModeNottificationConnectedAp();
                            } else if (waMode == WA_MODE_WIFIMODE_DASHBOARD) {
                                // On the dashboard, idle refreshes the page, while status 2 or 3
                                // switches to the progress page and keeps polling.
                                if (data.waUpdateStatus == 0) {
                                    ((InterfaceForActivity)getActivity()).hideProgressBar();

                                    FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.getFragment();

                                    if (fragment != null) {
                                        fragment.updateFragment();
                                    }
                                } else if (data.waUpdateStatus == 2 ||
                                    data.waUpdateStatus == 3) {
                                    // Polling repeats every second with a fresh count until the
                                    // reply changes.
                                    moveToWifiModeProgress();

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setWAPacketRetriedCount();

                                            // process next
                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                                else {
                                    // ignore the message, don't change page
                                }
                            }
                            else
                            if (waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
                                // On the updated page an update still running brings back the
                                // progress page with polling.
                                if (data.waUpdateStatus == 2 ||
                                    data.waUpdateStatus == 3) {
                                    moveToWifiModeProgress();

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((InterfaceForActivity)getActivity()).hideProgressBar();

                                            setWAPacketRetriedCount();

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                }
                                else {
                                    // Idle moves back to the dashboard only after the confirm
                                    // button was pressed; other statuses move there at once.
                                    // Either way the keep-alive ping starts immediately.
                                    if (data.waUpdateStatus == 0) {
                                        if (btWAClicked) {
                                            moveToWifiModeDashboard(0);

                                            doPing(0);
                                        }
                                    } else {
                                        moveToWifiModeDashboard(0);

                                        doPing(0);
                                    }
                                }
                            }
                            else
                            if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                                // While detailed progress arrives, the progress page is refreshed
                                // and polled again every second.
                                if (updating) {
                                    FragmentWAWifiModeProgress fragment = FragmentWAWifiModeProgress.getFragment();

                                    if (fragment != null) {
                                        fragment.updateFragment();
                                    }

                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((InterfaceForActivity)getActivity()).hideProgressBar();

                                            setWAPacketRetriedCount();

                                            // process next
                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                    }, 1000);
                                } else {
                                    ((InterfaceForActivity)getActivity()).hideProgressBar();

                                    // Status 4 means the Bluetooth update failed on this page. The
                                    // dialog opens only once, guarded by
                                    // waUpdateBtErrorDialogOpened.
                                    if (data.waUpdateStatus == 4) {
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                        if (!data.waUpdateBtErrorDialogOpened) {
                                            openWAUpdateBtErrorDialog();
                                        }
                                    }
                                    else if (data.waUpdateStatus == 0) {
                                        // Idle on the progress page means the update ended, so the
                                        // updated notice is shown.
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                        moveToWifiModeNotificationUpdated();
                                    }
                                    else {
                                        // Any other status is polled again up to the limit, then
                                        // the user is returned to the first page with a new
                                        // discovery.
                                        if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                            ++waPacketRetriedCount;

                                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                                            task.setType(114);
                                            task.execute();
                                        }
                                        else {
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                            moveToApModeFirst(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // ping results
                case 115:
                case 120:
                case 121:
                case 122:
                case 123: {
                    // Ping results for the first attempt (115) and its escalations (120 to 123).
                    // Only replies starting with "PONG" count as success.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null && item.startsWith("PONG")) {
                            success = true;
                        }

                        if (success) {
                            // A PONG continues the keep-alive chain with the version request 116
                            // one second later. The break also ends a chain whose waDoPing was
                            // cleared meanwhile.
                            if (data.waDoPing) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setWAPacketRetriedCount();

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(116);
                                        task.execute();
                                    }
                                }, 1000);
                            }

                            break;
                        }

                        // Each failed ping is retried one second later under the next type, 115 to
                        // 120 to 121 to 122 to 123. A fifth failure returns to the first page and
                        // rediscovers.
                        if (data.waDoPing) {
                            if (msg.what == 115) {
                                // process next
                                redoPing(120);
                            }
                            else if (msg.what == 120) {
                                // process next
                                redoPing(121);
                            }
                            else if (msg.what == 121) {
                                // process next
                                redoPing(122);
                            }
                            else if (msg.what == 122) {
                                // process next
                                redoPing(123);
                            }
                            else {
                                moveToApModeFirst(true);
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // SSID information
                case 124:
                case 126: {
                    // SSID reply, shared by 124 (setup chain) and 126 (keep-alive chain). The text
                    // after "SUCCESS|" becomes data.waSSID.
                    try {
                        boolean success = false;

                        String item = (String) msg.obj;

                        if (item != null) {
                            if (item.startsWith("SUCCESS|")) {
                                // The selected entry is updated only for a valid index, so an SSID
                                // reply with nothing selected changes only data.waSSID.
                                data.waSSID = item.substring(8);

                                if (data.waWifiModeSelectedIndex > -1 &&
                                        data.waWifiModeSelectedIndex < data.waWifiModes.size()) {
                                    // update SSID
                                    data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid = data.waSSID;
                                }

                                // A pinned target follows the new SSID, so discovery during an
                                // update still finds a renamed device.
                                if (data.waWifiModeTarget != null && data.waWifiModeTarget.length() > 0) {
                                    // update waWifiModeTarget to new SSID
                                    data.waWifiModeTarget = data.waSSID;
                                }

                                success = true;
                            }
                            else if (item.startsWith("ERROR|Update in progress")) {
                                moveToWifiModeProgress();

                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                break;
                            }
                        }

                        if (msg.what == 124) {
                            // Success moves the setup chain to the language request (109) at once.
                            // After retries run out it still moves on one second later, with one
                            // retry allowed.
                            if (success) {
                                setWAPacketRetriedCount();

                                // process next
                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(109);
                                task.execute();
                            }
                            else if (waPacketRetriedCount < waPacketRetriedCountLimit) {
                                ++waPacketRetriedCount;

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(124);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else {
                                setWAPacketRetriedCount(4);

                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // process next
                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(109);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                        }
                        else if (data.waDoPing) {
                            // The keep-alive chain goes on to 119 after a success. A failure polls
                            // status at once and restarts the ping in five seconds.
                            if (success) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setWAPacketRetriedCount();

                                        AsyncTaskWARequest task = new AsyncTaskWARequest();
                                        task.setType(119);
                                        task.execute();
                                    }
                                }, 1000);
                            }
                            else {
                                setWAPacketRetriedCount();

                                AsyncTaskWARequest task = new AsyncTaskWARequest();
                                task.setType(114);
                                task.execute();

                                doPing();
                            }
                        }
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                // device name change result
                case 125: {
                    // Device rename result. The text after "SUCCESS|" is the new SSID, stored in
                    // the same three places as in case 124.
                    try {
                        boolean success = true;
                        String ssid = null;

                        String item = (String) msg.obj;

                        if (item != null && item.startsWith("SUCCESS|")) {
                            ssid = item.substring(8);
                        }

                        if (ssid != null) {
                            data.waSSID = ssid;

                            if (data.waWifiModeSelectedIndex > -1 &&
                                data.waWifiModeSelectedIndex < data.waWifiModes.size()) {
                                // update SSID
                                data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid = ssid;
                            }
                            if (data.waWifiModeTarget != null && data.waWifiModeTarget.length() > 0) {
                                // update waWifiModeTarget to new SSID
                                data.waWifiModeTarget = data.waSSID;
                            }
                        }
                        else {
                            success = false;
                        }

                        if (!success) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.apply_device_setting_failed), Toast.LENGTH_LONG).show();
                        }

                        // Returns from the rename page to where it came from; the WiFi-mode page
                        // uses the stored backIndex.
                        if (data.getMode() == Sena50xUtilData.MODE_WIFI_ACCESSORY) {
                            if (waMode == WA_MODE_APMODE_NAME_DEVICE) {
                                moveToApModeSettings();
                            } else if (waMode == WA_MODE_WIFIMODE_NAME_DEVICE) {
                                // backIndex was stored by moveToWifiModeNameDevice when the rename
                                // page was opened.
                                moveToWifiModeDashboard(FragmentWAWifiModeNameDevice.backIndex);
                            }
                        }

                        ((InterfaceForActivity)getActivity()).hideProgressBar();
                    }
                    catch (Exception e) {
                        // do nothing
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts a result to the handler from any thread; handleMessage then runs on the thread whose
     * Looper the handler was created on.
     */
    public void triggerHandler(int what, String obj) {
        // A pending message with the same code is dropped, so only the latest result for that code
        // is handled.
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }

        Message msg = handler.obtainMessage();

        msg.what = what;

        // With a null obj the message keeps the empty obj from obtainMessage, which the cases
        // treat as no reply.
        if (obj != null) {
            msg.obj = obj;
        }

        handler.sendMessage(msg);
    }

    /**
     * True only when an active network exists and its type is Wi-Fi.
     */
    private boolean wifiConnected() {
        NetworkInfo networkInfo;

        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return false;
        }

        return true;
    }

    /**
     * Clears the target and stops the keep-alive chain before leaving for the system Wi-Fi
     * settings. The result returns in onActivityResult under SUBACTIVITY_WIFI_SETTING.
     */
    public void startWifiSetting() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        data.waWifiModeTarget = null;
        data.waDoPing = false;

        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), SUBACTIVITY_WIFI_SETTING);
    }

    /**
     * True on the dashboard only with a valid selected device. On the updating and updated pages
     * it is true regardless of the selection.
     */
    public boolean isWaModeWifiMode() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        if (waMode == WA_MODE_WIFIMODE_DASHBOARD) {
            if (data.waWifiModeSelectedIndex > -1 &&
                data.waWifiModeSelectedIndex < data.waWifiModes.size()) {

                return true;
            }
        }
        else if (waMode == WA_MODE_WIFIMODE_UPDATING || waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
            return true;
        }

        return false;
    }

    /**
     * Asks whether to retry a failed Bluetooth update. Both answers return to the first page with
     * a new discovery while keeping the pinned target.
     */
    public void openWAUpdateBtErrorDialog() {
        final Sena50xUtilData data = Sena50xUtilData.getData();

        // Set before the dialog shows, so repeated status-4 polls do not open a second dialog.
        data.waUpdateBtErrorDialogOpened = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getResources().getString(R.string.warning_wa_update_bt_error));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Sena50xUtilData data2 = Sena50xUtilData.getData();

                // Saved because moveToApModeFirst clears the target.
                String ssid = data.waWifiModeTarget;

                moveToApModeFirst(true);

                // restore waWifiModeTarget
                data2.waWifiModeTarget = ssid;

                data2.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, null);

                // One second later the update is requested again (112) only if the pinned target
                // equals the selected device's SSID.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Sena50xUtilData data = Sena50xUtilData.getData();

                        // Equality here is exact, unlike the contains test in discovery.
                        if (data.waWifiModeTarget != null
                                && data.waWifiModeSelectedIndex > -1
                                && data.waWifiModeSelectedIndex < data.waWifiModes.size()
                                && data.waWifiModeTarget.equals(data.waWifiModes.get(data.waWifiModeSelectedIndex).ssid)) {
                            data.waUpdateStatusExpected = 2;

                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, null);

                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                            task.setType(112);
                            task.execute();
                        }
                    }
                }, 1000);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Sena50xUtilData data2 = Sena50xUtilData.getData();

                dialog.cancel();

                String ssid = data2.waWifiModeTarget;

                // "No" also rediscovers but sends no update request.
                moveToApModeFirst(true);

                // restore waWifiModeTarget
                data2.waWifiModeTarget = ssid;
            }
        });

        AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Confirms a Bluetooth firmware update for the selected device. The product name is filled
     * into the warning text, with a fallback string when it is unknown.
     */
    public void openWAUpdateBtWarningDialog() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        String hsProductName = data.waWifiModes.get(data.waWifiModeSelectedIndex).getHSProductName();

        if (hsProductName == null) {
            hsProductName = getResources().getString(R.string.wa_update_bt_product_name_unidentified);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(String.format(getResources().getString(R.string.warning_wa_update_bt), hsProductName));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // The device type and product ID are saved to preferences before the request, so
                // they can be read after the device restarts.
                data.waTypeUpdateBT = data.waWifiModes.get(data.waWifiModeSelectedIndex).type;
                data.hsProductIDUpdateBT = data.waWifiModes.get(data.waWifiModeSelectedIndex).hsProductID;

                data.savePreferences();

                // The expected status is set to 2 before request 112 is sent; the status poll
                // later overwrites it.
                data.waUpdateStatusExpected = 2;

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, null);

                AsyncTaskWARequest task = new AsyncTaskWARequest();
                task.setType(112);
                task.execute();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Confirms an accessory firmware update. The warning text depends on the device type, and
     * "yes" sends request 113 with expected status 3.
     */
    public void openWAUpdateWAWarningDialog() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        int type = data.waWifiModes.get(data.waWifiModeSelectedIndex).type;

        // Types 2, 3 and 4 share the WA text and type 0 gets the WDS text. Any other type, such as
        // 1, uses the type remembered from the last accessory update.
        if (type == 2) {
            builder.setMessage(getString(R.string.warning_wa_update_wa));
        }
        else
        if (type == 3 || type == 4) {
            builder.setMessage(getString(R.string.warning_wa_update_wa));
        }
        else
        if (type == 0) {
            builder.setMessage(getString(R.string.warning_wa_update_wds));
        }
        else {
            if (data.waTypeUpdateWA == 0) {
                builder.setMessage(getString(R.string.warning_wa_update_wds));
            }
            else {
                builder.setMessage(getString(R.string.warning_wa_update_wa));
            }
        }

        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // remember the type of WA during updating process
                data.waTypeUpdateWA = data.waWifiModes.get(data.waWifiModeSelectedIndex).type;

                data.savePreferences();

                // Expected status 3 matches the status that case 114 assigns to UPDATE_CRADLE_FW
                // replies.
                data.waUpdateStatusExpected = 3;

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, null);

                AsyncTaskWARequest task = new AsyncTaskWARequest();
                task.setType(113);
                task.execute();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Returns the shared instance, or null before newInstance has run.
     */
    public static FragmentMainWifiAccessory getFragment() {
        return fragment;
    }

    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    public static FragmentMainWifiAccessory newInstance() {
        if (fragment == null) {
            fragment = new FragmentMainWifiAccessory();
        }

        return fragment;
    }

    /**
     * Shared instance passed to every child page and used by static callers.
     */
    private static FragmentMainWifiAccessory fragment;

    /**
     * Removes each child page that currently exists, using each page's own static getter, in
     * separate transactions.
     */
    public void removeSubFragment() {
        FragmentWAApModeFirst fragment = FragmentWAApModeFirst.getFragment();

        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        FragmentWAApModeConnect fragmentWAApModeConnect = FragmentWAApModeConnect.getFragment();

        if (fragmentWAApModeConnect != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApModeConnect).commitAllowingStateLoss();
        }

        FragmentWAApWifiModeNotification fragmentWAApWifiModeNotification = FragmentWAApWifiModeNotification.getFragment();

        if (fragmentWAApWifiModeNotification != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApWifiModeNotification).commitAllowingStateLoss();
        }

        FragmentWAApModeSettings fragmentWAApModeSettings = FragmentWAApModeSettings.getFragment();

        if (fragmentWAApModeSettings != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApModeSettings).commitAllowingStateLoss();
        }

        FragmentWAApModeNameDevice fragmentWAApModeNameDevice = FragmentWAApModeNameDevice.getFragment();

        if (fragmentWAApModeNameDevice != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApModeNameDevice).commitAllowingStateLoss();
        }

        FragmentWAApModeSelectAp fragmentWAApModeSelectAp = FragmentWAApModeSelectAp.getFragment();

        if (fragmentWAApModeSelectAp != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApModeSelectAp).commitAllowingStateLoss();
        }

        FragmentWAApModeSelectWa fragmentWAApModeSelectWa = FragmentWAApModeSelectWa.getFragment();

        if (fragmentWAApModeSelectWa != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAApModeSelectWa).commitAllowingStateLoss();
        }

        FragmentWAWifiModeDashboard fragmentWAWifiModeDashboard = FragmentWAWifiModeDashboard.getFragment();

        if (fragmentWAWifiModeDashboard != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAWifiModeDashboard).commitAllowingStateLoss();
        }

        FragmentWAWifiModeNameDevice fragmentWAWifiModeNameDevice = FragmentWAWifiModeNameDevice.getFragment();

        if (fragmentWAWifiModeNameDevice != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAWifiModeNameDevice).commitAllowingStateLoss();
        }

        FragmentWAWifiModeProgress fragmentWAWifiModeProgress = FragmentWAWifiModeProgress.getFragment();

        if (fragmentWAWifiModeProgress != null) {
            getFragmentManager().beginTransaction().remove(fragmentWAWifiModeProgress).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the child page for waMode. Dashboard and rename pages go into the titled container;
     * all others go into the plain one. Both notification states reuse one notification page
     * class. A waMode outside the known states changes nothing.
     */
    public void replaceSubFragment() {
        if (getWAMode() == WA_MODE_APMODE_FIRST) {
            // load AP mode first page
            FragmentWAApModeFirst fragment = FragmentWAApModeFirst.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_CONNECT) {
            // load AP mode connect page
            FragmentWAApModeConnect fragment = FragmentWAApModeConnect.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA) {
            // load AP mode notification connected wa page
            FragmentWAApWifiModeNotification fragment = FragmentWAApWifiModeNotification.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_SETTINGS) {
            // load AP mode settings page
            FragmentWAApModeSettings fragment = FragmentWAApModeSettings.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NAME_DEVICE) {
            // load AP mode name device page
            FragmentWAApModeNameDevice fragment = FragmentWAApModeNameDevice.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_SELECT_AP) {
            // load AP mode select ap page
            FragmentWAApModeSelectAp fragment = FragmentWAApModeSelectAp.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP) {
            // load AP mode notification connected ap page
            FragmentWAApWifiModeNotification fragment = FragmentWAApWifiModeNotification.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }

        else
        if (getWAMode() == WA_MODE_APMODE_SELECT_WA) {
            // load AP mode select wa page
            FragmentWAApModeSelectWa fragment = FragmentWAApModeSelectWa.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_DASHBOARD) {
            // load WiFi mode dashboard page
            FragmentWAWifiModeDashboard fragment = FragmentWAWifiModeDashboard.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory_with_title, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_NAME_DEVICE) {
            // load WiFi mode name device page
            FragmentWAWifiModeNameDevice fragment = FragmentWAWifiModeNameDevice.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory_with_title, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_UPDATING) {
            // load WiFi mode progress bar page
            FragmentWAWifiModeProgress fragment = FragmentWAWifiModeProgress.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
            // load WiFi mode notification updated page
            FragmentWAApWifiModeNotification fragment = FragmentWAApWifiModeNotification.newInstance(FragmentMainWifiAccessory.fragment);

            // replace page
            getFragmentManager().beginTransaction().replace(R.id.fl_wifi_accessory, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the page for the stored waMode, for example when the screen is shown again. Unknown
     * states fall back to the first page without rediscovery.
     */
    public void moveToWifiAccessoryFragment() {
        if (getWAMode() == WA_MODE_APMODE_CONNECT) {
            moveToApModeConnect(0);
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA) {
            moveToApModeNottificationConnectedWa();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_SETTINGS) {
            moveToApModeSettings();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NAME_DEVICE) {
            moveToApModeNameDevice();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_SELECT_AP) {
            moveToApModeSelectAp();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP) {
            moveToApModeNottificationConnectedAp();
        }
        else
        if (getWAMode() == WA_MODE_APMODE_SELECT_WA) {
            moveToApModeSelectWa();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_DASHBOARD) {
            moveToWifiModeDashboard(0);
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_NAME_DEVICE) {
            moveToWifiModeNameDevice(0);
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_UPDATING) {
            // Returning to the progress page restarts the status poll and keeps the screen on.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            ((InterfaceForActivity)getActivity()).showProgressBar(1001, null);

            AsyncTaskWARequest task = new AsyncTaskWARequest();
            task.setType(114);
            task.execute();

            moveToWifiModeProgress();
        }
        else
        if (getWAMode() == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
            moveToWifiModeNotificationUpdated();
        }
        else {
            moveToApModeFirst(false);
        }
    }

    /**
     * Shows the first page and always clears the target and the keep-alive flag. Only reset starts
     * a new discovery, with zero retries allowed.
     */
    public void moveToApModeFirst(boolean reset) {
        setWAMode(WA_MODE_APMODE_FIRST);

        // The page is replaced before discovery starts, so the discovery results are handled with
        // waMode already set to the first page.
        replaceSubFragment();

        Sena50xUtilData data = Sena50xUtilData.getData();

        if (reset) {
            // starting wa packet receiver
            data.waWifiModeTarget = null;
            data.waDoPing = false;

            startWAPacket(0, true);
        }
        else {
            data.waWifiModeTarget = null;
            data.waDoPing = false;
        }
    }

    public void moveToApModeConnect() {
        moveToApModeConnect(0);
    }

    /**
     * firstCallIndex is stored in a static field on the page class before the page is created, so
     * the new page can read it.
     */
    public void moveToApModeConnect(int firstCallIndex) {
        FragmentWAApModeConnect.firstCallIndex = firstCallIndex;

        setWAMode(WA_MODE_APMODE_CONNECT);

        replaceSubFragment();
    }

    public void moveToApModeNottificationConnectedWa() {
        setWAMode(WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA);

        replaceSubFragment();
    }

    public void moveToApModeSettings() {
        setWAMode(WA_MODE_APMODE_SETTINGS);

        replaceSubFragment();
    }

    public void moveToApModeNameDevice() {
        setWAMode(WA_MODE_APMODE_NAME_DEVICE);

        replaceSubFragment();
    }

    public void moveToApModeSelectAp() {
        setWAMode(WA_MODE_APMODE_SELECT_AP);

        replaceSubFragment();
    }

    public void moveToApModeNottificationConnectedAp() {
        setWAMode(WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP);

        replaceSubFragment();
    }

    public void moveToApModeSelectWa() {
        setWAMode(WA_MODE_APMODE_SELECT_WA);

        replaceSubFragment();
    }

    /**
     * Same order as the connect page: index first, then the state, then the page swap.
     */
    public void moveToWifiModeDashboard(int firstCallIndex) {
        FragmentWAWifiModeDashboard.firstCallIndex = firstCallIndex;

        setWAMode(WA_MODE_WIFIMODE_DASHBOARD);

        replaceSubFragment();
    }

    /**
     * backIndex is read again in case 125 when the rename finishes.
     */
    public void moveToWifiModeNameDevice(int backIndex) {
        FragmentWAWifiModeNameDevice.backIndex = backIndex;

        setWAMode(WA_MODE_WIFIMODE_NAME_DEVICE);

        replaceSubFragment();
    }

    public void moveToWifiModeProgress() {
        setWAMode(WA_MODE_WIFIMODE_UPDATING);

        replaceSubFragment();
    }

    public void moveToWifiModeNotificationUpdated() {
        setWAMode(WA_MODE_WIFIMODE_NOTIFICATION_UPDATED);

        replaceSubFragment();
    }

    /**
     * Records the state only. Callers then call replaceSubFragment to show the page and rely on
     * onResume or updateFragment to update the button.
     */
    public void setWAMode(int waMode) {
        this.waMode = waMode;
    }

    /**
     * Connects the accessory to the selected access point. It does nothing when no valid AP is
     * selected.
     */
    public void connectAp() {
        AsyncTaskWARequest task;

        Sena50xUtilData data = Sena50xUtilData.getData();

        if (data.apIndexSelected > -1 && data.apIndexSelected < data.scannedAPs.size()) {
            Sena50xUtilAP ap = data.scannedAPs.get(data.apIndexSelected);

            // Shows the connecting text through data.triggerHandler before the request starts.
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_connecting));

            // connect access point
            task = new AsyncTaskWARequest();
            task.setType(103);
            task.strArg1 = ap.ssid;
            // The stored password is sent only for encrypted APs; open APs get null.
            if (ap.encryption) {
                task.strArg2 = data.apPassword;
            } else {
                task.strArg2 = null;
            }
            task.execute();
        }
    }

    /**
     * Clears the previous scan and the selection and password, refreshes the list page so it
     * empties, then requests a new scan, whose result is parsed in case 101.
     */
    public void scanAp() {
        AsyncTaskWARequest task;

        Sena50xUtilData data = Sena50xUtilData.getData();

        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_scanning));

        data.scannedAPs.clear();
        data.apIndexSelected = -1;
        data.apPassword = null;

        FragmentWAApModeSelectAp fragment = FragmentWAApModeSelectAp.getFragment();

        if (fragment != null) {
            fragment.updateFragment();
        }

        // scan access point
        task = new AsyncTaskWARequest();
        task.setType(101);
        task.execute();
    }

    /**
     * Applies the day or dark theme, then sets which container is visible and the button text for
     * waMode. Exceptions, for example when called without views, are ignored.
     */
    @Override
    public void updateFragment() {
        try {
            MainActivity mainActivity = (MainActivity)getActivity();

            mainActivity.updateTitle();

            int bgContainerDrawableId = -1;
            int buttonDrawableId = -1;
            int buttonTextColorStateListId = -1;

            Sena50xUtilData data = Sena50xUtilData.getData();

            // The day and dark variants use parallel drawable and color resources, so each theme
            // needs all three IDs.
            if (data.isDarkModeDay()) {
                bgContainerDrawableId = R.drawable.background_container_all_rounded;
                buttonDrawableId = R.drawable.selector_red_button_rounded;
                buttonTextColorStateListId = R.color.selector_text_red_button;
            }
            else {
                bgContainerDrawableId = R.drawable.dm_background_container_all_rounded;
                buttonDrawableId = R.drawable.dm_selector_red_button_rounded;
                buttonTextColorStateListId = R.color.dm_selector_text_red_button;
            }

            frameLayout.setBackground(ResourcesCompat.getDrawable(getResources(), bgContainerDrawableId, null));
            tvButton.setBackground(ResourcesCompat.getDrawable(getResources(), buttonDrawableId, null));
            tvButton.setTextColor(getResources().getColorStateList(buttonTextColorStateListId, null));

            // Each refresh makes the button visible first; only the updating state hides it again.
            tvButton.setVisibility(View.VISIBLE);

            if (waMode == WA_MODE_APMODE_FIRST) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.connect_new_device));
            }
            else
            if (waMode == WA_MODE_APMODE_CONNECT) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    FragmentWAApModeConnect fragment = FragmentWAApModeConnect.getFragment();

                    if (fragment != null) {
                        // On the connect page the button text follows the pager: the first two
                        // pages show "next", and the last opens Wi-Fi settings.
                        int pageIndex = fragment.vpContent.getCurrentItem();

                        if (pageIndex == 0) {
                            tvButton.setText(getContext().getResources().getString(R.string.next));
                        } else if (pageIndex == 1) {
                            tvButton.setText(getContext().getResources().getString(R.string.next));
                        } else {
                            tvButton.setText(getContext().getResources().getString(R.string.go_to_wifi_setting));
                        }
                    }
            }
            else
            if (waMode == WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.next));
            }
            else
            if (waMode == WA_MODE_APMODE_SETTINGS) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.next));
            }
            else
            if (waMode == WA_MODE_APMODE_NAME_DEVICE) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.dialog_cancel));
            }
            else
            if (waMode == WA_MODE_APMODE_SELECT_AP) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.rescan));
            }
            else
            if (waMode == WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.setup_completed));
            }
            else
            if (waMode == WA_MODE_APMODE_SELECT_WA) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.connect_new_device));
            }
            else
            if (waMode == WA_MODE_WIFIMODE_DASHBOARD) {
                llWifiAccessory.setVisibility(View.GONE);
                    flWifiAccessoryWithTitle.setVisibility(View.VISIBLE);
            }
            else
            if (waMode == WA_MODE_WIFIMODE_NAME_DEVICE) {
                llWifiAccessory.setVisibility(View.GONE);
                    flWifiAccessoryWithTitle.setVisibility(View.VISIBLE);
            }
            else
            if (waMode == WA_MODE_WIFIMODE_UPDATING) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    // INVISIBLE rather than GONE keeps the button's space so the layout does not
                    // shift during an update.
                    tvButton.setVisibility(View.INVISIBLE);
            }
            else
            if (waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
                llWifiAccessory.setVisibility(View.VISIBLE);
                    flWifiAccessoryWithTitle.setVisibility(View.GONE);

                    tvButton.setText(getContext().getResources().getString(R.string.confirm));
            }
        }
        catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Builds the views, wires the single bottom button, registers this fragment with
     * AsyncTaskWARequest and shows the first page with a new discovery.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_main_wifi_accessory, container, false);

            llWifiAccessory = frameLayout.findViewById(R.id.ll_wifi_accessory);

                flPage = frameLayout.findViewById(R.id.fl_wifi_accessory);

            tvButton = frameLayout.findViewById(R.id.tv_wifi_accessory_button);

                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every tap is ignored while data.getActionEnabled() is false.
                        if (!Sena50xUtilData.getData().getActionEnabled()) {
                            return;
                        }

                        if (waMode == WA_MODE_APMODE_FIRST) {
                            moveToApModeConnect();
                        }
                        else
                        if (waMode == WA_MODE_APMODE_CONNECT) {
                            FragmentWAApModeConnect fragment = FragmentWAApModeConnect.getFragment();

                            if (fragment != null) {
                                int pageIndex = fragment.vpContent.getCurrentItem();

                                // The connect page steps through its pager pages 0, 1 and 2, and
                                // the last step opens the system Wi-Fi settings.
                                if (pageIndex == 0) {
                                    fragment.vpContent.setCurrentItem(1);
                                } else if (pageIndex == 1) {
                                    fragment.vpContent.setCurrentItem(2);
                                } else {
                                    startWifiSetting();
                                }
                            }
                        }
                        else
                        if (waMode == WA_MODE_APMODE_NOTIFICATION_CONNECTED_WA) {
                            moveToApModeSettings();
                        }
                        else
                        if (waMode == WA_MODE_APMODE_SETTINGS) {
                            // From settings the button opens the AP list and starts a scan at
                            // once.
                            moveToApModeSelectAp();

                            scanAp();
                        }
                        else
                        if (waMode == WA_MODE_APMODE_NAME_DEVICE) {
                            moveToApModeSettings();
                        }
                        else
                        if (waMode == WA_MODE_APMODE_SELECT_AP) {
                            // Reaches scanAp through the shared instance.
                            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();

                            if (fragment != null) {
                                fragment.scanAp();
                            }
                        }
                        else
                        if (waMode == WA_MODE_APMODE_NOTIFICATION_CONNECTED_AP) {
                            moveToWifiModeDashboard(0);
                        }
                        else
                        if (waMode == WA_MODE_APMODE_SELECT_WA) {
                            moveToApModeConnect();
                        }
                        else
                        if (waMode == WA_MODE_WIFIMODE_NOTIFICATION_UPDATED) {
                            // Records the tap for case 114 and rediscovers after 2000 ms with a
                            // limit of 10 retries.
                            btWAClicked = true;

                            ((InterfaceForActivity)getActivity()).showProgressBar(2, null);
                            // starting wa packet receiver
                            startWAPacket(2000, true, 10);
                        }
                    }
                });

            flWifiAccessoryWithTitle = frameLayout.findViewById(R.id.fl_wifi_accessory_with_title);

        // Registered before moveToApModeFirst starts any discovery or request.
        AsyncTaskWARequest.setFragment(this);

        // Each new view starts on the first page with a fresh discovery, whatever waMode was
        // before.
        moveToApModeFirst(true);

        return frameLayout;
    }

    /**
     * Refreshes the theme and button before super.onResume runs.
     */
    @Override
    public void onResume() {
        updateFragment();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved after super.onPause, while waMode still holds the page that was shown.
        FragmentMainWifiAccessory.waModeOnPaused = getWAMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Sena50xUtilData data = Sena50xUtilData.getData();

        // Stops the keep-alive chain and unpins discovery so pending steps do not go on for a view
        // that no longer exists.
        data.waWifiModeTarget = null;
        data.waDoPing = false;

        // Child pages are removed before the view references are set to null.
        removeSubFragment();

        frameLayout = null;
            llWifiAccessory = null;
                flPage = null;
            tvButton = null;
            flWifiAccessoryWithTitle = null;
    }

    /**
     * Handles the return from the system Wi-Fi settings. If the phone is on Wi-Fi, it pins
     * discovery to the joined network and starts the setup chain at the auto-update step (108).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();

        switch (requestCode) {
            case SUBACTIVITY_WIFI_SETTING: {
                // Without a Wi-Fi connection nothing happens, and the user stays on the current
                // page.
                if (wifiConnected()) {
                    WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // WifiInfo.getSSID usually returns the name in double quotes, so the target
                    // can contain quotes. The contains test in discovery still matches it.
                    String ssid = wifiInfo.getSSID();

                    sena50xUtilData.waWifiModeTarget = ssid;

                    // Count 4 against the default limit of 5 leaves the first request one retry.
                    setWAPacketRetriedCount(4);

                    ((InterfaceForActivity)getActivity()).showProgressBar(2, null);

                    AsyncTaskWARequest task = new AsyncTaskWARequest();
                    task.setType(108);
                    task.execute();
                }

                break;
            }
        }
    }
}
