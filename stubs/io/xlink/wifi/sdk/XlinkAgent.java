/* Stand-in for the XLink IoT SDK (io.xlink.wifi.sdk): start/login/scan/subscribe/connect/send succeed
   locally and report through the listeners the app hands in, on the main thread. Subscribing tells the
   XLink cloud (CLOUD, reached through the JVM's HTTP proxy like the app's own hosts). No device is on
   the network unless a test plays one: playDevice() puts a device on the LAN (scans find it, connects
   and sends reach it), deviceSends()/deviceReports() deliver its frames to the added XlinkNetListeners. */
package io.xlink.wifi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.listener.ConnectDeviceListener;
import io.xlink.wifi.sdk.listener.GetSubscribeKeyListener;
import io.xlink.wifi.sdk.listener.ScanDeviceListener;
import io.xlink.wifi.sdk.listener.SendPipeListener;
import io.xlink.wifi.sdk.listener.SetDeviceAccessKeyListener;
import io.xlink.wifi.sdk.listener.SubscribeDeviceListener;
import io.xlink.wifi.sdk.listener.XlinkNetListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared agent keeps the SDK's state: started, the logged-in account, scans by product
 * and the app's devices by MAC. Beside it, a static table holds the played devices, each with its
 * own XDevice copy. Key and subscribe calls check and change the played copy, then pass the
 * outcome on to the app's device or listener. Connecting passes when the played device's access
 * key is 0 or the given key matches its access or subscribe key, and only then do sends reach it.
 * Every result is posted to the main looper, so it arrives after the call returns; subscribing
 * first waits for the cloud on its own thread.
 */
public class XlinkAgent {
    /** The XLink cloud this SDK talks to. */
    public static final String CLOUD = "http://api2.xlink.example";

    /** Return codes of the calls. */
    public static final int ERROR_NOT_START = -4;
    public static final int ERROR_DEVICE_NOT_FOUND = -6;
    public static final int ERROR_NOT_LOGIN = -8;

    /** Results reported to ConnectDeviceListener / SendPipeListener. */
    public static final int CONNECT_LOCAL = 0;
    public static final int CONNECT_AUTH_FAIL = 102;
    public static final int CONNECT_OFFLINE = 110;
    public static final int SEND_OK = 0;
    public static final int SEND_OFFLINE = 10;

    private static XlinkAgent instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<XlinkNetListener> listeners = new CopyOnWriteArrayList<>();
    /** Active scan per product id. */
    private final Map<String, ScanDeviceListener> scans = new ConcurrentHashMap<>();
    /** The app's XDevice objects the SDK knows (initDevice/connectDevice), by MAC. */
    private final Map<String, XDevice> known = new ConcurrentHashMap<>();
    private boolean started;
    private int appId;
    private String authKey;
    private int messageId;

    /** A device a test puts on the network. */
    public interface DeviceReply {
        /** Called with every frame the app sends to the device; returns the device's answer or null. */
        byte[] reply(XDevice device, byte[] received);
    }

    private static class Played {
        XDevice device;
        DeviceReply reply;
        final List<byte[]> received = new CopyOnWriteArrayList<>();
    }

    private static final Map<String, Played> played = new ConcurrentHashMap<>();

    public static synchronized XlinkAgent getInstance() {
        if (instance == null) {
            instance = new XlinkAgent();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance();
    }

    public void addXlinkListener(XlinkNetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(XlinkNetListener listener) {
        listeners.remove(listener);
    }

    /** Starts the LAN service. */
    public int start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    l.onStart(0);
                }
            }
        });
        return 0;
    }

    public void stop() {
        started = false;
        appId = 0;
        authKey = null;
        scans.clear();
        for (XDevice device : known.values()) {
            device.setConnectState(XDevice.STATE_DISCONNECTED);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    l.onDisconnect(0);
                }
            }
        });
    }

    public boolean isConnectedLocal() {
        return started;
    }

    /** Logs in to the cloud with the id and authorize key of the cloud account. */
    public int login(int appId, String authKey) {
        this.appId = appId;
        this.authKey = authKey;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : listeners) {
                    l.onLogin(0);
                }
            }
        });
        return 0;
    }

    /** Builds a device from {"protocol":1,"device":{"macAddress","deviceID","version","mcuHardVersion",
     *  "mucSoftVersion","productID","accesskey"}}. */
    public static XDevice JsonToDevice(JSONObject json) throws JSONException {
        JSONObject d = json.getJSONObject("device");
        XDevice device = new XDevice(d.optString("productID"), d.getString("macAddress"));
        device.setDeviceId(d.optInt("deviceID"));
        device.setVersion(d.optInt("version", 2));
        device.setMcuHardVersion(d.optInt("mcuHardVersion"));
        device.setMcuSoftVersion(d.optInt("mucSoftVersion"));
        device.setAccessKey(d.optInt("accesskey"));
        return device;
    }

    public int initDevice(XDevice device) {
        known.put(device.getMacAddress(), device);
        return 0;
    }

    public int scanDeviceByProductId(String productId, ScanDeviceListener listener) {
        if (!started) {
            return ERROR_NOT_START;
        }
        scans.put(productId, listener);
        for (Played p : played.values()) {
            answerScan(p.device);
        }
        return 0;
    }

    public int setDeviceAccessKey(final XDevice device, int accessKey, final SetDeviceAccessKeyListener listener) {
        final Played p = played.get(device.getMacAddress());
        if (p == null) {
            return ERROR_DEVICE_NOT_FOUND;
        }
        p.device.setAccessKey(accessKey);
        device.setAccessKey(accessKey);
        final int id = nextMessageId();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetLocalDeviceAccessKey(device, 0, id);
            }
        });
        return id;
    }

    public int getDeviceSubscribeKey(final XDevice device, int accessKey, final GetSubscribeKeyListener listener) {
        final Played p = played.get(device.getMacAddress());
        if (p == null) {
            return ERROR_DEVICE_NOT_FOUND;
        }
        final boolean ok = accessKey == p.device.getAccessKey();
        if (ok && p.device.getSubKey() <= 0) {
            p.device.setSubKey(Math.abs((p.device.getMacAddress() + accessKey).hashCode() % 900000000) + 100000000);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSubscribekey(device, ok ? 0 : CONNECT_AUTH_FAIL, ok ? p.device.getSubKey() : 0);
            }
        });
        return nextMessageId();
    }

    /** Subscribes the logged-in account to the device: the device checks the key, the cloud records it. */
    public int subscribeDevice(final XDevice device, final int key, final SubscribeDeviceListener listener) {
        if (appId == 0) {
            return ERROR_NOT_LOGIN;
        }
        final Played p = played.get(device.getMacAddress());
        if (p == null) {
            return ERROR_DEVICE_NOT_FOUND;
        }
        final int user = appId;
        final String authorize = authKey;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = CONNECT_AUTH_FAIL;
                if (key != 0 && (key == p.device.getAccessKey() || key == p.device.getSubKey())) {
                    try {
                        JSONObject body = new JSONObject();
                        body.put("authorize", authorize);
                        body.put("product_id", p.device.getProductId());
                        body.put("mac", p.device.getMacAddress());
                        body.put("device_id", p.device.getDeviceId());
                        body.put("access_key", p.device.getAccessKey());
                        JSONObject answer = new JSONObject(postToCloud("/v2/user/" + user + "/subscribe", body.toString()));
                        p.device.setDeviceId(answer.getInt("device_id"));
                        device.setDeviceId(p.device.getDeviceId());
                        device.setAccessKey(p.device.getAccessKey());
                        code = 0;
                    } catch (Exception e) {
                        code = 1;
                    }
                }
                final int result = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSubscribeDevice(device, result);
                    }
                });
            }
        }).start();
        return nextMessageId();
    }

    public int connectDevice(final XDevice device, int accessKey, final ConnectDeviceListener listener) {
        if (!started && appId == 0) {
            return ERROR_NOT_START;
        }
        known.put(device.getMacAddress(), device);
        Played p = played.get(device.getMacAddress());
        final int result;
        if (p == null) {
            result = CONNECT_OFFLINE;
        } else if (p.device.getAccessKey() != 0 && accessKey != p.device.getAccessKey()
                && accessKey != p.device.getSubKey()) {
            result = CONNECT_AUTH_FAIL;
        } else {
            result = CONNECT_LOCAL;
        }
        device.setConnectState(result == CONNECT_LOCAL ? XDevice.STATE_CONNECTED : XDevice.STATE_DISCONNECTED);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectDevice(device, result);
            }
        });
        return 0;
    }

    public int sendProbe(XDevice device) {
        return played.containsKey(device.getMacAddress()) ? nextMessageId() : ERROR_DEVICE_NOT_FOUND;
    }

    /** Sends a frame to the device; the device's answer (if it has one) comes back as pipe data. */
    public int sendPipeData(final XDevice device, final byte[] data, final SendPipeListener listener) {
        final int id = nextMessageId();
        final Played p = played.get(device.getMacAddress());
        final boolean reached = p != null && device.getDevcieConnectStates() == XDevice.STATE_CONNECTED;
        if (reached) {
            p.received.add(data.clone());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSendLocalPipeData(device, reached ? SEND_OK : SEND_OFFLINE, id);
                if (reached && p.reply != null) {
                    byte[] answer = p.reply.reply(p.device, data.clone());
                    if (answer != null) {
                        deliver(device, answer);
                    }
                }
            }
        });
        return id;
    }

    private synchronized int nextMessageId() {
        return ++messageId;
    }

    private void answerScan(final XDevice device) {
        final ScanDeviceListener listener = scans.get(device.getProductId());
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onGotDeviceByScan(device);
                }
            });
        }
    }

    private void deliver(XDevice device, byte[] data) {
        for (XlinkNetListener l : listeners) {
            l.onRecvPipeData(device, data);
        }
    }

    private XDevice appDevice(String mac) {
        XDevice device = known.get(mac);
        return device != null ? device : played.get(mac).device;
    }

    private static String postToCloud(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(CLOUD + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream out = conn.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        if (status != 200) {
            throw new IllegalStateException("cloud answered " + status + ": " + buf);
        }
        return buf.toString("UTF-8");
    }

    // ---- For tests: a device on the network (the real SDK hears these from real devices) ----

    /** Puts a device on the LAN: scans for its product find it, connects and sends reach it. */
    public static void playDevice(XDevice device, DeviceReply reply) {
        Played p = new Played();
        p.device = device;
        p.reply = reply;
        played.put(device.getMacAddress(), p);
        getInstance().answerScan(device);
    }

    /** Takes a played device off the network. */
    public static void stopPlayingDevice(String mac) {
        played.remove(mac);
        final XDevice device = getInstance().known.get(mac);
        if (device != null) {
            device.setConnectState(XDevice.STATE_DISCONNECTED);
            getInstance().main.post(new Runnable() {
                @Override
                public void run() {
                    for (XlinkNetListener l : getInstance().listeners) {
                        l.onDeviceStateChanged(device, XDevice.STATE_DISCONNECTED);
                    }
                }
            });
        }
    }

    /** The frames the app sent to a played device, oldest first. */
    public static List<byte[]> receivedBy(String mac) {
        Played p = played.get(mac);
        return p == null ? new ArrayList<byte[]>() : new ArrayList<>(p.received);
    }

    /** A played device sends a frame: delivered to every added XlinkNetListener.onRecvPipeData. */
    public static void deviceSends(final String mac, final byte[] data) {
        final XlinkAgent agent = getInstance();
        agent.main.post(new Runnable() {
            @Override
            public void run() {
                agent.deliver(agent.appDevice(mac), data);
            }
        });
    }

    /** A played device reports data points: delivered to every added XlinkNetListener.onDataPointUpdate. */
    public static void deviceReports(final String mac, final List<DataPoint> points) {
        final XlinkAgent agent = getInstance();
        agent.main.post(new Runnable() {
            @Override
            public void run() {
                for (XlinkNetListener l : agent.listeners) {
                    l.onDataPointUpdate(agent.appDevice(mac), points, 0);
                }
            }
        });
    }

    /** Forgets played devices and the SDK's state (listeners stay added). */
    public static void reset() {
        played.clear();
        XlinkAgent agent = getInstance();
        agent.scans.clear();
        agent.known.clear();
        agent.started = false;
        agent.appId = 0;
        agent.authKey = null;
    }
}
