package cn.aldevia.tianji3.bean;

/**
 * Answer of /Lockeringredientindex/count: how many stored foods of a locker are past their date
 * and how many will soon be.
 */
public class FoodCountBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int will_expire_count;
        private int overdue_count;

        public int getWill_expire_count() {
            return will_expire_count;
        }

        public int getOverdue_count() {
            return overdue_count;
        }
    }
}
