/*
 * Holds one blood-glucose reading, or a group header, with its date, value, remark, image URL,
 * stored status and the eating point it was taken at. Callers set the stored status, while
 * getGlucoseStatus recomputes a status from the value and the bounds MathUtils returns for
 * recordEatingPoint; the two are not linked.
 */
package cn.aldevia.tianji3.module.bean;

import cn.aldevia.tianji3.utils.MathUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 血糖实体类
 * 目前用在血糖记录片段上，表头的显示
 */
public class GlucoseBean implements Serializable{
	/**
	 * 游客/用户血糖数据
	 */
	private Date recordDate;//日期
	private int id;//在用户数据中的id
	private String dateStr;//标识这个数据获取的key
	private float glucose_value;//血糖值
	private String remake;//备注
	private String imgUrl;//图片url
	private short status;//当前状态，状态，1为偏高，0为正常，-1为偏低
	private String recordEatingPoint;//记录点 关于spinner选中项（目前存值） 空腹(AfterMobile)1   ，早餐前(BreakfastPre)  2 ，早餐后2小时(BreakfastAfter)  3，午餐前(LunchPre)  4，午餐后2小时(LunchAfter)   5，晚餐前(DinnerPre)   6，晚餐后2小时(DinnerAfter)   7，睡前(SleepPre)    8

	private boolean isGroupName;//判断是否组名

	public GlucoseBean(float glucose_value) {
		this.glucose_value = glucose_value;
	}


	/**
	 * Header constructor: glucose_value stays 0 and recordEatingPoint stays null.
	 */
	public GlucoseBean(String dateStr,boolean isGroupName){
		this.dateStr = dateStr;
		this.isGroupName = isGroupName;
	}

	public GlucoseBean(float glucose_value, String dateStr) {
		this.glucose_value = glucose_value;
		this.dateStr = dateStr;
	}

	public float getGlucose_value() {
		return glucose_value;
	}

	public void setGlucose_value(float glucose_value) {
		this.glucose_value = glucose_value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getRemake() {
		return remake;
	}

	public void setRemake(String remake) {
		this.remake = remake;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getRecordEatingPoint() {
		return recordEatingPoint;
	}

	public void setRecordEatingPoint(String recordEatingPoint) {
		this.recordEatingPoint = recordEatingPoint;
	}

	public boolean isGroupName() {
		return isGroupName;
	}

	public void setIsGroupName(boolean isGroupName) {
		this.isGroupName = isGroupName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getGlucoseStatus(){
		int glucoseStatus = 1;
		// Index 0 serves as the lower bound and index 1 as the upper bound. With bounds 4.0 and
		// 7.0, a value of 3.5 gives -1, 8.2 keeps the initial 1, and 4.0 or 7.0 give 0 because
		// both comparisons are strict.
		float[] stardardArr = MathUtils.getGlucoseStandard(recordEatingPoint);
		if (this.glucose_value < stardardArr[0]) {
			glucoseStatus = -1;
		} else if (this.glucose_value > stardardArr[1]) {
		} else {
			glucoseStatus = 0;
		}

		return glucoseStatus;
	}
}
