/*
 * Holds the collected foods, each with an int target_id, name, picture URL and energy as text,
 * through getters only.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/Collectionlikeindex/lists for target_type "ingredient": the collected foods.
 */
public class IngredientCollectionBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Primitive int here, while the recipe collection reply holds target_id as a String.
         */
        private int target_id;
        private String name;
        private String image_url;
        /**
         * Energy per 100 g, in kcal.
         */
        private String energykcal;

        public int getTarget_id() {
            return target_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        /**
         * Text, not a number, so any sum or compare parses it first and handles null.
         */
        public String getEnergykcal() {
            return energykcal;
        }
    }
}
