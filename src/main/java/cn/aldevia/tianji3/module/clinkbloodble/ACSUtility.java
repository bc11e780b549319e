/*
 * Treats a BLE device as a serial port. Scanning, started by enumAllPorts, reports each advert as
 * a blePort. openPort connects over GATT. Service discovery then finds the serial characteristic
 * and turns on its notifications. After that, writePort sends bytes and incoming notifications
 * arrive as didPackageReceived. Scan and GATT events are moved onto one main-thread Handler before
 * any shared state is touched. Each GATT event is compared with the current mGatt, so events from
 * a link that was replaced or closed are dropped.
 */
package cn.aldevia.tianji3.module.clinkbloodble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * A BLE device seen as a serial port: "ports" are the devices found by a scan (enumAllPorts), an
 * opened port is a GATT link whose serial characteristic (service FFE0, characteristic FFE1)
 * carries bytes both ways. Every IACSUtilityCallback method is called on the main thread.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ACSUtility {

    private static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it asks the device to send notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface IACSUtilityCallback {
        void utilReadyForUse();

        void didFoundPort(blePort newPort);

        void didFinishedEnumPorts();

        void didOpenPort(blePort port, Boolean bSuccess);

        void didClosePort(blePort port);

        void didPackageSended(boolean succeed);

        void didPackageReceived(blePort port, byte[] packageToSend);

        void didLeScan(blePort port, byte[] scanRecord);

        void heartbeatDebug();

        void didBLEStateChanged(int state);
    }

    /**
     * One device, found by a scan or named by its address.
     */
    public static class blePort {
        public BluetoothDevice _device;

        /**
         * Builds the device from its address text. getRemoteDevice throws IllegalArgumentException
         * if the address is not a valid Bluetooth address.
         */
        public blePort(String address) {
            _device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        }

        blePort(BluetoothDevice device) {
            _device = device;
        }
    }

    private final Context mContext;
    private final IACSUtilityCallback mCallback;
    /**
     * Every posted callback and the timed scan stop run on this main-looper Handler. unInit clears
     * everything queued on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when the system has no BluetoothManager. isEnabled then reports false, so startScan
     * never reaches the adapter.
     */
    private BluetoothAdapter mAdapter;
    /**
     * Only ever true after a scan was really started. stopEnum and unInit use mAdapter only when
     * this is set, so mAdapter is non-null whenever they do.
     */
    private boolean mEnumerating;

    private blePort mPort;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mSerial;
    /**
     * Becomes true only once the serial characteristic has been found, and is cleared by every
     * close or disconnect path.
     */
    private boolean mPortOpen;

    public ACSUtility(Context context, IACSUtilityCallback callback) {
        mContext = context;
        mCallback = callback;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        // Posted rather than called directly, so utilReadyForUse runs after the constructor has
        // returned and the caller holds this object.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.utilReadyForUse();
            }
        });
    }

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * True while a port is open.
     */
    public boolean isConnect() {
        return mPortOpen;
    }

    /**
     * Scans until stopEnum; every advert is reported by didLeScan.
     */
    public void enumAllPorts() {
        // Cancels a stop left pending by an earlier timed scan, so it cannot end this open-ended
        // scan.
        mHandler.removeCallbacks(stopEnumRunnable);
        startScan();
    }

    /**
     * Scans for the given number of seconds, then reports didFinishedEnumPorts.
     */
    public void enumAllPorts(float seconds) {
        mHandler.removeCallbacks(stopEnumRunnable);
        startScan();
        // The delay is the given seconds turned into milliseconds; for example, 2.5f gives 2500
        // ms. If startScan did not start a scan, stopEnum later finds mEnumerating false and
        // reports nothing.
        mHandler.postDelayed(stopEnumRunnable, (long) (seconds * 1000));
    }

    public void stopEnum() {
        mHandler.removeCallbacks(stopEnumRunnable);
        // didFinishedEnumPorts is reported only for a scan that was actually running, so calling
        // stopEnum twice reports once.
        if (mEnumerating) {
            BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
            if (scanner != null) scanner.stopScan(scanCallback);
            mEnumerating = false;
            mCallback.didFinishedEnumPorts();
        }
    }

    private final Runnable stopEnumRunnable = new Runnable() {
        @Override
        public void run() {
            stopEnum();
        }
    };

    private void startScan() {
        // Returns without any callback if a scan is already running or Bluetooth is off.
        if (mEnumerating || !isEnabled()) return;
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner == null) return;
        mEnumerating = true;
        scanner.startScan(scanCallback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Called for every advert, so the same device is reported again and again, each time
            // as a new blePort object.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    blePort port = new blePort(result.getDevice());
                    mCallback.didFoundPort(port);
                    // Passes null bytes when the result carries no scan record.
                    mCallback.didLeScan(port, result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                }
            });
        }
    };

    /**
     * Connects to the port's device; didOpenPort tells whether its serial characteristic is ready.
     */
    public void openPort(blePort port) {
        // A previous link is closed quietly, with no didClosePort. mGatt is cleared first, so any
        // late events from the old link fail the gatt != mGatt check.
        if (mGatt != null) {
            BluetoothGatt previous = mGatt;
            mGatt = null;
            previous.disconnect();
            previous.close();
        }
        mPort = port;
        mPortOpen = false;
        mSerial = null;
        // autoConnect is false, so this is a direct connection attempt. Its outcome arrives
        // through gattCallback as didOpenPort.
        mGatt = port._device.connectGatt(mContext, false, gattCallback);
    }

    public void closePort() {
        if (mGatt == null) return;
        BluetoothGatt gatt = mGatt;
        // mGatt is cleared before disconnecting, so the STATE_DISCONNECTED event for this link is
        // dropped, and didClosePort is reported once, here.
        mGatt = null;
        mSerial = null;
        mPortOpen = false;
        gatt.disconnect();
        gatt.close();
        mCallback.didClosePort(mPort);
    }

    /**
     * Sends bytes on the open port (write with response); didPackageSended tells the result.
     */
    public void writePort(byte[] data) {
        write(data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * Sends bytes on the open port without asking the device for a write response.
     */
    public void writePort2(byte[] data) {
        write(data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private void write(byte[] data, int writeType) {
        // Before the port is open, or after it is closed, the send fails at once through
        // didPackageSended(false).
        if (mGatt == null || mSerial == null) {
            mCallback.didPackageSended(false);
            return;
        }
        // The write type is set on the shared characteristic before each write, so the two send
        // methods can be mixed.
        mSerial.setWriteType(writeType);
        mSerial.setValue(data);
        // A refused request is reported as failed straight away. An accepted one is reported
        // later, from onCharacteristicWrite.
        if (!mGatt.writeCharacteristic(mSerial)) {
            mCallback.didPackageSended(false);
        }
    }

    /**
     * Stops scanning and drops the link without reporting it.
     */
    public void unInit() {
        // Also drops posted events that have not run yet, so no callbacks follow unInit, not even
        // a pending utilReadyForUse.
        mHandler.removeCallbacksAndMessages(null);
        if (mEnumerating) {
            BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
            if (scanner != null) scanner.stopScan(scanCallback);
            mEnumerating = false;
        }
        if (mGatt != null) {
            // close without disconnect releases the link and gives no state event, which is why no
            // didClosePort is reported.
            mGatt.close();
            mGatt = null;
        }
        mSerial = null;
        mPortOpen = false;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Events from a link that is no longer current are ignored.
                    if (gatt != mGatt) return;
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Connecting alone does not open the port. It is opened only after
                        // onServicesDiscovered finds the serial characteristic.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A drop after the port was open is reported as a close. A drop before
                        // that, such as a failed connect or a drop during discovery, is reported
                        // as a failed open.
                        boolean wasOpen = mPortOpen;
                        mGatt = null;
                        mSerial = null;
                        mPortOpen = false;
                        gatt.close();
                        if (wasOpen) {
                            mCallback.didClosePort(mPort);
                        } else {
                            mCallback.didOpenPort(mPort, false);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    BluetoothGattService service = gatt.getService(SERIAL_SERVICE);
                    BluetoothGattCharacteristic serial = service == null ? null : service.getCharacteristic(SERIAL_CHARACTERISTIC);
                    // A device without service FFE0 or characteristic FFE1 counts as a failed
                    // open. The link stays connected until closePort or openPort is called.
                    if (serial == null) {
                        mCallback.didOpenPort(mPort, false);
                        return;
                    }
                    mSerial = serial;
                    // Turns on notifications locally, then writes the descriptor so the device
                    // starts sending them.
                    gatt.setCharacteristicNotification(serial, true);
                    BluetoothGattDescriptor descriptor = serial.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    // The port is marked open as soon as the descriptor write is requested,
                    // without waiting for the write's result.
                    mPortOpen = true;
                    mCallback.didOpenPort(mPort, true);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is read here, in the Bluetooth callback, so the posted task carries this
            // event's bytes.
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    mCallback.didPackageReceived(mPort, value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            // Write results are not checked against mGatt, so any write result, from any link, is
            // reported as success or failure by its status.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.didPackageSended(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }
    };
}
