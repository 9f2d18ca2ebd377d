/*
 * Runs LE scans through the platform's BluetoothLeScanner. Each result, whether delivered alone or
 * in a batch, is flattened into the device, signal strength and raw record that the base class's
 * listener takes. The scanner is fetched from the adapter on every start and stop rather than
 * kept.
 */
package com.lanmedex.connect.support.scanner.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.lanmedex.connect.support.scanner.BluetoothScannerAPI;

import java.util.List;

/**
 * LE scan through BluetoothLeScanner, Lollipop and later. No filters: the scanner matches the
 * names itself.
 */
public class BluetoothScannerAPILollipop extends BluetoothScannerAPI {

    /**
     * One instance lives as long as this object, because stopScan identifies the scan by the
     * callback that was passed to startScan.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onResult(result);
            }
        }
    };

    public BluetoothScannerAPILollipop(BluetoothAdapter bluetoothAdapter, OnBluetoothDeviceFoundListener bluetoothDeviceFoundListener) {
        super(bluetoothAdapter, bluetoothDeviceFoundListener);
    }

    private void onResult(ScanResult result) {
        // A result without a scan record is passed on with a null record, so the listener must
        // accept null.
        byte[] scanRecord = (result.getScanRecord() != null) ? result.getScanRecord().getBytes() : null;
        getOnBluetoothDeviceFoundListener().onBluetoothDeviceFound(result.getDevice(), result.getRssi(), scanRecord);
    }

    /**
     * Null when there is no adapter or Bluetooth is off.
     */
    private BluetoothLeScanner getScanner() {
        return (getBluetoothAdapter() != null) ? getBluetoothAdapter().getBluetoothLeScanner() : null;
    }

    @Override
    public void startBluetoothLEScan() {
        BluetoothLeScanner scanner = getScanner();
        // With Bluetooth off, the scanner is null and the call is skipped silently, so no scan
        // starts and the listener receives nothing.
        if (scanner != null) {
            scanner.startScan(mScanCallback);
        }
    }

    @Override
    public void stopBluetoothLEScan() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }
}
