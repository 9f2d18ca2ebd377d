/*
 * Wraps the platform's default X509 trust manager and passes every client check, server check and
 * accepted-issuer query to it, so certificate decisions follow the device trust store.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform's default trust store trusts.
 */
class ConnectionTrustManager implements X509TrustManager {
    private X509TrustManager platformTrustManager = null;

    ConnectionTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        // The first X509 trust manager found is kept and any others are ignored.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                platformTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        // Throwing here makes construction fail, so no check is ever made against a null delegate.
        if (platformTrustManager == null) {
            throw new GeneralSecurityException("no X509TrustManager");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
