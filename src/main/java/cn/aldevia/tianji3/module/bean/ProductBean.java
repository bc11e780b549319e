/*
 * Product entry whose title, description and image URL are held by WebBeanParent.
 */
package cn.aldevia.tianji3.module.bean;

public class ProductBean extends WebBeanParent {

    public ProductBean(String title, String describe, String imgUrl) {
        super(title, describe, imgUrl);
    }
}
