/*
 * Holds the collected recipes, each with an id, name, abstract, picture URL and like and reading
 * counts. Gson's SerializedName maps the JSON key abstract onto abstractX.
 */
package cn.aldevia.tianji3.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of webapp/Collectionlikeindex/lists for target_type "cook": the collected recipes.
 */
public class MenuCollectionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * String here, while the ingredient collection reply holds target_id as an int.
         */
        private String target_id;
        private String name;
        /**
         * Binds the keyword abstract, which cannot be a Java field name, to abstractX.
         */
        @SerializedName("abstract")
        private String abstractX;
        private String image_url;
        /**
         * Primitive counts, reading 0 when unset.
         */
        private int like_number;
        private int reading_number;

        public String getTarget_id() {
            return target_id;
        }

        public String getName() {
            return name;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getLike_number() {
            return like_number;
        }

        public int getReading_number() {
            return reading_number;
        }
    }
}
