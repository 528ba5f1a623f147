/*
 * Pairs a Bluetooth device with an RSSI reading; both fields are public and can be set directly or
 * through the two-argument constructor.
 */
package com.zenrelio.dl.huodong.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceC {
	public BluetoothDevice device;
	public int rssi;
	
	public BluetoothDeviceC() {}
	
	public BluetoothDeviceC(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}
	
}
