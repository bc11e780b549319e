/*
 * Dish detail item built on SimpleListDataBean. It carries a dish response (name, cook id, energy,
 * weight, cover image, pager and result list) plus a total weight that getCalorise uses to compute
 * calories.
 */
package cn.aldevia.tianji3.module.bean;

import android.annotation.SuppressLint;

import java.util.List;

/**
 * Suppresses Android lint's ParcelCreator check for this class.
 */
@SuppressLint("ParcelCreator")
public class FoodMenuFragmentBean extends SimpleListDataBean {


	/**
	 * method :
	 * message :
	 * status : 1
	 * name : 菜式(新)
	 * cook_id : 217
	 * allenergykcal : 200
	 * calories_pre100 : 66
	 * allweight : 122
	 * image_id_cover : 122.png
	 * result : [{}]
	 * pager : {"total":1,"currpage":1,"pagecount":1}
	 */

	public String message;
	public String name;
	public int cook_id;
	public int allenergykcal;
	public int calories_pre100;
	public int allweight;
	public String image_id_cover;
	public int status;
	public PagerBean pager;
	/**
	 * getCalorise divides by this field, while getUnit returns mUnit, so changing one does not
	 * affect the other.
	 */
	private int unit = 100; //每多少克,这是除给定的值，不是集合值
	private int mUnit;//每多少克
	private float totalWeight;

	public List<ResultBean> getResult() {
		return result;
	}
	private int mId;
	public List<ResultBean> result;

	public FoodMenuFragmentBean(String urlImg, String firstTitle, String secondTitle, int count) {
		super(urlImg, firstTitle, secondTitle, count);
	}

	public int getUnit() {
		return mUnit;
	}

	public int getId() {
		return mId;
	}

	public float getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(float totalWeight) {
		this.totalWeight = totalWeight;
	}

	public int getCalorise() {
		// totalWeight 66 with count 122 gives 66*122/100 = 80.52, which rounds to 81.
		return Math.round(totalWeight * this.getCount() / unit);
	}


	public static class PagerBean {
		/**
		 * total : 1
		 * currpage : 1
		 * pagecount : 1
		 */

		public int total;
		public int currpage;
		public int pagecount;
	}

	public static class ResultBean {
	}
}
