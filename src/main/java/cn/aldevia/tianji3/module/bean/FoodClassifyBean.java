/*
 * Food category list item whose data lives entirely in SimpleListDataBean.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * 食物分类的实体类
 */
public class FoodClassifyBean extends SimpleListDataBean {

	public FoodClassifyBean(String urlImg, String firstTitle, String secondTitle, int count) {
		super(urlImg, firstTitle, secondTitle, count);
	}
}
