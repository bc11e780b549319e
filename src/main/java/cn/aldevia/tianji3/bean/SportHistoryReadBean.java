package cn.aldevia.tianji3.bean;

/**
 * One outdoor sport record with its route (/webapp/sport_scheme/read); coordinate is a JSON array of {latitude, longitude}.
 */
public class SportHistoryReadBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String coordinate;
        private String motion_time;
        private double kilometers;
        private int calorie;

        public String getCoordinate() {
            return coordinate;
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
    }
}
