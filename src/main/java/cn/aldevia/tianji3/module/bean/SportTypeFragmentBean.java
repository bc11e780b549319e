/*
 * Describes a sport item mapped to the same sport_project table as SportProjectBean, with extra
 * unannotated display fields such as name, default_time, remark, motion_id, imgUrl,
 * motion_intensity and mData. The five-argument constructor puts its calorie argument into the
 * stored calorise column.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="sport_project")
public class SportTypeFragmentBean implements Serializable {
    public int imgId;
    public String name;
    public int default_time;
    public int calorie;
    public String remark;
    @Column(name = "minute")
    public int minute;
    @Column(name = "calorise")
    public int calorise;
    @Column(name = "sportName")
    public String sportName;
    @Column(name = "flag_short_1")
    public int flag_short_1;
    @Column(name = "unit")
    public int unit;
    @Column(name = "flag_2")
    public String flag_2;
    public int motion_id;
    public String imgUrl;
    public String motion_intensity;//运动强度
    //自动生成每调数据的id
    @Column(isId = true, autoGen = true, name = "id_auto")
    public int id_auto; // 数据库主键 id_auto
    @Column(name = "id_own")
    public int id_own;
    @Column(name = "flag_1")
    public int flag_1;
    @Column(name = "flag_3")
    public String flag_3;
    @Column(name = "flag_4")
    public String flag_4;
    public long mData;

    public SportTypeFragmentBean() {
    }

    public SportTypeFragmentBean(String name, int default_time, int calorie, int motion_id, String remark) {
        this.name = name;
        this.default_time = default_time;
        // The calorie field declared above is never written here, so objects built this way read 0
        // from calorie and the real value from calorise.
        this.calorise = calorie;
        this.remark = remark;
        this.motion_id = motion_id;
    }
}
