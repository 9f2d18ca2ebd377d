// Stand-in for the Samsung Health Data SDK's HealthDataStore: the SDK is served by no registry
// and talks to the S Health app, a host program. Here the records live in this process: one list
// per data type, shared by every store. Connecting needs S Health installed; the outcome is
// posted to the main looper.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataStore {

    static final String SHEALTH_PACKAGE = "com.sec.android.app.shealth";

    private static final Map<String, List<Map<String, Object>>> RECORDS = new HashMap<>();

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPackageManager().getPackageInfo(SHEALTH_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onConnectionFailed(new HealthConnectionErrorResult());
                    return;
                }
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        if (connected) {
            connected = false;
            listener.onDisconnected();
        }
    }

    /**
     * The package of the app that uses this store, written into each record it inserts.
     */
    String callerPackage() {
        if (!connected) {
            throw new IllegalStateException("Not connected to S Health");
        }
        return context.getPackageName();
    }

    /**
     * The records of one data type; callers synchronize on the list.
     */
    static List<Map<String, Object>> records(String dataType) {
        synchronized (RECORDS) {
            List<Map<String, Object>> list = RECORDS.get(dataType);
            if (list == null) {
                list = new ArrayList<>();
                RECORDS.put(dataType, list);
            }
            return list;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }
}
