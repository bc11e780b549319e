/* Stand-in for the smartlinklib Wi-Fi provisioning library: a device that answered provisioning. */
package com.example.smartlinklib;

public class ModuleInfo {

    private final String mac;

    public ModuleInfo(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
