/*
 * Holds one row of a food storage table as three display strings: name, height and expiry. The
 * values are only stored and printed, never parsed or checked.
 */
package cn.aldevia.tianji3.bean;

/**
 * 食材的表格
 */
public class StorageTableBean {

    /**
     * 食材名称
     */
    private String foodName;

    /**
     * 食材高度
     */
    private String foodHeight;

    /**
     * 食材过期时间
     */
    private String foodOverdue;

    /**
     * Height and expiry arrive as strings, so any number or date format is kept as given.
     */
    public StorageTableBean(String foodName, String foodHeight, String foodOverdue) {
        this.foodName = foodName;
        this.foodHeight = foodHeight;
        this.foodOverdue = foodOverdue;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodHeight() {
        return foodHeight;
    }

    public void setFoodHeight(String foodHeight) {
        this.foodHeight = foodHeight;
    }

    public String getFoodOverdue() {
        return foodOverdue;
    }

    public void setFoodOverdue(String foodOverdue) {
        this.foodOverdue = foodOverdue;
    }

    /**
     * Wraps each field in single quotes; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "StorageTableBean{" +
                "foodName='" + foodName + '\'' +
                ", foodHeight='" + foodHeight + '\'' +
                ", foodOverdue='" + foodOverdue + '\'' +
                '}';
    }
}
