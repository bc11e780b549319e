package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Mall category list: one entry per category tab, each with its id and name.
 */
public class MallIndexBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String cat_id;
        private String cat_name;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
