/*
 * HTTPS socket factory for the Apache HTTP client. It is built from an optional trust store and
 * supplies no client key.
 */
package com.talvatia.mobile.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Description: HTTPS套接字工厂。给定的信任库为空时使用系统信任的证书，证书照常校验
 */
public class HttpsSocketFactory extends SSLSocketFactory {

    public HttpsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // No client key store or password is given, so the connection never presents a client
        // certificate.
        super(null, null, hasEntries(truststore) ? truststore : null);
    }

    private static boolean hasEntries(KeyStore truststore) throws KeyStoreException {
        // KeyStore.size throws KeyStoreException on a store that was never loaded, so such a store
        // makes the constructor throw rather than fall back.
        return truststore != null && truststore.size() > 0;
    }
}
