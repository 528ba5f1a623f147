/*
 * Maps known GATT service and characteristic UUIDs to readable names for display. It exposes the
 * treadmill control characteristic as the constant used to match writes.
 */
package com.zenrelio.dl.telecontrol.tool;

import java.util.HashMap;

/**
 * GATT 服务/特征值 UUID 与名称
 */
public class GattUuidNames {
    /** 跑步机串口模块的收发特征值（小写） */
    public static final String controlCharacteristicUuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String TARGET_CHARACTERISTIC_UUID = controlCharacteristicUuid;

    /**
     * Filled once in the static initializer and only read afterwards.
     */
    private static final HashMap<String, String> names = new HashMap<String, String>();

    static {
        names.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
        names.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
        names.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
        names.put("0000ffe0-0000-1000-8000-00805f9b34fb", "Treadmill Service");
        names.put(controlCharacteristicUuid, "Treadmill Control");
        names.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
        names.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }

    public static String lookup(String uuid, String defaultName) {
        // Lookups are lowercased, so "0000FFE1-…" finds the same name; a null uuid throws
        // NullPointerException.
        String name = names.get(uuid.toLowerCase());
        return name == null ? defaultName : name;
    }

    public static String lookupName(String uuid, String defaultName) {
        return lookup(uuid, defaultName);
    }
}
