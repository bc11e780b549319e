/*
 * Holds one menu entry of the recommended day as plain fields, each set and read through its own
 * accessor. No method does more than store or return a value, so every rule about the values lies
 * with the code that fills and reads them.
 */
package cn.aldevia.tianji3.bean;

/**
 * The recommended menu of a day (/webapp/recommend_diet/recommendMenu); its rows are built by the screen.
 */
public class RecommendedDietBean {

    /**
     * Only a namespace for MorningBean here; it declares no fields of its own.
     */
    public static class ResultBean {

        public static class MorningBean {

            private int food_id;
            private String food_name;
            private String cat_name;
            /**
             * energykcal, type and weight are ints, so a fractional value cannot be held.
             */
            private int energykcal;
            private int type;
            private int weight;
            private String image_url;
            /**
             * past and today are separate booleans, so both can be true or both false at once;
             * nothing in this class ties one to the other.
             */
            private boolean past;
            private boolean today;

            public int getFood_id() {
                return food_id;
            }

            public void setFood_id(int food_id) {
                this.food_id = food_id;
            }

            public String getFood_name() {
                return food_name;
            }

            public void setFood_name(String food_name) {
                this.food_name = food_name;
            }

            public void setCat_name(String cat_name) {
                this.cat_name = cat_name;
            }

            public int getEnergykcal() {
                return energykcal;
            }

            public void setEnergykcal(int energykcal) {
                this.energykcal = energykcal;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setPast(boolean past) {
                this.past = past;
            }

            public boolean isToday() {
                return today;
            }

            public void setToday(boolean today) {
                this.today = today;
            }
        }
    }
}
