package cn.aldevia.tianji3.module.bean;

/**
 * Common part of the items shown from web data (banners, products): a title, a description, an
 * image address and the item's id on the server.
 */
public class WebBeanParent {

    private String title;
    private String describe;
    private String imgUrl;
    private String id;

    public WebBeanParent(String title, String describe, String imgUrl) {
        this.title = title;
        this.describe = describe;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
