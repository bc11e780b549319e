/*
 * Pairs a list of per-day kilometre rows with a list of period totals; both lists stay null until
 * filled, and each getter returns the held list itself.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Kilometres per day of one sport type in a period, and the totals of that period (/webapp/sport_scheme/sportCount).
 */
public class StatisticsBean {

    private List<ResultBean> result;
    private List<TotalBean> total;

    public List<ResultBean> getResult() {
        return result;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public static class ResultBean {

        private String motion_begin_time;
        /**
         * float, so a distance such as 3.25 km keeps its fraction, unlike the int calorie and time
         * totals.
         */
        private float kilometers;

        public String getMotion_begin_time() {
            return motion_begin_time;
        }

        public float getKilometers() {
            return kilometers;
        }
    }

    public static class TotalBean {

        private float total_kilometers;
        private int total_calorie;
        private int total_motion_time;

        public float getTotal_kilometers() {
            return total_kilometers;
        }

        public int getTotal_calorie() {
            return total_calorie;
        }

        public int getTotal_motion_time() {
            return total_motion_time;
        }
    }
}
