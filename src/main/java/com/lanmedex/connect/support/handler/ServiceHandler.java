package com.lanmedex.connect.support.handler;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

/**
 * Base for handlers that act on scan results. It passes on only devices named like Lanmedex devices
 * and turns the outcome into broadcasts of the configured success or failure actions.
 */
public abstract class ServiceHandler implements BluetoothScanner.OnBluetoothScannerListener {
    static final String TAG = ServiceHandler.class.getSimpleName();

    public static final String EXTRA_DEVICE = "com.lanmedex.action.extra.DEVICE";

    private BluetoothScanner mScanner;
    private Context mContext;
    private OnServiceHandlerListener mServiceHandlerListener;
    private boolean mSuccess;
    private LanmedexDevice mDevice;
    private boolean mBroadcastResultOnDisconnect;
    private String mDeviceSerial;
    private String[] mSuccessAction;
    private String[] mFailureAction;

    protected ServiceHandler(Context context, BluetoothScanner scanner, OnServiceHandlerListener listener) {
        this.mContext = context;
        this.mScanner = scanner;
        this.mServiceHandlerListener = listener;
    }

    public abstract void start();

    /**
     * The listener is stored by the constructor without a check, so a handler built with null
     * throws here.
     */
    protected void notifyDone() {
        mServiceHandlerListener.onServiceHandlerDone();
    }

    public abstract void onLanmedexDeviceFound(BluetoothDevice device, LanmedexDevice lanmedexDevice);

    public boolean isBroadcastResultOnDisconnect() {
        return mBroadcastResultOnDisconnect;
    }

    public void setBroadcastResultOnDisconnect(boolean value) {
        mBroadcastResultOnDisconnect = value;
    }

    protected void reset() { }

    /**
     * Being final, this name filter can't be overridden, so subclasses see only devices that pass
     * isLanmedexDevice. Each advertisement builds a new LanmedexDevice, so a device seen twice is
     * reported twice.
     */
    @Override
    public final void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Filter devices by name
        if (LanmedexDevice.isLanmedexDevice(device.getName()))  {
            onLanmedexDeviceFound(device, new LanmedexDevice(device, scanRecord));
        }
    }

    /**
     * Gets called before the Bluetooth discovery process is started
     * Overwrite to do stuff before bluetooth scan starts.
     * If you return false from this method, you must also call
     * {@link BluetoothScanner.OnBluetoothScannerListener#onBluetoothScanCancelled} to notify the caller
     * about the start
     *
     * @return the boolean
     */
    @Override
    public boolean onBluetoothBeforeScanStart() {
        return true; // Overwrite this
    }

    /**
     * Gets called when the Scan was cancelled before
     * the Bluetooth discovery process was started
     * Overwrite to do stuff after a bluetooth start scan cancelled
     */
    @Override
    public void onBluetoothScanCancelled() {
        Log.v(TAG, "Scan cancelled before start");
    }

    public Context getContext() {
        return mContext;
    }

    public BluetoothScanner getScanner() {
        return mScanner;
    }

    public OnServiceHandlerListener getServiceHandlerListener() {
        return mServiceHandlerListener;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    public String[] getSuccessAction() {
        return mSuccessAction;
    }

    /**
     * A call with no arguments stores an empty array and broadcasts nothing. A passed array is
     * kept rather than copied, so later changes to it show up in broadcasts.
     */
    public void setSuccessAction(String... action) {
        this.mSuccessAction = action;
    }


    public String[] getFailureAction() {
        return mFailureAction;
    }

    public void setFailureAction(String... action) {
        this.mFailureAction = action;
    }

    public LanmedexDevice getDevice() {
        return mDevice;
    }

    public void setDevice(LanmedexDevice device) {
        this.mDevice = device;
    }

    public String getDeviceSerial() {
        return mDeviceSerial;
    }

    public void setDeviceSerial(String serial) {
        this.mDeviceSerial = serial;
    }

    // ------------------------------------------------------------------------

    public void cancel(BluetoothScanner.OnBluetoothScannerCancelListener listener) {
        Log.i(TAG, "Cancel requested from service handler");
        // Without a scanner the cancel listener is never called, so a caller waiting on it gets no
        // answer.
        if (mScanner != null) {
            mScanner.cancel(listener);
        } else {
            Log.e(TAG, "Bluetooth scanner was not initialized");
        }
    }

    /**
     * Broadcasts the success or failure actions depending on the result
     */
    protected void broadcastResult() {
        // Exactly one of the two lists is sent, in array order. A null list sends nothing, so with
        // both unset no result broadcast goes out.
        if (isSuccess()) {
            // Send success message
            if (getSuccessAction() != null) {
                for (String action : getSuccessAction()) {
                    Log.d(TAG, String.format("Broadcast success action [%s]", action));
                    sendServiceBroadcast(action);
                }
            }
        } else {
            // Send failure message
            if (getFailureAction() != null) {
                for (String action : getFailureAction()) {
                    Log.d(TAG, String.format("Broadcast failure action [%s]", action));
                    sendServiceBroadcast(action);
                }
            }
        }
    }

    /**
     * Broadcast an intent to all listeners that are currently
     * listening for service broadcasts
     *
     * @param action The action of the broadcast
     */
    protected void sendServiceBroadcast(String action) {
        Intent intent = new Intent(action);
        sendServiceBroadcast(intent);
    }

    /**
     * Broadcast an intent to all listeners that are currently
     * listening for service broadcasts
     *
     * @param intent The broadcast intent
     */
    protected void sendServiceBroadcast(Intent intent) {
        // Attach device matched
        if (getDevice() != null) {
            // Every broadcast, DEVICE_ERROR included, carries the current device when one is set.
            intent.putExtra(EXTRA_DEVICE, getDevice());
        }
        getContext().sendBroadcast(intent);
    }

    public interface OnServiceHandlerListener {
        void onServiceHandlerDone();
    }
}
