/*
 * Static helpers for the device link: formatting and searching byte arrays, naming GATT status
 * codes for logs, and keeping one JSON object in a file in the app's private files directory. The
 * byte and status methods share no state. The three file methods share one file name: load reads
 * the whole file back into a JSONObject, save overwrites it with the object's text, and delete
 * removes it, so a load after a delete returns an empty object.
 */
package com.lanmedex.connect;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the device protocol and the store of the data collected while beaconing.
 */
public class BleUtil {

    private static final String TAG = BleUtil.class.getSimpleName();

    /**
     * The name is resolved against getFilesDir, so the file is private to the app and is removed
     * when the app is uninstalled.
     */
    private static final String BEACONING_DATA_FILE = "beaconing_data.json";

    /**
     * Upper-case hex digits, one space between bytes. For logging.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            // Masking with 0xFF turns the signed byte into 0..255, so -1 prints as FF rather than
            // FFFFFFFF. For example, {0x0A, -1} gives "0A FF".
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * First index of pattern in data, or -1.
     */
    public static int indexOf(byte[] data, byte[] pattern) {
        return indexOf(data, pattern, 0);
    }

    /**
     * First index of pattern in data at or after from, or -1.
     */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        // A negative from is clamped to 0. A pattern longer than data makes the bound negative, so
        // the loop never runs and the result is -1. Example: data {1,2,3,2,3}, pattern {2,3}, from
        // 2: i=2 fails on 3≠2, i=3 matches, so the result is 3.
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Number of consecutive bytes equal to value starting at from.
     */
    public static int countOf(byte[] data, byte value, int from) {
        int count = 0;
        // Counting stops at the first different byte or at the end. For example, {0,0,5,0} with
        // value 0 from 0 gives 2. A from past the end gives 0, while a negative from fails on the
        // array access.
        for (int i = from; i < data.length && data[i] == value; i++) {
            count++;
        }
        return count;
    }

    public static String translateGattStatusError(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED";
            case 133:
                return "GATT_ERROR";
            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE";
            // Any status without its own case keeps its number, so 8 becomes
            // "GATT_UNKNOWN_STATUS_8".
            default:
                return "GATT_UNKNOWN_STATUS_" + status;
        }
    }

    /**
     * The stored beaconing data, an empty object when there is none or it can't be read.
     */
    public static JSONObject loadBeaconingData(Context context) {
        File file = new File(context.getFilesDir(), BEACONING_DATA_FILE);
        // A missing file is the normal empty case, not an error, so nothing is logged.
        if (!file.exists()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length up front. A single read may return fewer
            // bytes, so the loop continues until the buffer is full or the stream ends, and only
            // the bytes actually read are decoded.
            byte[] content = new byte[(int) file.length()];
            int read = 0;
            while (read < content.length) {
                int count = in.read(content, read, content.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new JSONObject(new String(content, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Error reading beaconing data", e);
            return new JSONObject();
        }
    }

    /**
     * Replaces the whole file with the object's text. Unlike load, I/O errors are passed to the
     * caller.
     */
    public static void saveBeaconingData(Context context, JSONObject data) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), BEACONING_DATA_FILE))) {
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void deleteBeaconingData(Context context) {
        // The boolean result is ignored, so deleting when no file exists does nothing.
        new File(context.getFilesDir(), BEACONING_DATA_FILE).delete();
    }
}
