/*
 * Wraps an ACSUtility instance as one shared Bluetooth LE link. init creates the utility with the
 * userCallback listener, and the public methods drive scanning, opening and closing a port, and
 * writing data. The listener's events update the mScanning, isPortOpen and isConnect flags and
 * pass them on to the registered BleCallBack. init must succeed before any other call, because
 * each of those methods uses the utility it creates. Two scan modes share didLeScan: a plain scan
 * forwards every advert, while connectXDevice with open false forwards only adverts from the
 * stored address.
 */
package cn.aldevia.tianji.module.clinkbloodble;

import android.content.Context;
import android.content.pm.PackageManager;

import com.orhanobut.logger.Logger;

public class BDEBLEHelper {
    /**
     * status_changed always receives the flags in the order connected, scanning, port open.
     */
    public interface BleCallBack{
         void on_scan(ACSUtility.blePort port, byte[] bleAdvRecord);
         void status_changed(boolean isConnect,boolean isScan,boolean isOpenPort);
         void on_recv_data(ACSUtility.blePort port, byte[] recvData);
    }
    private static BDEBLEHelper bluetoothHelper;


    private ACSUtility utility;
    private boolean utilAvaliable;//对象是否可用
    private boolean mScanning;//是否正在扫描
    private boolean isPortOpen;
    private boolean isConnect;
    private Context mContext;
    private String mDeviceAddress;
    private BleCallBack bleCallBack;
    public void setBleCallBack(BleCallBack bleCallBack) {
        this.bleCallBack = bleCallBack;
    }
    public static BDEBLEHelper getInstance(){
        if(null==bluetoothHelper){
            bluetoothHelper=new BDEBLEHelper();
        }
        return bluetoothHelper;
    }
    private BDEBLEHelper(){

    }
    /**
     * Returns false without creating the utility when the device lacks the BLE feature; otherwise
     * returns whether the utility reports Bluetooth enabled. userCallback is already set here
     * because field initializers run when the instance is built.
     */
    public boolean init(Context context){
        mContext=context;
        //只有BLE4.0的硬件接口才有权继续操作
        boolean havePermission = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if(!havePermission) return false;
        utility = new ACSUtility(mContext,userCallback);
        return utility.isEnabled();
    }

    public boolean  getBuleStatus(){

       return utility.isEnabled();
    }
    /**
     * Setting mScanning before enumerating lets didLeScan forward every advert until stopScan or
     * didFinishedEnumPorts clears it.
     */
    public int startScan(){
        mScanning=true;
        utility.enumAllPorts();
        return 0;
    }
    public int stopScan(){
        mScanning=false;
        utility.stopEnum();
        return 0;
    }
    /**
     * With open false, it stores the address and marks isPortOpen true and isConnect false without
     * opening anything, then enumerates so that didLeScan forwards only that device's adverts.
     * With open true, it closes any port the flags mark open, stops enumeration and opens the
     * address. The status it reports at once still carries the old isPortOpen; didOpenPort reports
     * the result later.
     */
    public int connectXDevice(String strAddress,boolean open){
        mScanning = false;
        isConnect =open;
        if(!open){
            mDeviceAddress=strAddress;
            isPortOpen=true;
            isConnect=false;
            utility.enumAllPorts();
            if(null!=bleCallBack){
                bleCallBack.status_changed(isConnect,mScanning,isPortOpen);
            }
        }else{
            ACSUtility.blePort port = new ACSUtility.blePort(strAddress);
            if (isPortOpen){
                utility.closePort();
            }
            utility.stopEnum();
            utility.openPort(port);
            if(null!=bleCallBack){
                bleCallBack.status_changed(isConnect,mScanning,isPortOpen);
            }
        }
        return 0;
    }

    public int disconnectXDevice(String strAddress){
      utility.closePort();
        return 0;
    }
    public void sendData(byte[] data){
     utility.writePort(data);
    }
        /**
         * Open and close events rewrite the shared flags before notifying bleCallBack.
         */
        private ACSUtility.IACSUtilityCallback userCallback=new ACSUtility.IACSUtilityCallback(){

            @Override
            public void utilReadyForUse() {
                utilAvaliable = true;
            }

            @Override
            public void didFoundPort(ACSUtility.blePort newPort) {
                return;
            }

            @Override
            public void didFinishedEnumPorts() {
                mScanning = false;
            }

            @Override
            public void didOpenPort(ACSUtility.blePort port, Boolean bSuccess) {
                isPortOpen=bSuccess;
                if(null!=bleCallBack){
                    bleCallBack.status_changed(isConnect,mScanning,isPortOpen);
                }
            }

            @Override
            public void didClosePort(ACSUtility.blePort port) {
                isPortOpen=false;
                mScanning=false;
                isConnect=false;
                if(null!=bleCallBack){
                    bleCallBack.status_changed(isConnect,mScanning,isPortOpen);
                }
            }

            @Override
            public void didPackageSended(boolean succeed) {
              Logger.d("发送成功！");
            }

            @Override
            public void didPackageReceived(ACSUtility.blePort port, byte[] packageToSend) {
                // Null payloads, or a missing listener, drop the data silently.
                if(null==packageToSend||null==bleCallBack){
                    return;
                }
                bleCallBack.on_recv_data(port,packageToSend);
            }

            @Override
            public void didLeScan(ACSUtility.blePort port, byte[] bleAdvRecord) {
                if(mScanning&&null!=bleCallBack){
                    bleCallBack.on_scan(port,bleAdvRecord);
                }
                // This is the targeted mode set by connectXDevice(addr, false); while mScanning
                // is true the branch above has already passed the advert on.
                if(!mScanning&&isPortOpen&&!isConnect){
                    // Exact string match against the address stored by connectXDevice.
                    if(port._device.getAddress().equals(mDeviceAddress)){
                        if(null!=bleCallBack){
                            bleCallBack.on_scan(port,bleAdvRecord);
                        }

                    }
                }
            }

            @Override
            public void didBLEStateChanged(int newState) {
                Logger.d("Bluetooth state onChange:"+newState);
            }

            @Override
            public void heartbeatDebug() {
                return;
            }
        };
        public void sendData2(byte[] data){
        utility.writePort2(data);
 }

}
