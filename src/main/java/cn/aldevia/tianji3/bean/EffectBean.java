/*
 * Carries the recipe effects used as filters, each an int effect_id and a name, read-only. result
 * starts null until the list is filled.
 */
package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Recipe effects to filter by (/webapp/cook/effect_list).
 */
public class EffectBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int effect_id;
        private String name;

        public int getEffect_id() {
            return effect_id;
        }

        public String getName() {
            return name;
        }
    }
}
