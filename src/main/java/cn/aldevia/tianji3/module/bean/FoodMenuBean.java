/*
 * Recipe list item built through SimpleListDataBean, which also carries a recipe list response in
 * message, status and result. The id, total weight and unit fields are held alongside for callers.
 */
package cn.aldevia.tianji3.module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodMenuBean extends SimpleListDataBean {

	/**
	 * The name becomes the first title, abstractStr the second title and reading_number the count.
	 */
	public FoodMenuBean(String imgUrl, String name, String abstractStr, int reading_number) {
		super(imgUrl, name, abstractStr,reading_number);
	}

	/**
	 * status : 1
	 * message :
	 * result : [{"is_yun":2,"name":"清蒸芥蓝","image_id_cover":"image/200/20161209/8a3a391490c27b3a5a46d2d2641d1bd5.png","reading_number":1,"like_number":0,"abstract":"..."}]
	 */

	private int mId;
	public String message;
	public int status;
	private float mTotalWeight;
	private String mUnit;
	public List<ResultBean> result;

	public void setId(int id) {
		mId = id;
	}

	public void setTotalWeight(float totalWeight) {
		mTotalWeight = totalWeight;
	}

	public String getUnit() {
		return mUnit;
	}

	public float getTotalWeight() {
		return mTotalWeight;
	}

	public static class ResultBean {
		/**
		 * is_yun : 2
		 * name : 清蒸芥蓝
		 * image_id_cover : image/200/20161209/8a3a391490c27b3a5a46d2d2641d1bd5.png
		 * reading_number : 1
		 * like_number : 0
		 * abstract : 简介文字
		 */

		public int is_yun;
		public String name;
		public String image_id_cover;
		public int reading_number;
		public int like_number;
		/**
		 * abstract is a Java keyword, so the JSON key is mapped onto abstractX.
		 */
		@SerializedName("abstract")
		public String abstractX;
	}
}
