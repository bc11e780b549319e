/*
 * Carries one page of articles, each with id, title, picture, reading count, add time and date, a
 * collected flag and its category. Unlike the other article beans, every entry field has a setter,
 * so a caller can change an entry in place, for example its collected flag, without fetching the
 * page again. result itself has no setter and starts null.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * A page of articles (/webapp/Articlemanagementindex/lists).
 */
public class ArticleListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int article_management_id;
        private String title;
        private String image_id;
        private String image_url;
        /**
         * reading_number is a String; parse it before adding to it or comparing it as a number.
         */
        private String reading_number;
        /**
         * add_time and add_date are two separate texts; neither is parsed or checked for format
         * here.
         */
        private String add_time;
        private String add_date;
        /**
         * The collected flag is a String, not a boolean, so tests on it are string comparisons.
         */
        private String is_collection;
        /**
         * classification_id is a String, while ArticleClassificationBean's
         * article_classification_id is an int, so matching an article to a category needs a
         * conversion.
         */
        private String classification_id;
        private String classification_name;

        public int getArticle_management_id() {
            return article_management_id;
        }

        public void setArticle_management_id(int article_management_id) {
            this.article_management_id = article_management_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getReading_number() {
            return reading_number;
        }

        public void setReading_number(String reading_number) {
            this.reading_number = reading_number;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(String is_collection) {
            this.is_collection = is_collection;
        }

        public String getClassification_id() {
            return classification_id;
        }

        public void setClassification_id(String classification_id) {
            this.classification_id = classification_id;
        }

        public String getClassification_name() {
            return classification_name;
        }

        public void setClassification_name(String classification_name) {
            this.classification_name = classification_name;
        }
    }
}
