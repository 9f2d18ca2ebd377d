/*
 * Collects a batch of activity and sleep records from the paired device over BLE and broadcasts
 * them as one JSON string. start() scans, and handleServicesDiscovered() finds the push service
 * and enables notifications on its data characteristic. Notification chunks are appended to
 * mDataBuffer until a chunk contains the 0xFF end marker; notifications are then disabled and the
 * device configuration is read. When that read succeeds the buffer is split and parsed into the
 * two sample lists, a flag command is written, and the descriptor write of that final batch
 * triggers the broadcast and reset(). startPushUpdate() must run before any notification, since it
 * creates the buffer.
 */
package com.lanmedex.connect.handler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.data.ActivityDataItem;
import com.lanmedex.connect.data.SleepDataItem;
import com.lanmedex.connect.support.BleCommandExecutionException;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUpdateHandler extends AbstractLanmedexCommandHandler {
    static final String TAG = PushUpdateHandler.class.getSimpleName();

    /**
     * Constants for scanning devices
     */
    private static final long BLE_SCAN_DURATION = 5000L;
    private static final long BLE_SCAN_PERIOD = 15000L;

    /**
     * Constants for indicating data section
     */
    private static final byte[] EOF_MARKER = new byte[] { (byte) 0xFF };
    /**
     * A run of 0xF0 bytes separates the activity section from the sleep section, and the first
     * 0xFF byte ends the payload.
     */
    private static final byte[] SLEEP_DATA_AVAILABLE_MARKER = new byte[] { (byte) 0xF0 };
    /**
     * Each sleep record sits between this six-byte header and the six-byte terminator below.
     */
    private static final byte[] SLEEP_DATA_HEADER_MARKER = new byte[] { (byte) 110, (byte) 110, (byte) 110, (byte) 110, (byte) 110, (byte) 110 };
    private static final byte[] SLEEP_DATA_TERMINATOR_MARKER = new byte[] { (byte) 126, (byte) 126, (byte) 126, (byte) 126, (byte) 126, (byte) 126 };

    private BluetoothGattService mPushService;
    private BluetoothGattCharacteristic mPushCmd;
    private BluetoothGattCharacteristic mPushData;

    /**
     * Holds every chunk received since startPushUpdate(), markers included, and is only parsed
     * after the configuration read.
     */
    private ByteArrayOutputStream mDataBuffer;
    /**
     * Filled by parsePushData() and handed to onDataAvailable() once the flag batch completes.
     */
    private ArrayList<ActivityDataItem> mActivitySamples;
    private ArrayList<SleepDataItem> mSleepSamples;

    public PushUpdateHandler(Context context, BluetoothScanner scanner, ServiceHandler.OnServiceHandlerListener listener) {
        super(context, scanner, listener);
    }

    @Override
    public boolean verifyDeviceState(LanmedexDevice device) {
        // Only devices in on-demand or beaconing mode are accepted.
        return device.isModeOnDemand() || device.isModeBeaconing();
    }

    @Override
    public boolean verifyDeviceSerialNumber(LanmedexDevice device) {
        String pairedSerial = BlePreference.getPairedDeviceSerial(getContext());
        // If no paired serial is stored, equals(null) returns false and the device is rejected.
        return device.getDeviceSerial().equals(pairedSerial);
    }

    @Override
    public void start() {
        getScanner().scan(BLE_SCAN_DURATION, BLE_SCAN_PERIOD);
    }

    @Override
    public void handleServicesDiscovered(BluetoothGatt gatt) {
        super.handleServicesDiscovered(gatt);

        // Throwing here stops the handler before any characteristic lookup or notification setup.
        mPushService = LanmedexDevice.findService(LanmedexDevice.PUSH_SERVICE, gatt);
        if (mPushService == null) {
            throw new BleCommandExecutionException("Service not found");
        }

        mPushCmd = LanmedexDevice.findCharacteristic(LanmedexDevice.PUSH_SERVICE_CMD, mPushService);
        mPushData = LanmedexDevice.findCharacteristic(LanmedexDevice.PUSH_SERVICE_DATA, mPushService);

        startPushUpdate(gatt);
    }

    @Override
    public boolean handleCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        boolean isDone = false;

        // Chunks are buffered only during the PUSH_UPDATE batch; other notifications go to the
        // base handler.
        if (isBatchAction(BleAction.PUSH_UPDATE)) {
            try {
                // An empty buffer means this is the first chunk since startPushUpdate().
                if (mDataBuffer.size() == 0) Log.i(TAG, "--- START OF DATA STREAM ---");

                byte[] dataChunk = characteristic.getValue();
                mDataBuffer.write(dataChunk); // accumulate data chunks
                Log.i(TAG, String.format("[%s]", BleUtil.toHexString(dataChunk)));

                // The whole chunk is searched, so any chunk holding a 0xFF byte at any position
                // ends the stream.
                if (BleUtil.indexOf(dataChunk, EOF_MARKER) != -1) {
                    Log.i(TAG, "--- END OF DATA STREAM ---");
                    isDone = true;

                    // disable notification and read the device configuration
                    getBleExecutor().disableNotification(BleAction.PUSH_UPDATE, mPushData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
                    // Parsing waits for onDeviceConfigurationReadSuccess(), which this read leads
                    // to.
                    readDeviceConfiguration(gatt);
                }
            }
            catch (IOException e) {
                // something went wrong writing to the accumulating stream
                getBleExecutor().handleCommandException(e);
                // Failing to append a chunk marks the run as unsuccessful.
                setSuccess(false);
            }
        }
        else {
            isDone = super.handleCharacteristicNotification(gatt, characteristic);
        }
        return isDone;
    }

    @Override
    public boolean handleDescriptorWriteSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        boolean isDone = false;
        // The descriptor write from disabling notification in the FLAG_PUSH_DATA_SENT batch is the
        // last step of a run.
        if(isBatchAction(BleAction.FLAG_PUSH_DATA_SENT)) {
            isDone = true;
            setSuccess(true);
            onDataAvailable(mActivitySamples, mSleepSamples);
            // Reset comes after the broadcast so the sample lists are still set while
            // onDataAvailable() runs.
            reset();
        }
        else {
            isDone = super.handleDescriptorWriteSuccess(gatt, descriptor, status);
        }
        return isDone;
    }

    @Override
    protected void onDeviceConfigurationReadSuccess(BluetoothGatt gatt) {
        super.onDeviceConfigurationReadSuccess(gatt);

        byte[] result = mDataBuffer.toByteArray();
        parsePushData(result);

        // The flag is written without response and notification is disabled under the same batch
        // action; the completion of that descriptor write finishes the run in
        // handleDescriptorWriteSuccess().
        getBleExecutor().writeCharacteristicNoResponse(BleAction.FLAG_PUSH_DATA_SENT, mPushCmd, CMD_FLAG_ACTIVITY_DATA);
        getBleExecutor().disableNotification(BleAction.FLAG_PUSH_DATA_SENT, mPushData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
    }

    protected void startPushUpdate(BluetoothGatt gatt) {
        // A fresh buffer per run keeps earlier data out and lets size() == 0 mark the first chunk.
        mDataBuffer = new ByteArrayOutputStream();

        // enable notification for push data
        getBleExecutor().enableNotification(BleAction.PUSH_UPDATE, mPushData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
    }

    private void parsePushData(byte[] data) {
        DataInputStream buffer = new DataInputStream(new ByteArrayInputStream(data));

        try {
            // The first 0xF0 anywhere in the payload is taken as the section break, and the count
            // BleUtil.countOf gives for 0xF0 from there is skipped as the separator.
            int sleepDataMarkerIndex = BleUtil.indexOf(data, SLEEP_DATA_AVAILABLE_MARKER);
            int sleepMarkerLength = (sleepDataMarkerIndex != -1) ? BleUtil.countOf(data, SLEEP_DATA_AVAILABLE_MARKER[0], sleepDataMarkerIndex) : 0;
            int eofDataMarkerIndex = BleUtil.indexOf(data, EOF_MARKER);

            boolean isWithSleepData = (sleepDataMarkerIndex != -1) ? true : false;

            byte[] activityData, sleepData = null;
            // For example, with bytes A A A F0 F0 S S FF and a count of 2, activity is indexes
            // 0-2, sleep starts at 3 + 2 = 5, and its length is 7 - 5 = 2.
            if (isWithSleepData) {
                // divide the payload into activity and sleep data
                activityData = new byte[sleepDataMarkerIndex];
                buffer.read(activityData);

                buffer.skipBytes(sleepMarkerLength);

                int sleepDataStartIndex = sleepDataMarkerIndex + sleepMarkerLength;
                int sleepDataLenght = eofDataMarkerIndex - sleepDataStartIndex;

                sleepData = new byte[sleepDataLenght];
                buffer.read(sleepData);
            }
            else{
                // With no 0xFF present the index is -1, the allocation throws, and the catch below
                // leaves both lists empty.
                activityData = new byte[eofDataMarkerIndex];
                buffer.read(activityData);
            }

            // parse the content
            mActivitySamples = processActivityPushData(activityData);
            // sleepData stays null when there is no sleep section, and processSleepPushData() then
            // returns an empty list.
            mSleepSamples = processSleepPushData(sleepData);

        }
        catch (Exception e) {
            e.printStackTrace();
            // Any parse failure yields empty lists, so onDataAvailable() always receives non-null
            // lists.
            mActivitySamples = new ArrayList<ActivityDataItem>();
            mSleepSamples = new ArrayList<SleepDataItem>();
        }
        finally {
            try {
                buffer.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<ActivityDataItem> processActivityPushData(byte[] data) {
        ArrayList<ActivityDataItem> activityDataSamples = new ArrayList<ActivityDataItem>();

        if (data != null && data.length > 0) {
            Log.d(TAG, String.format("Processing activity data [lenght=%d] [%s]", data.length, BleUtil.toHexString(data)));

            DataInputStream buffer = new DataInputStream(new ByteArrayInputStream(data));
            try {
                while (buffer.available() > 0) {
                    // Records are read in fixed-length blocks; a trailing partial block leaves the
                    // rest of the array zero-filled.
                    byte[] sampleData = new byte[ActivityDataItem.BYTE_LENGHT];
                    buffer.read(sampleData);

                    ActivityDataItem sample = new ActivityDataItem(sampleData);
                    // Records with zero steps are dropped before dates are assigned.
                    if (sample.getSteps() > 0)
                        activityDataSamples.add(sample);
                }

                // After reversal the last record received is handled first and dated today.
                Collections.reverse(activityDataSamples);

                // determine date & time for each sample
                DateTime sampleTime = DateTime.now().withTime(0, 0, 0, 0);
                Log.i(TAG, "Start with date -> " + sampleTime.toString());

                int sampleDay = -1, sampleHour = -1;
                for (ActivityDataItem sample : activityDataSamples) {
                    // A record with the same day and hour as the previous one is skipped and gets
                    // no time from this loop.
                    if (sampleDay == sample.getDay() && sampleHour == sample.getHour())
                        continue;

                    // Each change in the day field steps back exactly one calendar day, whatever
                    // the gap; day values 5, 5, 4 map to today, today and yesterday.
                    if (sampleDay != -1 && sampleDay != sample.getDay())
                        sampleTime = sampleTime.minusDays(1);

                    sample.setSampleDateTime(sampleTime.withHourOfDay(sample.getHour()));
                    Log.i(TAG, String.format("[%s]\n%s", BleUtil.toHexString(sample.getRawData()), sample.toJSONString()));

                    sampleDay = sample.getDay();
                    sampleHour = sample.getHour();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    buffer.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            Log.d(TAG, "No activity data available for processing");
        }

        return activityDataSamples;
    }

    private ArrayList<SleepDataItem> processSleepPushData(byte[] data) {
        ArrayList<SleepDataItem> sleepDataSamples = new ArrayList<SleepDataItem>();

        if (data != null && data.length > 0) {
            Log.i(TAG, String.format("Processing sleep data [lenght=%d] [%s]", data.length, BleUtil.toHexString(data)));

            int nextSampleIndex = 0;
            while (true) {
                // carve a single sleep data
                nextSampleIndex = BleUtil.indexOf(data, SLEEP_DATA_HEADER_MARKER, nextSampleIndex);
                if (nextSampleIndex == -1)
                    break;

                int startDataIndex = nextSampleIndex + SLEEP_DATA_HEADER_MARKER.length;
                int endDataIndex = BleUtil.indexOf(data, SLEEP_DATA_TERMINATOR_MARKER, startDataIndex);
                // A header with no later terminator ends parsing, and that record is dropped.
                if (endDataIndex == -1)
                    break;

                // Only the bytes between the header and the terminator go into the record.
                byte[] sampleData = Arrays.copyOfRange(data, startDataIndex, endDataIndex);
                SleepDataItem sample = new SleepDataItem(sampleData);

                sleepDataSamples.add(sample);

                Log.i(TAG, String.format("[%s] [%d]\n%s", BleUtil.toHexString(sampleData), sampleData.length, sample.toJSONString()));

                nextSampleIndex = endDataIndex + SLEEP_DATA_TERMINATOR_MARKER.length;
            }
        }
        else {
            Log.d(TAG, "No activity sleep available for processing");
        }

        return sleepDataSamples;
    }

    protected void onDataAvailable(List<ActivityDataItem> activitySamples, ArrayList<SleepDataItem> sleepSamples) {
        JSONObject data = convertDataToJSON(activitySamples, sleepSamples);

        final Intent intent = new Intent("com.lanmedex.connect.action.DATA_AVAILABLE");
        // Turns the escaped \/ sequences emitted by JSONObject.toString back into plain slashes.
        intent.putExtra("com.lanmedex.data.EXTRA_DATA", data.toString().replaceAll("\\\\/", "/"));

        sendServiceBroadcast(intent);
    }

    protected JSONObject convertDataToJSON(List<ActivityDataItem> activitySamples, ArrayList<SleepDataItem> sleepSamples) {
        JSONObject container = new JSONObject();
        try {
            JSONArray activities = new JSONArray();
            for (ActivityDataItem item : activitySamples) {
                activities.put(item.toJSONObject());
            }

            JSONArray sleeps = new JSONArray();
            for (SleepDataItem item : sleepSamples) {
                sleeps.put(item.toJSONObject());
            }

            container.put("activity", activities);
            container.put("sleep", sleeps);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return container;
    }
}
