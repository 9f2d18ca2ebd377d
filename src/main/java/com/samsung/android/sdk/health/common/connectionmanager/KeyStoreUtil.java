package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Key stores kept in files, of the platform's default type.
 */
class KeyStoreUtil {

    /**
     * Loads the key store at path, or creates and saves an empty one there.
     *
     * @return the key store, or null when it cannot be read or made
     */
    KeyStore setupKeyStore(String path, String password) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            File file = new File(path);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    keyStore.load(in, password == null ? null : password.toCharArray());
                } finally {
                    in.close();
                }
            } else {
                keyStore.load(null, null);
                saveKeyStore(path, keyStore, password);
            }
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    void saveKeyStore(String path, KeyStore keyStore, String password) throws IOException, GeneralSecurityException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            keyStore.store(out, password == null ? null : password.toCharArray());
        } finally {
            out.close();
        }
    }
}
