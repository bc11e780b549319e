/*
 * Carries a page of foods. Each entry is Serializable while the outer bean is not, so single
 * foods, not the whole page, can be written into Serializable streams such as intent extras.
 */
package cn.aldevia.tianji3.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of foods with their energy and nutrients per 100 g (/webapp/Foodmaterialindex/lists_ingredient).
 */
public class FoodDataBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * ResultBean declares no serialVersionUID, so the JVM derives one from the class shape, and
     * changing its fields changes that id.
     */
    public static class ResultBean implements Serializable {

        private int id;
        private String name;
        private String image_url;
        /**
         * Only energykcal and weight have setters, so they are the only values a caller can change
         * on an entry; the others stay as filled.
         */
        private int energykcal;
        /**
         * weight is a double while every nutrient is an int, so nutrient values hold whole numbers
         * only and any fraction is lost.
         */
        private double weight;
        private int protein;
        private int fat;
        private int carbohydrate;
        private int insolublefiber;
        private int totalvitamin;
        private int vitaminC;
        private int vitaminE;
        private int cholesterol;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getEnergykcal() {
            return energykcal;
        }

        public void setEnergykcal(int energykcal) {
            this.energykcal = energykcal;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public int getProtein() {
            return protein;
        }

        public int getFat() {
            return fat;
        }

        public int getCarbohydrate() {
            return carbohydrate;
        }

        public int getInsolublefiber() {
            return insolublefiber;
        }

        public int getTotalvitamin() {
            return totalvitamin;
        }

        public int getVitaminC() {
            return vitaminC;
        }

        public int getVitaminE() {
            return vitaminE;
        }

        public int getCholesterol() {
            return cholesterol;
        }
    }
}
