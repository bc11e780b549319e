/*
 * Holds the recipes that use one food. Gson's SerializedName maps the JSON key abstract onto
 * abstractX, and every other field keeps its JSON name.
 */
package cn.aldevia.tianji3.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recipes that use one food (/webapp/cook/index with "ingredient").
 */
public class MenuAssociationBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int cook_id;
        private String name;
        /**
         * abstract is a Java keyword and cannot be a field name, so the annotation binds that key
         * to abstractX.
         */
        @SerializedName("abstract")
        private String abstractX;
        /**
         * Cover image reference, kept as text.
         */
        private String image_id_cover;
        /**
         * Primitive int flag, reading 0 when unset.
         */
        private int is_yun;
        /**
         * Counts are primitive, so missing ones read 0.
         */
        private int reading_number;
        private int like_number;

        public int getCook_id() {
            return cook_id;
        }

        public String getName() {
            return name;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getImage_id_cover() {
            return image_id_cover;
        }

        public int getIs_yun() {
            return is_yun;
        }

        public int getReading_number() {
            return reading_number;
        }

        public int getLike_number() {
            return like_number;
        }
    }
}
