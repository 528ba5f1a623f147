/*
 * Subclass of the shared BLE service with its own broadcast prefix and binder. It adds a command
 * write that searches every discovered service for the control characteristic and writes the bytes
 * there with the given write type.
 */
package com.zenrelio.dl.telecontrol.tool;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

/**
 * 跑步机的BLE服务：广播名前缀 "com.example.bluetooth.le."，命令写到控制特征值
 */
public class BluetoothLeService extends com.zenrelio.dl.service.BluetoothLeService {

    public BluetoothLeService() {
        super("com.example.bluetooth.le.");
    }

    /**
     * A separate binder so getService returns this subclass without a cast.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * 向跑步机写命令
     *
     * @param writeType BluetoothGattCharacteristic.WRITE_TYPE_*
     */
    public boolean writeCommand(int writeType, byte[] data) {
        List<BluetoothGattService> services = getSupportedGattServices();
        // False before any connection or when no bytes are given.
        if (services == null || data == null) {
            return false;
        }
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                // The UUID is lowercased because the constant is lowercase; the first match wins.
                if (c.getUuid().toString().toLowerCase().equals(GattUuidNames.controlCharacteristicUuid)) {
                    c.setWriteType(writeType);
                    c.setValue(data);
                    // Returns only whether the write was queued; completion is not reported.
                    return writeCharacteristic(c);
                }
            }
        }
        // Reached when no characteristic matches, for example before discovery has finished.
        return false;
    }

    public boolean writeData(int writeType, byte[] data) {
        return writeCommand(writeType, data);
    }
}
