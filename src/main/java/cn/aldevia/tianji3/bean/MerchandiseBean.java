/*
 * Holds the member's favourite goods as a list under result. Each entry has String ids, a name, a
 * selling price, a market price that may be empty, and a nested picture with one URL.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of the mall's shop_user/favorite: the member's favourite goods.
 */
public class MerchandiseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * List of favourite goods; null until filled, so callers check it before looping.
         */
        private List<AProductBean> aProduct;

        public List<AProductBean> getAProduct() {
            return aProduct;
        }

        public static class AProductBean {

            /**
             * Ids are text, not numbers.
             */
            private String goods_id;
            private String product_id;
            private String goods_name;
            /**
             * Selling price.
             */
            private String price;
            /**
             * Market price, "" when none.
             */
            private String goods_price;
            /**
             * Nested picture object; null until filled, so callers check it before reading m_url.
             */
            private GoodsPicBean goods_pic;

            public String getGoods_id() {
                return goods_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            /**
             * Text, so arithmetic or comparison parses it first.
             */
            public String getPrice() {
                return price;
            }

            /**
             * May be "", so parsing it as a number must first check for empty text.
             */
            public String getGoods_price() {
                return goods_price;
            }

            public GoodsPicBean getGoods_pic() {
                return goods_pic;
            }

            public static class GoodsPicBean {

                private String m_url;

                public String getM_url() {
                    return m_url;
                }
            }
        }
    }
}
