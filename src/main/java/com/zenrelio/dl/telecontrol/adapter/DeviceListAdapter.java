/*
 * Shows Bluetooth devices in the platform's two-line list item, with the name above the address.
 * It reuses rows that the list view recycles.
 */
package com.zenrelio.dl.telecontrol.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 扫描到的蓝牙设备列表，每行显示名称和地址。列表是调用方的同一个对象，调用方加设备后
 * notifyDataSetChanged 即可。
 */
public class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {

	public DeviceListAdapter(Context context, List<BluetoothDevice> devices) {
		super(context, android.R.layout.simple_list_item_2, devices);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when the list has no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// getName can be null for an unnamed device; setText shows that as empty.
		BluetoothDevice device = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
		return convertView;
	}
}
