/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): a device as the SDK knows it (MAC, product,
   cloud id, keys, connect state). */
package io.xlink.wifi.sdk;

/**
 * Holds a device's identity (MAC, product id, cloud id), versions and keys. Its connect state can
 * be changed only from inside the package, which XlinkAgent does on connect, on stop and when a
 * played device is taken off the network.
 */
public class XDevice {
    /** getDevcieConnectStates() value of a device the SDK is connected to. */
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_DISCONNECTED = -1;

    private String macAddress;
    private String productId;
    private int deviceId;
    private int version = 2;
    private int mcuHardVersion;
    private int mcuSoftVersion;
    private int accessKey;
    private int subKey;
    private String deviceName = "xlink_dev";
    private int connectState = STATE_DISCONNECTED;

    public XDevice(String productId, String macAddress) {
        this.productId = productId;
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMcuHardVersion() {
        return mcuHardVersion;
    }

    public void setMcuHardVersion(int mcuHardVersion) {
        this.mcuHardVersion = mcuHardVersion;
    }

    public int getMcuSoftVersion() {
        return mcuSoftVersion;
    }

    public void setMcuSoftVersion(int mcuSoftVersion) {
        this.mcuSoftVersion = mcuSoftVersion;
    }

    public int getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(int accessKey) {
        this.accessKey = accessKey;
    }

    public int getSubKey() {
        return subKey;
    }

    public void setSubKey(int subKey) {
        this.subKey = subKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** 0 (STATE_CONNECTED) while the SDK holds a connection to the device. */
    public int getDevcieConnectStates() {
        return connectState;
    }

    void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    @Override
    public String toString() {
        return "XDevice{mac=" + macAddress + ", productId=" + productId + ", deviceId=" + deviceId
                + ", version=" + version + ", accessKey=" + (accessKey > 0) + ", state=" + connectState + "}";
    }
}
