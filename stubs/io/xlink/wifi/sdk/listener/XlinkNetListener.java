/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): the app-wide listener added with
   XlinkAgent.addXlinkListener; it receives what devices send (pipe data, data points). */
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.DataPoint;

import java.util.List;

public interface XlinkNetListener {
    void onStart(int code);

    void onLogin(int code);

    void onDisconnect(int code);

    void onRecvPipeData(XDevice xdevice, byte[] data);

    void onDeviceStateChanged(XDevice xdevice, int state);

    void onDataPointUpdate(XDevice xdevice, List<DataPoint> dataPoints, int channel);
}
