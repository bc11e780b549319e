/*
 * Singleton bridge between app code and an ACSUtility BLE serial-port object. init creates the
 * utility with the private callback below; the public methods then drive scanning, opening and
 * closing the port, and writes. The callback turns utility events into BleCallBack calls. The
 * flags mScanning, isPortOpen and isConnect are shared by both sides and decide which scan results
 * reach the listener. init must run first, since every other method uses utility.
 */
package cn.aldevia.tianji3.module.clinkbloodble;

import android.content.Context;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;

public class BDEBLEHelper {

    public void setBleCallBack(BleCallBack bleCallBack) {
        this.bleCallBack = bleCallBack;
    }

    public interface BleCallBack {
        void status_changed(boolean conn, boolean scan, boolean isOpenPort);
        void on_scan(ACSUtility.blePort port, byte[] scanRecord);
        void on_recv_data(ACSUtility.blePort port, byte[] packageReceived);
    }

    private BleCallBack bleCallBack;

    private static BDEBLEHelper bluetoothHelper;


    /**
     * Creates the single instance on the first call and returns that same object afterwards, so
     * the listener and the flags are shared app-wide.
     */
    public static BDEBLEHelper getInstance() {
        if (bluetoothHelper == null) {
            bluetoothHelper = new BDEBLEHelper();
        }
        return bluetoothHelper;
    }

    private BDEBLEHelper() {
    }

    private String  mDeviceAddress;   // 设备mac
    private Context mContext = null;


    private ACSUtility utility;
    private boolean utilAvaliable = false;
    private boolean isPortOpen = false;
    private boolean mScanning = false;
    private boolean isConnect = false;


    /**
     * Returns false without creating a utility when the device lacks BLE. Otherwise it creates the
     * utility and returns whether Bluetooth is currently enabled, creating it even when Bluetooth
     * is off.
     */
    public boolean init(Context context) {
        // 检查蓝牙当前状态
        mContext = context;
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }else{
            utility = new ACSUtility(mContext, userCallback);
            return utility.isEnabled();
        }
    }

    public void unInit(Context context){
        mContext = context;
        // On a device without BLE nothing happens, matching init, which created no utility there.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        }else{
            utility.unInit();

        }
    }



    /**
     * 当前蓝牙的状态
     * @return  true 开启
     */
    public boolean getBuleStatus(){
        return  utility.isEnabled();

    }

    /**
     *  开始扫描设备
     */
    public int startScan() {
        mScanning = true;
        utility.enumAllPorts();
        return 0;
    }

    /**
     *  停止扫描设备
     */
    public int stopScan(){
        mScanning = false;
        utility.stopEnum();
        return 0;
    }

    /**
     *  连接xDevice设备
     * @param deviceId          设备的mac地址
     * @param is_configured     true  直接打开端口  false 先扫描等待该设备
     */
    public int connectXDevice(String deviceId, boolean is_configured){
        // Clearing mScanning stops plain scan results from being forwarded by the first check in
        // didLeScan.
        mScanning = false;;
        isConnect = is_configured;

        // Waiting mode stores the target address and sets isPortOpen as a marker while isConnect
        // stays false, although no port has been opened. didLeScan then forwards only results from
        // this address.
        if(!is_configured){
            mDeviceAddress = deviceId;
            isPortOpen = true;
            utility.enumAllPorts();
            if(bleCallBack!= null){
                bleCallBack.status_changed(isConnect, mScanning, isPortOpen);
            }
        }
        if(is_configured){
            // Acts only when the utility reports no connection. Any port marked open is closed and
            // enumeration stopped before the new port is opened. The status sent afterwards
            // carries isPortOpen as it was before didOpenPort reports the real outcome.
            if(!utility.isConnect()){
                ACSUtility.blePort  port = new ACSUtility.blePort(deviceId);
                if(isPortOpen){
                    utility.closePort();
                }
                utility.stopEnum();
                utility.openPort(port);


                if(bleCallBack!= null){
                    bleCallBack.status_changed(isConnect, mScanning, isPortOpen);
                }
            }
        }
        return 0;
    }


    /**
     * 主动断开连接
     * @param deviceId  设备mac地址
     */
    public int disconnectXDevice(String deviceId){
        utility.closePort();
        return 0;
    }


    /**
     * 发送数据
     * @param data 数据
     */
    public void sendData(byte[] data) {
        utility.writePort(data);
    }
    public void sendData2(byte[] data) {
        utility.writePort2(data);
    }


    //user callback of blued library
    private ACSUtility.IACSUtilityCallback userCallback =
            new ACSUtility.IACSUtilityCallback() {
                @Override
                public void utilReadyForUse() {
                    utilAvaliable = true;
                    // Starts an enumeration as soon as the utility is ready but leaves mScanning
                    // unchanged, so its results pass the first check in didLeScan only if
                    // startScan set the flag.
                    utility.enumAllPorts((float)1000.0);
                }

                @Override
                public void didFoundPort(ACSUtility.blePort newPort) {

                }

                @Override
                public void didFinishedEnumPorts() {
                    mScanning = false;

                }


                @Override
                public void didOpenPort(ACSUtility.blePort port, Boolean bSuccess) {
                    isPortOpen = bSuccess;
                    if(bleCallBack!= null){
                        bleCallBack.status_changed(isConnect, mScanning, isPortOpen);
                    }

                }

                @Override
                public void didClosePort(ACSUtility.blePort port) {
                    // Resetting all three flags ends both normal scan forwarding and the
                    // address-filtered waiting mode.
                    isPortOpen = false;
                    mScanning = false;
                    isConnect = false;
                    if(bleCallBack!= null){
                        bleCallBack.status_changed(isConnect, mScanning, isPortOpen);
                    }
                }

                @Override
                public void didPackageSended(boolean succeed) {
                    Logger.d("发送成功！");
                }

                @Override
                public void didPackageReceived(ACSUtility.blePort port, byte[] packageToSend) {
                    // Null packages are dropped; only non-null data reaches on_recv_data.
                    if(packageToSend != null) {
                        if(bleCallBack!= null){
                            bleCallBack.on_recv_data(port,packageToSend);
                        }
                    }
                }

                @Override
                public void didLeScan(ACSUtility.blePort port, byte[] scanRecord) {

                    // The two checks need opposite values of mScanning, so a result is forwarded
                    // at most once.
                    if (mScanning  && bleCallBack!= null) {
                        bleCallBack.on_scan(port,scanRecord);
                    }

                    // Example: after connectXDevice(addr, false) the flags are mScanning=false,
                    // isPortOpen=true and isConnect=false, so only a result whose device address
                    // equals addr is passed on. Before any such call mDeviceAddress is null and
                    // equals never matches.
                    if (!mScanning && isPortOpen && !isConnect  && port._device.getAddress().equals(mDeviceAddress)) {
                        if(bleCallBack!= null){
                            bleCallBack.on_scan(port,scanRecord);
                        }

                    }
                }

                @Override
                public void heartbeatDebug() {

                }

                @Override
                public void didBLEStateChanged(int state) {
                    // The state value is only logged, not passed to the listener.
                    Logger.d("Bluetooth state onChange:" + state);
                }
            };
}
