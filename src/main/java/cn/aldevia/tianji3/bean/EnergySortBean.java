/*
 * Holds one sort option: sortStr, sortParm and a selected flag, all set at construction and
 * changeable later. Setting one entry's flag does not clear it on any other entry, so single
 * selection has to be kept by the caller.
 */
package cn.aldevia.tianji3.bean;

public class EnergySortBean {
    private String sortStr;
    private String sortParm;
    private boolean isSelected;

    public EnergySortBean(String sortStr, String sortParm, boolean isSelected) {
        this.sortStr = sortStr;
        this.sortParm = sortParm;
        this.isSelected = isSelected;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getSortParm() {
        return sortParm;
    }

    public void setSortParm(String sortParm) {
        this.sortParm = sortParm;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
