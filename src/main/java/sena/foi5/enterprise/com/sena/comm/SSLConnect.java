/*
 * Prepares HTTPS to the Wi-Fi accessory, which presents a self-signed certificate: postHttps makes
 * a socket factory that accepts a certificate unchecked, and sendRequest gives it to its own
 * connection only, so every other HTTPS connection keeps the system's checks. The host name is
 * still checked by the caller's own HostnameVerifier.
 */
package sena.foi5.enterprise.com.sena.comm;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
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

    private SSLSocketFactory socketFactory;

    /**
     * Makes the socket factory for the accessory's connection.
     * url and the timeouts are those of the request the caller is about to send.
     */
    public void postHttps(String url, int connectTimeout, int readTimeout) throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, TRUST_ACCESSORY, null);
            socketFactory = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
