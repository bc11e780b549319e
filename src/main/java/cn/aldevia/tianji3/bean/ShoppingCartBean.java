/*
 * Models the cart as a result holding a list of GoodsBean entries, one per product. Most money and
 * count fields are kept as strings, so a caller parses them when it needs numbers; getPriceFloat
 * does this for price. select_status and valid are ints that mark check-out and buyability per
 * entry.
 */
package cn.aldevia.tianji3.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's shopping cart: one entry per product with its quantity and selection state.
 */
public class ShoppingCartBean {

    /**
     * Null until filled; getResult returns it as is, so callers check it before reaching the goods
     * list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Also null until filled, and getGoods hands back the same list object, so changes made
         * through it alter this cart.
         */
        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * Serializable, because lists of these travel to the order screen as an intent extra.
         */
        public static class GoodsBean implements Serializable {

            private String obj_ident;
            private String member_id;
            private String goods_id;
            private String product_id;
            private String name;
            private String url;
            private String price;
            /**
             * Number as a string.
             */
            private String quantity;
            private String spec_info;
            /**
             * Units in stock, as a number string.
             */
            private String store;
            /**
             * 1 when checked for check-out, else 0.
             */
            private int select_status;
            /**
             * 1 while the product can still be bought, else 0.
             */
            private int valid;

            public String getObj_ident() {
                return obj_ident;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            /**
             * Parses price on every call with Double.parseDouble: "12.50" gives 12.5. A null price
             * throws NullPointerException and text that is not a number throws
             * NumberFormatException, so callers that cannot rule those out must guard the call.
             * The result is a double.
             */
            public double getPriceFloat() {
                return Double.parseDouble(price);
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSpec_info() {
                return spec_info;
            }

            public void setSpec_info(String spec_info) {
                this.spec_info = spec_info;
            }

            public String getStore() {
                return store;
            }

            public int getSelect_status() {
                return select_status;
            }

            /**
             * The setter accepts any int; the 1-or-0 meaning described on the field holds only as
             * long as callers pass those values.
             */
            public void setSelect_status(int select_status) {
                this.select_status = select_status;
            }

            public int getValid() {
                return valid;
            }
        }
    }
}
