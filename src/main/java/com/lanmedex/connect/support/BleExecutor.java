package com.lanmedex.connect.support;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.handler.BleAction;
import com.lanmedex.connect.support.scanner.BluetoothScanner;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * BLE Executor utility which runs bluetooth commands sequentially.
 */
public class BleExecutor extends BluetoothGattCallback implements Executor {
	// Log
	static final String TAG = BleExecutor.class.getSimpleName();
	
	/**
	 * Delay before the GATT instance is closed after a disconnect.
	 * 
	 * Default = 4000ms
	 */
	private static final long DELAY_TO_KILL_GATT = 4000;
	
	/**
	 * Interface used to handle executor notifications
	 *
	 */
	public static interface OnBluetoothExecutorListener {
		/**
		 * Called when the service discovery has completed successfully
		 * @param gatt
		 */
		void handleServicesDiscovered(BluetoothGatt gatt);
		void onDeviceDisconnected();
		void onDeviceConnected();
		
		/**
		 * For each boolean handler, returning true tells the executor the running command is
		 * complete and scheduleNext runs; false leaves the queue waiting. Failure handlers return
		 * nothing, so after a failure the queue advances only if something else calls
		 * scheduleNext.
		 */
		boolean handleCharacteristicReadSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value);
		void handleCharacteristicReadFailure(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
		boolean handleCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
		boolean handleCharacteristicWriteSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value);
		void handleCharacteristicWriteFailure(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
		boolean handleDescriptorReadSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
		void handleDescriptorReadFailure(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
		boolean handleDescriptorWriteSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
		void handleDescriptorWriteFailure(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
		/**
		 * Called from handleCommandException just before the executor posts a disconnect.
		 */
		void onCommandException(BleExecutor context, Throwable t);
	}
	
	/**
	 * BLE commands to run serially on a single handler thread
	 */
	private ConcurrentLinkedQueue<BleCommand> mCommandQueue = new ConcurrentLinkedQueue<BleCommand>();
	
	/**
	 * Bluetooth state
	 */
	private BluetoothDevice mBluetoothDevice;
	/**
	 * Set by connect and reset to null only by the delayed close task; connect throws while it is
	 * non-null and no delayed close is pending.
	 */
	private BluetoothGatt mBluetoothGatt;
	private BluetoothScanner mBluetoothScanner;
	private Context mContext;
	/**
	 * Follows the last STATE_CONNECTED or STATE_DISCONNECTED callback; it says nothing about
	 * whether services were discovered.
	 */
	private boolean mDeviceConnected;
	/**
	 * Non-null from the moment a command is posted until the next scheduleNext; while set, execute
	 * only queues. Reset by clearCommands.
	 */
	private BleCommand mRunningCommand;
	/**
	 * Batch action of the previous command, kept so isBatchAction can still answer when nothing is
	 * running.
	 */
	private BleAction mLastAction;
	/**
	 * Executor handler
	 */
	private Handler mCommandHandler;
	
	/**
	 * Callback used to notify caller when various events happens in the ble queue
	 */
	private OnBluetoothExecutorListener mListener;
	
	/**
	 * Runnable task to close GATT connection if not needed anymore
	 */
	private Runnable mCloseGattRunnable;
	
	/**
	 * Constructor
	 * @param context
	 * @param bluetoothScanner
	 * @param listener
	 */
	public BleExecutor(Context context, BluetoothScanner bluetoothScanner, OnBluetoothExecutorListener listener) {
		mContext = context;
		mBluetoothScanner = bluetoothScanner;
		mListener = listener;
		// Commands, connect, disconnect and the close task all run on the main looper, so GATT
		// calls are issued one thread at a time; callbacks may arrive on another thread, hence the
		// synchronized queue methods.
		mCommandHandler = new Handler(getContext().getMainLooper());
	}
	
	@Override
	public synchronized void execute(Runnable command) {
		// Only BleCommand is accepted; any other Runnable fails this cast with ClassCastException.
		mCommandQueue.offer((BleCommand) command);
		
		// if no command is running then schedule the next one
		if (mRunningCommand == null) {
			scheduleNext();
		}
	}
	
	/**
	 * Schedule the next command to be run on the handler
	 */
	public synchronized void scheduleNext() {
		// current command being run
		if (mRunningCommand != null) {
			// Recorded before polling so the action of the last command survives after the queue
			// empties.
			mLastAction = mRunningCommand.getBatchAction();
		}
		
		// An empty queue leaves mRunningCommand null, so the next execute posts its command
		// immediately.
		mRunningCommand = mCommandQueue.poll();
		if (mRunningCommand != null) {
			mCommandHandler.post(mRunningCommand);
		}
		
		if (mRunningCommand != null) {
			Log.d(TAG, String.format("Scheduling next command [%s, %s]", mRunningCommand.getBatchAction(), mRunningCommand));
		}
	}
	
	/**
	 * Remove all scheduled commands and clears the running command
	 */
	public synchronized void clearCommands() {
		// Only queued commands are dropped; one already posted to the handler still runs.
		mCommandQueue.clear();
		mRunningCommand = null;
		mLastAction = null;
	}
	
	/**
	 * Helper method to check if command is currently running
	 * @param command
	 * @return
	 */
	public boolean isRunningCommand(BleCommand.OpCode command) {
		return mRunningCommand != null ? mRunningCommand.getCommand().equals(command) : false; 
	}
	
	/**
	 * Handle exceptions dealing with queueing of bluetooth commands
	 * @param exception
	 */
	public void handleCommandException(Throwable exception) {
		// The listener is told first, then a disconnect is posted; queued commands are left in
		// place.
		mListener.onCommandException(this, exception);
		disconnect();
	}	

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// Only the GATT this executor created is accepted; a callback for any other instance
		// throws.
		if (gatt == mBluetoothGatt) {
			Log.v(TAG, String.format("[GATT] Connection state changed [status=%d, newState=%d]", status, newState));
			
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.v(TAG, "Connected to GATT server. Attempting to start service discovery...");
				mDeviceConnected = true;
				mListener.onDeviceConnected();
				sendServiceBroadcast ("com.lanmedex.connect.action.DEVICE_CONNECTED");
				
				// at this point we need to discovery services before we can continue
				if (!mBluetoothGatt.discoverServices()) {
					Log.v(TAG, "Disconnecting from GATT server as discovery services failed to start");
					// kill the bluetooth commands as we have problem connecting
					clearCommands();
					disconnect();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mDeviceConnected = false;
				mListener.onDeviceDisconnected();
				sendServiceBroadcast ("com.lanmedex.connect.action.DEVICE_DISCONNECTED");
			} 
			else if (newState == BluetoothProfile.STATE_CONNECTING || newState == BluetoothProfile.STATE_DISCONNECTING) {
				//
				// Nothing to do when device is connecting or disconnecting
				//
			}
			else {
				// Any state outside the four BluetoothProfile connection states triggers a full
				// bluetooth reset through the scanner.
				Log.e(TAG, "Resetting bluetooth on connection state unknown: " + newState);
				mBluetoothScanner.resetBluetooth();
				sendServiceBroadcast ("com.lanmedex.connect.action.DEVICE_ERROR");
			}
		}
		else {
			throw new RuntimeException("Unexpected GATT instance!!!! Duplicate connection?!?!?");
		}
	}
	
    @Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// Only a successful discovery reaches the listener; other statuses are logged and the
		// connection is dropped.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.v(TAG, String.format("[GATT] Services discovered [status=%d]", status));			
			mListener.handleServicesDiscovered(gatt);			
		}
		else {
			Log.e(TAG, "onServicesDiscovered received: " + status);
			clearCommands();
			disconnect();
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		Log.v(TAG, String.format("[GATT] Characteristic changed [%s]", characteristic.getUuid().toString()));
		// A notification can also complete the running command when the listener returns true.
		if (mListener.handleCharacteristicNotification(gatt, characteristic)) {
			Log.v(TAG, "[GATT] Schedule next command after characteristic change");
			scheduleNext();
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.v(TAG, String.format("[GATT] Characteristic read [%s, %s]", characteristic.getUuid().toString(), status));

		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (mListener.handleCharacteristicReadSuccess(gatt, characteristic, characteristic.getValue())) {
				Log.v(TAG, "[GATT] Schedule next command after characteristic read success");
				scheduleNext();
			}
		}
		else {
			mListener.handleCharacteristicReadFailure(gatt, characteristic, status);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		Log.v(TAG, String.format("[GATT] Characteristic write [%s, %d]", characteristic.getUuid().toString(), status));
		Log.v(TAG, String.format("[GATT] Characteristic write value [%s]", BleUtil.toHexString(characteristic.getValue())));

		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (mListener.handleCharacteristicWriteSuccess(gatt, characteristic, characteristic.getValue())) {
				Log.v(TAG, "[GATT] Schedule next command after characteristic write success");
				scheduleNext();
			}
		}
		else {
			mListener.handleCharacteristicWriteFailure(gatt, characteristic, status);
		}
	}
	
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		Log.v(TAG, String.format("[GATT] Descriptor write [%s, %d]", descriptor.getUuid().toString(), status));

		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (mListener.handleDescriptorWriteSuccess(gatt, descriptor, status)) {
				Log.v(TAG, "[GATT] Schedule next command after descriptor write success");
				scheduleNext();
			}			
		}
		else {
			mListener.handleDescriptorWriteFailure(gatt, descriptor, status);			
		}
	}
	
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    	super.onDescriptorRead(gatt, descriptor, status);
    	if (status == BluetoothGatt.GATT_SUCCESS) {
			if (mListener.handleDescriptorReadSuccess(gatt, descriptor, status)) {
				Log.v(TAG, "[GATT] Schedule next command after descriptor read success");
				scheduleNext();
			}
    	}
    	else {
    		mListener.handleDescriptorReadFailure(gatt, descriptor, status);
    	}
    }	

	/**
	 * Connect to 'device' using Bluetooth GATT
	 * @param device
	 */
	public void connect(final BluetoothDevice device) {
		// Runs on the handler thread, so the exception for an existing GATT is thrown there, not
		// to the caller. A GATT still waiting out its delayed close after disconnect is reused
		// instead.
		mCommandHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "Attempting connection to device...");
				if (mBluetoothGatt != null && mCloseGattRunnable == null) {
					throw new RuntimeException("A GATT connection already exists!");
				}
				
				// create a new connection, or reuse the existing one
				if (mBluetoothGatt == null) {
					Log.d(TAG, "[GATT] Create new connection");
					// autoConnect is false, so this is a direct connection attempt; this executor
					// receives every callback.
					mBluetoothDevice = device;
					mBluetoothGatt = device.connectGatt(getContext(), false, BleExecutor.this);
				}
				else {
					Log.d(TAG, "[GATT] Use existing connection");
					// there was a recently created gatt that has yet to get closed yet
					if (mCloseGattRunnable != null) {
						Runnable closeRunnable = mCloseGattRunnable;
						mCloseGattRunnable = null;
						mCommandHandler.removeCallbacks(closeRunnable);
					}
					mBluetoothGatt.connect();
				}
			}
		});
	}
	
	/**
	 * Disconnect from Bluetooth Gatt
	 */
	public void disconnect() {
		// Disconnects at once but closes only after DELAY_TO_KILL_GATT, 4000 ms; further calls
		// within that window schedule no second close.
		mCommandHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "Disconnecting from GATT...");
				if (mBluetoothGatt != null) {
					mBluetoothGatt.disconnect();
					if (mCloseGattRunnable == null) {
						mCloseGattRunnable = new Runnable() {
							@Override
							public void run() {
								Log.v(TAG, "Closing GATT connection...");
								mBluetoothGatt.close();
								// Clearing the reference here is what lets connect run again.
								mBluetoothGatt = null;
								mCloseGattRunnable = null;
							}
						};
						mCommandHandler.postDelayed(mCloseGattRunnable, DELAY_TO_KILL_GATT);						
					}
				}
			}
		});
	}
	
	/**
	 * Writes 'value' to 'characteristic' using the default write type
	 * @param characteristic
	 * @param value
	 * @see BluetoothGattCharacteristic#WRITE_TYPE_DEFAULT
	 */
	public void writeCharacteristic(BleAction action, BluetoothGattCharacteristic characteristic, byte[] value) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.CHARACTERISTIC_WRITE, characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		execute(cmd);
	}
	
	/**
	 * Writes 'value' to 'characteristic' with no response from peripheral
	 * @param characteristic
	 * @param value
	 */
	public void writeCharacteristicNoResponse(BleAction action, BluetoothGattCharacteristic characteristic, byte[] value) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.CHARACTERISTIC_WRITE, characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		execute(cmd);
	}
	
	/**
	 * Writes 'value' to 'characteristic' using write type 
	 * signed 
	 * 
	 * @param characteristic
	 * @param value
	 */
	public void writeCharacteristicSigned(BleAction action, BluetoothGattCharacteristic characteristic, byte[] value) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.CHARACTERISTIC_WRITE, characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_SIGNED);
		execute(cmd);
	}
	
	/**
	 * Read the value from this 'characteristic'. The result of this
	 * will be delivered to the callbacks in {@link BluetoothGattCallback}.
	 * 
	 * @param characteristic
	 */
	public void readCharacteristic(BleAction action, BluetoothGattCharacteristic characteristic) {
		// A read carries a null value and a -1 write type; run uses neither for reads.
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.CHARACTERISTIC_READ, characteristic, null, -1);
		execute(cmd);
	}

	/**
	 * Enables notification on 'charactertistic'.  Uses 'descriptorUUID' to configure
	 * the bluetooth descriptor on the peripheral to enable notification on changes.
	 * 
	 * @param characteristic
	 * @param descriptorUUID
	 */
	public void enableNotification(BleAction action, BluetoothGattCharacteristic characteristic, UUID descriptorUUID) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.ENABLE_NOTIFICATION, characteristic, descriptorUUID);
		execute(cmd);
	}
	
	/**
	 * Disables notification on 'charactertistic'.  Uses 'descriptorUUID' to configure
	 * the bluetooth descriptor on the peripheral to disable notification on changes.
	 * 
	 * @param characteristic
	 * @param descriptorUUID
	 */
	public void disableNotification(BleAction action, BluetoothGattCharacteristic characteristic, UUID descriptorUUID) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.DISABLE_NOTIFICATION, characteristic, descriptorUUID);
		execute(cmd);
	}

	/**
	 * Enables indication on 'charactertistic'.  Uses 'descriptorUUID' to configure
	 * the bluetooth descriptor on the peripheral.
	 * 
	 * @param characteristic
	 * @param descriptorUUID
	 */
	public void enableIndication(BleAction action, BluetoothGattCharacteristic characteristic, UUID descriptorUUID) {
		BleCommand cmd = new BleCommand(this, action, BleCommand.OpCode.ENABLE_INDICATION, characteristic, descriptorUUID);
		execute(cmd);
	}
	
	/**
	 * Retrieve the current application context
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * @return the mBluetoothScanner
	 */
	public BluetoothScanner getBluetoothScanner() {
		return mBluetoothScanner;
	}

	/**
	 * @return the mBluetoothDevice
	 */
	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	/**
	 * @return the mBluetoothGatt
	 */
	public BluetoothGatt getBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * @return the deviceConnected
	 */
	public boolean isDeviceConnected() {
		return mDeviceConnected;
	}

	/**
	 * Reset the bluetooth peripheral
	 */
	public void resetBluetooth() {
		if (mBluetoothScanner != null) {
			mBluetoothScanner.resetBluetooth();
		}
	}

	/**
	 * @return the mRunningCommand
	 */
	public BleCommand getRunningCommand() {
		return mRunningCommand;
	}
	
	/**
	 * Checks the running command's batch action, or the last one if none is running
	 * @param action
	 * @return
	 */
	public boolean isBatchAction(BleAction action) {
		// False when nothing has run since construction or the last clearCommands.
		boolean result = false;
		if (mRunningCommand != null) {
			result = mRunningCommand.getBatchAction().equals(action);
		}
		else if (mLastAction != null) {
			result = mLastAction.equals(action);
		}
		return result;
	}
	
	/**
	 * Sends an action intent to the rest of the application
	 * @param action
	 */
	public void sendServiceBroadcast(String action) {
		Intent intent = new Intent(action);
		sendServiceBroadcast(intent);
	}
	
	/**
	 * Sends an intent to the rest of the application
	 * @param intent
	 */
	public void sendServiceBroadcast(Intent intent) {
		getContext().sendBroadcast(intent);
	}
}
