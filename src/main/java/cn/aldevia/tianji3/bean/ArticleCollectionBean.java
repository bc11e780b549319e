/*
 * Carries the collected articles as read-only entries. result has no setter and stays null until
 * filled, so callers check it before iterating.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/Collectionlikeindex/lists for target_type "article": the collected articles.
 */
public class ArticleCollectionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int target_id;
        private String title;
        private String image_url;
        /**
         * The date text and the reading count are Strings, not numbers, so any arithmetic or
         * sorting on them needs parsing first.
         */
        private String datatime;
        private String reading_number;

        public int getTarget_id() {
            return target_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDatatime() {
            return datatime;
        }

        public String getReading_number() {
            return reading_number;
        }
    }
}
