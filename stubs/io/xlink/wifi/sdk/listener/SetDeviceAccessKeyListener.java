/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports the result of setting a device's access key. */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SetDeviceAccessKeyListener {
    void onSetLocalDeviceAccessKey(XDevice xdevice, int code, int messageId);
}
