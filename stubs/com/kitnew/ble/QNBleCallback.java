/* Stand-in for the QN body-fat scale SDK: the app's listener for a connection to a scale. */
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback {

    void onConnectStart(QNBleDevice bleDevice);

    void onConnected(QNBleDevice bleDevice);

    void onDisconnected(QNBleDevice bleDevice);

    void onUnsteadyWeight(QNBleDevice bleDevice, float weight);

    void onReceivedData(QNBleDevice bleDevice, QNData data);

    void onReceivedStoreData(QNBleDevice bleDevice, List<QNData> datas);

    void onCompete(int errorCode);
}
