package com.lanmedex.connect.support.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Base for the platform-specific LE scan implementations. Each reports results through the
 * listener given here, which the scanner sets to itself.
 */
public abstract class BluetoothScannerAPI {

    /**
     * Callback interface for
     * {@link BluetoothScannerAPI#startBluetoothLEScan}
     */
    public interface OnBluetoothDeviceFoundListener {
        /**
         * Callback triggered as a result of Bluetooth LE scan
         *
         * @param device     Bluetooth Device
         * @param rssi       Device RSSI
         * @param scanRecord Scanned Bluetooth record
         */
        void onBluetoothDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    private BluetoothAdapter mBluetoothAdapter;
    private OnBluetoothDeviceFoundListener mOnBluetoothDeviceFoundListener;

    /**
     * The adapter may be null. The scanner calls start only after isBluetoothEnabled passes, and
     * stop only while its own scanning flag is set.
     */
    public BluetoothScannerAPI(BluetoothAdapter bluetoothAdapter, OnBluetoothDeviceFoundListener bluetoothDeviceFoundListener) {
        this.mBluetoothAdapter = bluetoothAdapter;
        this.mOnBluetoothDeviceFoundListener = bluetoothDeviceFoundListener;
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    protected BluetoothScannerAPI.OnBluetoothDeviceFoundListener getOnBluetoothDeviceFoundListener() {
        return mOnBluetoothDeviceFoundListener;
    }

    public abstract void startBluetoothLEScan();

    public abstract void stopBluetoothLEScan();
}
