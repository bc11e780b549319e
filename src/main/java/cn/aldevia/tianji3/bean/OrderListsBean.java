/*
 * Holds one page of exchange records, each with an int id, goods name, picture URL, points cost,
 * change time and shipping status, through getters only.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/Orderindex/lists: one page of the user's exchanges, newest first.
 */
public class OrderListsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * int here, while the exchange detail reply identifies an exchange by the text order_sn.
         */
        private int order_id;
        private String good_name;
        private String image_url;
        /**
         * Points the exchange cost; primitive, so 0 when unset.
         */
        private int change_points;
        /**
         * Time as text, not parsed here.
         */
        private String change_time;
        /**
         * 0 not shipped, 1 shipped.
         */
        private int delivery_status;

        public int getOrder_id() {
            return order_id;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getChange_points() {
            return change_points;
        }

        public String getChange_time() {
            return change_time;
        }

        public int getDelivery_status() {
            return delivery_status;
        }
    }
}
