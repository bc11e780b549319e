/* Stand-in for the smartlinklib Wi-Fi provisioning library: only its callback type is used by the app. */
package com.example.smartlinklib;

public class SmartLinkManipulator {

    public interface ConnectCallBack {

        void onConnect(ModuleInfo moduleInfo);

        void onConnectTimeOut();

        void onConnectOk();
    }
}
