/*
 * Pairs a cooking method's name with an int icon value; both are plain fields read and written
 * through accessors without checks.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * 烹饪方式信息
 */
public class CookTypeInfo {

    private int cooktype_icon;
    private String cooktype_name;

    public int getCooktype_icon() {
        return cooktype_icon;
    }

    public void setCooktype_icon(int cooktype_icon) {
        this.cooktype_icon = cooktype_icon;
    }

    public String getCooktype_name() {
        return cooktype_name;
    }

    public void setCooktype_name(String cooktype_name) {
        this.cooktype_name = cooktype_name;
    }
}
