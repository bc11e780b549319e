/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports a device's subscribe key. */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface GetSubscribeKeyListener {
    void onGetSubscribekey(XDevice xdevice, int code, int subKey);
}
