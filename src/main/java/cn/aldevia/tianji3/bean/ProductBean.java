/*
 * Holds one points-mall goods with its cost, stock, shelf time, cover URL and status, plus the
 * user's saved consignee. The types expose getters only, so the bean is read as received.
 */
package cn.aldevia.tianji3.bean;

/**
 * Reply of webapp/Goodsindex/read: one goods of the points mall, with the user's saved consignee
 * (all fields "" when none is saved).
 */
public class ProductBean {

    /**
     * Null until filled, so callers check it before reading any part.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int good_id;
        private String good_name;
        /**
         * Points one piece costs, as a whole int.
         */
        private int change_points;
        /**
         * Pieces left.
         */
        private int good_num;
        /**
         * Shelf time as text, not parsed here.
         */
        private String shelf_time;
        private String image_cover_url;
        /**
         * 1 on sale, 2 sold out, 3 off the shelf.
         */
        private int status;
        /**
         * Present even with no saved consignee, its fields then "", so a test for none checks for
         * empty strings rather than null.
         */
        private ConsigneeBean consignee;

        public int getGood_id() {
            return good_id;
        }

        public String getGood_name() {
            return good_name;
        }

        public int getChange_points() {
            return change_points;
        }

        /**
         * Primitive, so an unset stock reads 0.
         */
        public int getGood_num() {
            return good_num;
        }

        public String getShelf_time() {
            return shelf_time;
        }

        public String getImage_cover_url() {
            return image_cover_url;
        }

        /**
         * Raw code; only 1, 2 and 3 have a meaning in the field comment.
         */
        public int getStatus() {
            return status;
        }

        public ConsigneeBean getConsignee() {
            return consignee;
        }

        /**
         * Distinct from OrderDetialBean.ConsigneeBean though it has the same six fields, so values
         * move between them only field by field.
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
    }
}
