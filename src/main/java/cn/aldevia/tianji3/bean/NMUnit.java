/*
 * Holds two unit strings and a selection flag; the flag starts true only when the second string
 * equals the selected unit given to the constructor.
 */
package cn.aldevia.tianji3.bean;

public class NMUnit {
    /**
     * unit String 1
     */
    private String unitStr1;
    /**
     * unit String 2
     */
    private String unitStr2;

    private boolean isSelected;

    public NMUnit(String unitStr1, String unitStr2, String selectedUnit) {
        this.unitStr1 = unitStr1;
        this.unitStr2 = unitStr2;
        // The comparison runs only once, here; a null unitStr2 throws NullPointerException, and
        // later calls to setUnitStr2 leave the flag unchanged.
        this.isSelected = unitStr2.equals(selectedUnit);
    }

    public String getUnitStr1() {
        return unitStr1;
    }

    public void setUnitStr1(String unitStr1) {
        this.unitStr1 = unitStr1;
    }

    public String getUnitStr2() {
        return unitStr2;
    }

    public void setUnitStr2(String unitStr2) {
        this.unitStr2 = unitStr2;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
