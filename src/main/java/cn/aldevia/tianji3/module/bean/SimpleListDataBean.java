package cn.aldevia.tianji3.module.bean;

/**
 * A list row with an image, up to three titles and a count (a quantity, a calorie value or a
 * checked flag, depending on the list).
 */
public class SimpleListDataBean {

    private String urlImg;
    private String firstTitle;
    private String secondTitle;
    private String thridTitle;
    private int count;

    public SimpleListDataBean(String urlImg, String firstTitle, String secondTitle, int count) {
        this.urlImg = urlImg;
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.count = count;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getThridTitle() {
        return thridTitle;
    }

    public void setThridTitle(String thridTitle) {
        this.thridTitle = thridTitle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
