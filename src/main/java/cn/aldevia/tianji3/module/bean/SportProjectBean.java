/*
 * Maps one row of the sport_project table through xUtils annotations, where each field marked
 * @Column is a stored column. The five-argument constructor fills the image, name, flag_short_1,
 * calories and minutes, and leaves the generated key and the other columns at their defaults. The
 * empty constructor lets the database layer create instances before filling them.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="sport_project")
public class SportProjectBean implements Serializable{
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

    public SportProjectBean() {
    }

    public SportProjectBean(int imgId, String sportName, int flag_short_1, int calorise, int minute) {
        this.imgId = imgId;
        this.sportName = sportName;
        this.flag_short_1 = flag_short_1;
        this.calorise = calorise;
        this.minute = minute;
    }

    @Override
    public String toString() {
        // Prints only six columns: id_auto, id_own, sportName, calorise, minute and unit. imgId,
        // flag_short_1 and flag_1 to flag_4 are left out.
        return "sport_project{" +
                "id_auto = "+id_auto +
                ",id_own = "+id_own+
                ",sportName = "+sportName+
                ",calorise = "+calorise+
                ",minute = "+minute+
                ",unit = "+unit+"}";
    }

}
