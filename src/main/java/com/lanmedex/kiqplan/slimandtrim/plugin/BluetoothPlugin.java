/*
 * Connects JavaScript calls to LanmedexBleService and forwards the service's broadcasts back to
 * JavaScript. initialize registers one receiver on the activity for thirteen service actions, and
 * onDestroy unregisters it, so the receiver lives exactly as long as the plugin. The set* actions
 * only store their CallbackContext in a field. The receiver later picks the field matching each
 * incoming broadcast and sends a kept-open OK result through it, so a JS listener must be
 * registered before the event it wants to see. The command actions fetch the service from the
 * activity on each call, and paired-device details are read and written through BlePreference.
 */
package com.lanmedex.kiqplan.slimandtrim.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.service.LanmedexBleService;
import com.lanmedex.connect.support.device.LanmedexDevice;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges JS actions to LanmedexBleService and relays the service's broadcasts to JS callbacks
 * registered through the set* actions.
 */
public class BluetoothPlugin extends AbstractLanmedexPlugin {

    public static final String PLUGIN_NAME = "BluetoothPlugin";
    static final String TAG = BluetoothPlugin.class.getSimpleName();

    /**
     * These strings must equal the action names JavaScript passes to exec;
     * onExecuteJavascriptAction compares them exactly, so case matters.
     */
    private static final String CMD_START_SCANNER = "startScanner";
    private static final String CMD_STOP_SCANNER = "stopScanner";
    private static final String CMD_START_WEIGHT_SCANNER = "startWeightScanner";
    private static final String CMD_STOP_WEIGHT_SCANNER = "stopWeightScanner";

    private static final String CMD_SET_DATA_AVAILABLE_CALLBACK = "setOnDataAvailableCallback";
    private static final String CMD_SET_PAIR_SUCCESS_CALLBACK = "setOnDevicePairSuccessCallback";
    private static final String CMD_SET_PAIR_FAILURE_CALLBACK = "setOnDevicePairFailureCallback";
    private static final String CMD_SET_DEVICE_UNPAIRED_CALLBACK = "setOnDeviceUnpairedCallback";
    private static final String CMD_SET_WEIGHT_DATA_CALLBACK = "setOnWeightDataCallback";

    private static final String CMD_PAIR_DEVICE = "pairDevice";
    private static final String CMD_UNPAIR_DEVICE = "unpairDevice";
    private static final String CMD_GET_PAIRED_DEVICE = "getPairedDevice";
    private static final String CMD_SET_PAIRED_DEVICE = "setPairedDevice";
    private static final String CMD_SET_BLUETOOTH_ON_CALLBACK = "setOnBluetoothOnCallback";
    private static final String CMD_SET_BLUETOOTH_OFF_CALLBACK = "setOnBluetoothOffCallback";

    private static final String CMD_PULL_BEACONING_DATA = "pullBeaconingData";
    private static final String CMD_DELETE_BEACONING_DATA = "deleteBeaconingData";

    /**
     * One slot per event type. Each slot holds the latest CallbackContext from its set* action,
     * and a repeated call replaces the previous one. A slot stays null until JS registers it, and
     * the receiver then only logs an error for that event.
     */
    private CallbackContext mOnDataAvailableCallback = null;
    private CallbackContext mOnDevicePairSuccessCallback = null;
    private CallbackContext mOnDevicePairFailureCallback = null;
    private CallbackContext mOnDeviceUnpairedCallback = null;
    private CallbackContext mOnWeightDataCallback = null;
    private CallbackContext mOnBluetoothOnCallback = null;
    private CallbackContext mOnBluetoothOffCallback = null;

    @Override
    public void initialize(final CordovaInterface cordova, final CordovaWebView webView) {
        super.initialize(cordova, webView);

        Log.i(TAG, "Registering service message listener");

        // Register for service messages
        IntentFilter messageFilter = new IntentFilter();
        // Three of these actions (DEVICE_FOUND, DISCOVERY_TIMEOUT, DEVICE_NOT_FOUND) have no
        // branch in onReceive, so those broadcasts arrive and pass through without effect.
        messageFilter.addAction("com.lanmedex.connect.action.DEVICE_FOUND");
        messageFilter.addAction("com.lanmedex.connect.action.DISCOVERY_TIMEOUT");
        messageFilter.addAction("com.lanmedex.connect.action.DEVICE_NOT_FOUND");
        messageFilter.addAction("com.lanmedex.connect.action.DEVICE_CONNECTED");
        messageFilter.addAction("com.lanmedex.connect.action.DEVICE_DISCONNECTED");
        messageFilter.addAction("com.lanmedex.connect.action.DEVICE_ERROR");
        messageFilter.addAction("com.lanmedex.connect.action.PAIRING_SUCCESS");
        messageFilter.addAction("com.lanmedex.connect.action.PAIRING_FAILURE");
        messageFilter.addAction("com.lanmedex.connect.action.UNPAIRING_SUCCESS");
        messageFilter.addAction("com.lanmedex.connect.action.DATA_AVAILABLE");
        messageFilter.addAction("com.lanmedex.connect.action.WEIGHT_DATA_AVAILABLE");
        messageFilter.addAction("com.lanmedex.connect.action.BLUETOOTH_ON");
        messageFilter.addAction("com.lanmedex.connect.action.BLUETOOTH_OFF");

        // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) on,
        // and it keeps broadcasts from other apps away from this receiver. Older versions lack the
        // flag, so they use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getLanmedexActivity().registerReceiver(mBluetoothServiceMessageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getLanmedexActivity().registerReceiver(mBluetoothServiceMessageReceiver, messageFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "Unregistering service message listener");

        // This must match the registration in initialize on the same activity; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        getLanmedexActivity().unregisterReceiver(mBluetoothServiceMessageReceiver);
    }

    /**
     * Callback setters return true without sending any result, which leaves their context open for
     * later broadcasts. Command handlers reply, or stay silent, on their own. Any action not
     * listed returns false.
     */
    @Override
    public boolean onExecuteJavascriptAction(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {

        if (CMD_SET_DATA_AVAILABLE_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting data available callback");
            mOnDataAvailableCallback = callbackContext;
        } else if (CMD_SET_PAIR_SUCCESS_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting device pair success callback");
            mOnDevicePairSuccessCallback = callbackContext;
        } else if (CMD_SET_PAIR_FAILURE_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting device pair failure callback");
            mOnDevicePairFailureCallback = callbackContext;
        } else if (CMD_SET_DEVICE_UNPAIRED_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting device unpaired callback");
            mOnDeviceUnpairedCallback = callbackContext;
        } else if (CMD_SET_WEIGHT_DATA_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting weight data callback");
            mOnWeightDataCallback = callbackContext;
        } else if (CMD_SET_BLUETOOTH_ON_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting bluetooth on callback");
            mOnBluetoothOnCallback = callbackContext;
        } else if (CMD_SET_BLUETOOTH_OFF_CALLBACK.equals(action)) {
            logDebug(TAG, "Setting bluetooth off callback");
            mOnBluetoothOffCallback = callbackContext;
        } else if (CMD_START_SCANNER.equals(action)) {
            handleActionStartScanner(data, callbackContext);
        } else if (CMD_STOP_SCANNER.equals(action)) {
            handleActionStopScanner(data, callbackContext);
        } else if (CMD_PAIR_DEVICE.equals(action)) {
            handleActionPairDevice(data, callbackContext);
        } else if (CMD_UNPAIR_DEVICE.equals(action)) {
            handleActionUnpairDevice(data, callbackContext);
        } else if (CMD_PULL_BEACONING_DATA.equals(action)) {
            handleActionPullBeaconingData(data, callbackContext);
        } else if (CMD_DELETE_BEACONING_DATA.equals(action)) {
            handleActionDeleteBeaconingData(data, callbackContext);
        } else if (CMD_GET_PAIRED_DEVICE.equals(action)) {
            handleGetPairedDevice(data, callbackContext);
        } else if (CMD_SET_PAIRED_DEVICE.equals(action)) {
            handleSetPairedDevice(data, callbackContext);
        } else if (CMD_START_WEIGHT_SCANNER.equals(action)) {
            handleActionStartWeightScanner(data, callbackContext);
        } else if (CMD_STOP_WEIGHT_SCANNER.equals(action)) {
            handleActionStopWeightScanner(data, callbackContext);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Reads the paired serial from BlePreference. A null, empty or whitespace-only serial means
     * nothing is paired, and the reply is just {available:false}. Otherwise the reply adds serial,
     * beaconEnabled and beaconTime, e.g. {available:true, serial:"S1", beaconEnabled:true,
     * beaconTime:30} when those values were stored.
     */
    private void handleGetPairedDevice(JSONArray data, CallbackContext callbackContext) {
        String serial = BlePreference.getPairedDeviceSerial(getLanmedexActivity());
        boolean available = (serial != null && serial.trim().length() > 0);

        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("available", available);

            if (available) {
                jsonData.put("serial", serial);
                jsonData.put("beaconEnabled", BlePreference.isPairedDeviceBeaconEnabled(getLanmedexActivity()));
                jsonData.put("beaconTime", BlePreference.getPairedDeviceBeaconTime(getLanmedexActivity()));
            }

            callbackContext.success(jsonData);
        } catch (JSONException e) {
            sendCallbackError(e.getMessage(), callbackContext);
            logError(TAG, String.format("Error while parsing arguments [%s()]", CMD_GET_PAIRED_DEVICE), e);
        }
    }

    private void handleSetPairedDevice(JSONArray data, CallbackContext callbackContext) {
        // Expects three positional arguments: serial, beaconEnabled and beaconTime. A null array
        // or fewer than three elements fails before anything is stored, and extra elements are
        // ignored.
        if (data == null || data.length() < 3) {
            String errorMessage = String.format("Missing parameter. Expected: serial, beaconEnabled, beaconTime", CMD_SET_PAIRED_DEVICE);
            sendCallbackError(errorMessage, callbackContext);
            logError(TAG, errorMessage);
            return;
        }

        try {
            // All three values are read before any write, so a bad type throws JSONException into
            // the catch with no preference changed. org.json coerces where it can: the string
            // "true" passes as a boolean and "30" as an int, while "abc" for the int throws.
            String serial = data.getString(0);
            boolean beaconEnabled = data.getBoolean(1);
            int beaconTime = data.getInt(2);

            // The values are stored before success is sent, so a getPairedDevice call made after
            // the reply sees them.
            BlePreference.setPairedDeviceSerial(getLanmedexActivity(), serial);
            BlePreference.setPairedDeviceBeaconEnabled(getLanmedexActivity(), beaconEnabled);
            BlePreference.setPairedDeviceBeaconTime(getLanmedexActivity(), beaconTime);
            callbackContext.success();

            // After the save, a SCHEDULE_SERVICE broadcast goes out, and push scanning restarts at
            // once if the service is running and reports a paired device. JS has already received
            // success by then, so nothing here changes its reply.
            getLanmedexActivity().sendBroadcast(new Intent("com.lanmedex.connect.action.SCHEDULE_SERVICE"));
            LanmedexBleService bleService = getLanmedexActivity().getBleService();
            if (bleService != null) {
                if (bleService.isDevicePaired()) {
                    bleService.startPushScanner();
                }
            }

        } catch (JSONException e) {
            sendCallbackError(e.getMessage(), callbackContext);
            logError(TAG, String.format("Error while parsing arguments [%s()]", CMD_SET_PAIRED_DEVICE), e);
        }
    }

    /**
     * The only argument is a filter string passed unchanged to startPairing. Pairing starts only
     * when the service exists and no device is paired. success only means pairing began; the
     * outcome reaches JS later as a PAIRING_SUCCESS or PAIRING_FAILURE broadcast, which the
     * receiver routes to the pair callbacks.
     */
    private void handleActionPairDevice(JSONArray data, CallbackContext callbackContext) {
        if (data == null || data.length() == 0) {
            sendCallbackError("Missing parameter: filter", callbackContext);
            return;
        }

        try {
            final String filter = data.getString(0);

            LanmedexBleService bleService = getLanmedexActivity().getBleService();
            if (bleService != null && !bleService.isDevicePaired()) {
                bleService.startPairing(filter);
                callbackContext.success();
            } else {
                callbackContext.error("A device is already paired");
            }

        } catch (JSONException e) {
            sendCallbackError(e.getMessage(), callbackContext);
            logError(TAG, String.format("Error while parsing arguments [%s()]", CMD_PAIR_DEVICE), e);
        }
    }

    /**
     * This sends nothing on its own context. JS learns of the unpairing only when the service
     * broadcasts UNPAIRING_SUCCESS, which the receiver forwards to the unpaired callback.
     */
    private void handleActionUnpairDevice(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            if (bleService.isDevicePaired()) {
                bleService.unpairDevice();
            }
        }
    }

    /**
     * The push scanner starts only when the service exists and a device is paired; otherwise the
     * call is skipped and no reply is sent. Data found by the scan reaches JS through
     * DATA_AVAILABLE and the data-available callback.
     */
    private void handleActionStartScanner(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            if (bleService.isDevicePaired()) {
                bleService.startPushScanner();
            }
        }
    }

    /**
     * Here cancel runs only while a device is paired, while the weight-scanner stop calls the same
     * cancel with no pairing check.
     */
    private void handleActionStopScanner(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            if (bleService.isDevicePaired()) {
                bleService.cancel();
            }
        }
    }

    /**
     * The weight scanner needs no paired device and gets the activity as its context. Readings
     * reach JS as WEIGHT_DATA_AVAILABLE broadcasts through the weight data callback.
     */
    private void handleActionStartWeightScanner(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            bleService.startWeightScanner(getLanmedexActivity());
        }
    }

    private void handleActionStopWeightScanner(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            bleService.cancel();
        }
    }

    /**
     * The beaconing data is returned only when it holds both an "activity" and a "sleep" key. If
     * either key is missing, the call fails with an empty error message; with no service, no reply
     * is sent.
     */
    private void handleActionPullBeaconingData(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            final JSONObject jsonData = bleService.getBeaconingData();
            if (jsonData.has("activity") && jsonData.has("sleep")) {
                callbackContext.success(jsonData);
            } else {
                callbackContext.error("");
            }
        }
    }

    /**
     * Deletion sends no reply, so JS cannot tell from this call whether it ran.
     */
    private void handleActionDeleteBeaconingData(JSONArray data, CallbackContext callbackContext) {
        LanmedexBleService bleService = getLanmedexActivity().getBleService();
        if (bleService != null) {
            bleService.deleteBeaconingData();
        }
    }

    /**
     * Android calls this on the main thread for each broadcast matching the filter. The device
     * extra is read for every action but used only by the pairing branches. toastMessage collects
     * at most one message, which is shown after the branch.
     */
    private BroadcastReceiver mBluetoothServiceMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                LanmedexDevice lanmedexDevice = null;
                if (intent.getExtras() != null) {
                    lanmedexDevice = intent.getExtras().getParcelable("com.lanmedex.action.extra.DEVICE");
                }
                String toastMessage = null;

                // DEVICE_ERROR only shows a toast, while connect and disconnect are only logged;
                // JS hears of none of the three.
                if ("com.lanmedex.connect.action.DEVICE_ERROR".equals(action)) {
                    toastMessage = "Device error";
                } else if ("com.lanmedex.connect.action.DEVICE_CONNECTED".equals(action)) {
                    Log.d(TAG, "Device connected");
                } else if ("com.lanmedex.connect.action.DEVICE_DISCONNECTED".equals(action)) {
                    Log.d(TAG, "Device disconnected");
                } else if ("com.lanmedex.connect.action.PAIRING_SUCCESS".equals(action) || "com.lanmedex.connect.action.PAIRING_FAILURE".equals(action)) {
                    // Success and failure share one payload built from the device extra, and a
                    // missing extra leaves it as {}. putOpt skips null values, so a device without
                    // a model or serial just omits that key instead of failing.
                    final JSONObject jsonData = new JSONObject();
                    if (lanmedexDevice != null) {
                        jsonData.putOpt("model", lanmedexDevice.getDeviceModel());
                        jsonData.putOpt("serial", lanmedexDevice.getDeviceSerial());
                        jsonData.putOpt("device", lanmedexDevice.toJSONObject());
                    }

                    if ("com.lanmedex.connect.action.PAIRING_SUCCESS".equals(action)) {
                        if (mOnDevicePairSuccessCallback != null) {
                            executeJavascriptPluginCallback(mOnDevicePairSuccessCallback, jsonData);
                        } else {
                            Log.e(TAG, "Device pair success callback not found!");
                        }
                    } else {
                        // A failure both shows a toast and notifies JS, so the toast appears even
                        // when no failure callback is registered.
                        toastMessage = "Device pairing failure, please try again.";
                        if (mOnDevicePairFailureCallback != null) {
                            executeJavascriptPluginCallback(mOnDevicePairFailureCallback, jsonData);
                        } else {
                            Log.e(TAG, "Device pair failure callback not found!");
                        }
                    }
                } else if ("com.lanmedex.connect.action.UNPAIRING_SUCCESS".equals(action)) {
                    if (mOnDeviceUnpairedCallback != null) {
                        executeJavascriptPluginCallback(mOnDeviceUnpairedCallback, new JSONObject());
                    } else {
                        Log.e(TAG, "Device unpaired callback not found!");
                    }
                } else if ("com.lanmedex.connect.action.DATA_AVAILABLE".equals(action)) {
                    // The extra must hold JSON object text. Malformed text throws JSONException,
                    // the catch below takes it, and that broadcast is dropped with only a stack
                    // trace.
                    final String stringData = intent.getStringExtra("com.lanmedex.data.EXTRA_DATA");
                    final JSONObject jsonData = new JSONObject(stringData);

                    if (mOnDataAvailableCallback != null) {
                        executeJavascriptPluginCallback(mOnDataAvailableCallback, jsonData);
                    } else {
                        Log.e(TAG, "Data available callback not found!");
                    }
                } else if ("com.lanmedex.connect.action.WEIGHT_DATA_AVAILABLE".equals(action)) {
                    final String stringData = intent.getStringExtra("com.lanmedex.data.EXTRA_DATA");
                    final JSONObject jsonData = new JSONObject(stringData);

                    if (mOnWeightDataCallback != null) {
                        executeJavascriptPluginCallback(mOnWeightDataCallback, jsonData);
                    } else {
                        Log.e(TAG, "Data available callback not found!");
                    }
                } else if ("com.lanmedex.connect.action.BLUETOOTH_ON".equals(action)) {
                    if (mOnBluetoothOnCallback != null) {
                        // Bluetooth state changes carry no payload; null here becomes an empty
                        // object in executeJavascriptPluginCallback.
                        executeJavascriptPluginCallback(mOnBluetoothOnCallback, null);
                    } else {
                        Log.e(TAG, "BT ON callback not found!");
                    }
                } else if ("com.lanmedex.connect.action.BLUETOOTH_OFF".equals(action)) {
                    if (mOnBluetoothOffCallback != null) {
                        executeJavascriptPluginCallback(mOnBluetoothOffCallback, null);
                    } else {
                        Log.e(TAG, "BT OFF callback not found!");
                    }
                }

                // The toast is shown in one place after the branches, so every branch that sets a
                // message displays it the same way, using the activity as context.
                if (toastMessage != null) {
                    Toast.makeText(getLanmedexActivity(), toastMessage, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // Invalid JSON message received
                e.printStackTrace();
            }
        }
    };

    /**
     * The message is logged and then sent as an error. Without keepCallback, Cordova treats an
     * error as the final reply on that context.
     */
    private void sendCallbackError(final String message, final CallbackContext callback) {
        logError(TAG, message);
        callback.error(message);
    }

    /**
     * keepCallback keeps the JS callback alive, so one stored context can deliver every later
     * event of its type. Without it, Cordova would drop the callback after the first delivery. A
     * null payload is sent as {}, so JS always receives an object.
     */
    private void executeJavascriptPluginCallback(CallbackContext callback, JSONObject jsonResult) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, jsonResult == null ? new JSONObject() : jsonResult);
        result.setKeepCallback(true);

        callback.sendPluginResult(result);
    }

}
