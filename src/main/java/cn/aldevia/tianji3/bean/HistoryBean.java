/*
 * Holds the sport history as a list of lists of records. Each record carries its type, begin time,
 * duration text, kilometres, calories and day. The isGroup flag and setDay also let a ResultBean
 * stand as a header row for a day in a flat list.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Outdoor sport history (/webapp/sport_scheme/historyRecord): groups of records, each record with its day ("yyyy-MM-dd").
 */
public class HistoryBean {

    /**
     * Outer list is the groups, inner list the records of one group; either level is null until
     * filled.
     */
    private List<List<ResultBean>> result;

    public List<List<ResultBean>> getResult() {
        return result;
    }

    public static class ResultBean {

        private int motion_record_id;
        private String motion_type;
        private String motion_begin_time;
        private String motion_time;
        private double kilometers;
        private int calorie;
        private String day;
        /**
         * Set only by the constructor and with no setter, so a row is a header or a record for its
         * whole life.
         */
        private boolean isGroup;

        /**
         * A header row of one day when isGroup is true.
         */
        public ResultBean(boolean isGroup) {
            this.isGroup = isGroup;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public int getMotion_record_id() {
            return motion_record_id;
        }

        public String getMotion_type() {
            return motion_type;
        }

        public String getMotion_begin_time() {
            return motion_begin_time;
        }

        public String getMotion_time() {
            return motion_time;
        }

        public double getKilometers() {
            return kilometers;
        }

        public int getCalorie() {
            return calorie;
        }

        public String getDay() {
            return day;
        }

        /**
         * The only setter, so a header row made with the constructor can be given the day it
         * heads.
         */
        public void setDay(String day) {
            this.day = day;
        }
    }
}
