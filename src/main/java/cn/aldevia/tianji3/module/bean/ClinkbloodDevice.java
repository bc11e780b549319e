/*
 * Holds only the meter's address, set and read as a plain string with no format check.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * 已绑定的血压计（本地保存在 CLINKBLOODDEVICES 里的一项）
 */
public class ClinkbloodDevice {

    //血压计的蓝牙MAC地址
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
