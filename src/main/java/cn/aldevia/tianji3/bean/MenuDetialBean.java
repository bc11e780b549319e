/*
 * Holds one recipe as a tree under result. It carries a card with counts and flags, calories per
 * 100 g and in total, picture URLs, cooking devices, ingredients and steps. Gson's SerializedName
 * maps the keys abstract and tag_id onto abstractX and tagId. Most fields expose only getters.
 * cookList, equipment and some device and card fields are public, so callers can read or replace
 * them directly, and like_number has the one setter.
 */
package cn.aldevia.tianji3.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One recipe (/webapp/cook/detail): its card, energy, pictures, the devices that can cook it,
 * its ingredients and its steps.
 */
public class MenuDetialBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Public as well as behind a getter, so it can be read or replaced without the getter.
         */
        public CookListBean cookList;
        /**
         * Calories per 100 g as a whole int.
         */
        private int calories_pre100;
        /**
         * Total calories of the recipe as a whole int.
         */
        private int calories_sum;
        /**
         * Picture URLs in list order.
         */
        private List<String> imageList;
        /**
         * Public like cookList; null until filled, so callers check it before looping.
         */
        public List<EquipmentBean> equipment;
        private List<IngredientBean> ingredient;
        private List<StepListBean> stepList;

        public CookListBean getCookList() {
            return cookList;
        }

        public int getCalories_pre100() {
            return calories_pre100;
        }

        public int getCalories_sum() {
            return calories_sum;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public List<EquipmentBean> getEquipment() {
            return equipment;
        }

        public List<IngredientBean> getIngredient() {
            return ingredient;
        }

        public List<StepListBean> getStepList() {
            return stepList;
        }

        public static class CookListBean {

            private int cook_id;
            private String name;
            /**
             * abstract is a Java keyword, so the annotation binds that key to abstractX.
             */
            @SerializedName("abstract")
            private String abstractX;
            private String remarks;
            private int reading_number;
            private int like_number;
            /**
             * Public, so it can be read without a getter; none is given.
             */
            public int is_yun;
            /**
             * Primitive ints with getters only, so they keep the values read until the whole bean
             * is replaced.
             */
            private int is_collect;
            private int is_like;
            /**
             * Binds the key tag_id to the camel-case field tagId.
             */
            @SerializedName("tag_id")
            private String tagId;

            public int getCook_id() {
                return cook_id;
            }

            public String getName() {
                return name;
            }

            public String getAbstractX() {
                return abstractX;
            }

            public String getRemarks() {
                return remarks;
            }

            public int getReading_number() {
                return reading_number;
            }

            public int getLike_number() {
                return like_number;
            }

            /**
             * The only setter on the card, so the like count can change in place while is_like
             * stays as read.
             */
            public void setLike_number(int like_number) {
                this.like_number = like_number;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public int getIs_like() {
                return is_like;
            }

            /**
             * The getter for tagId, under the name gettagId as it stands.
             */
            public String gettagId() {
                return tagId;
            }
        }

        public static class EquipmentBean {

            private String equipment_sn;
            private String code;
            /**
             * Public fields with no getters, read directly.
             */
            public String equipment_name;
            public String cook_equipment_time;

            public String getEquipment_sn() {
                return equipment_sn;
            }

            public String getCode() {
                return code;
            }
        }

        public static class IngredientBean {

            private int ingredient_id;
            private String name;
            /**
             * Amount as text as received, not parsed.
             */
            private String weight;

            public int getIngredient_id() {
                return ingredient_id;
            }

            public String getName() {
                return name;
            }

            public String getWeight() {
                return weight;
            }
        }

        /**
         * One step with its text and picture; steps follow list order.
         */
        public static class StepListBean {

            private String brief;
            private String image_url;

            public String getBrief() {
                return brief;
            }

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
