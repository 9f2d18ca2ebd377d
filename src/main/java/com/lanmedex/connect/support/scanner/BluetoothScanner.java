package com.lanmedex.connect.support.scanner;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lanmedex.connect.support.scanner.impl.BluetoothScannerAPICompat;
import com.lanmedex.connect.support.scanner.impl.BluetoothScannerAPILollipop;

/**
 * @class BluetoothScanner
 * <p/>
 * Generic Bluetooth LE scanner
 **/
public class BluetoothScanner implements BluetoothScannerAPI.OnBluetoothDeviceFoundListener {
    static final String TAG = BluetoothScanner.class.getSimpleName();

    /**
     * The mode decides how a cancel ends: ONCE always completes, while CONTINUOUS only pauses
     * between scans unless forced. Each scan overload refuses to start while the other mode is
     * active.
     */
    private enum ScannerMode {
        IDLE,       // Do nothing, initial state,
        ONCE,       // Scan once for a specific time interval
        CONTINUOUS  // Scan in an endless loop at specific time intervals
    }

    /**
     * Request code for the enable-Bluetooth activity; the calling activity sees it in
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 10000;

    /**
     * Listener for scanner events.
     */
    public static interface OnBluetoothScannerListener {

        /**
         * On bluetooth device found.
         *
         * @param bluetoothDevice the bluetooth device
         * @param rssi            the rssi
         * @param scanRecord      the scan record
         */
        public void onBluetoothDeviceFound(BluetoothDevice bluetoothDevice,
                                           int rssi,
                                           byte[] scanRecord);

        /**
         * Gets called when the Bluetooth discovery process was started
         * Overwrite to do stuff on bluetooth start scan
         */
        public void onBluetoothScanStarted();

        /**
         * Gets called when the Bluetooth discovery process gets a break (between time intervals)
         * Overwrite to do stuff on bluetooth pause scan
         */
        public void onBluetoothScanPaused();

        /**
         * Gets called when the Bluetooth discovery process was completed
         * Overwrite to do stuff on bluetooth complete scan
         */
        public void onBluetoothScanCompleted();

        /**
         * Gets called before the Bluetooth discovery process is started
         * Overwrite to do stuff before bluetooth scan starts.
         * If you return false from this method, you must also call
         * {@link OnBluetoothScannerListener#onBluetoothScanCancelled} to notify the caller
         * about the start
         *
         * @return the boolean
         */
        public boolean onBluetoothBeforeScanStart();

        /**
         * Gets called when the Scan was cancelled before
         * the Bluetooth discovery process was started
         * Overwrite to do stuff after a bluetooth start scan cancelled
         */
        public void onBluetoothScanCancelled();
    }

    /**
     * Gets called after a cancel request has been handled by the scanner
     */
    public static interface OnBluetoothScannerCancelListener {

        /**
         * On bluetooth Scanner Cancelled.
         */
        public void onBluetoothScannerCancelled();
    }

    // ------------------------------------------------------------------------
    // MEMBER VARIABLES
    // ------------------------------------------------------------------------

    private ScannerMode mScannerMode;
    private boolean mScanning;
    private boolean mScannerStarted;

    private OnBluetoothScannerListener mListener;
    private BluetoothAdapter mBluetoothAdapter;

    private Handler mHandler;
    private Runnable mScheduledRunnable;
    private Runnable mScanRunnable;
    private Runnable mWatchdogRunnable;

    private Context mContext;

    private BluetoothManager mBluetoothManager;
    private BluetoothScannerAPI mScannerAPI;

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------

    /**
     * Instantiates a new default bluetooth scanner.
     *
     * @param context  the context
     * @param listener the listener
     */
    public BluetoothScanner(Context context, OnBluetoothScannerListener listener) {
        // The no-argument Handler binds to the constructing thread's Looper. The scanner must
        // therefore be built on a Looper thread, and all timers and callbacks below run there.
        this.mHandler = new Handler();

        this.mScannerMode = ScannerMode.IDLE;

        this.mContext = context;
        this.mListener = listener;

        // Init BLE adapter
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; the isEnabled checks below treat
        // that as disabled.
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Instantiate correct bluetooth scanner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later use the newer LE scan API, older releases the compat one. Both
            // report back through onBluetoothDeviceFound here.
            mScannerAPI = new BluetoothScannerAPILollipop(mBluetoothAdapter, this);
        } else {
            mScannerAPI = new BluetoothScannerAPICompat(mBluetoothAdapter, this);
        }
    }

    /**
     * On destroy.
     */
    public void onDestroy() {
        // Once this is cleared, startLeScan and stopLeScan both return early, and
        // ensureBluetoothEnabled always launches the enable request.
        cancelInternal(true, null);
        mBluetoothAdapter = null;
    }

    // ------------------------------------------------------------------------
    // Bluetooth Device Found Listener
    // ------------------------------------------------------------------------

    @Override
    public void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mListener != null) {
            mListener.onBluetoothDeviceFound(device, rssi, scanRecord);
        }
    }

    // ------------------------------------------------------------------------

    /**
     * Ensure bluetooth enabled.
     *
     * @param activity the activity
     */
    public void ensureBluetoothEnabled(Activity activity) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Checks if Bluetooth is enabled or not
     *
     * @return boolean is Bluetooth enabled
     */
    public boolean isBluetoothEnabled() {
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
    }

    public boolean isScanning() {
        return mScanning;
    }

    public boolean isScannerStarted() {
        return mScannerStarted;
    }

    /**
     * This is a little workaround to reset stupid Bluetooth adapter
     */
    public void resetBluetooth() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Log.i(TAG, "Resetting bluetooth adapter...");
            // Both calls only start the state change and return at once; the adapter is not usable
            // until it reports being on again.
            mBluetoothAdapter.disable();
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Scans with a schedule and without watchdog.
     *
     * @param duration the duration
     * @param period   the time between the scans
     */
    public void scan(final long duration,
                     final long period) {
        // -1 means no watchdog.
        scan(duration, period, -1L);
    }

    /**
     * Scans with a schedule and watchdog.
     *
     * @param duration  the duration
     * @param period    the time between the scans
     * @param maxLength the max length
     */
    public void scan(final long duration,
                     final long period,
                     final long maxLength) {

        // CONTINUOUS is let through because the scheduled runnable re-enters this method for every
        // later scan.
        if (mScannerMode != ScannerMode.IDLE && mScannerMode != ScannerMode.CONTINUOUS) {
            Log.w(TAG, "Scanner already started in ONCE mode");
            return;
        } else {
            mScannerStarted = true;
            mScannerMode = ScannerMode.CONTINUOUS;
        }

        if (mScannerStarted) {
            Log.d(TAG, "Starting scanner");

            // The watchdog is armed once per session, timed from the first call, and only a forced
            // cancel clears it. Example: duration 5000, period 15000, maxLength 60000 starts 5 s
            // scans at 0, 15, 30 and 45 s, then force-stops the session at 60 s.
            if (mWatchdogRunnable == null && maxLength != -1) {
                // Stop on scan is too long
                Log.d(TAG, "Starting scan watchdog");
                mWatchdogRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Time is up running scan watchdog");
                        if (mScannerStarted) {
                            cancelInternal(true, null);
                        }
                    }
                };
                mHandler.postDelayed(mWatchdogRunnable, maxLength);
            }

            // The delay counts from the start of this scan. With period at or below duration, the
            // next call finds a scan still running, skips that interval and only reschedules.
            mScheduledRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mScannerStarted) {
                        scan(duration, period, maxLength);
                    }
                }
            };
            mHandler.postDelayed(mScheduledRunnable, period);
        }

        scanInternal(duration);
    }

    /**
     * Scans for a specific time interval - only once.
     *
     * @param duration the duration
     */
    public void scan(final long duration) {

        if (mScannerMode != ScannerMode.IDLE && mScannerMode != ScannerMode.ONCE) {
            Log.w(TAG, "Scanner already started in CONTINOUS mode");
            return;
        } else {
            mScannerStarted = true;
            mScannerMode = ScannerMode.ONCE;
        }

        scanInternal(duration);
    }

    private void scanInternal(final long duration) {
        // A repeat call while a scan runs is ignored; the caller has already set the mode.
        if (isScanning()) {
            Log.w(TAG, "I'm already scanning! What do you want from me?");
            return;
        }

        if (mListener.onBluetoothBeforeScanStart()) {
            Log.d(TAG, String.format("Starting scanner for %d ms", duration));

            mScanRunnable = new Runnable() {
                @Override
                public void run() {
                    cancelInternal(false, null); // Ends this scan; in CONTINUOUS mode the next scheduled scan still runs
                }
            };
            mHandler.postDelayed(mScanRunnable, duration);

            if (mListener != null) {
                mListener.onBluetoothScanStarted();
            }

            // Start the Bluetooth LE discovery process
            startLeScan();

        } else {
            // Handle call from activity before the scan started
            cancelInternal(true, new OnBluetoothScannerCancelListener() {
                @Override
                public void onBluetoothScannerCancelled() {
                    // Reached when onBluetoothBeforeScanStart returns false. The forced cancel
                    // first reports onBluetoothScanCompleted, then this calls
                    // onBluetoothScanCancelled, so the listener need not call it itself.
                    mListener.onBluetoothScanCancelled();
                }
            });
        }
    }

    /**
     * Manually cancels the scanner
     *
     * @param cancelListener the cancel listener
     */
    public void cancel(OnBluetoothScannerCancelListener cancelListener) {
        cancelInternal(true, cancelListener);
    }

    /**
     * forceStop ends the whole session. false ends only the current scan, so a CONTINUOUS session
     * goes on to its next scheduled scan.
     */
    private void cancelInternal(boolean forceStop, OnBluetoothScannerCancelListener cancelListener) {
        Log.d(TAG, String.format("Cancel request [mode=%s, force=%b, hasListener=%b]", mScannerMode, forceStop, (cancelListener != null)));

        if (mScannerMode == ScannerMode.IDLE) {
            // Nothing to do here
        } else {

            // The watchdog and the next scan are removed only on a forced stop of a CONTINUOUS
            // session.
            if (forceStop && mScannerMode == ScannerMode.CONTINUOUS && mScheduledRunnable != null) {
                // Cancel scanner watchdog
                if (mWatchdogRunnable != null) {
                    Log.d(TAG, "Cancelling scanner watchdog");
                    mHandler.removeCallbacks(mWatchdogRunnable);
                    mWatchdogRunnable = null;
                }

                // Stop next scheduled scan
                Log.d(TAG, "Cancelling next scheduled scan");
                mHandler.removeCallbacks(mScheduledRunnable);
                mScheduledRunnable = null;
            }

            // Clear scan runnables
            if (mScanRunnable != null) {
                Log.d(TAG, "Removing scan runnable references");
                mHandler.removeCallbacks(mScanRunnable);
                mScanRunnable = null;
            }

            stopLeScan();

            if (mScannerStarted && mListener != null) {
                if (mScannerMode == ScannerMode.ONCE) {
                    mListener.onBluetoothScanCompleted();
                    mScannerMode = ScannerMode.IDLE;
                    mScannerStarted = false;

                } else if (mScannerMode == ScannerMode.CONTINUOUS) {
                    // A timed end leaves mScheduledRunnable set, so it reports a pause. Completion
                    // comes only with a forced stop or when no scan is pending.
                    if (forceStop || mScheduledRunnable == null) {
                        mListener.onBluetoothScanCompleted();
                        mScannerMode = ScannerMode.IDLE;
                        mScannerStarted = false;

                    } else {
                        mListener.onBluetoothScanPaused();
                    }
                }
            }
        }

        // Notify after state changed
        if (cancelListener != null) {
            // This runs even in IDLE, and only after the flags are reset, so the listener sees
            // isScannerStarted false once a session has ended.
            Log.d(TAG, "Notify scanner cancel listener");
            cancelListener.onBluetoothScannerCancelled();
        }
    }

    private void startLeScan() {
        if (!isBluetoothEnabled()) {
            Log.w(TAG, "Bluetooth unavailable, skipping scan...");
            return;
        }

        // Set before the platform call, whatever its outcome; stopLeScan forwards a stop only
        // while this flag is set.
        mScanning = true;
        mScannerAPI.startBluetoothLEScan();
    }

    private void stopLeScan() {
        if (mBluetoothAdapter == null || !isScanning()) {
            Log.w(TAG, "stopLeScan() was called but not started before");
            return;
        }

        Log.d(TAG, "Stopping BLE scan...");
        mScanning = false;
        mScannerAPI.stopBluetoothLEScan();
    }

}
