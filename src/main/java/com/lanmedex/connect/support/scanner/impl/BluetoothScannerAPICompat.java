/*
 * Adapts the adapter's older LE scan call to the shared scanner base. A single callback passes
 * each result unchanged to the listener held by the base class. Start and stop do nothing when
 * there is no adapter.
 */
package com.lanmedex.connect.support.scanner.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanmedex.connect.support.scanner.BluetoothScannerAPI;

/**
 * LE scan through the adapter's startLeScan, for releases before Lollipop.
 */
public class BluetoothScannerAPICompat extends BluetoothScannerAPI {

    /**
     * Kept in a field because stopLeScan must be given the same callback object that startLeScan
     * received.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            getOnBluetoothDeviceFoundListener().onBluetoothDeviceFound(device, rssi, scanRecord);
        }
    };

    public BluetoothScannerAPICompat(BluetoothAdapter bluetoothAdapter, OnBluetoothDeviceFoundListener bluetoothDeviceFoundListener) {
        super(bluetoothAdapter, bluetoothDeviceFoundListener);
    }

    @Override
    public void startBluetoothLEScan() {
        if (getBluetoothAdapter() != null) {
            getBluetoothAdapter().startLeScan(mLeScanCallback);
        }
    }

    @Override
    public void stopBluetoothLEScan() {
        if (getBluetoothAdapter() != null) {
            getBluetoothAdapter().stopLeScan(mLeScanCallback);
        }
    }
}
