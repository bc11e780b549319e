/*
 * Holds one exchange record. It has an order number, change time and shipping status, plus the
 * logistics company and tracking number, a consignee with name, phone and four address parts, and
 * the goods with its points cost. The types expose getters only, so the record is read as
 * received.
 */
package cn.aldevia.tianji3.bean;

/**
 * Reply of webapp/Orderindex/read: one exchange with its consignee, goods and delivery.
 */
public class OrderDetialBean {

    /**
     * Null until filled, so callers check it before reading any part.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String order_sn;
        /**
         * Time as text, not parsed here.
         */
        private String change_time;
        /**
         * 0 not shipped, 1 shipped.
         */
        private int delivery_status;
        /**
         * Carrier name and tracking number, kept as received text.
         */
        private String logistics_company;
        private String tracking_number;
        /**
         * Nested consignee; null until filled.
         */
        private ConsigneeBean consignee;
        /**
         * Nested goods; null until filled.
         */
        private GoodsBean goods;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getChange_time() {
            return change_time;
        }

        public int getDelivery_status() {
            return delivery_status;
        }

        public String getLogistics_company() {
            return logistics_company;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        public ConsigneeBean getConsignee() {
            return consignee;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * Name, phone and four separate address strings. It has the same six fields as
         * ProductBean.ConsigneeBean but is a distinct type, so neither can be passed where the
         * other is expected.
         */
        public static class ConsigneeBean {

            private String consignee_name;
            private String consignee_phone;
            private String consignee_pro;
            private String consignee_city;
            private String consignee_area;
            private String consignee_addr;

            public String getConsignee_name() {
                return consignee_name;
            }

            public String getConsignee_phone() {
                return consignee_phone;
            }

            public String getConsignee_pro() {
                return consignee_pro;
            }

            public String getConsignee_city() {
                return consignee_city;
            }

            public String getConsignee_area() {
                return consignee_area;
            }

            public String getConsignee_addr() {
                return consignee_addr;
            }
        }

        /**
         * The goods this exchange was for, with its name, picture URL and points cost.
         */
        public static class GoodsBean {

            private String good_name;
            private String image_url;
            /**
             * Primitive, so an unset cost reads 0.
             */
            private int change_points;

            public String getGood_name() {
                return good_name;
            }

            public String getImage_url() {
                return image_url;
            }

            public int getChange_points() {
                return change_points;
            }
        }
    }
}
