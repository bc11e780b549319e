/*
 * Banner item whose title and description live in WebBeanParent, showing either a local image
 * resource id or an image URL.
 */
package cn.aldevia.tianji3.module.bean;

public class BannerBean extends WebBeanParent {

    private int imgId;

    /**
     * Passes an empty URL so the image comes from imgId; the URL constructor leaves imgId at 0.
     */
    public BannerBean(String title, String describe, int imgId) { //用于显示本地图片资源
        super(title, describe, "");

        this.imgId = imgId;
    }

    public BannerBean(String title, String describe, String imgUrl) { //图片地址
        super(title, describe, imgUrl);
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
