/*
 * Reads one device, network or app attribute chosen by an integer code in getAndroidDeviceParam
 * and returns it as a string, while isNetworkConnected separately reports whether an active
 * network exists. getAndroidDeviceParam fetches the TelephonyManager and the READ_PHONE_STATE
 * check before the switch, lets one branch fill res, then strips every space and logs the result.
 * Codes 0 to 33 each select one attribute, and any other code logs an error and yields an empty
 * string.
 */
package cn.aldevia.tianji3.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils {

    /**
     * 获取手机配置信息
     *
     * @return          对应参数的字符串
     */
    public static String getAndroidDeviceParam(Context context, int wath) {
        // Looked up before the switch for every code, though only the telephony branches read it;
        // code 25 fetches the same service again on its own.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts empty so that a branch that catches an exception or finds nothing to report still
        // returns an empty string after the space strip.
        String res = "";
        // Filled only by code 33, which adds one object per launcher activity.
        JSONArray jsonarry = new JSONArray();

        // Read only by code 2; the other telephony branches call their getters without consulting
        // it.
        int permissionCheck = ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE);
        switch (wath) {
            case 0:
                // Prefixing with "" turns each getter result into text, so a null return becomes
                // the string "null" rather than null.
                res = "" + tm.getCallState();
                break;
            case 1:
                res = "" + tm.getCellLocation(); //cell location
                break;
            case 2:
                // Without READ_PHONE_STATE granted the device id is not requested and the result
                // stays empty.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                    res = "" + tm.getDeviceId();         //IMEI
                else {
                    res = "";
                }
                break;
            case 3:
                res = "" + tm.getDeviceSoftwareVersion();
                break;
            case 4:
                res = "" + tm.getLine1Number();      //手机号，注意：这里不一定能取到
                break;
            case 5:
                res = "" + tm.getNeighboringCellInfo();
                break;
            case 6:
                res = "" + tm.getNetworkCountryIso(); //国家代码
                break;
            case 7:
                res = "" + tm.getNetworkOperator();   //国家代码+手机号源
                break;
            case 8:
                res = "" + tm.getNetworkOperatorName();
                break;
            case 9:
                res = "" + tm.getNetworkType();
                break;
            case 10:
                res = "" + tm.getPhoneType();
                break;
            case 11:
                res = "" + tm.getSimCountryIso();     //卡的国家代码
                break;
            case 12:
                res = "" + tm.getSimOperator();       //国家代码 + 手机号源
                break;
            case 13:
                res = "" + tm.getSimOperatorName();
                break;
            case 14:
                res = "" + tm.getSimSerialNumber();   //ICCID
                break;
            case 15:
                res = "" + tm.getSimState();
                break;
            case 16:
                res = "" + tm.getSubscriberId();      //IMSI
                break;
            case 17:
                res = "" + tm.getVoiceMailAlphaTag();
                break;
            case 18:
                res = "" + tm.getVoiceMailNumber();
                break;
            case 19:
                res = "" + tm.hasIccCard();
                break;
            case 20:
                res = "" + tm.isNetworkRoaming();
                break;
            case 21: //客户端版本
                try {
                    PackageManager mm = context.getPackageManager();

                    //默认的应用对应的包信息getPackageName()
                    PackageInfo info = mm.getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
                    // Takes versionName of this app's own package; if the lookup throws, res keeps
                    // its empty start value.
                    res = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 22: //安装包版本
                try {
                    PackageManager mm = context.getPackageManager();
                    PackageInfo info = mm.getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
                    // versionCode is an int, turned into text by the concatenation; a failed
                    // lookup leaves res empty.
                    res = info.versionCode + "";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 23: //系統版本
                res = Build.VERSION.RELEASE;
                break;
            case 24: //type
                String mtype = android.os.Build.MODEL; // 手机型号
                res = mtype + "";
                break;
            case 25: //手机号
                // Unlike code 4, a null number is mapped to an empty string here rather than to
                // the text "null".
                res = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
                if (res == null) {
                    res = "";
                }
                break;
            case 26: //获取联网制式
                String type_value = "";
                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the currently active network is classified; its type chooses among the
                // labels below.
                NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();//获得网络信息

                // No active network yields the literal text "null", while an active network that
                // is neither Wi-Fi nor mobile leaves type_value empty.
                if (activeNetInfo == null) {
                    type_value = "null";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {//判断是否为wifi连接
                    type_value = "wifi";
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//为非WIFI
                    int mobileType = activeNetInfo.getSubtype();
                    // Subtypes not listed here, for example HSPA or HSUPA, match no case and leave
                    // the result as an empty string.
                    switch (mobileType) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            type_value = "2g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            type_value = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type_value = "4g";
                            break;
                    }
                }
                res = type_value;
                break;
            case 27: //获取内网IP
                try {
                    // Walks every address of every interface and overwrites res on each
                    // non-loopback IPv4 match, so the last one found wins; an exception leaves
                    // whatever was set before it.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                res = inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 28: //语言
                res = Locale.getDefault().getLanguage();
                break;
            case 29: //国家-区域
                res = Locale.getDefault().getCountry();
                break;
            case 30: //获取mac地址
                try {
                    List<NetworkInterface> all = Collections
                            .list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        // Only the interface named wlan0, compared without case, is read; if none
                        // exists res stays empty.
                        if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                        byte[] macBytes = nif.getHardwareAddress();
                        // This break exits the interface loop, not the switch, so a wlan0 without
                        // a hardware address gives an empty string.
                        if (macBytes == null) {
                            res = "";
                            break;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X on a byte prints two uppercase hex digits, treating negative
                            // bytes as unsigned, followed by a colon; bytes 0x0A and 0xFF give
                            // "0A:FF:".
                            res1.append(String.format("%02X:", b));
                        }

                        // Drops the final colon, turning "0A:FF:" into "0A:FF"; an empty address
                        // skips this step.
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        res = res1.toString();
                    }
                } catch (Exception ex) {
                    res = "";
                }
                break;
            case 31: //串号
                res = android.os.Build.SERIAL;
                break;
            case 32: //是否是模拟器, true 为真机，false 为模拟器
                String BOARD = android.os.Build.BOARD;
                String BOOTLOADER = android.os.Build.BOOTLOADER;
                String BRAND = android.os.Build.BRAND;
                String DEVICE = android.os.Build.DEVICE;
                String HARDWARE = android.os.Build.HARDWARE;
                String MODEL = android.os.Build.MODEL;
                String PRODUCT = android.os.Build.PRODUCT;
                // By De Morgan the result is "false" when any single field equals its listed
                // value, for example HARDWARE equal to goldfish, and "true" only when none does.
                if (!(!BOARD.equals("unknown") && !BOOTLOADER.equals("unknown")
                        && !BRAND.equals("generic") && !DEVICE.equals("generic")
                        && !MODEL.equals("sdk") && !PRODUCT.equals("sdk") && !HARDWARE
                        .equals("goldfish"))) {
                    res = "false";
                } else {
                    res = "true";
                }
                break;
            case 33:// 安装应用列表
                // Matches activities declared with ACTION_MAIN and CATEGORY_LAUNCHER, so only apps
                // with a launcher entry appear, one entry per matching activity.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                try{
                    for (int i = 0; i < apps.size(); i++) {
                        ResolveInfo resolveInfo = apps.get(i);
                        String packageName = resolveInfo.activityInfo.packageName;
                        CharSequence className = resolveInfo.activityInfo.name;

                        CharSequence appLabelName = resolveInfo.activityInfo.loadLabel(context
                                .getPackageManager());

                        LogUtil.d_test(appLabelName + "----" + packageName + "----" + className);
                        JSONObject apptoshow = new JSONObject();
                        apptoshow.put("pname", packageName);
                        apptoshow.put("a_name", appLabelName);
                        // Each object holds the package name under pname and the visible label
                        // under a_name, stored at the same index as in the query result.
                        jsonarry.put(i, apptoshow);
                    }

                    // If put throws JSONException, res keeps its empty start value and no partial
                    // array is returned.
                    res = jsonarry.toString() + "";
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            // An unknown code leaves res at its empty start value.
            default:
                LogUtil.e_test("don't find the param");
                break;
        }
        // Every space is removed from every result, including app labels inside the JSON and
        // multiword names, so "AB 12" comes back as "AB12".
        res = res.replace(" ", "");
        LogUtil.i_test("PhoneUtils.getAndroidDeviceParam() --> "+res);
        return res;
    }


    /**
     * 判断手机是否联网
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context returns false without touching any service.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // Reports availability of the active network; having no active network at all also
                // gives false.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
