/* Stand-in for the QN body-fat scale SDK: the app's listener for a scan. */
package com.kitnew.ble;

public interface QNBleScanCallback {

    void onScan(QNBleDevice bleDevice);

    void onCompete(int errorCode);
}
