/*
 * Carries a sport type in one of two shapes. One shape is the columns annotated like
 * sport_project, filled by the five-argument constructor; the other is message, status, calorie,
 * name and motion_id, filled by the three-argument one. The class has no @Table annotation. Each
 * constructor leaves the other shape's fields at null or 0.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

public class SportTypeBean implements Serializable{
    public int imgId;
    @Column(name = "sportName")
    public String sportName;
    @Column(name = "flag_short_1")
    public int flag_short_1;
    @Column(name = "calorise")
    public int calorise;
    @Column(name = "minute")
    public int minute;
    //自动生成每调数据的id
    @Column(isId = true, autoGen = true, name = "id_auto")
    public int id_auto;
    @Column(name = "id_own")
    public int id_own;
    @Column(name="unit")
    public int unit;
    @Column(name = "flag_1")
    public int flag_1;
    @Column(name = "flag_2")
    public String flag_2;
    @Column(name = "flag_3")
    public String flag_3;
    @Column(name = "flag_4")
    public String flag_4;
    public String message;
    public int status;
    /**
     * calorie and calorise are separate fields: the three-argument constructor writes only
     * calorie, and the five-argument one writes only calorise.
     */
    public int calorie;
    public String name;
    public int motion_id;

    public SportTypeBean(int calorie, int motion_id, String name) {
        this.calorie = calorie;
        this.motion_id = motion_id;
        this.name = name;
    }

    public SportTypeBean(int imgId, String sportName, int flag_short_1, int calorise, int minute) {
        this.imgId = imgId;
        this.sportName = sportName;
        this.flag_short_1 = flag_short_1;
        this.calorise = calorise;
        this.minute = minute;
    }
}
