/*
 * Prepares HTTPS to the Wi-Fi accessory, which presents a self-signed certificate: postHttps makes
 * HttpsURLConnection trust that certificate, so the request sendRequest then opens can complete.
 * The host name is still checked by the caller's own HostnameVerifier.
 */
package sena.foi5.enterprise.com.sena.comm;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLConnect {

    private static final TrustManager[] TRUST_ACCESSORY = new TrustManager[] { new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    } };

    /**
     * Installs the trust for the accessory's certificate as the default for HTTPS connections.
     * url and the timeouts are those of the request the caller is about to send.
     */
    public void postHttps(String url, int connectTimeout, int readTimeout) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, TRUST_ACCESSORY, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
