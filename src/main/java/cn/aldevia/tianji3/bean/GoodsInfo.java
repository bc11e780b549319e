package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * One page of goods from the mall search, by category or by keyword.
 */
public class GoodsInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goods_id;
            /**
             * The product shown when the goods is opened, one of its spec variants.
             */
            private String default_product_id;
            private String name;
            private String price;
            /**
             * Market price; empty when the goods has none.
             */
            private String mktprice;
            private ImageBean image;

            public String getGoods_id() {
                return goods_id;
            }

            public String getDefault_product_id() {
                return default_product_id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getMktprice() {
                return mktprice;
            }

            public ImageBean getImage() {
                return image;
            }

            public static class ImageBean {

                private String m_url;

                public String getM_url() {
                    return m_url;
                }
            }
        }
    }
}
