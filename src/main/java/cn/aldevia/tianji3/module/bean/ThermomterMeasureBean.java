/*
 * Records one body-temperature reading and derives a status band from it. The constructor goes
 * through setMeasureTime and setMeasureValue, so the id becomes the reading time in milliseconds
 * as a string, and stutas is set from the value. getStutasString then turns the band into a
 * Chinese label. Calling setStutas or setId afterwards replaces those derived values without
 * changing the reading. toString serializes the whole object to JSON with Gson.
 */
package cn.aldevia.tianji3.module.bean;

import com.google.gson.Gson;

import java.util.Date;

public class ThermomterMeasureBean {
    private String id;
    private long userid;
    private int deviceid;
    private long measureTime;
    private float measureValue;
    private int stutas;

    /**
     * A null date throws NullPointerException inside setMeasureTime, before any value is stored.
     */
    public ThermomterMeasureBean(Date date, float temp) {
        setMeasureTime(date);
        setMeasureValue(temp);
    }

    public int getStutas() {
        return stutas;
    }

    /**
     * Bands 5 and 6 share one label, and any status outside 0 to 6 returns an empty string.
     */
    public String getStutasString() {
        String s = "";
        switch (stutas) {
            case 0:
                s = "体温过低";
                break;
            case 1:
                s = "正常偏低";
                break;
            case 2:
                s = "正常体温";
                break;
            case 3:
                s = "低热";
                break;
            case 4:
                s = "中度发热";
                break;
            case 5:
                s = "超高热";
                break;
            case 6:
                s = "超高热";
                break;
        }
        return s;
    }

    public void setStutas(int stutas) {
        this.stutas = stutas;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Builds a new Date on each call, so changing the returned Date does not change this reading.
     */
    public Date getMeasureTimeDate() {
        return new Date(this.measureTime);
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime.getTime();
        // The id follows the timestamp, so two readings taken in the same millisecond get the same
        // id.
        this.id = String.valueOf(this.measureTime);
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
        // Like the Date overload, this overwrites any id set earlier; for example, 1000 gives id
        // "1000".
        this.id = String.valueOf(measureTime);
    }

    public float getMeasureValue() {
        return measureValue;
    }

    /**
     * Bands: above 41 gives 6, from 39.1 gives 5, 38.1 gives 4, 37.5 gives 3, 36 gives 2, 35 gives
     * 1, below that 0; exactly 41.0 gives 5. The 38.1 and 39.1 thresholds are float literals, so a
     * reading of exactly 38.1 or 39.1 lands in its own band.
     */
    public void setMeasureValue(float measureValue) {
        this.measureValue = measureValue;
        if (measureValue>41){
            setStutas(6);
        }else if (measureValue >= 39.1f) {//超高热
            setStutas(5);
        } else  if (measureValue >= 38.1f) {
            setStutas(4);
        }else if (measureValue >= 37.5) {
            setStutas(3);
        } else if (measureValue >= 36) {//正常体温
            setStutas(2);
        } else if (measureValue >= 35) {
            setStutas(1);
        } else {
            setStutas(0);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
