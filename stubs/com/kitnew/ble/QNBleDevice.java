/* Stand-in for the QN body-fat scale SDK: a scale seen in a scan. */
package com.kitnew.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class QNBleDevice implements Parcelable {

    private final String deviceName;
    private final String mac;

    public QNBleDevice(String deviceName, String mac) {
        this.deviceName = deviceName;
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(mac);
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in.readString(), in.readString());
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };
}
