/*
 * Bridges a web page shown in an XWebKitBle view to the app. Methods marked @JavascriptInterface
 * take a JSON parameter string and the name of a JS callback, do the work through SimpleStorage,
 * DatabaseTools or an outgoing broadcast, and answer through runJsFunc with a result map. In the
 * other direction, a broadcast receiver registered in the constructor turns scale data, connection
 * state and navigation events into JS calls. That receiver also caches the latest device, MAC,
 * status and device id, which getXDeviceState and getXSystemInfo report later. unRegister releases
 * the receiver.
 */
package cn.aldevia.tianji3.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.Base64;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.XlinkUtils;
import cn.aldevia.tianji3.utils.database.DatabaseTools;
import cn.aldevia.tianji3.utils.database.QueryEntity;
import cn.aldevia.tianji3.utils.database.ResultEntity;
import cn.aldevia.tianji3.utils.database.SimpleStorage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XBLEJSInterface {

    private Context mContext;
    private XWebKitBle mView;
    /**
     * Last connection state delivered by BROADCAST_BLE_STATUS_CHANGE, reported by getXDeviceState.
     */
    private int mStatus;
    /**
     * Latest device from a data, weight or status broadcast. While it is null, getXDeviceState
     * reports a fixed fallback state instead of user details.
     */
    private QNBleDevice device;
    private String mac;
    /**
     * Set by BROADCAST_GET_DEVICEID, 0 when that extra is absent, and reported by getXSystemInfo.
     */
    private int deviceId;

    /**
     * Each action is tested on its own rather than as an else-if chain, and an intent can match
     * only one branch because the action strings differ. Data, status and weight broadcasts all
     * refresh device and mac before notifying the page, so later state queries describe the sender
     * of the most recent one.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RECEICER_DATA")) {
                String data = intent.getStringExtra("RECEICER_DATA_CONTEXT");
                LogUtil.LogXlink("BROADCAST_RECEICER_DATA_CONTEXT : " + data);
                device = intent.getParcelableExtra("device");
                mac = intent.getStringExtra("mac");
                Map<String, Object> map = new HashMap<>();
                // The page receives the raw payload as Base64 text under data and must decode it.
                map.put("data", Base64.encodeBytes(data.getBytes()));
                map.put("deviceUUID", mac);
                mView.runJsFunc("onRecvXDeviceData", map);
            }
            if (intent.getAction().equals("BROADCAST_BLE_STATUS_CHANGE")) {
                // Defaults to 0 when the extra is missing.
                int status = intent.getIntExtra("BROADCAST_BLE_STATUS_CONTEXT", 0);
                device = intent.getParcelableExtra("device");
                mac = intent.getStringExtra("mac");
                mStatus = status;
                Map<String, Object> map = new HashMap<>();
                map.put("state", status);
                map.put("deviceUUID", mac);
                mView.runJsFunc("onXDeviceStateChange", map);
            }
            if (intent.getAction().equals("BROADCAST_RECEICER_DATA_WEIGHT")) {
                float weight = intent.getFloatExtra("BROADCAST_RECEICER_DATA_WEIGHT", 0.0f);
                device = intent.getParcelableExtra("device");
                mac = intent.getStringExtra("mac");
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> submap = new HashMap<>();
                submap.put("weight", weight);
                // The weight is first wrapped as JSON, so the page decodes the same data field as
                // for RECEICER_DATA. For example, 62.5 becomes {"weight":62.5}, which is then
                // Base64 encoded.
                String temp = Base64.encodeBytes(new Gson().toJson(submap).getBytes());
                map.put("data", temp);
                map.put("deviceUUID", mac);
                mView.runJsFunc("onRecvXDeviceData", map);
            }
            if (intent.getAction().equals("BROADCAST_GET_MACADDRESS")) {
                mac = intent.getStringExtra("mac");
            }
            if (intent.getAction().equals("BROADCAST_GET_DEVICEID")) {
                deviceId = intent.getIntExtra("deviceID", 0);
            }
            if (intent.getAction().equals("BROADCAST_RETURNLASTVIEW")) {
                mView.runJsFunc("returnLastView", getResultMap(true));
            }
        }
    };

    public XBLEJSInterface(XWebKitBle view) {
        mView = view;
        mContext = view.getContext();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("RECEICER_DATA");
        myIntentFilter.addAction("BROADCAST_BLE_STATUS_CHANGE");
        myIntentFilter.addAction("BROADCAST_RECEICER_DATA_WEIGHT");
        myIntentFilter.addAction("BROADCAST_RETURNLASTVIEW");
        myIntentFilter.addAction("BROADCAST_GET_DEVICEID");
        myIntentFilter.addAction("BROADCAST_GET_MACADDRESS");
        // Only senders holding Constant.BROADCAST_PERMISSION reach this receiver. With a null
        // scheduler, onReceive runs on the main thread.
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter, Constant.BROADCAST_PERMISSION, null);
    }

    /**
     * Call once when the view is finished with the bridge. Unregistering a receiver that is no
     * longer registered throws IllegalArgumentException.
     */
    public void unRegister() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @JavascriptInterface
    public void setVisitorMsg(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "setVisitorMsg", parm);
        Intent intent = new Intent();
        // Passes the page's text unchanged to other components by broadcast and reports success at
        // once, without waiting for any receiver.
        intent.setAction("BLE_SCANLE_VISITORMSG");
        intent.putExtra("BLE_SCANLE_VISITORMSG_CONTEXT", parm);
        mContext.sendBroadcast(intent, Constant.BROADCAST_PERMISSION);
        mView.runJsFunc(funcCallback, getResultMap(true));
    }

    @JavascriptInterface
    public void getXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "getXData", parm);
        // Expects a JSON object with string values. Its key field chooses between one value and
        // all values of the table.
        Map<String, String> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, String>>() {
        }.getType());
        String key = parmMap.get("key");
        String table = parmMap.get("table");
        Map<String, Object> map = getResultMap(true);
        // An absent or empty key returns every value of the table as a JSON array. Otherwise data
        // holds one string, empty when the key is not stored.
        if (key == null || "".equals(key)) {
            // 查询全部
            List<String> list = SimpleStorage.getInstens().get(table);
            map.put("data", list);
        } else {
            String data = SimpleStorage.getInstens().get(table, key);
            map.put("data", data);
        }

        mView.runJsFunc(funcCallback, map);

    }

    @JavascriptInterface
    public void deleteXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "deleteXData", parm);
        Map<String, String> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, String>>() {
        }.getType());
        String key = parmMap.get("key");
        String table = parmMap.get("table");
        // A missing or empty key deletes every entry of the table, since SimpleStorage.delete
        // treats both the same way.
        boolean ret = SimpleStorage.getInstens().delete(table, key);
        Map<String, Object> map = getResultMap(ret);
        mView.runJsFunc(funcCallback, map);
    }

    @JavascriptInterface
    public void queryXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "queryXData", parm);
        Map<String, Object> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, Object>>() {
        }.getType());

        String table = (String) parmMap.get("table");
        // Gson parses each JSON number in an Object-valued map as a Double, so an offset of 20
        // arrives as 20.0 and is narrowed to 20. Both offset and limit must be present, because
        // unboxing a null throws before the try block is reached.
        int offset = (int) (double) (Double) parmMap.get("offset");
        int limit = (int) (double) (Double) parmMap.get("limit");
        // These casts check only the outer List or Map type. The nested values keep the shapes
        // Gson produced and are read as such by DatabaseTools.
        List<String> filter = (List<String>) parmMap.get("filter");
        Map<String, String> order = (Map<String, String>) parmMap.get("order");
        Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>) parmMap.get("query");
        QueryEntity queryEntity = new QueryEntity();
        queryEntity.table = table;
        queryEntity.limit = limit;
        queryEntity.offset = offset;
        queryEntity.filter = filter;
        queryEntity.order = order;
        queryEntity.query = query;
        // Any exception from the query reaches the page as Status 400 with the exception text in
        // msg instead of escaping to the WebView.
        try {
            ResultEntity resultEntity = DatabaseTools.getInstens().query(queryEntity);
            Map<String, Object> map = getResultMap(true);
            map.put("data", resultEntity);
            mView.runJsFunc(funcCallback, map);
        } catch (Exception e) {
            Map<String, Object> map = getResultMap(false);
            map.put("msg", e.getMessage());
            mView.runJsFunc(funcCallback, map);
        }

    }

    @JavascriptInterface
    public void insertXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "insertXData", parm);
        Map<String, Object> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, Object>>() {
        }.getType());
        String table = (String) parmMap.get("table");
        // data is passed on exactly as Gson parsed it, so its numbers are Doubles.
        Map<String, Object> data = (Map<String, Object>) parmMap.get("data");
        try {
            DatabaseTools.getInstens().insert(table, data);
            Map<String, Object> map = getResultMap(true);
            mView.runJsFunc(funcCallback, map);
        } catch (Exception e) {
            Map<String, Object> map = getResultMap(false);
            map.put("msg", e.getMessage());
            mView.runJsFunc(funcCallback, map);
        }
    }

    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void updateXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "updateXData", parm);
        Map<String, Object> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, Object>>() {
        }.getType());

        String table = (String) parmMap.get("table");
        Map<String, Object> data = (Map<String, Object>) parmMap.get("data");
        Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>) parmMap.get("query");
        // Only table and query are filled in here, and query selects the rows that receive data.
        QueryEntity queryEntity = new QueryEntity();
        queryEntity.table = table;
        queryEntity.query = query;
        try {
            DatabaseTools.getInstens().update(data, queryEntity);
            Map<String, Object> map = getResultMap(true);

            mView.runJsFunc(funcCallback, map);
        } catch (Exception e) {
            Map<String, Object> map = getResultMap(false);
            map.put("msg", e.getMessage());
            mView.runJsFunc(funcCallback, map);
        }
    }

    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void removeXData(String parm, String funcCallback) {
        LogUtil.debug("getJsFunc:%s(%s)", "removeXData", parm);
        Map<String, Object> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, Object>>() {
        }.getType());
        String table = (String) parmMap.get("table");
        Map<String, Map<String, Object>> query = (Map<String, Map<String, Object>>) parmMap.get("query");
        QueryEntity queryEntity = new QueryEntity();
        queryEntity.table = table;
        queryEntity.query = query;
        try {
            DatabaseTools.getInstens().delete(queryEntity);
            Map<String, Object> map = getResultMap(true);
            mView.runJsFunc(funcCallback, map);
        } catch (Exception e) {
            Map<String, Object> map = getResultMap(false);
            map.put("msg", e.getMessage());
            mView.runJsFunc(funcCallback, map);
        }
    }

    @JavascriptInterface
    public void showToast(String parm) {
        Toast.makeText(mContext, parm, Toast.LENGTH_SHORT).show();
    }

    /**
     * With a cached device, reports its MAC plus the user's gender, height, age and last status.
     * Without one, reports state 3 and the cached mac, which may still be null.
     */
    @JavascriptInterface
    public void getXDeviceState(String funcCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", "success");
        if (this.device != null) {
            map.put("deviceUUID", device.getMac());
            String sex = "";
            // Any sex value other than this one literal, including an empty string, maps to
            // female.
            if (User.getInstance().getSex().equals("男")) {
                sex = "male";
            } else {
                sex = "female";
            }
            map.put("gender", sex);
            map.put("height", User.getInstance().getHight() + "");
            map.put("state", mStatus);
            try {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Age is the current calendar year minus the stored birth year, so a birth year 30
                // years back gives 30. A year that is not a number falls back to 24.
                int b_year = Integer.parseInt(User.getInstance().getYear());
                map.put("age", (year - b_year));
            } catch (NumberFormatException e) {
                map.put("age", 24);
            }
        } else {
            map.put("Status", 200);
            map.put("state", 3);
            map.put("deviceUUID", mac);
        }
        LogUtil.LogXlink("getXDeviceState : " + map.toString());
        mView.runJsFunc(funcCallback, map);
    }

    @JavascriptInterface
    public void deleteScale(String parm, String funcCallback) {
        Map<String, String> parmMap = new Gson().fromJson(parm, new TypeToken<Map<String, String>>() {
        }.getType());

        // The page sends the device address under the key deviceid. Success is reported right
        // after the broadcast, without any confirmation.
        String mac = parmMap.get("deviceid");

        Intent intent = new Intent();
        intent.setAction("BROADCAST_BLE_DEVICE_DELETE");
        intent.putExtra("BLE_DEVICE_DELETE_MAC", mac);
        mContext.sendBroadcast(intent);

        Map<String, Object> map = new HashMap<>();
        map.put("msg", "success");
        map.put("Status", 200);
        mView.runJsFunc(funcCallback, map);
    }

    /**
     * Replies with Status as the number 200, not the string used by getResultMap, before sending
     * Constant.BROADCAST_ON_BACKTOLIST.
     */
    @JavascriptInterface
    public void backToLastView(String funcCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", "success");
        map.put("Status", 200);
        LogUtil.LogXlink("backToLastView : " + map.toString());
        mView.runJsFunc(funcCallback, map);

        Intent intent = new Intent(Constant.BROADCAST_ON_BACKTOLIST);
        mContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void getXSystemInfo(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "getXSystemInfo : " + funcCallback);
        XlinkUtils.isWifi();
        Map<String, Object> map = new HashMap<>();
        map.put("msg", "success");
        map.put("Status", 200);
        Map<String, Object> dataMap = new HashMap<>();
        // Locale.toString joins language and country with an underscore, such as en_US.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.toString();

        // 获取本地电话的默认语言
        dataMap.put("localLanguage", language);
        map.put("data", dataMap);

        map.put("type", 1);

        map.put("phoneModel", android.os.Build.MODEL);
        map.put("phoneVersion", android.os.Build.VERSION.RELEASE);

        // token and user_id are read from shared preferences at call time. deviceID is the value
        // last set by BROADCAST_GET_DEVICEID, or 0 before any such broadcast.
        map.put("token", SharedPreferencesUtil.queryValue("ACCESS_TOKEN"));

        map.put("user_id", SharedPreferencesUtil.queryIntValue("APP_ID"));
        map.put("productID", "160fa2ae8aea0200160fa2ae8aea0201");
        map.put("deviceID", deviceId);

        mView.runJsFunc(funcCallback, map);
    }

    /**
     * Builds the common reply: Status is the string "200" or "400", and msg is success or error.
     * Callers add data on top, and putting msg again replaces error with the exception text.
     */
    private Map<String, Object> getResultMap(boolean result) {
        Map<String, Object> map = new HashMap<>();
        if (result) {
            map.put("Status", "200");
            map.put("msg", "success");
        } else {
            map.put("Status", "400");
            map.put("msg", "error");
        }
        return map;
    }

    /**
     * This method and the four after it share one pattern: answer success to the page first, then
     * send a broadcast with a fixed action and no extras.
     */
    @JavascriptInterface
    public void pushToPersonInfo(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "pushToPersonInfo");
        mView.runJsFunc(funcCallback, getResultMap(true));
        mContext.sendBroadcast(new Intent("BLE_TZ_SET_USER_INFO"));
    }

    @JavascriptInterface
    public void pushToService(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "pushToService");
        mView.runJsFunc(funcCallback, getResultMap(true));
        mContext.sendBroadcast(new Intent("BLE_TZ_GO_SERIVCE"));
    }

    @JavascriptInterface
    public void popUpHelper(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "popUpHelper");
        mView.runJsFunc(funcCallback, getResultMap(true));
        Intent intent = new Intent("BLE_TZ_SHOW_TIPS");
        mContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void pushToRecipe(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "pushToRecipe");
        mView.runJsFunc(funcCallback, getResultMap(true));
        Intent intent = new Intent("BLE_TZ_SHOW_7DAYS_PLAN");
        mContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void shareAction(String funcCallback) {
        LogUtil.debug("getJsFunc:%s()", "shareAction");
        mView.runJsFunc(funcCallback, getResultMap(true));
        Intent intent = new Intent("BLE_TZ_SHARE_RESULT");
        mContext.sendBroadcast(intent);

    }

}
