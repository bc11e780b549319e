/*
 * Connects the scale's GATT profile to the bound activity. isRequiredServiceSupported finds
 * service FFB0 and caches its write and notify characteristics. onDeviceReady then switches
 * notifications on, and onDataReceived turns each notified frame into a key/value map through
 * PabulumBleConfig and passes each entry to the matching PabulumCallbacks method. The binder's
 * commands build frames with the same config and write them to the cached write characteristic, so
 * they depend on the service lookup having run first.
 */
package cn.net.zalvotia.pabulumlibrary.pabulum;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;
import cn.net.zalvotia.pabulumlibrary.utils.PabulumBleConfig;

import java.util.Map;
import java.util.UUID;

/**
 * The nutrition scale's profile: 8-byte frames (PabulumBleConfig) notified on FFB2 of service
 * FFB0, commands written to FFB1. Readings, unit changes and the firmware version go to the bound
 * activity's PabulumCallbacks.
 */
public class PabulumService extends BleProfileService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor: writing the enable value to it asks
     * the peripheral to start sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface PabulumCallbacks extends Callbacks {
        void onFoodData(FoodData foodData);

        void onUnit(byte unit);

        void onBleVersion(String version);
    }

    public class PabulumBinder extends LocalBinder {
        /**
         * Tells the scale to take the current load as tare.
         */
        public void netWeight() {
            write(mWriteCharacteristic, PabulumBleConfig.getInstance().initByteArray(PabulumBleConfig.NET_WEIGHT, (byte) 0));
        }

        /**
         * Switches the scale to a unit: 0 g, 1 ml, 2 lb, 3 oz.
         */
        public void setUnit(byte unit) {
            write(mWriteCharacteristic, PabulumBleConfig.getInstance().initByteArray(PabulumBleConfig.SET_UNIT, unit));
        }
    }

    /**
     * Assigned only in isRequiredServiceSupported; both binder commands write through it.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;

    @Override
    protected LocalBinder getBinder() {
        return new PabulumBinder();
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service != null) {
            mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
            mNotifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
        }
        // Fails when the service or either characteristic is absent.
        return mWriteCharacteristic != null && mNotifyCharacteristic != null;
    }

    @Override
    protected void onDeviceReady() {
        // This call only enables local delivery of notifications; the descriptor write below is
        // what makes the scale send them.
        mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    @Override
    protected void onDataReceived(byte[] data) {
        // Frames are dropped when the bound callbacks are not PabulumCallbacks, so a plain
        // Callbacks client never sees readings.
        if (!(mCallbacks instanceof PabulumCallbacks) || data == null) {
            return;
        }
        PabulumCallbacks callbacks = (PabulumCallbacks) mCallbacks;
        Map<String, Object> map = PabulumBleConfig.getInstance().handleBLEData(data);
        // One frame's map may hold several keys; each one present fires its callback, in the order
        // version, unit, then reading.
        if (map.containsKey(PabulumBleConfig.BLE_VERSION)) {
            callbacks.onBleVersion((String) map.get(PabulumBleConfig.BLE_VERSION));
        }
        if (map.containsKey(PabulumBleConfig.UNIT_TYPE)) {
            // The cast unboxes, so the map's unit value must be a Byte.
            callbacks.onUnit((Byte) map.get(PabulumBleConfig.UNIT_TYPE));
        }
        if (map.containsKey(PabulumBleConfig.FOOD_DATA)) {
            callbacks.onFoodData((FoodData) map.get(PabulumBleConfig.FOOD_DATA));
        }
    }
}
