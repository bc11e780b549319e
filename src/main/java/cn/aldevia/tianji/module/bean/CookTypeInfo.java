/*
 * Holds an int icon value and a name for one cooking type, each read and written through its own
 * getter and setter.
 */
package cn.aldevia.tianji.module.bean;

/**
 * 类型向导类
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
