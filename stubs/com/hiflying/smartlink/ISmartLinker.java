/* Stand-in for the HF smart-link SDK: sends Wi-Fi details to a device waiting to be provisioned. */
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {

    void start(Context context, String password, String ssid);

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void stop();
}
