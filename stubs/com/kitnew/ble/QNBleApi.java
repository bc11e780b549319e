/* Stand-in for the QN body-fat scale SDK: scans and connects; no scale answers unless a test plays one through QNApiManager. */
package com.kitnew.ble;

import java.util.Date;

public class QNBleApi {

    private QNBleScanCallback scanCallback;
    private String scanName;
    private String scanMac;
    private QNBleDevice device;
    private QNBleCallback callback;

    QNBleApi() {
    }

    public boolean isScanning() {
        return scanCallback != null;
    }

    /**
     * Starts a scan for scales; a null name or mac matches any.
     */
    public void startLeScan(String deviceName, String mac, QNBleScanCallback scanCallback) {
        this.scanName = deviceName;
        this.scanMac = mac;
        this.scanCallback = scanCallback;
    }

    public void stopScan() {
        scanCallback = null;
    }

    /**
     * Connects to the scale for the given person; the callback hears onConnectStart at once and
     * the rest as the scale answers.
     */
    public void connectDevice(QNBleDevice device, String userId, int height, int gender, Date birthday,
                              QNBleCallback callback) {
        this.device = device;
        this.callback = callback;
        callback.onConnectStart(device);
    }

    public void disconnectDevice(String mac) {
        if (device != null && device.getMac() != null && device.getMac().equals(mac)) {
            playDisconnected();
        }
    }

    public void disconnectAll() {
        if (device != null) {
            playDisconnected();
        }
    }

    void playDeviceFound(QNBleDevice found) {
        if (scanCallback == null) {
            return;
        }
        if ((scanName == null || scanName.equals(found.getDeviceName()))
                && (scanMac == null || scanMac.equals(found.getMac()))) {
            scanCallback.onScan(found);
        }
    }

    void playConnected() {
        if (callback != null) {
            callback.onConnected(device);
        }
    }

    void playUnsteadyWeight(float weight) {
        if (callback != null) {
            callback.onUnsteadyWeight(device, weight);
        }
    }

    void playMeasurement(QNData data) {
        if (callback != null) {
            callback.onReceivedData(device, data);
        }
    }

    void playDisconnected() {
        QNBleCallback c = callback;
        QNBleDevice d = device;
        callback = null;
        device = null;
        if (c != null) {
            c.onDisconnected(d);
        }
    }
}
