/*
 * Drives Bluetooth LE for the app in two roles: scanning for nearby devices, and acting as a
 * peripheral with a GATT server while advertising. getBluetoothLeHelper must be called first,
 * because it fills the static adapter that scanning and advertising check. getBluetoothAdapter
 * also stores the static BluetoothManager that startAdvertising uses to open the GATT server. Each
 * scan hit is wrapped as a BluetoothDeviceC together with its RSSI and handed to the caller's
 * BlueToothDeviceFindCallBack. startAdvertising builds the services through getBluetoothAdvertise
 * and serves reads through gattServerCallback, and stopAdvertising and stopScanDevice undo each
 * role.
 */
package com.zenrelio.dl.healthscale.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.zenrelio.dl.R;
import com.zenrelio.dl.huodong.bean.BluetoothDeviceC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothLeHelper {

    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private static final short MANUFACTURER_NAME = 0x2A29;
    private static final short MODEL_NUMBER = 0x2A24;
    /**
     * fromShortValue expands a 16-bit value into a full UUID, so these constants are built when
     * the class loads.
     */
    private static final UUID SERVICE_DEVICE_INFORMATION = fromShortValue(0x1802);
    private static final UUID SERVICE_BLE_MIDI = UUID.fromString("03b80e5a-ede8-4b33-a751-6ce34ec4c700");
    private static final UUID DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION = fromShortValue(0x2902);
    private static final UUID CHARACTERISTIC_MANUFACTURER_NAME = fromShortValue(MANUFACTURER_NAME);
    private static final UUID CHARACTERISTIC_MODEL_NUMBER = fromShortValue(MODEL_NUMBER);
    private static final UUID CHARACTERISTIC_BLE_MIDI = UUID.fromString("7772e5db-3868-4112-a1a9-f2669d106bf3");
    //是否绑定
    private boolean requireBonding = true;
    /**
     * On connect, if requireBonding is set and the device has no bond, this starts bonding and
     * registers a receiver. The receiver unregisters itself when it sees BOND_BONDED or BOND_NONE
     * for any device.
     */
    @SuppressLint("NewApi")
    final BluetoothGattServerCallback gattServerCallback = new BluetoothGattServerCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            super.onConnectionStateChange(device, status, newState);
            switch (newState) {
                case BluetoothProfile.STATE_DISCONNECTED: {
                    String address = device.getAddress();
                }
                break;
                case BluetoothProfile.STATE_CONNECTED:
                    if (requireBonding) {
                        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            device.createBond();
                            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                            mContext.registerReceiver(
                                    new BroadcastReceiver() {
                                        @Override
                                        public void onReceive(Context context, Intent intent) {
                                            if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
                                                int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.ERROR);
                                                if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_NONE) {
                                                    BluetoothDevice bondedDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                                                    context.unregisterReceiver(this);
                                                }
                                            }
                                        }
                                    }, filter);
                        }
                    }
                    break;
                default:
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattCharacteristic characteristic) {
            // The response value starts as the characteristic's stored bytes. Reads of the
            // manufacturer-name or model-number UUID instead get Build.MANUFACTURER or
            // Build.MODEL, encoded with String.getBytes() in the platform default charset.
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();
            if (CHARACTERISTIC_MANUFACTURER_NAME.equals(uuid)) {
                value = Build.MANUFACTURER.getBytes();
            } else if (CHARACTERISTIC_MODEL_NUMBER.equals(uuid)) {
                value = Build.MODEL.getBytes();
            }
            if (value == null) {
                value = new byte[0];
            }
            // The offset is clamped to [0, length] so copyOfRange cannot throw. For example, with
            // 10 bytes and offset 4, bytes 4 to 9 are sent; with offset 15, start becomes 10 and
            // an empty array is sent. The response still echoes the requested offset.
            int start = Math.min(Math.max(offset, 0), value.length);
            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
                    Arrays.copyOfRange(value, start, value.length));
        }
    };
    private BlueToothDeviceFindCallBack blueToothDeviceFindCallBack;
    @SuppressLint("NewApi")
    private ScanCallback scanCallback;
    private static BluetoothManager bluetoothManager;
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * The single shared instance. It keeps the Context from the first call, and later calls with
     * other contexts only refresh the static adapter.
     */
    private static BluetoothLeHelper bluetoothLeHelper;
    private BluetoothLeAdvertiser bluetoothLeAdvertiser;
    private AdvertiseCallback advertiseCallback;
    private Context mContext;

    public BluetoothLeHelper(Context context) {
        mContext = context;
    }

    public static BluetoothLeHelper getBluetoothLeHelper(Context context) {
        if (bluetoothLeHelper == null) {
            bluetoothLeHelper = new BluetoothLeHelper(context);
        }
        bluetoothAdapter = getBluetoothAdapter(context);
        return bluetoothLeHelper;
    }

    /**
     * The scan callback used before Lollipop. Unlike the newer path it scans with no service
     * filter, so every advertising device reaches blueToothDeviceFindCallBack.
     */
    @SuppressLint("NewApi")
    private final BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    Log.e("scanRecord", scanRecord.toString());
                    if (blueToothDeviceFindCallBack != null) {
                        BluetoothDeviceC bluetoothDeviceC = new BluetoothDeviceC(device, rssi);
                        blueToothDeviceFindCallBack.processBlueToothDevice(bluetoothDeviceC);
                    }
                    if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {

                    }
                }
            };

    /**
     * Does nothing unless the adapter exists and is on. The callback is stored before scanning so
     * that results arriving right away are delivered.
     */
    @SuppressLint({"Deprecation", "NewApi"})
    public void startScanDevice(BlueToothDeviceFindCallBack callBack) {
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        this.blueToothDeviceFindCallBack = callBack;

        // On Lollipop and later, the scan is filtered to the service UUID from
        // getBleMidiScanFilters and runs in low-latency mode. Each call replaces scanCallback, so
        // stopScanDevice can only stop the scan started most recently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

            List<ScanFilter> filters = getBleMidiScanFilters();
            ScanSettings settings =
                    new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();

            scanCallback =
                    new ScanCallback() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void onScanResult(int callbackType, final ScanResult result) {
                            super.onScanResult(callbackType, result);

                            BluetoothDevice device = result.getDevice();
                            if (blueToothDeviceFindCallBack != null) {
                                BluetoothDeviceC bluetoothDeviceC = new BluetoothDeviceC(device, result.getRssi());
                                blueToothDeviceFindCallBack.processBlueToothDevice(bluetoothDeviceC);
                            }
                            System.out.println(device.getAddress() + "," + device.getName() + "," + device.getUuids());
                            if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {

                            }
                        }
                    };

            bluetoothLeScanner.startScan(filters, settings, scanCallback);
        } else {
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * Asks the user to turn Bluetooth on, unless the adapter is missing or already on. context
     * must be an Activity, or the cast throws ClassCastException. The answer returns to that
     * Activity's onActivityResult with request code REQUEST_ENABLE_BLUETOOTH (1).
     */
    public static void requestOpenBluetooth(Context context, BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter == null) return;
        //已经打开
        if (bluetoothAdapter.isEnabled()) {
            return;
        }
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((Activity) context).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * Reads the static adapter, so getBluetoothLeHelper must have produced a non-null one first.
     */
    public boolean isBluetoothEnable() {
        return bluetoothAdapter.isEnabled();
    }

    /*
     * 获取蓝牙适配器adaper
     */
    @SuppressLint("NewApi")
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // Without the BLE system feature, shows a toast and returns null, and callers then stop
        // early on the null check. A device with no adapter at all throws
        // UnsupportedOperationException instead.
        if (!context
                .getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, context.getString(R.string.tip_bluetooth_low), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Initializes Bluetooth adapter.
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            throw new UnsupportedOperationException("Bluetooth is not available.");
        }

        // A disabled adapter is still returned after asking the user to enable it. That is why
        // startScanDevice and startAdvertising check isEnabled again.
        if (!bluetoothAdapter.isEnabled()) {
            requestOpenBluetooth(context, bluetoothAdapter);
        }
        return bluetoothAdapter;
    }

    @NonNull
    public static UUID fromShortValue(int shortUuid) {
        String shortHex = String.format("%04X", 0xFFFF & shortUuid);
        String uuidStr = "0000" + shortHex + "-0000-1000-8000-00805F9B34FB";
        return UUID.fromString(uuidStr);
    }

    private BluetoothGattServer gattServer;
    private BluetoothGattService informationGattService;
    private BluetoothGattService midiGattService;

    /**
     * 广播 ble advertise
     * android5.0以上
     */
    @SuppressLint("NewApi")
    public BluetoothLeAdvertiser getBluetoothAdvertise(String deviceName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(mContext, mContext.getString(R.string.tip_bluetooth_or_sys_low),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            throw new UnsupportedOperationException(
                    "Bluetooth LE Advertising not supported on this device.");
        }

        // The empty anonymous callback overrides nothing, so start success or failure is not acted
        // on here. stopAdvertising needs this same instance to stop the advertisement.
        advertiseCallback =
                new AdvertiseCallback() {
                };

        bluetoothAdapter.setName(deviceName);

        // Defines characteristics for the DEVICE INFORMATION service.
        informationGattService =
                new BluetoothGattService(
                        SERVICE_DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        informationGattService.addCharacteristic(
                new BluetoothGattCharacteristic(
                        CHARACTERISTIC_MANUFACTURER_NAME,
                        BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_READ));
        informationGattService.addCharacteristic(
                new BluetoothGattCharacteristic(
                        CHARACTERISTIC_MODEL_NUMBER,
                        BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_READ));
        BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(
                        CHARACTERISTIC_BLE_MIDI,
                        BluetoothGattCharacteristic.PROPERTY_READ
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                        BluetoothGattCharacteristic.PERMISSION_READ
                                | BluetoothGattCharacteristic.PERMISSION_WRITE);

        BluetoothGattDescriptor clientCharacteristicDescriptor =
                new BluetoothGattDescriptor(
                        DESCRIPTOR_CLIENT_CHARACTERISTIC_CONFIGURATION,
                        BluetoothGattDescriptor.PERMISSION_READ
                                | BluetoothGattDescriptor.PERMISSION_WRITE);
        // The client configuration descriptor starts with notifications enabled, and the
        // characteristic is set to write without response, matching its PROPERTY_WRITE_NO_RESPONSE
        // flag.
        clientCharacteristicDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        characteristic.addDescriptor(clientCharacteristicDescriptor);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        midiGattService = new BluetoothGattService(SERVICE_BLE_MIDI, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        midiGattService.addCharacteristic(characteristic);
        return advertiser;
    }

    @SuppressLint("NewApi")
    public boolean startAdvertising(String deviceName) {
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        // If getBluetoothAdvertise throws, the assignment does not happen, so the field keeps its
        // earlier value. On a first call that value is null and the method returns false.
        try {
            bluetoothLeAdvertiser = getBluetoothAdvertise(deviceName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bluetoothLeAdvertiser == null) {
            return false;
        }
        // The GATT server is opened once and reused. It is reopened only if stopAdvertising
        // dropped it after clearServices failed.
        if (gattServer == null) {

            gattServer = bluetoothManager.openGattServer(mContext, gattServerCallback);
        }
        if (gattServer == null) {
            Log.d(
                    "startAdvertising",
                    "gattServer is null, check Bluetooth is ON.");
            return false;
        }
        // The service is added on every start. stopAdvertising clears the services, so a start,
        // stop, start sequence adds it once per start.
        gattServer.addService(informationGattService);

        // Sets advertising to connectable, with high power and low latency. A timeout of 0 means
        // it runs until stopAdvertising is called.
        AdvertiseSettings settings =
                new AdvertiseSettings.Builder()
                        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                        .setConnectable(true)
                        .setTimeout(0)
                        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                        .build();

        // The main packet carries the service UUID, the TX power and the adapter name set in
        // getBluetoothAdvertise. The scan response repeats the service UUID.
        AdvertiseData data =
                new AdvertiseData.Builder()
                        .addServiceUuid(ParcelUuid.fromString(SERVICE_DEVICE_INFORMATION.toString()))
                        .setIncludeTxPowerLevel(true)
                        .setIncludeDeviceName(true)
                        .build();

        AdvertiseData response =
                new AdvertiseData.Builder()
                        .addServiceUuid(ParcelUuid.fromString(SERVICE_DEVICE_INFORMATION.toString()))
                        .build();

        bluetoothLeAdvertiser.startAdvertising(settings, data, response, advertiseCallback);
        return true;
    }

    @SuppressLint("NewApi")
    public void stopAdvertising() {
        // Skipped entirely if advertising never got an advertiser. stopAdvertising throws
        // IllegalStateException when the adapter is off, and that is ignored here.
        if (bluetoothLeAdvertiser != null) {
            try {
                bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
            } catch (IllegalStateException e) {
            }

            if (gattServer != null) {
                try {
                    // If clearing fails, gattServer is set to null so the next startAdvertising
                    // opens a fresh server.
                    gattServer.clearServices();
                } catch (Throwable e) {
                    gattServer = null;
                }
            }
        }
    }

    @SuppressLint({"Deprecation", "NewApi"})
    public void stopScanDevice() {
        if (bluetoothAdapter == null) {
            return;
        }
        // Any error is swallowed. This includes getBluetoothLeScanner returning null while
        // Bluetooth is off, and stopping a scan that was never started.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                bluetoothLeScanner.stopScan(scanCallback);
            } else {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        } catch (Throwable e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    public List<ScanFilter> getBleMidiScanFilters() {

        // One filter per UUID string. A scan result passes if it matches any filter, so with one
        // entry only devices advertising that service get through.
        List<ScanFilter> filters = new ArrayList<>();
        String[] uuids = new String[]{SERVICE_DEVICE_INFORMATION.toString()};

        for (String uuidStr : uuids) {
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuidStr)).build();
            filters.add(filter);
        }
        return filters;
    }

    /**
     * Called once per scan result with the device and its RSSI. The same device can be reported
     * again on later advertisements.
     */
    public interface BlueToothDeviceFindCallBack {
        void processBlueToothDevice(BluetoothDeviceC scanedDevice);
    }
}
