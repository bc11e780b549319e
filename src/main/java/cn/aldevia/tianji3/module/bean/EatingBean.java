/*
 * Describes one meal entry, or a date group header, on top of ParentDateValueBean's date and
 * value: a meal type key, an image URL and the food list as a JSON string. getEatingTypeByTimeslot
 * maps the meal type key to a localized label through the application's string resources.
 */
package cn.aldevia.tianji3.module.bean;

import cn.aldevia.tianji3.R;

import org.xutils.x;

public class EatingBean extends ParentDateValueBean {

    private String eatingType;
    private String imgUrl;
    private String jsonContentFoodStr;
    private boolean isGroup;

    public EatingBean(String dateStr, int value) {
        super(dateStr, value);
    }

    /**
     * Header constructor: only the date string and the group flag are set, and the value stays as
     * the no-argument parent constructor leaves it.
     */
    public EatingBean(String dateStr, boolean isGroup) {
        super();

        setDateStr(dateStr);

        this.isGroup = isGroup;
    }

    public String getEatingType() {
        return eatingType;
    }

    public void setEatingType(String eatingType) {
        this.eatingType = eatingType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJsonContentFoodStr() {
        return jsonContentFoodStr;
    }

    public void setJsonContentFoodStr(String jsonContentFoodStr) {
        this.jsonContentFoodStr = jsonContentFoodStr;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean group) {
        isGroup = group;
    }


    /**
     * 根据用餐时段返回对应的显示名称
     *
     * @return
     */
    public String getEatingTypeByTimeslot() {
        String str = "";
        // A null eatingType makes this switch throw NullPointerException, and an unknown key falls
        // to default and returns the empty string. morningMeal, afternoonSnacks and supper all
        // resolve to the same eating_type_dinner_plus2 resource.
        switch (eatingType) {
            case "breakfast":
                str = x.app().getString(R.string.eating_type_breakfast2);
                break;

            case "morningMeal"://早加餐
                str = x.app().getString(R.string.eating_type_dinner_plus2);
                break;

            case "lunch":
                str = x.app().getString(R.string.eating_type_lunch2);
                break;

            case "afternoonSnacks":
                str = x.app().getString(R.string.eating_type_dinner_plus2);
                break;

            case "dinner":
                str = x.app().getString(R.string.eating_type_dinner2);
                break;

            case "supper":
                str = x.app().getString(R.string.eating_type_dinner_plus2);
                break;

            default:
                break;
        }

        return str;
    }


}
