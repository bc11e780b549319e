/*
 * Holds a sport category as a type code and name, plus message, status and a list of nested
 * code-name pairs; the constructor leaves that list null.
 */
package cn.aldevia.tianji3.module.bean;

import java.util.List;

public class SportsClassificationBean {

    public int motion_type;
    public String name;
    public List<ResultBean> result;
    public String message;
    public int status;

    public SportsClassificationBean(int motion_type, String name) {
        this.motion_type = motion_type;
        this.name = name;
    }

    public static class ResultBean {

        public int motion_type;
        public String name;

    }
}
