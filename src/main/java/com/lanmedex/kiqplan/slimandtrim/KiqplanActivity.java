/*
 * Hosts the Cordova web app and, for as long as the activity lives, binds to the Bluetooth service
 * so that plug-ins can reach it through getBleService. Binding is requested after the page load,
 * and the service reference arrives later through the connection callback. On destroy, the
 * integration handlers are notified first, then the service is unbound, and then the Cordova
 * teardown runs.
 */
package com.lanmedex.kiqplan.slimandtrim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.lanmedex.connect.service.LanmedexBleService;
import com.lanmedex.kiqplan.slimandtrim.integration.ServiceIntegrationHandlerFactory;

import org.apache.cordova.CordovaActivity;

/**
 * The Cordova host: loads the web app and keeps the Bluetooth service bound for the plug-ins.
 */
public class KiqplanActivity extends CordovaActivity {

    private static final String TAG = KiqplanActivity.class.getSimpleName();

    private LanmedexBleService mBleService = null;

    /**
     * Apart from onDestroy, this is the only writer of mBleService. A disconnect clears it, so
     * callers see null instead of a dead service.
     */
    private final ServiceConnection mBleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "Bluetooth service connected");
            mBleService = ((LanmedexBleService.LanmedexServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "Bluetooth service disconnected");
            mBleService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUrl(launchUrl);

        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while this
        // binding lasts.
        bindService(new Intent(this, LanmedexBleService.class), mBleServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Null until the service is bound.
     */
    public LanmedexBleService getBleService() {
        return mBleService;
    }

    @Override
    public void onDestroy() {
        // Every available handler is notified before the unbind and before super.onDestroy, while
        // the activity is still intact.
        for (ServiceIntegrationHandlerFactory.ServiceRegistration registration : ServiceIntegrationHandlerFactory.getAvailableServiceHandlers()) {
            registration.getHandler().onActivityDestroy(this);
        }
        unbindService(mBleServiceConnection);
        mBleService = null;

        super.onDestroy();
    }
}
