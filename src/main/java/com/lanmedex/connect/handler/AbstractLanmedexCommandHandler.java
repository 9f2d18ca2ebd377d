/*
 * Common Bluetooth flow for device handlers: pick one device from the scan results, connect,
 * locate the setup and battery characteristics, then read the device configuration and rewrite it
 * when needed. Subclasses decide which devices qualify through verifyDeviceSerialNumber and
 * verifyDeviceState, and continue the flow in onDeviceConfigurationReadSuccess and
 * onDeviceConfigurationWriteSuccess. Each GATT request is tagged with a BleAction, and the
 * callbacks use isBatchAction to tell which reply they are receiving. Reading or writing the
 * configuration needs handleServicesDiscovered to have run first, because it fills in the
 * characteristic fields those methods use.
 */
package com.lanmedex.connect.handler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.lanmedex.connect.BlePreference;
import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.support.BleCommandExecutionException;
import com.lanmedex.connect.support.device.LanmedexDevice;
import com.lanmedex.connect.support.handler.BleCommandHandler;
import com.lanmedex.connect.support.handler.ServiceHandler;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

public abstract class AbstractLanmedexCommandHandler extends BleCommandHandler {

	static final String TAG = AbstractLanmedexCommandHandler.class.getSimpleName();
	
	/**
	 * Opcode written to the setup command characteristic. The device answers with a 19-byte
	 * configuration notification.
	 */
	protected static final byte[] CMD_GET_CONFIG = new byte[] { 0x53, 0x01 };
	/**
	 * Sent ahead of the configuration bytes to begin a write.
	 */
	protected static final byte[] CMD_SET_CONFIG = new byte[] { 0x53, 0x02, 0x13 };

	protected static final byte[] CMD_FLAG_ACTIVITY_DATA = new byte[] { 0x03, 0x01, 0x3F, (byte) 0xFF };
	protected static final byte[] CMD_UNFLAG_ACTIVITY_DATA = new byte[] { 0x03, 0x01, 0x00, 0x00 };
	
	protected static final byte[] CMD_FLAG_SLEEP_DATA = new byte[] { 0x05, 0x01, 0x3F, (byte) 0xFF };
	protected static final byte[] CMD_UNFLAG_SLEEP_DATA = new byte[] { 0x05, 0x01, 0x00, 0x00 };

	// Data receive indications
	protected static final byte[] ACK_WRITE_CONFIG = new byte[] { 0x53, 0x00 };

	/**
	 * Serials already examined in the current scan. The set is cleared when a scan starts, so each
	 * device is checked once per scan.
	 */
	private Set<String> mDiscoveredDevices = new HashSet<String>();

	/**
	 * Set by the first qualifying device, so later matches are ignored.
	 */
	private boolean mDeviceFound;
	/**
	 * True while a time-sync write is pending. Its acknowledgement then triggers a fresh read
	 * instead of onDeviceConfigurationWriteSuccess.
	 */
	private boolean mSyncingTime;
	
	// These are required for reading the battery level of the device
	private BluetoothGattService mBatteryService;
	private BluetoothGattCharacteristic mBatteryData;

	// These are required for reading and writing the device configuration
	private BluetoothGattService mSetupService;
	private BluetoothGattCharacteristic mSetupCmd;
	private BluetoothGattCharacteristic mSetupData;
	
	public AbstractLanmedexCommandHandler(
			Context context, 
			BluetoothScanner scanner, 
			ServiceHandler.OnServiceHandlerListener listener) {
		
		super(context, scanner, listener);
	}
	
	/* ************************** */
	/* * DEVICE SCANNING EVENTS * */
	/* ************************** */

	@Override
	public void onBluetoothScanStarted() {
		super.onBluetoothScanStarted();
		mDiscoveredDevices = new HashSet<String>();
	}
	
    /* ******************** */
	/* * DEVICE DISCOVERY * */
	/* ******************** */
	
	@Override
	public void onLanmedexDeviceFound(BluetoothDevice device, LanmedexDevice bug) {
		
		Log.v(TAG, String.format("Bluetooth device found [name=%s, type=%d, address=%s]", device.getName(), device.getType(), device.getAddress()));
		
		if (bug.isBug()) {
			
			String bugSerialNumber = bug.getDeviceSerial();
			
			// Later advertisements from a serial already seen in this scan are skipped, even if
			// that device did not qualify the first time.
			if (!mDiscoveredDevices.contains(bugSerialNumber)) {
				
				mDiscoveredDevices.add(bugSerialNumber);

				boolean isSerialMatching = verifyDeviceSerialNumber(bug);
				boolean isStateMatching = verifyDeviceState(bug);
				
				Log.i(TAG, String.format("Device found [name=%s, matchSerial=%b, matchState=%b]", bug.getDeviceId(), isSerialMatching, isStateMatching));
				
				if (!mDeviceFound && isSerialMatching && isStateMatching) {
					
					mDeviceFound = true;
					setDevice(bug);
					setDeviceSerial(bugSerialNumber);
					
					// The connection is made only after the scan is cancelled, from inside the
					// cancel callback.
					cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
						@Override
						public void onBluetoothScannerCancelled() {
							getBleExecutor().connect(device);
						}
					});
				}
			}
		} else if (bug.isScale() && !mDeviceFound) {
			
			mDeviceFound = true;
			setDevice(bug);

			cancel(new BluetoothScanner.OnBluetoothScannerCancelListener() {
				@Override
				public void onBluetoothScannerCancelled() {
					getBleExecutor().connect(device);
				}
			});
		}
	}

	/**
	 * Accepts any serial by default. Subclasses override this to filter.
	 */
	public boolean verifyDeviceSerialNumber(LanmedexDevice device) {
		return true;
	}
	
	public abstract boolean verifyDeviceState(LanmedexDevice device);

	protected void onDeviceConfigurationReadSuccess(BluetoothGatt gatt) { }
	
	protected void onDeviceConfigurationWriteSuccess(BluetoothGatt gatt) { }
	
	/* ******************************* */
	/* * BLUETOOTH CALLBACK OVERRIDE * */
	/* ******************************* */

	@Override
	public void handleServicesDiscovered(BluetoothGatt gatt) {
		super.handleServicesDiscovered(gatt);
		
		// Only bug devices need these characteristics. A missing one throws instead of leaving
		// null fields for the read and write methods.
		if (getDevice().isBug()) {

			mSetupService = LanmedexDevice.findService(LanmedexDevice.SETUP_SERVICE, gatt);
			if (mSetupService == null) {
				throw new BleCommandExecutionException("Setup service not found");
			}
			
			mSetupCmd = LanmedexDevice.findCharacteristic(LanmedexDevice.SETUP_SERVICE_CMD, mSetupService);
			mSetupData = LanmedexDevice.findCharacteristic(LanmedexDevice.SETUP_SERVICE_DATA, mSetupService);
			
			if (mSetupCmd == null || mSetupData == null) {
				throw new BleCommandExecutionException("Setup characteristics not found");
			}

			mBatteryService = LanmedexDevice.findService(LanmedexDevice.BATTERY_SERVICE, gatt);
			if (mBatteryService == null) {
				throw new BleCommandExecutionException("Battery service not found");
			}

			mBatteryData = LanmedexDevice.findCharacteristic(LanmedexDevice.BATTERY_SERVICE_DATA, mBatteryService);
			if (mBatteryData == null) {
				throw new BleCommandExecutionException("Battery characteristics not found");
			}
		}
	}

	@Override
	public boolean handleCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		boolean isHandled = false;
		if (isBatchAction(BleAction.READ_CONFIGURATION)) {
			byte[] rawConfig = characteristic.getValue();

			// A configuration reply must be exactly 19 bytes. Anything else goes to the executor's
			// exception handling as a failed read.
			if (rawConfig != null && rawConfig.length == 19) {
				
				LanmedexDevice device = getDevice();
				device.setConfiguration(rawConfig);

				Log.v(TAG, String.format("Read raw configuration [%s]", BleUtil.toHexString(rawConfig)));
				Log.v(TAG, "Device configuration:");
				Log.v(TAG, device.toJSONString());

				// An out-of-sync clock causes a write with the current time. That write's
				// acknowledgement reads the configuration again, and only the second read reaches
				// the else branch.
				if (device.isDateOutOfSync()) {
					Log.d(TAG, "Device date is out of sync.");
					mSyncingTime = true;
					writeDeviceConfiguration(gatt, true);
				} else {
					Log.d(TAG, "Device date is in sync");
					
					// Saves the paired serial and beacon settings, then asks for the service
					// schedule to be refreshed.
					BlePreference.setPairedDeviceSerial(getContext(), getDevice().getDeviceSerial());
					BlePreference.setPairedDeviceBeaconEnabled(getContext(), getDevice().getConfiguration().isBeaconEnabled());
					BlePreference.setPairedDeviceBeaconTime(getContext(), getDevice().getConfiguration().getBeaconPeriod());
					sendServiceBroadcast("com.lanmedex.connect.action.SCHEDULE_SERVICE");
					
					onDeviceConfigurationReadSuccess(gatt);
				}
				
				isHandled = true;
			} else {
				Log.e(TAG, "Reading device configuration failed");

				// The configuration is wrong
				getBleExecutor().handleCommandException(null);
			}
		} else if (isBatchAction(BleAction.SET_CONFIG_SEND)) {
			byte[] result = characteristic.getValue();
			Log.i(TAG, "CONFIG SEND NOTIFICATION: " + BleUtil.toHexString(result));
			// Any other payload is logged but still counted as handled, and neither follow-up
			// runs.
			if (Arrays.equals(result, ACK_WRITE_CONFIG)) {
				if (mSyncingTime) {
					readDeviceConfiguration(gatt);
				} else {
					onDeviceConfigurationWriteSuccess(gatt);
				}
			} else {
				Log.e(TAG, "ERROR WRITING CONFIG");
			}
			
			isHandled = true;			
		}
		return isHandled;
	}

	@Override
	public boolean handleCharacteristicWriteSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] result) {
		boolean isHandled = false;
		
		// Claims the write callback outside a configuration read when the current action is
		// SET_CONFIG_INIT or anything other than SET_CONFIG_SEND.
		if (!isBatchAction(BleAction.READ_CONFIGURATION) &&
			(isBatchAction(BleAction.SET_CONFIG_INIT) ||
			!isBatchAction(BleAction.SET_CONFIG_SEND))) {
        	isHandled = true;
		}
		
		return isHandled;
	}
	
	@Override
	public boolean handleCharacteristicReadSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] result) {

		boolean isHandled = false;
		
		if (isBatchAction(BleAction.READ_BATTERY_STATUS) &&
			LanmedexDevice.isDeviceAttribute(characteristic.getUuid(), LanmedexDevice.BATTERY_SERVICE_DATA)) {

			// The battery level is the first byte of the characteristic value.
			Log.v(TAG, String.format("Read battery level [%d]", result[0]));

			getDevice().setBatteryLevel(result[0]);

			isHandled = true;
		}

		return isHandled;
	}

	@Override
	public boolean handleDescriptorWriteSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		return true;
	}

	@Override
	public boolean handleDescriptorReadSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		return true;
	}
	
	protected void readDeviceConfiguration(BluetoothGatt gatt) {

		Log.v(TAG, "Reading device configuration");
		// Cleared here so the read that follows a time-sync write ends normally instead of
		// triggering another write.
		mSyncingTime = false;
		// Requests are issued in this order: battery read, enable notifications on the data
		// characteristic, get-config command, disable notifications. Enabling before the command
		// lets its reply arrive under READ_CONFIGURATION.
		getBleExecutor().readCharacteristic(BleAction.READ_BATTERY_STATUS, mBatteryData);
		getBleExecutor().enableNotification(BleAction.READ_CONFIGURATION, mSetupData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
		getBleExecutor().writeCharacteristicNoResponse(BleAction.READ_CONFIGURATION, mSetupCmd, CMD_GET_CONFIG);
		getBleExecutor().disableNotification(BleAction.READ_CONFIGURATION, mSetupData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
	}

	protected void writeDeviceConfiguration(BluetoothGatt gatt, boolean syncTime) {

		Log.v(TAG, "Writing device configuration");
		if (syncTime) {
			Log.v(TAG, "Synchronizing device time");
			// Set on the device object before the raw configuration is fetched below.
			getDevice().setDeviceTime(DateTime.now());
		}
		
		byte[] config = getDevice().getRawConfig();
		Log.i(TAG, "WRITING CONFIGURATION -> " + BleUtil.toHexString(config));

		getBleExecutor().enableNotification(BleAction.SET_CONFIG_INIT, mSetupData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
		// The init command goes before the configuration bytes. The acknowledgement arrives as a
		// notification handled under SET_CONFIG_SEND.
		getBleExecutor().writeCharacteristicNoResponse(BleAction.SET_CONFIG_INIT, mSetupCmd, CMD_SET_CONFIG);
		getBleExecutor().writeCharacteristicNoResponse(BleAction.SET_CONFIG_SEND, mSetupCmd, config);
		getBleExecutor().disableNotification(BleAction.SET_CONFIG_SEND, mSetupData, LanmedexDevice.NOTIFICATION_DESCRIPTOR);
	}

}
