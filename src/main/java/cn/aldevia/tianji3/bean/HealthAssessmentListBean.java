/*
 * Holds one page of self-test cards, each with an int id, name, brief and picture URL, through
 * getters only.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * A page of health self-tests (/webapp/Assessindex/lists).
 */
public class HealthAssessmentListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Primitive, so a card with no id reads 0.
         */
        private int assess_id;
        private String name;
        private String brief;
        private String image_url;

        public int getAssess_id() {
            return assess_id;
        }

        public String getName() {
            return name;
        }

        public String getBrief() {
            return brief;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
