package cn.aldevia.tianji3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.Accounts;

import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a BLE peripheral for the app's own GATT code on Robolectric's Bluetooth shadows: it shows
 * up in the app's scans, serves its GATT service once the app connects, and notifies bytes through
 * the app's own GATT callback.
 */
public final class BlePeer {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BlePeer() {
    }

    /** The phone has Bluetooth LE, switched on. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Signs a new account in, as a login would: the back-end holds it, the app's User has its
     *  user_token and the preferences its cloud identity. */
    public static Accounts.Account signIn(String nickName) {
        Accounts.Account a = Accounts.register("13800000000", "secret1");
        a.nickName = nickName;
        a.sex = "1";
        a.birthday = "1990-05-20";
        a.height = "175";
        a.weight = "70";
        a.labourIntensity = "1";
        Accounts.newUserToken(a);
        Accounts.newCloudTokens(a);
        User.getInstance().initUser(new Gson().toJson(Accounts.loginResult(a)));
        SharedPreferencesUtil.keepShared("APP_ID", a.cloudId);
        SharedPreferencesUtil.keepShared("ACCESS_TOKEN", a.accessToken);
        return a;
    }

    /** What the back-end stand-in answers the signed-in user on a path, asked as the app asks (HttpUtils). */
    public static JSONObject ask(String url, Map<String, String> params) throws Exception {
        final String[] answer = {null};
        HttpUtils.postByMap(url, params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                answer[0] = result;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                answer[0] = "{}";
            }
        });
        TestSupport.waitUntil(url, () -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    public static BluetoothDevice device(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /** The device advertises: every LE scan the app runs reports it. */
    public static void advertise(String mac) {
        List<ScanCallback> callbacks = new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device(mac), null, -60, 0));
        }
    }

    /** A GATT service whose characteristics can be read, written and notified. */
    public static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(ch);
        }
        return service;
    }

    /** The link the app opened to the device. */
    public static BluetoothGatt gatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(device(mac)).getBluetoothGatts();
        if (gatts.isEmpty()) {
            throw new AssertionError("the app opened no GATT link to " + mac);
        }
        return gatts.get(gatts.size() - 1);
    }

    /** The device accepts the app's link and offers the service. */
    public static void accept(String mac, BluetoothGattService service) {
        shadowOf(gatt(mac)).addDiscoverableService(service);
        shadowOf(gatt(mac)).notifyConnection(mac);
    }

    /** The device notifies bytes on one of its characteristics. */
    public static void notify(String mac, UUID characteristic, byte... value) {
        BluetoothGatt gatt = gatt(mac);
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic ch = s.getCharacteristic(characteristic);
            if (ch != null) {
                ch.setValue(value);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
                return;
            }
        }
        throw new AssertionError("no characteristic " + characteristic);
    }

    /** What the app last wrote to the device. */
    public static byte[] written(String mac) {
        return shadowOf(gatt(mac)).getLatestWrittenBytes();
    }

    public static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
