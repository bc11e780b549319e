/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports the result of subscribing to a device (0 = subscribed). */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SubscribeDeviceListener {
    void onSubscribeDevice(XDevice xdevice, int code);
}
