/*
 * Keeps at most one GATT connection and turns its callbacks into broadcasts whose action and extra
 * names are the constructor prefix plus a fixed suffix. Clients bind to get the instance, call
 * initialize to obtain the adapter, then call connect. After the services-discovered broadcast
 * they use getSupportedGattServices to pick characteristics to read, write or subscribe to. Reads
 * and notifications both arrive as the data-available action, so receivers cannot tell them apart.
 * Unbinding closes the connection.
 */
package com.zenrelio.dl.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * BLE GATT 连接服务（体脂秤）。连接状态与收到的数据以广播发出：
 * ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED / ACTION_GATT_SERVICES_DISCOVERED / ACTION_DATA_AVAILABLE，
 * 数据为大写十六进制字符串，放在 EXTRA_DATA。跑步机用的子类给这些名字加前缀。
 */
public class BluetoothLeService extends Service {
    /**
     * The standard Client Characteristic Configuration descriptor; writing it is what makes the
     * remote device send notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Empty for this class; a subclass passes its own prefix so the two services' broadcasts use
     * different names.
     */
    private final String prefix;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Null whenever no connection object is open; it is protected so subclasses can reach it.
     */
    protected BluetoothGatt bluetoothGatt;

    public BluetoothLeService() {
        this("");
    }

    protected BluetoothLeService(String prefix) {
        this.prefix = prefix;
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Callbacks run on a Bluetooth binder thread rather than the main thread; sendBroadcast may be
     * called from any thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("ACTION_GATT_CONNECTED", null);
                // Discovery starts right after connecting; without it the services-discovered
                // broadcast never fires and getServices stays empty.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("ACTION_GATT_SERVICES_DISCOVERED", null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped silently.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("ACTION_DATA_AVAILABLE", characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status and are always broadcast.
            broadcast("ACTION_DATA_AVAILABLE", characteristic.getValue());
        }
    };

    /**
     * Each byte becomes two uppercase hex digits, with negative bytes treated as unsigned, so
     * {0x0A, (byte) 0xFF} becomes "0AFF". A null array adds no extra, and an empty array adds an
     * empty string.
     */
    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(prefix + action);
        if (data != null) {
            StringBuilder hex = new StringBuilder(data.length * 2);
            for (byte b : data) {
                hex.append(String.format("%02X", b));
            }
            intent.putExtra(prefix + "EXTRA_DATA", hex.toString());
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After close, the next connect has to create a new GATT object.
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        // The adapter is fetched once and then cached; initialize returns false when no
        // BluetoothManager exists.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }
        }
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // initialize must have succeeded first; a missing or empty address fails at once.
        if (bluetoothAdapter == null || address == null || address.length() == 0) {
            return false;
        }
        // The same address reuses the existing GATT object and only reconnects it.
        if (bluetoothGatt != null && address.equals(bluetoothGatt.getDevice().getAddress())) {
            return bluetoothGatt.connect();
        }
        // A different address closes the old object first, so only one client exists at a time.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false, this makes a direct connection attempt.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return bluetoothGatt != null;
    }

    /**
     * Keeps the GATT object, so a later connect to the same address can reconnect; only unbinding
     * or switching address closes it.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Nulling the field turns every later call into a no-op until the next connect.
     */
    private void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt != null) {
            // The value arrives later through the data-available broadcast; the GATT stack runs
            // one operation at a time, and the boolean telling whether the read was queued is
            // ignored here.
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false when not connected or when the stack refuses to queue the write.
        return bluetoothGatt != null && bluetoothGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null) {
            return;
        }
        // This only routes notifications locally; the descriptor write below tells the device
        // itself.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without the configuration descriptor gets only the local setting.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before any connection; an empty list means discovery has not finished.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }
}
