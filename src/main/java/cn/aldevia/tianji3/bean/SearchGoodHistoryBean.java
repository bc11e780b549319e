/*
 * Maps one row of the xUtils table search_good_his, a per-user search record made of a goods name
 * and a long time value. It also has a date string and four spare flag columns. Rows are created
 * through the three-argument constructor or field by field through the setters.
 */
package cn.aldevia.tianji3.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "search_good_his")
public class SearchGoodHistoryBean {
    /**
     * Lets an instance be made empty and filled through the setters.
     */
    public SearchGoodHistoryBean(){}

    public SearchGoodHistoryBean(String userId, String goodName, long date_long){
        this.userId = userId;
        this.goodName = goodName;
        this.date_long = date_long;
    }
    /**
     * Generated by the database but not the key, so it does not decide which row a save touches.
     */
    @Column(name = "id",autoGen = true)
    private int id;
    @Column(name = "userId")
    private String userId;
    /**
     * goodName is the primary key, so the table holds at most one row per goods name across all
     * users.
     */
    @Column(name = "goodName", isId = true)
    private String goodName;
    @Column(name = "date_long")
    private long date_long;
    @Column(name = "date_str")
    private String date_str;
    @Column(name = "flag_str1")
    private String flag_str1 ;
    @Column(name = "flag_str2")
    private String flag_str2 ;
    @Column(name = "flag_int1")
    private int flag_int1 ;
    @Column(name = "flag_int2")
    private int flag_int2 ;

    @Override
    public String  toString(){
        // Leaves out date_str and the four flag columns.
        String string = "userId=" + userId + ",id=" + id + ",goodName=" + goodName + ",date_long=" + date_long;
        return  string;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Despite the name, getFoodName and setFoodName read and write goodName; no other accessor for
     * it exists.
     */
    public String getFoodName() {
        return goodName;
    }
    public void setFoodName(String foodName) {
        this.goodName = foodName;
    }
    public String getDate_str() {
        return date_str;
    }
    public void setDate_str(String date_str) {
        this.date_str = date_str;
    }
    public long getDate_long() {
        return date_long;
    }
    public void setDate_long(long date_long) {
        this.date_long = date_long;
    }

    public String getFlag_str1() {
        return flag_str1;
    }

    public void setFlag_str1(String flag_str1) {
        this.flag_str1 = flag_str1;
    }

    public String getFlag_str2() {
        return flag_str2;
    }

    public void setFlag_str2(String flag_str2) {
        this.flag_str2 = flag_str2;
    }

    public int getFlag_int1() {
        return flag_int1;
    }

    public void setFlag_int1(int flag_int1) {
        this.flag_int1 = flag_int1;
    }

    public int getFlag_int2() {
        return flag_int2;
    }

    public void setFlag_int2(int flag_int2) {
        this.flag_int2 = flag_int2;
    }
}
