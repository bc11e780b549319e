/*
 * Base screen for a nutrition scale. It scans over BLE for devices advertising PabulumService's
 * service UUID and reports each one to the subclass. On connectDevice it binds PabulumService,
 * registers its callbacks and asks it to connect to the chosen device. The service's reports on
 * state, errors, RSSI, food data, unit and version are passed one to one to the abstract methods.
 * mScanning and mBound track the scan and the binding, so stopScan, onStateChanged and onDestroy
 * undo each of them once.
 */
package cn.net.zalvotia.pabulumlibrary.bleprofile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.net.zalvotia.pabulumlibrary.entity.FoodData;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

import java.util.Collections;

/**
 * Base of a nutrition-scale screen: scans for scales (devices advertising the scale's service),
 * binds PabulumService to the one chosen with connectDevice and hands the service's reports to the
 * abstract methods below, on the main thread.
 */
public abstract class BleProfileServiceReadyActivity extends AppCompatActivity {

    /**
     * Null when the phone has no Bluetooth; startScan and ensureBLESupported both check for it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    /**
     * True while the binding holds; it guards every unbindService call, since unbinding a
     * connection that is not bound throws.
     */
    private boolean mBound;
    /**
     * Kept until the service connects, because the device is handed to the binder only in
     * onServiceConnected.
     */
    private BluetoothDevice mDevice;

    protected abstract void onStartScan();

    protected abstract void onServiceBinded(BleProfileService.LocalBinder binder);

    protected abstract void onReadRssi(int rssi);

    protected abstract void onError(String message, int errorCode);

    protected abstract void getFoodData(FoodData foodData);

    protected abstract void getUnit(byte unit);

    protected abstract void getBleVersion(String version);

    /**
     * A scale found by the scan, with its signal strength.
     */
    protected abstract void onLeScanCallback(BluetoothDevice bluetoothDevice, int rssi);

    /**
     * BleProfileService.STATE_CONNECTED (1) or STATE_DISCONNECTED (0).
     */
    protected void onStateChanged(int state) {
        // A disconnect ends the binding, and with BIND_AUTO_CREATE the service can then be
        // destroyed and close its GATT link; the next connectDevice binds again.
        if (state == BleProfileService.STATE_DISCONNECTED && mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running scan so its callback no longer reports devices to a finished screen.
        stopScan();
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
    }

    /**
     * False, with a toast, when the phone has no Bluetooth LE.
     */
    protected boolean ensureBLESupported() {
        // Needs both the LE system feature and an adapter; the toast says the phone does not
        // support Bluetooth 4.0.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || mBluetoothAdapter == null) {
            Toast.makeText(this, "该手机不支持蓝牙4.0", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    protected void startScan() {
        // Repeated calls during a scan are ignored, and nothing happens when Bluetooth is off;
        // onStartScan runs only once a scan has really started.
        if (mScanning || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, which covers the adapter
        // being switched off between the checks.
        if (scanner == null) {
            return;
        }
        // Filtering on the scale's service UUID lets only scales reach onLeScanCallback.
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(PabulumService.SERVICE_UUID)).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(Collections.singletonList(filter), settings, mScanCallback);
        mScanning = true;
        onStartScan();
    }

    protected void stopScan() {
        if (!mScanning) {
            return;
        }
        // mScanning is set only after a scan started on a non-null adapter, so the adapter cannot
        // be null here.
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
        mScanning = false;
    }

    /**
     * Binds the scale's service and connects it to the device.
     */
    protected void connectDevice(BluetoothDevice device) {
        mDevice = device;
        // bindService tells whether binding started; the connection to the device happens later,
        // in onServiceConnected.
        mBound = bindService(new Intent(this, PabulumService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Results posted before stopScan can still run after it, and this check drops
                    // them.
                    if (mScanning) {
                        onLeScanCallback(result.getDevice(), result.getRssi());
                    }
                }
            });
        }
    };

    private final PabulumService.PabulumCallbacks mCallbacks = new PabulumService.PabulumCallbacks() {
        @Override
        public void onStateChanged(int state) {
            BleProfileServiceReadyActivity.this.onStateChanged(state);
        }

        @Override
        public void onError(String message, int errorCode) {
            BleProfileServiceReadyActivity.this.onError(message, errorCode);
        }

        @Override
        public void onReadRssi(int rssi) {
            BleProfileServiceReadyActivity.this.onReadRssi(rssi);
        }

        @Override
        public void onFoodData(FoodData foodData) {
            getFoodData(foodData);
        }

        @Override
        public void onUnit(byte unit) {
            getUnit(unit);
        }

        @Override
        public void onBleVersion(String version) {
            getBleVersion(version);
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service's binder to extend BleProfileService.LocalBinder.
            BleProfileService.LocalBinder binder = (BleProfileService.LocalBinder) service;
            // The callbacks are set before connect, so a state change or an error from the
            // connection attempt reaches this screen.
            binder.setCallbacks(mCallbacks);
            onServiceBinded(binder);
            // mDevice is the device given to the latest connectDevice call.
            binder.connect(mDevice);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service's process ends unexpectedly; clearing mBound makes the later
            // unbind steps skip unbindService.
            mBound = false;
        }
    };
}
