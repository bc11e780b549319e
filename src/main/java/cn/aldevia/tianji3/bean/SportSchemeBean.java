/*
 * Models a response made of status, message and a result summarising an exercise plan. The result
 * holds totals for count, calories and kilometers and a list of motions, each just an id and a
 * name. Every level is plain getters and setters, with no checks or defaults.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

public class SportSchemeBean {

    /**
     * Null until set, so callers of getResult must allow for that.
     */
    private ResultBean result;
    private int status;
    private String message;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ResultBean {

        /**
         * The totals are ints, so fractional kilometers or calories cannot be held here.
         */
        private int motion_times;
        private int total_calorie;
        private int total_kilometers;
        /**
         * Null until setMotion is called; its size is not tied to motion_times by any code here.
         */
        private List<MotionBean> motion;

        public int getMotion_times() {
            return motion_times;
        }

        public void setMotion_times(int motion_times) {
            this.motion_times = motion_times;
        }

        public int getTotal_calorie() {
            return total_calorie;
        }

        public void setTotal_calorie(int total_calorie) {
            this.total_calorie = total_calorie;
        }

        public int getTotal_kilometers() {
            return total_kilometers;
        }

        public void setTotal_kilometers(int total_kilometers) {
            this.total_kilometers = total_kilometers;
        }

        public List<MotionBean> getMotion() {
            return motion;
        }

        public void setMotion(List<MotionBean> motion) {
            this.motion = motion;
        }

        /**
         * Static nested and minimal; motion_id is an int, like RecommendMotionBean's motion_id.
         */
        public static class MotionBean {

            private int motion_id;
            private String motion_name;

            public int getMotion_id() {
                return motion_id;
            }

            public void setMotion_id(int motion_id) {
                this.motion_id = motion_id;
            }

            public String getMotion_name() {
                return motion_name;
            }

            public void setMotion_name(String motion_name) {
                this.motion_name = motion_name;
            }
        }
    }
}
