/*
 * Nests the order types under an empty ResultBean. OrderDataBean holds one order's id, status,
 * goods count, amount and its item list. Each ItemBean holds one goods line with ids, name, spec,
 * price, quantity, type and a nested picture of three URLs. Setters on most fields let these beans
 * be built or filled in code as well as read.
 */
package cn.aldevia.tianji3.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of the member's order list, each with its goods.
 */
public class OrderManagerBean {

    /**
     * Has no fields; it only scopes OrderDataBean.
     */
    public static class ResultBean {

        public static class OrderDataBean {

            /**
             * Id, status and amount are all held as text, not numbers.
             */
            private String order_id;
            private String order_status;
            /**
             * Number of goods in the order.
             */
            private String itemnum;
            /**
             * Order amount as text; parse it before any arithmetic.
             */
            private String amount;
            /**
             * Goods lines of the order; null until set.
             */
            private List<ItemBean> item;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getItemnum() {
                return itemnum;
            }

            /**
             * itemnum is stored as given and never computed from item's size, so code needing one
             * value should not assume the two match.
             */
            public void setItemnum(String itemnum) {
                this.itemnum = itemnum;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            /**
             * Takes an ArrayList while the field and getter use List, so a caller holding another
             * List type copies it into an ArrayList first.
             */
            public void setItem(ArrayList<ItemBean> item) {
                this.item = item;
            }

            /**
             * One goods line of an order.
             */
            public static class ItemBean {

                private int goods_id;
                private int product_id;
                private String goods_name;
                /**
                 * Spec text of the chosen product, as received.
                 */
                private String spec_info;
                /**
                 * Unit price as text; parse it before multiplying by quantity.
                 */
                private String price;
                /**
                 * Primitive, so an unset quantity reads 0.
                 */
                private int quantity;
                private String item_type;
                /**
                 * Nested picture; null until set, so callers check it before reading m_url.
                 */
                private GoodsPicBean goods_pic;

                public void setGoods_id(int goods_id) {
                    this.goods_id = goods_id;
                }

                public void setProduct_id(int product_id) {
                    this.product_id = product_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getSpec_info() {
                    return spec_info;
                }

                public void setSpec_info(String spec_info) {
                    this.spec_info = spec_info;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public void setItem_type(String item_type) {
                    this.item_type = item_type;
                }

                public GoodsPicBean getGoods_pic() {
                    return goods_pic;
                }

                public void setGoods_pic(GoodsPicBean goods_pic) {
                    this.goods_pic = goods_pic;
                }

                /**
                 * Three picture URLs; getM_url is the getter callers use for display.
                 */
                public static class GoodsPicBean {

                    private String s_url;
                    private String m_url;
                    private String l_url;

                    public void setS_url(String s_url) {
                        this.s_url = s_url;
                    }

                    public String getM_url() {
                        return m_url;
                    }

                    public void setM_url(String m_url) {
                        this.m_url = m_url;
                    }

                    public void setL_url(String l_url) {
                        this.l_url = l_url;
                    }
                }
            }
        }
    }
}
