/*
 * Holds one Bluetooth scan result for listing and pairing: name, address, bond state, pair and
 * bind flags, a pairing password and the platform BluetoothDevice. Every value is set by callers;
 * boundState, isPair and isBind are stored independently, and none of them is derived from the
 * device object.
 */
package cn.aldevia.tianji3.module.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描结果属性
 */

public class BluetoothInfo {

    private String deviceName;
    private String deviceAddress;
    //绑定状态
    private int boundState;

    private boolean isPair;//是否已经配过对
    /**
     * Pairing password stored as given, with no checks on its content.
     */
    private String pairPass;

    private boolean isBind;//是否已绑定
    //实质的原生bluetoothDevice
    private BluetoothDevice device;





    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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
     * Stores the reference only; deviceName and deviceAddress are not filled from it.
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
