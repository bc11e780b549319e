/*
 * Holds one Bluetooth device with its name, MAC address, bound state, bind and pair flags and
 * pairing code; every field is set and read only through plain setters and getters.
 */
package cn.aldevia.tianji.module.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备的封装类
 */
public class BluetoothInfo {
    private BluetoothDevice device;
    private String deviceName;

    private String deviceAddress;//mac地址
    private int boundState;//和mac地址绑定的状态

    /**
     * isBind and isPair are independent flags; setting one never changes the other.
     */
    private boolean isBind;// true-已绑定，false-未绑定
    private boolean isPair;//true-已配对，false-未配对，需要输入配对码。  设备配对状态
    private String pairPass; // 配对码


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String devRegName) {
        this.deviceName = devRegName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getBoundState() {
        return boundState;
    }

    public void setBoundState(int boundState) {
        this.boundState = boundState;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    public String getPairPass() {
        return pairPass;
    }

    public void setPairPass(String pairPass) {
        this.pairPass = pairPass;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Stores the device only; the name, address and bound state are not taken from it here, so
     * callers must set them separately and they can disagree with the device.
     */
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }
}
