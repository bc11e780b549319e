/*
 * Holds a food's id and name as public strings; the no-argument constructor leaves both null.
 */
package cn.aldevia.tianji3.bean;

public class FoodListBean {
    public FoodListBean() {
    }

    public FoodListBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String id;
    public String name;
}
