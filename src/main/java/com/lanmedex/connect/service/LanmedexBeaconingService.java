/*
 * Runs one background beaconing pass when the scheduling alarm starts it. Each start command hands
 * the shared BluetoothScanner to a new BeaconingHandler. The service relays every scanner callback
 * to that handler while one is set. It stops itself when the scan completes or the handler reports
 * done. The wake lock taken by the receiver's startWakefulService is tied to the stored start
 * intent and is released through completeWakefulIntent.
 */
package com.lanmedex.connect.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanmedex.connect.handler.BeaconingHandler;
import com.lanmedex.connect.receiver.LanmedexBeaconServiceReceiver;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

public class LanmedexBeaconingService extends Service implements BluetoothScanner.OnBluetoothScannerListener,
        ServiceHandler.OnServiceHandlerListener {

    static final String TAG = LanmedexBeaconingService.class.getSimpleName();

    /**
     * Stops scanning after defined duration
     */
    public static final long BLE_SCAN_DURATION = 5000;

    /**
     * Stops scanning after defined period
     */
    public static final long BLE_SCAN_PERIOD = BLE_SCAN_DURATION * 4;

    /**
     * Stops scanning after define maximum time
     */
    public static final long BLE_SCAN_MAX_TIME = BLE_SCAN_PERIOD * 9;

    // Service handler
    private BeaconingHandler mServiceHandler;

    // Intent
    private Intent mIntent;

    // BLE scanner
    private BluetoothScanner mBluetoothScanner;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A single scanner serves the life of this service, and this service is its listener, so
        // every scan event comes back through the callbacks below.
        mBluetoothScanner = new BluetoothScanner(this, this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Release beaconing wake lock");

        // mIntent can be null when no start command was received, or when the system restarted the
        // sticky service with a null intent. In that case there is no wake lock to release.
        if(mIntent != null) {
            LanmedexBeaconServiceReceiver.completeWakefulIntent(mIntent);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Start device beaconing listener");

        // Kept so onDestroy can release the wake lock tied to this start. The lock of an earlier
        // start is released here, since the new start holds its own.
        if (mIntent != null && intent != null && mIntent != intent) {
            LanmedexBeaconServiceReceiver.completeWakefulIntent(mIntent);
        }
        mIntent = intent;

        // A new BeaconingHandler replaces any current one on every start while Bluetooth is on.
        if (mBluetoothScanner != null && mBluetoothScanner.isBluetoothEnabled()) {
            mServiceHandler = new BeaconingHandler(getApplicationContext(), mBluetoothScanner, this);
            mServiceHandler.start();
        } else if (mServiceHandler == null) {
            // Nothing to run, so stop now and let onDestroy release the wake lock.
            stopSelf();
        }
        // With START_STICKY the system may recreate the service and call this with a null intent,
        // which is why the intent checks above allow null.
        return START_STICKY;
    }

    @Override
    public void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] data) {
        // Scanner events that arrive after the handler has cleared itself are dropped.
        if(mServiceHandler != null) {
            mServiceHandler.onBluetoothDeviceFound(device, rssi, data);
        }
    }

    @Override
    public void onBluetoothScanStarted() {
        if(mServiceHandler != null) {
            mServiceHandler.onBluetoothScanStarted();
        }
    }

    @Override
    public void onBluetoothScanPaused() {
        if(mServiceHandler != null) {
            mServiceHandler.onBluetoothScanPaused();
        }
    }

    @Override
    public void onBluetoothScanCompleted() {
        if(mServiceHandler != null) {
            mServiceHandler.onBluetoothScanCompleted();
        }

        // Stop service
        stopSelf();
    }

    @Override
    public boolean onBluetoothBeforeScanStart() {
        // With no handler set, the scan is allowed to proceed.
        return mServiceHandler != null ? mServiceHandler.onBluetoothBeforeScanStart() : true;
    }

    @Override
    public void onBluetoothScanCancelled() {
        if(mServiceHandler != null) {
            mServiceHandler.onBluetoothScanCancelled();
        }
    }

    @Override
    public void onServiceHandlerDone() {
        // Clearing the handler first means that any late scanner callbacks are ignored while the
        // service stops.
        mServiceHandler = null;

        // Stop service
        Log.i(TAG, "Stopping service");
        stopSelf();
    }
}
