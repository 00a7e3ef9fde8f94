/*
 * Builds and sends one HTTP or HTTPS command to a Wi-Fi accessory, then hands the reply to
 * FragmentMainWifiAccessory. A caller sets the type and any string arguments, then executes the
 * task. doInBackground builds the URL from the type and the selected accessory in Sena50xUtilData,
 * sends it, and onPostExecute passes the type and reply text, or null on failure, to the
 * fragment's handler. The scheme comes from the static securityLevel, which getWDSIp sets while
 * the URL is built and sendRequest reads afterwards. Every task shares that value and the static
 * fragment.
 */
package sena.foi5.enterprise.com.sena.comm;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import sena.foi5.enterprise.com.sena.FragmentMainWifiAccessory;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;

public class AsyncTaskWARequest extends AsyncTask<URL, Integer, String>{

    /**
     * Request types; each selects a command in getURLString and is echoed back to the fragment
     * with the result.
     */
    public static final int REQUEST_TYPE_GET_AP_LIST = 101;
    public static final int REQUEST_TYPE_GET_AP_CONFIG = 102;
    public static final int REQUEST_TYPE_SET_AP_CONFIG = 103;
    public static final int REQUEST_TYPE_RESET_AP_CONFIG = 104;
    public static final int REQUEST_TYPE_FACTORY_RESET = 105;
    public static final int REQUEST_TYPE_CRADLE_FW_VERSION = 106;
    public static final int REQUEST_TYPE_BT_FW_VERSION = 107;
    public static final int REQUEST_TYPE_GET_CONF_AUTO_UPDATE = 108;
    public static final int REQUEST_TYPE_GET_CONF_LANGUAGE = 109;
    public static final int REQUEST_TYPE_SET_CONF_AUTO_UPDATE = 110;
    public static final int REQUEST_TYPE_SET_CONF_LANGUAGE = 111;
    public static final int REQUEST_TYPE_UPDATE_BT = 112;
    public static final int REQUEST_TYPE_UPDATE_CRADLE = 113;
    public static final int REQUEST_TYPE_UPDATING_BT_PROGRESS = 114;
    public static final int REQUEST_TYPE_PING = 115;
    /**
     * Each PING_ type sends the same command as its plain counterpart and differs only in the type
     * passed to the fragment's handler; the PING_AGAIN types have no case in getURLString.
     */
    public static final int REQUEST_TYPE_PING_CRADLE_FW_VERSION = 116;
    public static final int REQUEST_TYPE_PING_BT_FW_VERSION = 117;
    public static final int REQUEST_TYPE_PING_GET_CONF_AUTO_UPDATE = 118;
    public static final int REQUEST_TYPE_PING_GET_CONF_LANGUAGE = 119;
    public static final int REQUEST_TYPE_PING_AGAIN_1 = 120;
    public static final int REQUEST_TYPE_PING_AGAIN_2 = 121;
    public static final int REQUEST_TYPE_PING_AGAIN_3 = 122;
    public static final int REQUEST_TYPE_PING_AGAIN_4 = 123;
    public static final int REQUEST_TYPE_GET_SSID = 124;
    public static final int REQUEST_TYPE_SET_SSID = 125;
    public static final int REQUEST_TYPE_PING_GET_SSID = 126;

    /**
     * Reply texts or prefixes the accessory is expected to return.
     */
    public static final String RESPONSE_PONG = "PONG";
    public static final String RESPONSE_SUCCESS = "SUCCESS|";
    public static final String RESPONSE_ERROR = "ERROR|";
    public static final String RESPONSE_ERROR_UPDATE_IN_PROGRESS = "ERROR|Update in progress";
    public static final String RESPONSE_SUCCESS_UPDATE_STATUS_IDLE = "SUCCESS|IDLE";
    public static final String RESPONSE_SUCCESS_UPDATE_STATUS_IDLE_UPDATE_BT_ERROR = "SUCCESS|IDLE|UPDATE_BT_FW_ERROR";
    public static final String RESPONSE_SUCCESS_UPDATE_STATUS_UPDATE_CRADLE = "SUCCESS|UPDATE_CRADLE_FW|";
    public static final String RESPONSE_SUCCESS_UPDATE_STATUS_UPDATE_BT = "SUCCESS|UPDATE_BT_FW|";
    public static final String RESPONSE_SUCCESS_UPDATE_STATUS_UPDATE_APP = "SUCCESS|UPDATE_APP";

    /**
     * Fallback host used when no valid Wi-Fi mode is selected; the system property sena.wa.ip
     * overrides it.
     */
    public static final String WA_IP = System.getProperty("sena.wa.ip", "10.42.0.1");

    /**
     * Timeouts in milliseconds for both branches of sendRequest; being static, changing them
     * affects every later request.
     */
    public static int URL_CONNECTION_CONNECT_TIMEOUT = 3000;
    public static int URL_CONNECTION_READ_TIMEOUT = 8000;

    /**
     * securityLevel above 0 selects HTTPS; unknownSecurityLevel counts auto-update queries made
     * with no selected mode, and requestType is the type of the URL most recently built.
     */
    public static int securityLevel = 0;
    public static int unknownSecurityLevel = 0;
    public static int requestType;

    /**
     * Per-task inputs: type picks the command and strArg1/strArg2 supply parameter values for the
     * set commands.
     */
    private int type;
    public int intArg1;
    public int intArg2;
    public String strArg1;
    public String strArg2;
    /**
     * Receiver of every result; set once through setFragment and also used to reach the Wi-Fi
     * service.
     */
    static FragmentMainWifiAccessory fragment = null;

    /**
     * Performs one GET and returns the whole body decoded as UTF-8, or null on a non-200 status or
     * an IOException.
     */
    public static String sendRequest(URL url) {
        String result = null;

        try{
            System.setProperty("http.keepAlive", "true");
            // Depends on securityLevel from the preceding getWDSIp call, so getURL must run first
            // on the same thread.
            if(securityLevel > 0){
                SSLConnect ssl = new SSLConnect();
                ssl.postHttps(url.toString(), 1000, 1000);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setSSLSocketFactory(ssl.getSocketFactory());
                // The verifier accepts a certificate only when the checked hostname equals the
                // host in the URL, ignoring case.
                final String wdsHost = url.getHost();
                connection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        if(hostname.equalsIgnoreCase(wdsHost)){
                            return true;
                        }
                        return false;
                    }
                });
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setConnectTimeout(URL_CONNECTION_CONNECT_TIMEOUT);
                connection.setReadTimeout(URL_CONNECTION_READ_TIMEOUT);
                connection.connect();

                // Any status other than 200 drops the connection and yields null without reading
                // the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                InputStream input = connection.getInputStream();
                Writer writer = new StringWriter();
                // Copies the stream in 1024-char chunks into a StringWriter; the finally block
                // closes the stream even if decoding fails.
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    input.close();
                }
                String resp = writer.toString();
                if(resp != null){
                    result = resp;
                }
            }
            else{
                // Same read as the HTTPS branch, without the custom socket factory or hostname
                // check.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setConnectTimeout(URL_CONNECTION_CONNECT_TIMEOUT);
                connection.setReadTimeout(URL_CONNECTION_READ_TIMEOUT);
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                InputStream input = connection.getInputStream();
                Writer writer = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    input.close();
                }
                String resp = writer.toString();
                if(resp != null){
                    result = resp;
                }
            }
        }
        catch(IOException e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * The system property sena.wa.broadcast, when set, wins; otherwise the address comes from the
     * DHCP lease, which needs setFragment to have been called.
     */
    public static InetAddress getBroadcastAddress() throws IOException {
        if (System.getProperty("sena.wa.broadcast") != null)
            return InetAddress.getByName(System.getProperty("sena.wa.broadcast"));
        WifiManager wm = (WifiManager)AsyncTaskWARequest.fragment.
                getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        DhcpInfo dhcp = wm.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // DhcpInfo ints hold the first octet in the lowest byte, so bytes are taken from the low
        // end.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }

    public static void setFragment(FragmentMainWifiAccessory fragment){
        AsyncTaskWARequest.fragment = fragment;
    }

    public static String intToIp(int i) {
        return ( i        & 0xFF) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns the selected mode's address and records its security level; with no valid selection
     * it falls back to WA_IP.
     */
    public static String getWDSIp(){
        securityLevel = 0;
        Sena50xUtilData data = Sena50xUtilData.getData();
        // No modes, index -1 or index past the end all count as no selection.
        if(data.waWifiModes.size() <= 0 ||
                data.waWifiModeSelectedIndex <= -1 ||
                data.waWifiModeSelectedIndex >= data.waWifiModes.size()){
            if(requestType == REQUEST_TYPE_GET_CONF_AUTO_UPDATE){
                unknownSecurityLevel++;
            }
            // Each auto-update query without a selection flips the scheme: the first goes over
            // HTTPS (count 1), the second over HTTP (count 2), and so on; other types keep the
            // current parity.
            if(unknownSecurityLevel%2 == 1){
                securityLevel = 1;
            }
            return WA_IP;
        }
        // A valid selection resets the counter so the next fallback starts again with HTTPS.
        securityLevel = data.waWifiModes.get(data.waWifiModeSelectedIndex).securityLevel;
        unknownSecurityLevel = 0;
        return data.waWifiModes.get(data.waWifiModeSelectedIndex).ipAddress;
    }

    /**
     * Builds "scheme + host + path + command"; HTTPS omits the port and appends the auth
     * parameter, HTTP uses port 8000 with no auth.
     */
    public String getURLString(){
        String result = null;
        // getWDSIp reads this static to decide whether the fallback counter advances, so it must
        // be set before that call.
        requestType = type;
        String ip = getWDSIp();
        String portNum = ":8000";
        String auth = "";
        String realURL = null;
        if(securityLevel > 0){
            realURL = "https://";
            portNum = "/cgi-bin/query.cgi?cmd=";
            auth = "&authkey=AUTH_KEY_PLACEHOLDER";
        }else{
            realURL = "http://";
            portNum = ":8000/cgi-bin/query.cgi?cmd=";
            auth ="";
        }
        String emptyParam1 = "";
        String emptyParam2 = "";
        // Encodes the arguments in place, so a second call on the same task encodes them again;
        // empty strings are left as they are.
        if(strArg1 != null && strArg1.length() > 0){
            try{
                strArg1 = URLEncoder.encode(strArg1, "UTF-8");
            }
            catch(Exception e){
            }
        }
        if(strArg2 != null && strArg2.length() > 0){
            try{
                strArg2 = URLEncoder.encode(strArg2, "UTF-8");
            }
            catch(Exception e){
            }
        }
        // A type with no case leaves result null, so the string becomes "null" plus the auth text,
        // URL parsing fails and getURL returns null.
        switch(type){
            case REQUEST_TYPE_GET_AP_LIST:
                result = realURL + ip + portNum + "getaplist";
                break;
            case REQUEST_TYPE_GET_AP_CONFIG:
                result = realURL + ip + portNum + "getapconf";
                break;
            case REQUEST_TYPE_SET_AP_CONFIG:
                // A null argument leaves its parameter out; an empty string still sends "&ssid="
                // or "&psk=" with no value.
                if(strArg1 == null)
                    emptyParam1 = "";
                else
                    emptyParam1 = "&ssid=" + strArg1;
                if(strArg2 == null)
                    emptyParam2 = "";
                else
                    emptyParam2 = "&psk=" + strArg2;
                result = realURL + ip + portNum + "setapconf" + emptyParam1 + emptyParam2;
                break;
            case REQUEST_TYPE_RESET_AP_CONFIG:
                result = realURL + ip + portNum + "resetapconf";
                break;
            case REQUEST_TYPE_FACTORY_RESET:
                result = realURL + ip + portNum + "factoryreset";
                break;
            case REQUEST_TYPE_CRADLE_FW_VERSION:
            case REQUEST_TYPE_PING_CRADLE_FW_VERSION:
                result = realURL + ip + portNum + "cradle_fw_version";
                break;
            case REQUEST_TYPE_BT_FW_VERSION:
            case REQUEST_TYPE_PING_BT_FW_VERSION:
                result = realURL + ip + portNum + "bt_fw_version";
                break;
            case REQUEST_TYPE_GET_CONF_AUTO_UPDATE:
            case REQUEST_TYPE_PING_GET_CONF_AUTO_UPDATE:
                result = realURL + ip + portNum + "getconf&key=autoupdate";
                break;
            case REQUEST_TYPE_GET_CONF_LANGUAGE:
            case REQUEST_TYPE_PING_GET_CONF_LANGUAGE:
                result = realURL + ip + portNum + "getconf&key=language";
                break;
            case REQUEST_TYPE_SET_CONF_AUTO_UPDATE:
                // These set commands always add the parameter, so a null strArg1 is sent as the
                // text "null".
                emptyParam1 = "&value=" + strArg1;
                result = realURL + ip + portNum + "setconf&key=autoupdate" + emptyParam1;
                break;
            case REQUEST_TYPE_SET_CONF_LANGUAGE:
                emptyParam1 = "&value=" + strArg1;
                result = realURL + ip + portNum + "setconf&key=language" + emptyParam1;
                break;
            case REQUEST_TYPE_UPDATE_BT:
                result = realURL + ip + portNum + "update_bt_fw";
                break;
            case REQUEST_TYPE_UPDATE_CRADLE:
                result = realURL + ip + portNum + "update_cradle_fw";
                break;
            case REQUEST_TYPE_UPDATING_BT_PROGRESS:
                result = realURL + ip + portNum + "getstatus";
                break;
            case REQUEST_TYPE_PING:
                result = realURL + ip + portNum + "ping";
                break;
            case REQUEST_TYPE_GET_SSID:
            case REQUEST_TYPE_PING_GET_SSID:
                result = realURL + ip + portNum +"getssid";
                break;
            case REQUEST_TYPE_SET_SSID:
                emptyParam1 = "&value=" + strArg1;
                result = realURL + ip + portNum + "setssid" + emptyParam1;
                break;
        }
        return result + auth;
    }

    /**
     * Returns null when the built string is not a valid URL, such as for an unhandled type.
     */
    public URL getURL(){
        URL result = null;
        String response = getURLString();

        try {
            result = new URL(response);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Must be called before execute, because the URL is built from this value in the background.
     */
    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(URL... params) {
        String result = null;

        URL url = getURL();
        if(url == null)
            return null;
        else
            result = sendRequest(url);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(fragment != null){
            fragment.triggerHandler(type, result);
        }

        super.onPostExecute(result);
    }
}
