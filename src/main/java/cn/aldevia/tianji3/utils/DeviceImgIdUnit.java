/*
 * Maps a product id to a drawable resource in three styles: normal, gray and orange. All three
 * methods switch over the same six product ids. Any other id gets the loading placeholder.
 * productId must not be null, because switching on a null String throws NullPointerException. The
 * singleton holds no state and is created lazily on first use.
 */
package cn.aldevia.tianji3.utils;

import cn.aldevia.tianji3.R;

public class DeviceImgIdUnit {
    private static DeviceImgIdUnit instance;
    /**
     * Private constructor so getInstance is the only way to get the object.
     */
    private DeviceImgIdUnit(){}

    public static DeviceImgIdUnit getInstance(){
        if(instance==null){
            instance = new DeviceImgIdUnit();
        }
        return instance;
    }

    /**
     * 获取正常的设备图片
     * @param productId
     * @return
     */
    public int getDeviceImgId(String productId){
        // Unknown ids keep this placeholder, so the view still shows an image.
        int id = R.mipmap.ic_img_loading_80;
        switch (productId) {
            // Each id here must also be listed in getDeviceGrayImgId and getDeviceOrangeImgId, or
            // that style falls back to the placeholder.
            case "160fa2ad4bf73800160fa2ad4bf73801": //户外饮水机
                id = R.mipmap.devcontrol_outwater_image;
                break;
            // This id shares the label of the one above but has its own image.
            case "1607d2af9faabe001607d2af9faabe01"://户外饮水机
                id = R.mipmap.devcontrol_outwaterv2_image;
                break;
            case "160fa2ad504e6000160fa2ad504e6001":
                id = R.mipmap.devcontrol_cooker_image;
                break;
            case "160fa2ad504ed800160fa2ad504ed801":
                id = R.mipmap.devcontrol_yunguo_image;
                break;
            case "160fa2adcd1cb000160fa2adcd1cb001":
                id = R.mipmap.devcontrol_kettle_image;
                break;
            case "1607d2afae93fc001607d2afae93fc01":
                id = R.mipmap.devcontrol_cooking_pot;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * 获取置灰的设备图片
     * @param productId
     * @return
     */
    public int getDeviceGrayImgId(String productId){
        // Gray style for the same ids, with the same placeholder fallback.
        int id = R.mipmap.ic_img_loading_80;
        switch (productId) {
            case "160fa2ad4bf73800160fa2ad4bf73801": //户外饮水机
                id = R.mipmap.gray_water;
                break;
            case "1607d2af9faabe001607d2af9faabe01"://户外饮水机
                id = R.mipmap.gray_water02;
                break;
            case "160fa2ad504e6000160fa2ad504e6001":
                id = R.mipmap.gray_cook;
                break;
            case "160fa2ad504ed800160fa2ad504ed801":
                id = R.mipmap.gray_yunguo;
                break;
            case "160fa2adcd1cb000160fa2adcd1cb001":
                id = R.mipmap.gray_kettle;
                break;
            case "1607d2afae93fc001607d2afae93fc01":
                id = R.mipmap.gray_pot;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * 获取改色后的设备图片
     * @param productId
     * @return
     */
    public int getDeviceOrangeImgId(String productId){
        // Orange style for the same ids, with the same placeholder fallback.
        int id = R.mipmap.ic_img_loading_80;
        switch (productId) {
            case "160fa2ad4bf73800160fa2ad4bf73801": //户外饮水机
                id = R.mipmap.orange_water;
                break;
            case "1607d2af9faabe001607d2af9faabe01"://户外饮水机
                id = R.mipmap.orange_water02;
                break;
            case "160fa2ad504e6000160fa2ad504e6001":
                id = R.mipmap.orange_cooker;
                break;
            case "160fa2ad504ed800160fa2ad504ed801":
                id = R.mipmap.orange_yunguo;
                break;
            case "160fa2adcd1cb000160fa2adcd1cb001":
                id = R.mipmap.orange_kettle;
                break;
            case "1607d2afae93fc001607d2afae93fc01":
                id = R.mipmap.orange_pot;
                break;
            default:
                break;
        }
        return id;
    }
}
