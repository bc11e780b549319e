/*
 * The outer class declares no fields, so each recipe's data sits in the nested ResultBean.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * A recipe in a recipe list (/webapp/cook/index).
 */
public class MenuBean {

    /**
     * Each field is a plain value with a getter and setter, and no method checks or derives
     * anything, so odd or negative counts pass through unchanged.
     */
    public static class ResultBean {

        private int cook_id;
        private String nameX;
        private String abstractX;
        private String image_id_cover;
        /**
         * is_yun is an int, not a boolean, so any int value can be stored in it.
         */
        private int is_yun;
        /**
         * like_number and reading_number are int counts, so a value beyond Integer.MAX_VALUE
         * cannot be held.
         */
        private int like_number;
        private int reading_number;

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

        public int getLike_number() {
            return like_number;
        }

        public void setLike_number(int like_number) {
            this.like_number = like_number;
        }

        public int getReading_number() {
            return reading_number;
        }

        public void setReading_number(int reading_number) {
            this.reading_number = reading_number;
        }
    }
}
