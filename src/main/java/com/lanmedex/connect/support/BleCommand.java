/*
 * Wraps one GATT operation as a Runnable that BleExecutor queues and posts to its handler. run
 * issues a characteristic write or read, or sets up notification or indication through a client
 * descriptor, on the executor's current BluetoothGatt. The command only starts the operation, and
 * its outcome arrives through the executor's GATT callbacks. An exception raised while starting it
 * is passed to the executor's handleCommandException.
 */
package com.lanmedex.connect.support;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.lanmedex.connect.BleUtil;
import com.lanmedex.connect.handler.BleAction;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.UUID;

/**
 * Asynchronous bluetooth commands.
 */
public class BleCommand implements Runnable {
	// Log
	static final String TAG = BleCommand.class.getSimpleName();
	
	/**
	 * Weak reference, so a queued command does not keep its executor reachable; get() returns null
	 * once the executor has been collected.
	 */
	private WeakReference<BleExecutor> mBleExecutor;
	private OpCode mCommand;
	private BleAction mBatchAction = BleAction.NONE;
	private BluetoothGattCharacteristic mCharacteristic;
	private BluetoothGattDescriptor mDescriptor;
	/**
	 * Bytes written by CHARACTERISTIC_WRITE; not used by the other op codes.
	 */
	private byte[] mValue;
	/**
	 * UUID of the descriptor looked up on mCharacteristic for the notification and indication op
	 * codes.
	 */
	private UUID mExtraUUID;
	/**
	 * Write type passed to setWriteType for CHARACTERISTIC_WRITE; ignored by the other op codes.
	 */
	private int mExtraParam;
	/**
	 * Creation time from System.nanoTime, part of equals and hashCode, so two commands built with
	 * the same arguments are normally unequal.
	 */
	private long mTimestamp;
	
	/**
	 * Constructor for basic commands
	 * @param executor
	 * @param action
	 * @param command
	 */
	protected BleCommand(BleExecutor executor, BleAction action, OpCode command) {
		mBleExecutor = new WeakReference<BleExecutor>(executor);
		mCommand = command;
		mBatchAction = action;
		mTimestamp = System.nanoTime();
	}
	
	/**
	 * Constructor for commands which deal with Gatt Characteristics
	 * @param executor
	 * @param action
	 * @param command
	 * @param characteristic
	 * @param value
	 * @param type
	 */
	protected BleCommand(BleExecutor executor, BleAction action, OpCode command, BluetoothGattCharacteristic characteristic, byte[] value, int type) {
		this(executor, action, command);
		mCharacteristic = characteristic;
		mValue = value;
		mExtraParam = type;
	}
	
	/**
	 * Constructor for commands which deal with Gatt Characteristics and Descriptors
	 * @param executor
	 * @param action
	 * @param command
	 * @param characteristic
	 * @param descriptorUUID
	 */
	protected BleCommand(BleExecutor executor, BleAction action, OpCode command, BluetoothGattCharacteristic characteristic, UUID descriptorUUID) {
		this(executor, action, command);
		mCharacteristic = characteristic;
		mExtraUUID = descriptorUUID;
	}

	/**
	 * Retrieve the ble executor who created this command
	 * @return
	 */
	public BleExecutor getExecutor() {
		return mBleExecutor.get();
	}
	
	/**
	 * Shorthand method for BluetoothGatt
	 * @return
	 */
	public BluetoothGatt getGatt() {
		return getExecutor().getBluetoothGatt();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try
		{
			switch (mCommand)
			{
				case CHARACTERISTIC_WRITE:
					Log.v(TAG, String.format("Writing [%s] to [%s]", BleUtil.toHexString(mValue), mCharacteristic.getUuid().toString()));
					// Write type and value are set on the characteristic object before
					// writeCharacteristic, which sends the value stored on it.
					mCharacteristic.setWriteType(mExtraParam);
					mCharacteristic.setValue(mValue);
					getGatt().writeCharacteristic(mCharacteristic);
					break;
				case CHARACTERISTIC_READ:
					Log.v(TAG, String.format("Reading from [%s]", mCharacteristic.getUuid().toString()));
					getGatt().readCharacteristic(mCharacteristic);
					break;
				case ENABLE_NOTIFICATION:
				case ENABLE_INDICATION:
				case DISABLE_NOTIFICATION:
					// Both enable codes subscribe; only DISABLE_NOTIFICATION yields false, which
					// then selects DISABLE_NOTIFICATION_VALUE below.
					boolean enable = mCommand.equals(OpCode.ENABLE_NOTIFICATION) || mCommand.equals(OpCode.ENABLE_INDICATION);
					if (mCommand.equals(OpCode.ENABLE_INDICATION)) {
						Log.v(TAG, String.format("Enabling indication for characteristic [%s]", mCharacteristic.getUuid().toString()));
					}
					else if (enable) {
						Log.v(TAG, String.format("Enabling notification for characteristic [%s]", mCharacteristic.getUuid().toString()));
					}
					else {
						Log.v(TAG, String.format("Disabling notification for characteristic [%s]", mCharacteristic.getUuid().toString()));
					}
					
					BluetoothGattDescriptor descriptor = null;
					// Without a descriptor UUID nothing is sent and the branch just ends.
					if (mExtraUUID != null) {
						descriptor = mCharacteristic.getDescriptor(mExtraUUID);
						if (descriptor != null) {
							byte[] value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;

							if (mCommand.equals(OpCode.ENABLE_INDICATION)) {
								Log.v(TAG, String.format("Enable indication for for descriptor [%s]", descriptor.getUuid().toString()));
								value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
							}
							else {
								Log.v(TAG, String.format("Setting notification for descriptor [%s] to [%b]", descriptor.getUuid().toString(), enable));
								if (!enable) {
									value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
								}
							}
							descriptor.setValue(value);
						}
						else {
							// Caught below and handed to the executor like any other failure of
							// run.
							throw new BleCommandExecutionException("Descriptor UUID not found");
						}
						// setCharacteristicNotification only changes local delivery of changes;
						// the descriptor write tells the peripheral to start or stop sending them.
						getGatt().setCharacteristicNotification(mCharacteristic, enable);					
						getGatt().writeDescriptor(descriptor);
					}
					break;
			}
		}
		catch(Exception e) {
			// Covers failures while starting an operation only; a GATT error status arrives later
			// through the executor's callbacks instead.
			getExecutor().handleCommandException(e);			
		}
	}

	/**
	 * Op code of this command
	 * @return
	 */
	public OpCode getCommand() {
		return mCommand;
	}

	/**
	 * @return the batchAction
	 */
	public BleAction getBatchAction() {
		return mBatchAction;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BleCommand that = (BleCommand) o;

		// Cheapest check first: differing creation times end the comparison immediately.
		if (mTimestamp != that.mTimestamp) {
			return false;
		}
		if (mCharacteristic != null ? !mCharacteristic.equals(that.mCharacteristic) : that.mCharacteristic != null) {
			return false;
		}
		if (mCommand != that.mCommand) {
			return false;
		}
		if (mDescriptor != null ? !mDescriptor.equals(that.mDescriptor) : that.mDescriptor != null) {
			return false;
		}
		if (!Arrays.equals(mValue, that.mValue)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit timestamp into 32 bits by XOR of its halves, for example 0x100000002
		// gives 1 ^ 2 = 3, then mixes in the same fields equals compares, using 31 as multiplier.
		int result = (int) (mTimestamp ^ (mTimestamp >>> 32));
		result = 31 * result + mCommand.hashCode();
		result = 31 * result + (mValue != null ? Arrays.hashCode(mValue) : 0);
		result = 31 * result + (mCharacteristic != null ? mCharacteristic.hashCode() : 0);
		result = 31 * result + (mDescriptor != null ? mDescriptor.hashCode() : 0);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the op code, as used in the executor's scheduling log line.
		return mCommand.toString();
	}

	/**
	 * All the commands which can be run on a bluetooth GATT
	 */
	public enum OpCode {
		CHARACTERISTIC_WRITE,
		CHARACTERISTIC_READ,
		ENABLE_NOTIFICATION,
		DISABLE_NOTIFICATION,
		ENABLE_INDICATION
	}
}
