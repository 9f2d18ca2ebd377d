/*
 * Syncs with the already paired device in the background. It scans only when a paired serial is
 * stored and isApplicationRunning is false, and it accepts only devices in beaconing mode. Pushed
 * activity and sleep samples are appended to a stored JSON document. Fetching the pushed data
 * comes from the PushUpdateHandler base; this class handles the scan gating and the storage.
 */
package com.lanmedex.connect.handler;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.data.ActivityDataItem;
import com.lanmedex.connect.data.SleepDataItem;
import com.lanmedex.connect.service.LanmedexBeaconingService;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BeaconingHandler extends PushUpdateHandler {

	static final String TAG = BeaconingHandler.class.getSimpleName();

	/* ********************** */
	/* * MEMBER DEFINITIONS * */
	/* ********************** */

	private String mFilter;
	private boolean mCanStart;
	
	public BeaconingHandler(Context context, BluetoothScanner scanner, ServiceHandler.OnServiceHandlerListener listener) {
		super(context, scanner, listener);
		
		mFilter = BlePreference.getPairedDeviceSerial(context);
		// A null or blank paired serial stops start from scanning.
		mCanStart = (mFilter != null && mFilter.trim().length() > 0);
	}

	@Override
	public boolean onBluetoothBeforeScanStart() {
		// Returns false while the application reports itself as running.
		return !BlePreference.isApplicationRunning(getContext());
	}
	
	@Override
	public boolean verifyDeviceState(LanmedexDevice device) {
		return device.isModeBeaconing();
	}
	
	@Override
	protected void startPushUpdate(BluetoothGatt gatt) {
		super.startPushUpdate(gatt);
	}
	
	@Override
	protected void onDataAvailable(List<ActivityDataItem> activitySamples, ArrayList<SleepDataItem> sleepSamples) {
		try {
			JSONObject beaconingJsonData = BleUtil.loadBeaconingData(getContext());

			for (ActivityDataItem sample : activitySamples) {
				// accumulate stores the first sample as a single value and turns the key into an
				// array from the second sample on. The stored "activity" can therefore be an
				// object or an array.
				beaconingJsonData.accumulate("activity", sample.toJSONObject());
			}

			for (SleepDataItem sample : sleepSamples) {
				beaconingJsonData.accumulate("sleep", sample.toJSONObject());
			}

			// Nothing is saved if any step above throws; the error is only logged.
			BleUtil.saveBeaconingData(getContext(), beaconingJsonData);
		} catch (Exception e) {
			Log.e(TAG, "Error updating beaconing data file", e);
		}
	}
	
	/* ****************** */
	/* * OVERRIDEN BASE * */
	/* ****************** */
	
	@Override
	public void start() {
		if (mCanStart) {
			setSuccess(false);
			// Resets the success flag before each scan, which uses the service's timing constants.
			getScanner().scan(LanmedexBeaconingService.BLE_SCAN_DURATION, LanmedexBeaconingService.BLE_SCAN_PERIOD, LanmedexBeaconingService.BLE_SCAN_MAX_TIME);
		} else {
			cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
				@Override
				public void onBluetoothScannerCancelled() {
					Log.i(BeaconingHandler.TAG, "Beaconing service can't start without a paired device");
				}
			});
		}
	}
}
