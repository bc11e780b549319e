/*
 * Models a response made of status, message and a total motion calorie, plus a result with advice
 * text, inadvisable text and a list of recommended motions. Nesting runs three levels deep:
 * SportGuiderBean holds one ResultBean, which holds a list of RecommendMotionBean. Each level is
 * plain getters and setters, with no checks or defaults.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

public class SportGuiderBean {

    private String message;
    /**
     * Null until set, so callers of getResult must allow for that.
     */
    private ResultBean result;
    private int status;
    /**
     * Kept separately from the per-motion calories in recommend_motion; nothing here sums them, so
     * the two are not tied together.
     */
    private int sum_motion_calorie;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public int getSum_motion_calorie() {
        return sum_motion_calorie;
    }

    public void setSum_motion_calorie(int sum_motion_calorie) {
        this.sum_motion_calorie = sum_motion_calorie;
    }

    /**
     * Static nested, so an instance can be created without an outer SportGuiderBean.
     */
    public static class ResultBean {

        private String motion_advice;
        private String motion_inadvisable;
        /**
         * No list is created by default; it is null until setRecommend_motion is called.
         */
        private List<RecommendMotionBean> recommend_motion;

        public String getMotion_advice() {
            return motion_advice;
        }

        public void setMotion_advice(String motion_advice) {
            this.motion_advice = motion_advice;
        }

        public String getMotion_inadvisable() {
            return motion_inadvisable;
        }

        public void setMotion_inadvisable(String motion_inadvisable) {
            this.motion_inadvisable = motion_inadvisable;
        }

        public List<RecommendMotionBean> getRecommend_motion() {
            return recommend_motion;
        }

        public void setRecommend_motion(List<RecommendMotionBean> recommend_motion) {
            this.recommend_motion = recommend_motion;
        }

        /**
         * One recommended exercise; its motion_id is an int, like SportBean's motionId.
         */
        public static class RecommendMotionBean {

            private String name;
            private int time;
            private String image_url;
            private String motion_intensity;
            /**
             * The only floating-point field; time and motion_calorie are whole ints.
             */
            private double coefficient;
            private int motion_calorie;
            private int motion_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getMotion_intensity() {
                return motion_intensity;
            }

            public void setMotion_intensity(String motion_intensity) {
                this.motion_intensity = motion_intensity;
            }

            public double getCoefficient() {
                return coefficient;
            }

            public void setCoefficient(double coefficient) {
                this.coefficient = coefficient;
            }

            public int getMotion_calorie() {
                return motion_calorie;
            }

            public void setMotion_calorie(int motion_calorie) {
                this.motion_calorie = motion_calorie;
            }

            public int getMotion_id() {
                return motion_id;
            }

            public void setMotion_id(int motion_id) {
                this.motion_id = motion_id;
            }
        }
    }
}
