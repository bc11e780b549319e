package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * The health targets the back-end offers (health_target/lists): each with its id, name, a short
 * description and a picture; count marks the row the user picked.
 */
public class HealthTargetBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int target_id;
        private String target_name;
        private String brief;
        private String image_url;
        private int count;

        public int getTarget_id() {
            return target_id;
        }

        public String getTarget_name() {
            return target_name;
        }

        public String getBrief() {
            return brief;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
