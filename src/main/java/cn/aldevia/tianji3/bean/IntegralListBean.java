package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/task/lists: one page of the user's points records, newest first.
 */
public class IntegralListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String task_sn;
        /**
         * What the points were for, e.g. the task name or the goods exchanged.
         */
        private String name;
        /**
         * "收入" or "支出".
         */
        private String use_type;
        private int use_points;
        private String time;

        public String getTask_sn() {
            return task_sn;
        }

        public String getName() {
            return name;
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
    }
}
