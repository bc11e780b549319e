/* Stand-in for the HF smart-link SDK: a provisioning run that no device answers unless a test plays one; it times out otherwise. */
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class MulticastSmartLinker implements ISmartLinker {

    /** How long a run waits for a device before reporting onTimeOut. */
    public static final long TIMEOUT_MILLIS = 60 * 1000;

    private static MulticastSmartLinker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;
    private boolean running;
    private String ssid;
    private String password;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (running) {
                running = false;
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        }
    };

    public static MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void start(Context context, String password, String ssid) {
        this.password = password;
        this.ssid = ssid;
        running = true;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MILLIS);
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(timeout);
    }

    /** Test hook: whether a run is going on. */
    public boolean isRunning() {
        return running;
    }

    /** Test hook: the SSID of the last run. */
    public String getSsid() {
        return ssid;
    }

    /** Test hook: the password of the last run. */
    public String getPassword() {
        return password;
    }

    /**
     * Test hook: a device joined the Wi-Fi. The listener hears onLinked, then onCompleted if the
     * run was not stopped in between. Does nothing when no run is going on.
     */
    public static void playDeviceFound(String mac, String ip) {
        MulticastSmartLinker linker = getInstance();
        if (!linker.running || linker.listener == null) {
            return;
        }
        linker.listener.onLinked(new SmartLinkedModule(mac, ip));
        if (linker.running) {
            linker.stop();
            linker.listener.onCompleted();
        }
    }
}
