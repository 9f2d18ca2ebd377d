/*
 * Reads weight values from a scale over BLE and broadcasts each reading as JSON. start() scans
 * once, and handleServicesDiscovered() finds the scale service and enables notifications. When
 * that descriptor write completes, handleDescriptorWriteSuccess() enables indications on the
 * second characteristic, so the two descriptor writes run one after the other. Every notification
 * with at least three bytes is decoded and broadcast. A notification whose last byte has its high
 * bit set is the final one and also resets the handler. Devices in any state are accepted.
 */
package com.lanmedex.connect.handler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.support.BleCommandExecutionException;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightUpdateHandler extends AbstractLanmedexCommandHandler {
    static final String TAG = WeightUpdateHandler.class.getSimpleName();

    private static final long BLE_SCAN_DURATION = 60000L;

    private BluetoothGattService mWeightService;
    private BluetoothGattCharacteristic mWeightDataIndicate;
    private BluetoothGattCharacteristic mWeightDataNotify;

    public WeightUpdateHandler(Context context, BluetoothScanner scanner, ServiceHandler.OnServiceHandlerListener listener) {
        super(context, scanner, listener);
    }

    @Override
    public boolean verifyDeviceState(LanmedexDevice device) {
        return true;
    }

    @Override
    public void start() {
        getScanner().scan(BLE_SCAN_DURATION);
    }

    @Override
    public void handleServicesDiscovered(BluetoothGatt gatt) {
        super.handleServicesDiscovered(gatt);

        mWeightService = LanmedexDevice.findService(LanmedexDevice.SCALE_SERVICE, gatt);
        if (mWeightService == null) {
            throw new BleCommandExecutionException("Service not found");
        }

        mWeightDataIndicate = LanmedexDevice.findCharacteristic(LanmedexDevice.SCALE_DATA_INDICATE, mWeightService);
        mWeightDataNotify = LanmedexDevice.findCharacteristic(LanmedexDevice.SCALE_DATA_NOTIFY, mWeightService);

        // Indication is enabled only after this write succeeds, in handleDescriptorWriteSuccess().
        getBleExecutor().enableNotification(BleAction.WU_ENABLE_NOTIFICATION, mWeightDataNotify, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
    }

    @Override
    public boolean handleCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        boolean isDone = false;

        Log.e(TAG, "Got update for weight");

        byte[] dataChunk = characteristic.getValue();
        // Empty notifications are logged and ignored without ending the session.
        if (dataChunk == null || dataChunk.length == 0) {
            Log.e(TAG, "Empty weight notification");
            return isDone;
        }
        Log.e(TAG, String.format("[%s]", BleUtil.toHexString(dataChunk)));

        byte eof = dataChunk[(dataChunk.length - 1)]; // flag is located at the last octet
        // The high bit of the last byte marks the final reading; both branches broadcast, but only
        // this one finishes and resets.
        if ((eof & 0x80) != 0) {
            onDataAvailable(dataChunk);

            isDone = true;
            reset();
        }
        else {
            onDataAvailable(dataChunk);
        }

        return isDone;
    }

    @Override
    public boolean handleDescriptorWriteSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.e(TAG, String.format("Descriptor write success [%d]", status));
        if (isBatchAction(BleAction.WU_ENABLE_NOTIFICATION)) {
            Log.e(TAG, "Enabling indication as well");
            getBleExecutor().enableIndication(BleAction.WU_ENABLE_INDICATION, mWeightDataIndicate, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
        }
        else if (isBatchAction(BleAction.WU_ENABLE_INDICATION)) {
            Log.e(TAG, "Indication enabled");
        }
        // Every descriptor write is reported as done, including the indication write.
        return true;
    }

    protected void onDataAvailable(byte[] data) {
        // weight is in tenths, low byte at index 1 and high byte at index 2
        if (data == null || data.length < 3) {
            Log.e(TAG, "Weight data too short");
            return;
        }
        int valueLow = data[1] & 0xFF;
        int valueHigh = data[2] & 0xFF;
        // Computed in float and widened to double; for example, data[1] = 0x2C (44) and data[2] =
        // 0x03 (3) give (3 * 256 + 44) / 10 = 81.2.
        double value = (valueHigh * 256f + valueLow) / 10f;
        Log.e(TAG, String.format("WEIGHT VALUE [weight=%.2fKg, highInt=%d, lowInt=%d]", value, valueHigh, valueLow));
        try {

            JSONObject json = new JSONObject();
            json.put("weight", value);
            
            final Intent intent = new Intent("com.lanmedex.connect.action.WEIGHT_DATA_AVAILABLE");
            intent.putExtra("com.lanmedex.data.EXTRA_DATA", json.toString().replaceAll("\\\\/", "/"));

            sendServiceBroadcast(intent);
        }
        catch (JSONException e) {
            // A JSON failure is logged and no broadcast is sent for that reading.
            Log.e(TAG, "", e);
        }
    }
}
