/*
 * Builds TLS socket factories, each with its trust manager, for HTTP clients. build wraps a
 * TrustManagerFactory over a key store in a TLS context. The no-argument getSslParams passes null,
 * so the platform's default trusted certificates apply. The other overload loads the given X.509
 * certificates into a fresh key store. Host names are checked by the platform's default verifier.
 */
package com.videogo.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS settings for the app's clients: the system's trust, or the given certificates. */
public class HttpsUtils {

    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;

        SSLParams(SSLSocketFactory factory, X509TrustManager manager) {
            sslSocketFactory = factory;
            trustManager = manager;
        }
    }

    private static SSLParams build(KeyStore keyStore) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager manager = null;
            // The last X509TrustManager the factory offers is used. It is returned with the socket
            // factory because clients such as OkHttp take both.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    manager = (X509TrustManager) tm;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{manager}, null);
            return new SSLParams(context.getSocketFactory(), manager);
        } catch (Exception e) {
            // Failures become unchecked so callers need not handle checked security exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The system's trusted certificates. */
    public static SSLParams getSslParams() {
        return build(null);
    }

    /** Only the given certificates are trusted. */
    public static SSLParams getSslParams(InputStream[] certificates) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null makes an empty key store, so only the certificates added below are
            // trusted.
            keyStore.load(null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int i = 0;
            for (InputStream in : certificates) {
                if (in != null) {
                    Certificate cert = factory.generateCertificate(in);
                    // Entries are named cert0, cert1 and so on. The counter skips null streams, so
                    // the names stay consecutive.
                    keyStore.setCertificateEntry("cert" + i++, cert);
                    IOUtil.closeQuietly(in);
                }
            }
            return build(keyStore);
        } catch (Exception e) {
            LogUtil.errorLog("HttpsUtils", "certificates", e);
            // Any failure while reading the certificates falls back to the platform's default
            // trust.
            return getSslParams();
        }
    }
}
