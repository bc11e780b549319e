package cn.aldevia.tianji3.module.bean;

/**
 * One measurement of a family member from a health device: blood pressure (SBP, DBP, heart rate)
 * from the blood-pressure meter, or temp from the thermometer. Kept in MeasurementManage and sent
 * to the cloud as device properties.
 */
public class MeasurementsInfo {

    private long userId;
    private String name;
    private String deviceName;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String date;
    private int SBP;
    private int DBP;
    private int heartRate;
    private double temp;
    private String describe;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSBP() {
        return SBP;
    }

    public void setSBP(int SBP) {
        this.SBP = SBP;
    }

    public int getDBP() {
        return DBP;
    }

    public void setDBP(int DBP) {
        this.DBP = DBP;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getTemp() {
        return temp;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "MeasurementsInfo{userId=" + userId + ", name=" + name + ", deviceName=" + deviceName
                + ", date=" + date + ", SBP=" + SBP + ", DBP=" + DBP + ", heartRate=" + heartRate
                + ", temp=" + temp + ", describe=" + describe + "}";
    }
}
