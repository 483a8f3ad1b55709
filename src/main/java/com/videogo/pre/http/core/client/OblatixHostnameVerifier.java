/*
 * Decides whether an HTTPS host is accepted. With a fixed server URL configured, the platform's
 * default verifier alone decides. Otherwise the host name must contain one of
 * Constant.TRUSTED_HOSTS and also pass the default verifier.
 */
package com.videogo.pre.http.core.client;

import com.videogo.constant.Constant;
import com.videogo.util.LocalInfo;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OblatixHostnameVerifier implements HostnameVerifier {

    private boolean checkHostName(String hostName) {
        if (!LocalInfo.getFixedServerUrl().isEmpty()) {
            return true;
        }
        if (hostName != null) {
            // Matching is by substring, so a host passes if any trusted entry appears anywhere in
            // it; a null host is rejected.
            for (String str : Constant.TRUSTED_HOSTS) {
                if (hostName.contains(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        if (!LocalInfo.getFixedServerUrl().isEmpty()) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
        }
        if (!checkHostName(host)) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
    }



}
