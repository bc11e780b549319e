/* Stand-in for the QN body-fat scale SDK: hands out the scale API, and lets a test play a scale. */
package com.kitnew.ble;

import android.content.Context;

public class QNApiManager {

    private static QNBleApi api;

    public static QNBleApi getApi(Context context) {
        if (api == null) {
            api = new QNBleApi();
        }
        return api;
    }

    /** Test hook: a scale shows up in the running scan (if its name and mac match the scan's). */
    public static void playDeviceFound(QNBleDevice device) {
        getApi(null).playDeviceFound(device);
    }

    /** Test hook: the scale being connected has connected. */
    public static void playConnected() {
        getApi(null).playConnected();
    }

    /** Test hook: the connected scale shows a weight that has not settled yet. */
    public static void playUnsteadyWeight(float weight) {
        getApi(null).playUnsteadyWeight(weight);
    }

    /** Test hook: the connected scale finished a measurement. */
    public static void playMeasurement(QNData data) {
        getApi(null).playMeasurement(data);
    }

    /** Test hook: the connected scale went away. */
    public static void playDisconnected() {
        getApi(null).playDisconnected();
    }

    /** Test hook: drop the scan and connection state. */
    public static void reset() {
        api = null;
    }
}
