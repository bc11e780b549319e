package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * A scale measurement read back from the scale SDK's JSON: its items in j, each a body index with
 * its type code, value and name.
 */
public class TzBean {

    private List<JBean> j;

    public List<JBean> getJ() {
        return j;
    }

    public static class JBean {
        private int type;
        private double value;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
