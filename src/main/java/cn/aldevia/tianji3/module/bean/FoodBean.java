/*
 * Serves two roles: message, status, param, pager and result mirror a paged ingredient-list
 * response, while the constructors and the other fields make it a list item with id, weight, unit,
 * type, date and a group-name flag. getCalorise combines totalWeight, the inherited count and unit
 * into a rounded number. Constructors taking a float totalWeight keep unit at 100, and those
 * taking an int unit leave totalWeight at 0, so getCalorise returns 0 for them until
 * setTotalWeight is called.
 */
package cn.aldevia.tianji3.module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * 食物数据类
 */
public class FoodBean extends SimpleListDataBean {
	/**
	 * method : foodmaterialindex.lists_ingredient
	 * message :
	 * status : 1
	 * param : {"name":"","cat_id":"","effect_id":"","sort":"","orderby":"","page_num":"page=1","page_size":"","/webapp/Foodmaterialindex/lists_ingredient":""}
	 * result : [{"id":"124","name":"苹果","energykcal":"52","image_url":"image/200/20161121/20161121100610773.png"},{"id":"125","name":"香蕉","energykcal":"89","image_url":"image/200/20161121/20161121103609487.png"}]
	 * pager : {"total":167,"currpage":1,"pagecount":13}
	 */
	public String message;
	public PagerBean pager;
	/**
	 * Divisor for getCalorise; it stays 100 unless a constructor or setUnit changes it.
	 */
	private int unit = 100; //每多少克
	public int status;
	public ParamBean param;
	public List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	private int id;
	private float totalWeight;
	public FoodBean(int id,String urlImg, String firstTitle, String secondTitle, int count, float totalWeight){
		super(urlImg, firstTitle, secondTitle, count);
		this.totalWeight = totalWeight;
		this.id = id;

	}

	public FoodBean(int id,String urlImg, String firstTitle, String secondTitle, int count, int unit){
		super(urlImg, firstTitle, secondTitle, count);
		this.unit = unit;
		this.id = id;
	}
	public FoodBean(String urlImg, String firstTitle, String secondTitle, int count){
		super(urlImg, firstTitle, secondTitle, count);
	}
	public FoodBean(String urlImg, String firstTitle, String secondTitle, int count, int unit){
		super(urlImg, firstTitle, secondTitle, count);
		this.unit = unit;

	}

	/**
	 * Group header item: empty image URL and second title, count 0, and no id or weight.
	 */
	public FoodBean(String firstTitle, boolean isGroupName){
		super("", firstTitle, "", 0);
		this.isGroupName = isGroupName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}



	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getTotalWeight() {
		return totalWeight;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setTotalWeight(float totalWeight) {
		this.totalWeight = totalWeight;
	}

	public int getUnit() {
		return unit;
	}

	private boolean isGroupName;//判断是否组名

	public boolean isGroupName() {
		return isGroupName;
	}

	public int getCalorise() {
		// The product is a float, so the division is done in float as well. totalWeight 52, count
		// 150 and unit 100 give 52*150/100 = 78.0, rounded to 78. A unit of 0 throws no exception;
		// it gives Integer.MAX_VALUE for a positive product.
		return Math.round(totalWeight * this.getCount() / unit);
	}


	private Date date;
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public static class PagerBean {
		/**
		 * total : 167
		 * currpage : 1
		 * pagecount : 13
		 */

		public String currpage;
		public int total;
		public int pagecount;
	}

	public static class ParamBean {
		/**
		 * name :
		 * cat_id :
		 * effect_id :
		 * sort :
		 * orderby :
		 * page_num : page=1
		 * page_size :
		 * /webapp/Foodmaterialindex/lists_ingredient :
		 */

		public String name;
		public String cat_id;
		public String effect_id;
		public String sort;
		public String orderby;
		public String page_num;
		public String page_size;
		/**
		 * Maps the JSON key that contains slashes, which is not a valid Java identifier, onto this
		 * field.
		 */
		@SerializedName("/webapp/Foodmaterialindex/lists_ingredient")
		public String _$WebappFoodmaterialindexLists_ingredient291;
	}

	public static class ResultBean {
		/**
		 * id : 124
		 * name : 苹果
		 * energykcal : 52
		 * image_url : image/200/20161121/20161121100610773.png
		 * images : [{"image_id":"","image_url":""}]
		 */

		//食物ID
		public int id;
		//食物名
		public String name;
		//热量
		public int energykcal;
		//图片地址
		public String image_url;
		//多张图片的地址 （名字-URL）
		public List<ImagesBean> images;

		public static class ImagesBean {
			/**
			 * image_id :
			 * image_url :
			 */

			public String image_id;
			public String image_url;
		}
	}
}
