/*
 * Holds the parsed sport-type page. Each entry carries an id, a name, an image address, an
 * intensity label and a calorie figure. All of these are read-only here and come only from
 * parsing.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of sport types with the calories one burns in 30 minutes (/webapp/Motionrecordindex/motionType).
 */
public class SportTypeListBean {

    /**
     * Stays null when the parsed JSON has no "result" key.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Implements Serializable, so one entry can be passed on by Java serialization while the page
     * object itself cannot.
     */
    public static class ResultBean implements Serializable {

        private int motion_id;
        private String name;
        private String image_url;
        private String motion_intensity;
        private int calorie;

        public int getMotion_id() {
            return motion_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getMotion_intensity() {
            return motion_intensity;
        }

        public int getCalorie() {
            return calorie;
        }
    }
}
