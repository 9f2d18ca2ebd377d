/*
 * Tags each kind of GATT request so callbacks can tell which step issued it.
 */
package com.lanmedex.connect.handler;

public enum BleAction {
	NONE,
	
	READ_BATTERY_STATUS,
	READ_CONFIGURATION,
	READ_SERIAL,
	
	PUSH_UPDATE,
	FLAG_PUSH_DATA_SENT,
	
	SET_CONFIG_INIT,
	SET_CONFIG_SEND,
	
	STREAMING,
	
	WU_ENABLE_INDICATION,
	WU_ENABLE_NOTIFICATION,
	WEIGHT_UPDATE,
}
