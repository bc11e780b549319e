/*
 * Holds one device's attributes as typed values: is_online and is_active are booleans; id, role,
 * access_key, mcu_version and firmware_version are ints; the rest are strings. Each setter stores
 * its field unchanged and each getter returns it. toString prints all fifteen fields in
 * declaration order. Fields that are never set keep Java defaults, so a missing flag reads false
 * and a missing number reads 0, which cannot be told apart from a real false or 0.
 */
package cn.aldevia.tianji3.module.bean;

public class SubscribeDevice {
    private boolean is_online;
    private String product_id;
    private boolean is_active;
    private String active_code;
    private String mcu_mod;
    /**
     * mcu_version and firmware_version are ints here but strings in Subscribe.ListEntity, so
     * moving a value between the two needs parsing or formatting.
     */
    private int mcu_version;
    private String firmware_mod;
    private String mac;
    private String active_date;
    private String last_login;
    private int id;
    private String authorize_code;
    private int firmware_version;
    private int role;
    /**
     * access_key is an int here, unlike the string access_key in Subscribe.ListEntity.
     */
    private int access_key;

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public void setActive_code(String active_code) {
        this.active_code = active_code;
    }

    public void setMcu_mod(String mcu_mod) {
        this.mcu_mod = mcu_mod;
    }

    public void setMcu_version(int mcu_version) {
        this.mcu_version = mcu_version;
    }

    public void setFirmware_mod(String firmware_mod) {
        this.firmware_mod = firmware_mod;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setActive_date(String active_date) {
        this.active_date = active_date;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAuthorize_code(String authorize_code) {
        this.authorize_code = authorize_code;
    }

    public void setFirmware_version(int firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAccess_key(int access_key) {
        this.access_key = access_key;
    }

    /**
     * The JavaBean is-prefix is added to the field name, so the field is_online gets the getter
     * isIs_online, and is_active gets isIs_active.
     */
    public boolean isIs_online() {
        return is_online;
    }

    public String getProduct_id() {
        return product_id;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public String getActive_code() {
        return active_code;
    }

    public String getMcu_mod() {
        return mcu_mod;
    }

    public int getMcu_version() {
        return mcu_version;
    }

    public String getFirmware_mod() {
        return firmware_mod;
    }

    public String getMac() {
        return mac;
    }

    public String getActive_date() {
        return active_date;
    }

    public String getLast_login() {
        return last_login;
    }

    public int getId() {
        return id;
    }

    public String getAuthorize_code() {
        return authorize_code;
    }

    public int getFirmware_version() {
        return firmware_version;
    }

    public int getRole() {
        return role;
    }

    public int getAccess_key() {
        return access_key;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes, so a null shows as 'null'; booleans and ints print
        // bare.
        return "SubscribeDevice{" +
                "is_online=" + is_online +
                ", product_id='" + product_id + '\'' +
                ", is_active=" + is_active +
                ", active_code='" + active_code + '\'' +
                ", mcu_mod='" + mcu_mod + '\'' +
                ", mcu_version=" + mcu_version +
                ", firmware_mod='" + firmware_mod + '\'' +
                ", mac='" + mac + '\'' +
                ", active_date='" + active_date + '\'' +
                ", last_login='" + last_login + '\'' +
                ", id=" + id +
                ", authorize_code='" + authorize_code + '\'' +
                ", firmware_version=" + firmware_version +
                ", role=" + role +
                ", access_key=" + access_key +
                '}';
    }
}
