package com.lanmedex.connect.handler;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.support.device.DeviceConfiguration;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

public class PairingHandler extends AbstractLanmedexCommandHandler {

	static final String TAG = PairingHandler.class.getSimpleName();

	/**
	 * Beacon period written to the device during pairing.
	 */
	private static final int DEFAULT_BEACONING_TIME = 15;
	
	private String mFilter;
	
	public PairingHandler(Context context, BluetoothScanner scanner, ServiceHandler.OnServiceHandlerListener listener, String filter) {
		super(context, scanner, listener);
		
		mFilter = filter;
		
		setSuccess(false);
		setSuccessAction("com.lanmedex.connect.action.PAIRING_SUCCESS", "com.lanmedex.connect.action.SCHEDULE_SERVICE");
		setFailureAction("com.lanmedex.connect.action.PAIRING_FAILURE");
	}
	
	@Override
	public boolean verifyDeviceSerialNumber(LanmedexDevice device) {

		boolean matches = false;

		// A blank filter never matches, and so does a filter longer than 10 characters.
		if (mFilter != null && mFilter.trim().length() != 0) {
			if (mFilter.length() == 10) {
				// When full serial number is specified, then it must match
				// entire serial number
				matches = device.getDeviceSerial().equals(mFilter);
			} else if (mFilter.length() < 10) {
				// When an incomplete serial number is specified, then it must
				// match at least with a suffix
				matches = device.getDeviceSerial().endsWith(mFilter);
			}
		}
		return matches;
	}
	
	@Override
	public boolean verifyDeviceState(LanmedexDevice device) {
		return device.isModePairing();
	}

	@Override
	public void start() {
		Log.i(TAG, "Starting pairing handler...");
		getScanner().scan(30000L);
	}

	@Override
	public void onBluetoothScanCompleted() {

		// When the scan completes without finding the device, report
		// the result as a failure
		if (getDevice() == null) {
			Log.d(TAG, "Device not found for pairing");
			broadcastResult();
			reset();
		}

		super.onBluetoothScanCompleted();
	}

	@Override
	public void handleServicesDiscovered(BluetoothGatt gatt) {
		super.handleServicesDiscovered(gatt);
		
		// Broadcast the pairing result once the device disconnects
		setBroadcastResultOnDisconnect(true);

		readDeviceConfiguration(gatt);
	}

	@Override
	protected void onDeviceConfigurationReadSuccess(BluetoothGatt gatt) {
		DeviceConfiguration config = getDevice().getConfiguration();
		// The date is in sync at this point, so mSyncingTime is false. The acknowledgement of this
		// write goes straight to onDeviceConfigurationWriteSuccess.
		config.setBeaconEnabled(true);
		config.setBeaconPeriod(DEFAULT_BEACONING_TIME);
		writeDeviceConfiguration(gatt, true);
	}
	
	@Override
	protected void onDeviceConfigurationWriteSuccess(BluetoothGatt gatt) {
		// No further processing is required as this
		// is the end of the pairing process
		reset();

		// The stored values match the beacon settings just written.
		BlePreference.setPairedDeviceSerial(getContext(), getDevice().getDeviceSerial());
		BlePreference.setPairedDeviceBeaconEnabled(getContext(), getDevice().getConfiguration().isBeaconEnabled());
		BlePreference.setPairedDeviceBeaconTime(getContext(), getDevice().getConfiguration().getBeaconPeriod());
		
		// Marks success only after the preferences are saved, so the result broadcast on
		// disconnect reports success.
		setSuccess(true);
	}
}
