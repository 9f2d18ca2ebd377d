/*
 * Keeps, for each integer attribute id, an ordered list of alternative UUIDs and resolves an id
 * against a connected GATT. findService and findCharacteristic try the registered UUIDs in order
 * and return the first match. isAttribute tests whether a given UUID belongs to an id. An id must
 * be registered with registerAttribute before lookups, which otherwise return null or false.
 */
package com.lanmedex.connect.support;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the attributes which we are looking for in the BLE device.
 */
public class BleAttributeHolder {
	// mapping of attribute id to list of valid UUIDs
	private Map<Integer, List<UUID>> mAttributes;
	
	/**
	 * Appends to any list already registered for the id, so repeated calls accumulate UUIDs
	 * (duplicates included) and earlier UUIDs keep priority in lookups.
	 */
	public void registerAttribute(int attributeId, UUID ... uuids) {
		if (mAttributes == null) {
			mAttributes = new HashMap<Integer, List<UUID>>();
		}
		
		List<UUID> serviceUUIDs = mAttributes.get(attributeId);
		if (serviceUUIDs == null) {
			serviceUUIDs = new ArrayList<UUID>();
			mAttributes.put(attributeId, serviceUUIDs);
		}
		
		for(UUID uuid : uuids) {
			serviceUUIDs.add(uuid);			
		}
	}
	
	public BluetoothGattService findService(int attributeId, BluetoothGatt gatt) {
		BluetoothGattService found = null;
		
		if (mAttributes != null && mAttributes.containsKey(attributeId)) {
			List<UUID> uuids = mAttributes.get(attributeId);
			// Registration order sets priority: with UUIDs A then B registered and the device
			// offering both, the service for A is returned.
			for(UUID uuid : uuids) {
				found = gatt.getService(uuid);
				
				if (found != null) {
					break;
				}
			}
		}
		
		return found;
	}
	
	public BluetoothGattCharacteristic findCharacteristic(int attributeId, BluetoothGattService gattService) {
		BluetoothGattCharacteristic found = null;
		
		if (mAttributes != null && mAttributes.containsKey(attributeId)) {
			List<UUID> uuids = mAttributes.get(attributeId);
			for(UUID uuid : uuids) {
				found = gattService.getCharacteristic(uuid);
				
				if (found != null) {
					break;
				}
			}
		}
		
		return found;
	}
	
	public boolean isAttribute(UUID uuid, int attributeId) {
		boolean found = false;
		if (mAttributes != null && mAttributes.containsKey(attributeId)) {
			List<UUID> uuids = mAttributes.get(attributeId);
			for(UUID attr : uuids) {
				if (uuid.equals(attr)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
}
