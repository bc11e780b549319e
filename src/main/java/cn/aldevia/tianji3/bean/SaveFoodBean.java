package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /Lockeringredientindex/lists: one page of the foods stored in a locker.
 */
public class SaveFoodBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int locker_ingredient_id;
        private String item_name;
        /**
         * Grams.
         */
        private int weight;
        /**
         * Seconds since the epoch.
         */
        private long overdue_time;

        public int getLocker_ingredient_id() {
            return locker_ingredient_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public int getWeight() {
            return weight;
        }

        public long getOverdue_time() {
            return overdue_time;
        }
    }
}
