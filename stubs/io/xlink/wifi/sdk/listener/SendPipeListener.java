/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): listener that reports the result of sending pipe data (0 = sent, 10 = device offline). */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SendPipeListener {
    void onSendLocalPipeData(XDevice device, int code, int messageId);
}
