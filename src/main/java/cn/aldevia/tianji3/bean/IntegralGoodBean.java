/*
 * Holds one page of exchangeable goods together with the user's point balance. The balance sits
 * once on result, while each goods carries its own cost in change_points and a status code.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/Goodsindex/lists: the user's point balance and one page of goods to exchange.
 */
public class IntegralGoodBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * One balance for the whole page, not one per goods.
         */
        private int point;
        /**
         * One page of goods; null until filled, so callers check it before looping.
         */
        private List<GoodsBean> goods;

        public int getPoint() {
            return point;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private int good_id;
            private String good_name;
            private String image_cover_url;
            /**
             * Points one piece of this goods costs.
             */
            private int change_points;
            /**
             * 1 on sale, 2 sold out, 3 off the shelf.
             */
            private int status;

            public int getGood_id() {
                return good_id;
            }

            public String getGood_name() {
                return good_name;
            }

            public String getImage_cover_url() {
                return image_cover_url;
            }

            public int getChange_points() {
                return change_points;
            }

            /**
             * Raw code; only 1, 2 and 3 have a meaning in the field comment, and any other value
             * has none here.
             */
            public int getStatus() {
                return status;
            }
        }
    }
}
