/* Stand-in for the HF smart-link SDK: the app's listener for one Wi-Fi provisioning run. */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
