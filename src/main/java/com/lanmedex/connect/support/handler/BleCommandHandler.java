package com.lanmedex.connect.support.handler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.handler.BleAction;
import com.lanmedex.connect.support.BleExecutor;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

/**
 * @class BleCommandHandler
 * @ingroup Handler
 * <p/>
 * Generic handler to deal with basic BLE commands
 */
public abstract class BleCommandHandler extends ServiceHandler implements BleExecutor.OnBluetoothExecutorListener {
    static final String TAG = BleCommandHandler.class.getSimpleName();

    private BleExecutor mBleExecutor;
    private boolean mDeviceConnected;

    /**
     * Instantiates a new BLE command handler.
     *
     * @param context                       the context
     * @param bluetoothScanner              the scanner
     * @param onServiceHandlerListener      the on service handler listener
     */
    public BleCommandHandler(Context context, BluetoothScanner bluetoothScanner,
                             ServiceHandler.OnServiceHandlerListener onServiceHandlerListener) {
        // The executor is given this handler as its listener, so its GATT failures and command
        // exceptions arrive in the handle* and onCommandException methods below.
        super(context, bluetoothScanner, onServiceHandlerListener);

        // Create BLE executor instance
        mBleExecutor = new BleExecutor(context, bluetoothScanner, this);
    }

    /**
     * Gets called when the Bluetooth discovery process was started
     * Overwrite to do stuff on bluetooth start scan
     */
    @Override
    public void onBluetoothScanStarted() {
        Log.d(TAG, ">> Bluetooth scan started <<");
    }

    /**
     * * Gets called when the Bluetooth discovery process gets a break (between time intervals)
     * Overwrite to do stuff on bluetooth pause scan
     */
    @Override
    public void onBluetoothScanPaused() {
        Log.d(TAG, ">> Bluetooth scan paused <<");
    }

    /**
     * Gets called when the Bluetooth discovery process was completed
     * Overwrite to do stuff on bluetooth complete scan
     */
    @Override
    public void onBluetoothScanCompleted() {
        Log.d(TAG, ">> Bluetooth scan completed <<");
    }

    // ------------------------------------------------------------------------
    // BLE GATT CALLBACK BROADCAST
    // ------------------------------------------------------------------------

    /**
     * Executes on Lanmedex device connected
     */
    @Override
    public void onDeviceConnected() {
        mDeviceConnected = true;
    }

    /**
     * Executes on Lanmedex device disconnected
     */
    @Override
    public void onDeviceDisconnected() {
        mDeviceConnected = false;
        // The result goes out only if the flag was set beforehand. broadcastResult picks success
        // or failure actions from isSuccess, so setSuccess must be called before the link drops.
        if (isBroadcastResultOnDisconnect()) {
            broadcastResult();
        }
    }

    /**
     * Executes on BLE Service discovery complete
     */
    @Override
    public void handleServicesDiscovered(BluetoothGatt gatt) {
        Log.v(TAG, "Services discovered");
    }

    // ------------------------------------------------------------------------

    /**
     * Executes on BLE Write Request failure
     */
    @Override
    public void handleCharacteristicWriteFailure(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.v(TAG, String.format("Characteristic write failure [%d]", status));
        Log.v(TAG, String.format("> [%s]", BleUtil.translateGattStatusError(status)));

        // Every read, write and command failure ends in notifyDeviceError, so a single
        // DEVICE_ERROR broadcast covers them all.
        notifyDeviceError();
    }

    /**
     * Executes on BLE Read Request failure
     */
    @Override
    public void handleCharacteristicReadFailure(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.v(TAG, String.format("Characteristic read failure [%d]", status));
        Log.v(TAG, String.format("> [%s]", BleUtil.translateGattStatusError(status)));

        notifyDeviceError();
    }

    /**
     * Executes on BLE Descriptor Write Request failure
     */
    @Override
    public void handleDescriptorWriteFailure(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.v(TAG, String.format("Descriptor write failure [%d]", status));
        Log.v(TAG, String.format("> [%s]", BleUtil.translateGattStatusError(status)));

        notifyDeviceError();
    }

    /**
     * Executes on BLE Descriptor Read Request failure
     */
    @Override
    public void handleDescriptorReadFailure(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.v(TAG, String.format("Descriptor read failure [%d]", status));
        Log.v(TAG, String.format("> [%s]", BleUtil.translateGattStatusError(status)));

        notifyDeviceError();
    }


    @Override
    public void onCommandException(BleExecutor bleExecutor, Throwable throwable) {
        Log.e(TAG, "Error executing command", throwable);

        notifyDeviceError();
    }

    // ------------------------------------------------------------------------

    protected void notifyDeviceError() {
        // This only broadcasts DEVICE_ERROR, with the matched device attached when one is set.
        // Queued commands and the connection are left as they are; reset() handles those.
        Log.v(TAG, "Resetting executor state and notify device error");
        sendServiceBroadcast("com.lanmedex.connect.action.DEVICE_ERROR");
    }

    @Override
    protected void reset() {
        // Queued commands are dropped before the disconnect, and the listener hears
        // onServiceHandlerDone only after both.
        getBleExecutor().clearCommands();
        getBleExecutor().disconnect();
        notifyDone();
    }

    public boolean isDeviceConnected() {
        return mDeviceConnected;
    }

    public boolean isBatchAction(BleAction action) {
        return getBleExecutor().isBatchAction(action);
    }

    public BleExecutor getBleExecutor() {
        return mBleExecutor;
    }
}
