/*
 * Holds one cloud recipe that can be used as a device task. The outer class has no fields of its
 * own and only scopes ResultBean, which carries the recipe data. The field names match the JSON
 * keys the data is read from.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * A cloud recipe offered as a device task of a scene (from /cook/index).
 */
public class SceneCloudMenuBean {

    /**
     * One recipe entry. The id, name, abstract, cover image, tag and command code can be read
     * back; the two counters can only be set.
     */
    public static class ResultBean {
        private int cook_id;
        private String nameX;
        private String abstractX;
        private String image_id_cover;
        private int is_yun;
        /**
         * like_number and reading_number have setters and no getters, so their values can be
         * stored here but not read back through this class.
         */
        private int like_number;
        private int reading_number;
        /**
         * The device command data of the recipe, as hex text.
         */
        private String code;
        /**
         * tag_id is text, while cook_id is an int.
         */
        private String tag_id;

        public int getCook_id() {
            return cook_id;
        }

        public void setCook_id(int cook_id) {
            this.cook_id = cook_id;
        }

        public String getNameX() {
            return nameX;
        }

        public void setNameX(String nameX) {
            this.nameX = nameX;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public String getImage_id_cover() {
            return image_id_cover;
        }

        public void setImage_id_cover(String image_id_cover) {
            this.image_id_cover = image_id_cover;
        }

        public int getIs_yun() {
            return is_yun;
        }

        public void setIs_yun(int is_yun) {
            this.is_yun = is_yun;
        }

        public void setLike_number(int like_number) {
            this.like_number = like_number;
        }

        public void setReading_number(int reading_number) {
            this.reading_number = reading_number;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }
    }
}
