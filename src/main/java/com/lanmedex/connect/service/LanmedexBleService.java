/*
 * A bound service that runs the app's foreground Bluetooth LE work: pairing, push-update scanning
 * and weight scanning. Only one ServiceHandler is active at a time. Each start method first
 * cancels the current handler and, from the cancel callback, retries itself once the slot is
 * clear. Every handler shares one BluetoothScanner, and scanner callbacks are relayed to whichever
 * handler is current. Binding and unbinding set the application-running preference that the
 * beaconing receiver checks. A registered Bluetooth state receiver cancels the active handler when
 * the adapter turns off and rebroadcasts on/off to the app.
 */
package com.lanmedex.connect.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.handler.PairingHandler;
import com.lanmedex.connect.handler.PushUpdateHandler;
import com.lanmedex.connect.handler.WeightUpdateHandler;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class LanmedexBleService extends Service implements BluetoothScanner.OnBluetoothScannerListener,
        ServiceHandler.OnServiceHandlerListener {

    static final String TAG = LanmedexBleService.class.getSimpleName();

    /**
     * These action names are broadcast to the app or matched by the receivers.
     * START_BEACON_SERVICE and SCHEDULE_SERVICE drive LanmedexBeaconServiceReceiver.
     */
    public static final String ACTION_PAIRING_SUCCESS = "com.lanmedex.connect.action.PAIRING_SUCCESS";
    public static final String ACTION_PAIRING_FAILURE = "com.lanmedex.connect.action.PAIRING_FAILURE";
    public static final String ACTION_UNPAIRING_SUCCESS = "com.lanmedex.connect.action.UNPAIRING_SUCCESS";
    public static final String ACTION_UPDATE_DONE = "com.lanmedex.connect.action.UPDATE_DONE";
    public static final String ACTION_WEIGHT_DATA_AVAILABLE = "com.lanmedex.connect.action.WEIGHT_DATA_AVAILABLE";
    public static final String ACTION_DATA_AVAILABLE = "com.lanmedex.connect.action.DATA_AVAILABLE";
    public static final String ACTION_DEVICE_CONNECTED = "com.lanmedex.connect.action.DEVICE_CONNECTED";
    public static final String ACTION_DEVICE_DISCONNECTED = "com.lanmedex.connect.action.DEVICE_DISCONNECTED";
    public static final String ACTION_DEVICE_FOUND = "com.lanmedex.connect.action.DEVICE_FOUND";
    public static final String ACTION_DEVICE_NOT_FOUND = "com.lanmedex.connect.action.DEVICE_NOT_FOUND";
    public static final String ACTION_DEVICE_ERROR = "com.lanmedex.connect.action.DEVICE_ERROR";
    public static final String ACTION_DISCOVERY_TIMEOUT = "com.lanmedex.connect.action.DISCOVERY_TIMEOUT";
    public static final String ACTION_BLUETOOTH_ON = "com.lanmedex.connect.action.BLUETOOTH_ON";
    public static final String ACTION_BLUETOOTH_OFF = "com.lanmedex.connect.action.BLUETOOTH_OFF";
    public static final String ACTION_START_BEACON_SERVICE = "com.lanmedex.connect.action.START_BEACON_SERVICE";
    public static final String ACTION_SCHEDULE_SERVICE = "com.lanmedex.connect.action.SCHEDULE_SERVICE";

    public static final String EXTRA_DATA = "com.lanmedex.data.EXTRA_DATA";
    public static final String EXTRA_DEVICE_LIST = "com.lanmedex.data.DEVICE_LIST";

    /**
     * The receiver reads this in minutes: alarms fire this far before each slot, and twice this is
     * the look-ahead used when rescheduling.
     */
    public static final int BEACON_SERVICE_START_OFFSET = 1; // one minute

    // Service handler
    private ServiceHandler mServiceHandler;

    // BLE scanner
    private BluetoothScanner mBluetoothScanner;

    // Bluetooth state
    private boolean mBluetoothEnabled;

    private final IBinder mBinder = new LanmedexServiceBinder();

    /**
     * Returns the service instance itself, so bound clients call its public methods directly in
     * the same process.
     */
    public class LanmedexServiceBinder extends Binder {
        public LanmedexBleService getService() {
            return LanmedexBleService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()");
        // While this flag is true, the beaconing receiver does not start the background beaconing
        // service.
        BlePreference.setApplicationRunning(this, true);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind()");
        // Any scan in progress is cancelled once the app unbinds, so no scan keeps running without
        // a client.
        if (mBluetoothScanner != null && mBluetoothScanner.isScannerStarted()) {
            // Stop scanning and cleanup
            mBluetoothScanner.cancel(null);
        }

        BlePreference.setApplicationRunning(this, false);
        // Returning true makes the system call onRebind, rather than onBind, when a client binds
        // again. onRebind sets the running flag back.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "onRebind()");
        BlePreference.setApplicationRunning(this, true);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Starting Lanmedex device scanner service");

        // The flag is reset on creation so that a stale true value from an earlier process does
        // not keep blocking background beaconing before any client binds.
        BlePreference.setApplicationRunning(this, false);

        Log.i(TAG, "Registering for bluetooth state changes");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(mStateChangeReceiver, intentFilter);

        Log.i(TAG, "Initializing bluetooth scanner");
        mBluetoothScanner = new BluetoothScanner(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroying Lanmedex device scanner service");

        Log.i(TAG, "Unregistering from bluetooth state changes");
        unregisterReceiver(mStateChangeReceiver);

        if (mBluetoothScanner != null) {
            mBluetoothScanner.onDestroy();
        }
    }

    @Override
    public void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] data) {
        // Scanner events go to whichever handler is current and are dropped when none is set.
        if (mServiceHandler != null) {
            mServiceHandler.onBluetoothDeviceFound(device, rssi, data);
        }
    }

    @Override
    public void onBluetoothScanStarted() {
        if (mServiceHandler != null) {
            mServiceHandler.onBluetoothScanStarted();
        }
    }

    @Override
    public void onBluetoothScanPaused() {
        if (mServiceHandler != null) {
            mServiceHandler.onBluetoothScanPaused();
        }
    }

    @Override
    public void onBluetoothScanCompleted() {
        if (mServiceHandler != null) {
            mServiceHandler.onBluetoothScanCompleted();
        }
    }

    @Override
    public boolean onBluetoothBeforeScanStart() {
        // With no handler set, the scan is allowed to proceed.
        return mServiceHandler != null ? mServiceHandler.onBluetoothBeforeScanStart() : true;
    }

    @Override
    public void onBluetoothScanCancelled() {
        if (mServiceHandler != null) {
            mServiceHandler.onBluetoothScanCancelled();
        }
    }

    /**
     * The handler is left in place after it finishes. The next start method therefore still goes
     * through its cancel-then-retry path.
     */
    @Override
    public void onServiceHandlerDone() {
        // NO OP
    }

    public void ensureBluetoothEnabled(Activity activity) {
        mBluetoothScanner.ensureBluetoothEnabled(activity);
    }

    public boolean isDevicePaired() {
        String deviceSerial = BlePreference.getPairedDeviceSerial(getApplicationContext());
        Log.d(TAG, String.format("isDevicePaired() - Paired device serial [%s]", deviceSerial));
        // A device counts as paired exactly when a serial is stored. unpairDevice clears it to
        // null.
        return deviceSerial != null;
    }

    public boolean isBluetoothEnabled() {
        return mBluetoothScanner != null && mBluetoothScanner.isBluetoothEnabled();
    }

    public void resetBluetooth() {
        mBluetoothScanner.resetBluetooth();
    }

    /**
     * If a handler is active, it is cancelled and this method runs again from the cancel callback
     * after clearing the slot. If Bluetooth is off, nothing starts and nothing is broadcast.
     */
    public void startPushScanner() {
        Log.d(TAG, "Start push update scanner");
        if (isDevicePaired()) {
            if (mServiceHandler != null) {
                Log.d(TAG, "Cancelling previously running service handler");
                mServiceHandler.cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
                    @Override
                    public void onBluetoothScannerCancelled() {
                        mServiceHandler = null;
                        startPushScanner();
                    }
                });
            } else if (isBluetoothEnabled()) {
                mServiceHandler = new PushUpdateHandler(getApplicationContext(), mBluetoothScanner, this);
                mServiceHandler.start();
            }
        } else {
            Log.w(TAG, "Device not paired, skipping push update scanner start");
        }
    }

    /**
     * This is the reverse of the push guard: pairing runs only while no serial is stored. It uses
     * the same cancel-then-retry pattern, and the filter is captured for the retry.
     */
    public void startPairing(final String filter) {
        Log.d(TAG, String.format("Start device pairing [filter=%s]", filter));
        if (!isDevicePaired()) {
            if (mServiceHandler != null) {
                Log.d(TAG, "Cancelling previously running service handler");
                mServiceHandler.cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
                    @Override
                    public void onBluetoothScannerCancelled() {
                        mServiceHandler = null;
                        startPairing(filter);
                    }
                });
            } else if (isBluetoothEnabled()) {
                mServiceHandler = new PairingHandler(getApplicationContext(), mBluetoothScanner, this, filter);
                mServiceHandler.start();
            }
        } else {
            Log.w(TAG, "A device is already paired");
        }
    }

    public void startWeightScanner(final Activity activity) {
        Log.d(TAG, "Checking bluetooth is enabled for weight scanning");
        // This runs on every call, including each retry from the cancel callback.
        mBluetoothScanner.ensureBluetoothEnabled(activity);

        Log.d(TAG, "Start weight update scanner");

        // Execute if device is paired or if device not paired and bluetooth is on
        boolean allowStart = false;

        // A running handler leaves allowStart false here, and the cancel
        // callback's retry starts the scanner. Without a paired device, only Bluetooth being on is
        // required.
        if (isDevicePaired() || mServiceHandler != null) {
            if (mServiceHandler != null) {
                Log.d(TAG, "Cancelling previously running service handler");
                mServiceHandler.cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
                    @Override
                    public void onBluetoothScannerCancelled() {
                        mServiceHandler = null;
                        startWeightScanner(activity);
                    }
                });
            } else if (isBluetoothEnabled()) {
                // Checked case by case, a new handler starts whenever no handler is active and
                // Bluetooth is on, whether or not a device is paired.
                allowStart = true;
            }
        } else if (isBluetoothEnabled()) {
            allowStart = true;
        }

        if (allowStart) {
            Log.d(TAG, "Weight update scanner started");
            mServiceHandler = new WeightUpdateHandler(getApplicationContext(), mBluetoothScanner, this);
            mServiceHandler.start();
        } else {
            Log.d(TAG, "Weight update scanner not started");
        }
    }

    public boolean cancel() {
        return cancel(null);
    }

    /**
     * Unlike the start methods, this clears the slot at once instead of in the callback. The
     * listener is only passed on to the handler. The method returns false when nothing was
     * running.
     */
    public boolean cancel(BluetoothScanner.OnBluetoothScannerCancelListener listener) {
        boolean cancelled = false;

        if (mServiceHandler != null) {
            Log.i(TAG, "Stopping current operation");
            mServiceHandler.cancel(listener);
            mServiceHandler = null;
            cancelled = true;
        } else {
            Log.i(TAG, "Stopping current operation but no service handler set");
        }

        return cancelled;
    }

    public void unpairDevice() {
        Log.d(TAG, "Unpairing device");

        // The cancel runs in the background, and unpairing goes ahead without waiting for its
        // callback.
        if(mServiceHandler != null) {
            mServiceHandler.cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
                @Override
                public void onBluetoothScannerCancelled() {
                    mServiceHandler = null;
                }
            });
        }

        // The preferences must be written before the broadcast below. The receiver reads them,
        // sees beaconing disabled and cancels the pending beaconing alarm.
        BlePreference.setPairedDeviceSerial(this, null);
        BlePreference.setPairedDeviceBeaconEnabled(this, false);

        sendBroadcast(new Intent(ACTION_SCHEDULE_SERVICE));
        sendBroadcast(new Intent(ACTION_UNPAIRING_SUCCESS));
    }

    public JSONObject getBeaconingData() {
        Log.d(TAG, "Pulling beaconing data");
        return BleUtil.loadBeaconingData(getApplicationContext());
    }

    public void deleteBeaconingData() {
        Log.d(TAG, "Deleting beaconing data");
        BleUtil.deleteBeaconingData(getApplicationContext());
    }

    private final BroadcastReceiver mStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // If the extra is missing, this falls back to ERROR, which only gets logged.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        Log.i(TAG, "Bluetooth disconnected...");
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTING:
                        Log.i(TAG, "Bluetooth disconnecting...");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_ON:
                        // This reads the enabled state from the scanner, not from the intent
                        // extra, for both the OFF and ON transitions.
                        mBluetoothEnabled = mBluetoothScanner.isBluetoothEnabled();
                        Log.i(TAG, String.format("Bluetooth enabled: %b", mBluetoothEnabled));
                        // When the adapter goes off while a handler is active, the handler is
                        // cancelled and dropped, and the app is told. Going off while idle sends
                        // no broadcast.
                        if (!mBluetoothEnabled && mServiceHandler != null) {
                            mServiceHandler.cancel(null);
                            mServiceHandler = null;
                            context.sendBroadcast(new Intent(ACTION_BLUETOOTH_OFF));
                        } else if (mBluetoothEnabled) {
                            context.sendBroadcast(new Intent(ACTION_BLUETOOTH_ON));
                        }
                        break;
                    case BluetoothAdapter.ERROR:
                        Log.e(TAG, "Bluetooth error");
                        break;
                    case BluetoothAdapter.STATE_CONNECTING:
                        Log.i(TAG, "Bluetooth connecting...");
                        break;
                    case BluetoothAdapter.STATE_CONNECTED:
                        Log.i(TAG, "Bluetooth connected...");
                        break;
                }
            } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR);
                // Connection state changes are only logged.
                Log.i(TAG, String.format("Bluetooth connection state changed [%d]...", state));
            }
        }
    };
}
