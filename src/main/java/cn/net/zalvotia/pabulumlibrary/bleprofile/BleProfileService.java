package cn.net.zalvotia.pabulumlibrary.bleprofile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Keeps the GATT link to one BLE device while an activity is bound to it. The profile subclass
 * says which service the device must have, sets it up once discovered and reads the notified
 * bytes. Every callback reaches the bound activity on the main thread.
 */
public abstract class BleProfileService extends Service {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    public static final int ERROR_GATT = 1;
    public static final int ERROR_SERVICE_NOT_SUPPORTED = 2;

    /**
     * What the bound activity is told about the link.
     */
    public interface Callbacks {
        void onStateChanged(int state);

        void onError(String message, int errorCode);

        void onReadRssi(int rssi);
    }

    public class LocalBinder extends Binder {

        public void setCallbacks(Callbacks callbacks) {
            mCallbacks = callbacks;
        }

        /**
         * Opens the link to the device; the result arrives in Callbacks.onStateChanged.
         */
        public void connect(BluetoothDevice device) {
            BleProfileService.this.connect(device);
        }

        public void disconnect() {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
            }
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected BluetoothGatt mBluetoothGatt;
    protected Callbacks mCallbacks;
    private LocalBinder mBinder;

    /**
     * The profile's binder, a LocalBinder subclass with the profile's commands.
     */
    protected abstract LocalBinder getBinder();

    /**
     * Takes the profile's characteristics from the discovered services; false when the device
     * lacks them.
     */
    protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

    /**
     * Runs once the required service is there: enable notifications, ask for first data.
     */
    protected abstract void onDeviceReady();

    /**
     * Bytes the device notified, on the main thread.
     */
    protected abstract void onDataReceived(byte[] data);

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = getBinder();
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mCallbacks = null;
    }

    private void connect(BluetoothDevice device) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            error("Bluetooth is off", ERROR_GATT);
            return;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    }

    /**
     * Writes a command to the characteristic.
     */
    protected void write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    private void setState(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks != null) mCallbacks.onStateChanged(state);
            }
        });
    }

    private void error(final String message, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks != null) mCallbacks.onError(message, errorCode);
            }
        });
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                error("GATT error " + status, ERROR_GATT);
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRequiredServiceSupported(gatt)) {
                        onDeviceReady();
                        gatt.readRemoteRssi();
                        setState(STATE_CONNECTED);
                    } else {
                        error("Device is not supported", ERROR_SERVICE_NOT_SUPPORTED);
                        gatt.disconnect();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] data = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDataReceived(data);
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) mCallbacks.onReadRssi(rssi);
                }
            });
        }
    };
}
