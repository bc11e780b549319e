/*
 * Carries the recipe devices, each an int id and a name, read-only. result starts null and has no
 * setter, so getResult is null until the list is filled.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Recipe devices a cloud recipe can run on (/webapp/cook/getEquipment).
 */
public class DriverBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
