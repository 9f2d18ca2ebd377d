package com.samsung.android.sdk.health.common.connectionmanager;

import java.util.HashMap;

/**
 * Keeps one ConnectionManager per tag.
 */
public class ConnectionManagerFactory {
    /** When set, SSL connections use TLSv1.2 only. */
    public static boolean TLSv12;

    private static final HashMap<String, ConnectionManager> instances = new HashMap<String, ConnectionManager>();

    /**
     * Creates the manager of this tag unless it exists.
     */
    public static synchronized ConnectionManager createInstance(String tag) {
        ConnectionManager connectionManager = instances.get(tag);
        if (connectionManager == null) {
            connectionManager = new ConnectionManager();
            instances.put(tag, connectionManager);
        }
        return connectionManager;
    }

    /**
     * @return the manager of this tag, or null if none was created
     */
    public static synchronized ConnectionManager getInstance(String tag) {
        return instances.get(tag);
    }
}
