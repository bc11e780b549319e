/*
 * Wraps one points record in result, which stays null until filled; the record gives the amount
 * moved, its direction in use_type and the balance left after it.
 */
package cn.aldevia.tianji3.bean;

/**
 * Reply of webapp/task/read: one points record.
 */
public class TaskSnBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String task_sn;
        /**
         * "收入" or "支出".
         */
        private String use_type;
        /**
         * use_points is an int; the class keeps no sign rule of its own, so the direction comes
         * only from use_type.
         */
        private int use_points;
        private String time;
        /**
         * Balance after this record.
         */
        private int rest_integral;

        public String getTask_sn() {
            return task_sn;
        }

        public String getUse_type() {
            return use_type;
        }

        public int getUse_points() {
            return use_points;
        }

        public String getTime() {
            return time;
        }

        public int getRest_integral() {
            return rest_integral;
        }
    }
}
