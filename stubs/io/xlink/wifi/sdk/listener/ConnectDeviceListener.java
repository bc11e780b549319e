/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports a connect result (0 = LAN, 1 = cloud, 110 = device offline). */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ConnectDeviceListener {
    void onConnectDevice(XDevice xdevice, int result);
}
