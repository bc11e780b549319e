package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of recommended foods for a BMI category or a month, and the number of them.
 */
public class Foods {

    private int total;
    private List<FoodBean> list;

    public int getTotal() {
        return total;
    }

    public List<FoodBean> getList() {
        return list;
    }

    public static class FoodBean implements Serializable {

        private String name;
        private String instructions;
        private List<String> images;

        public String getName() {
            return name;
        }

        public String getInstructions() {
            return instructions;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
