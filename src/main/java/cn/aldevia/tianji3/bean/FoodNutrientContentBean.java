/*
 * Extends SimpleListDataBean with a third title: the parent's four-argument constructor runs
 * first, then thridTitle goes to setThridTitle.
 */
package cn.aldevia.tianji3.bean;

import cn.aldevia.tianji3.module.bean.SimpleListDataBean;

public class FoodNutrientContentBean extends SimpleListDataBean {

    public FoodNutrientContentBean(String urlImg, String firstTitle, String secondTitle, String thridTitle, int count) {
        super(urlImg, firstTitle, secondTitle, count);
        setThridTitle(thridTitle);
    }
}
