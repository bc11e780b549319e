package cn.aldevia.tianji3.module.device;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;

/**
 * The user's Wi-Fi devices, in memory, one entry per MAC address. The list is rebuilt from the
 * cloud's subscribe list after login; add and update both put a device in (replacing the entry
 * with the same MAC), so callers may use either.
 */
public class DeviceManage {

    private static DeviceManage instance;

    private final ArrayList<Device> devices = new ArrayList<>();

    private DeviceManage() {

    }

    public static synchronized DeviceManage getInstance() {
        if (instance == null) {
            instance = new DeviceManage();
        }
        return instance;
    }

    /**
     * A copy of the list: a caller may filter it without removing devices from the app. Devices
     * are added, updated and removed through the methods below.
     */
    public synchronized ArrayList<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public synchronized Device getDevice(String mac) {
        if (mac == null) {
            return null;
        }
        for (Device device : devices) {
            if (device.getXDevice() != null && mac.equals(device.getMacAddress())) {
                return device;
            }
        }
        return null;
    }

    public Device getDevice(XDevice xDevice) {
        return xDevice == null ? null : getDevice(xDevice.getMacAddress());
    }

    public synchronized Device getDevice(int deviceId) {
        for (Device device : devices) {
            if (device.getDeviceID() == deviceId) {
                return device;
            }
        }
        return null;
    }

    /**
     * Puts the device in; an entry with the same MAC is replaced in place.
     */
    public synchronized void addDevice(Device device) {
        if (device == null || device.getXDevice() == null) {
            return;
        }
        Device old = getDevice(device.getMacAddress());
        if (old == null) {
            devices.add(device);
        } else {
            devices.set(devices.indexOf(old), device);
        }
    }

    /**
     * Gives the known device with this MAC the new XDevice, or adds a device for it.
     */
    public synchronized void addDevice(XDevice xDevice) {
        if (xDevice == null) {
            return;
        }
        Device old = getDevice(xDevice.getMacAddress());
        if (old == null) {
            devices.add(new Device(xDevice));
        } else {
            old.setxDevice(xDevice);
        }
    }

    public void updateDevice(Device device) {
        addDevice(device);
    }

    public void updateDevice(XDevice xDevice) {
        addDevice(xDevice);
    }

    public synchronized void removeDevice(String mac) {
        Device device = getDevice(mac);
        if (device != null) {
            devices.remove(device);
        }
    }

    public void removeDevice(XDevice xDevice) {
        if (xDevice != null) {
            removeDevice(xDevice.getMacAddress());
        }
    }

    public synchronized void clearAllDevice() {
        devices.clear();
    }
}
