/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports a device that answered a LAN scan. */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ScanDeviceListener {
    void onGotDeviceByScan(XDevice xdevice);
}
