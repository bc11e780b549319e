/*
 * Holds a version string and a list of device entries, each ListEntity carrying fourteen string
 * fields with plain setters and getters. Every value is kept as text, including flags such as
 * is_active and is_online and numbers such as the versions, so callers compare or parse strings
 * themselves. The list stays null until setList runs, and getList returns that same list object,
 * so changes made through it change this object. No method checks or orders anything.
 */
package cn.aldevia.tianji3.module.bean;

import java.util.List;

public class Subscribe {

    private String version;

    /**
     * Null until setList is called, so check it before iterating.
     */
    private List<ListEntity> list;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getVersion() {
        return version;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Most of these names recur in SubscribeDevice, which types is_online and is_active as
     * booleans and id, both versions and access_key as ints; here all of them are strings.
     */
    public static class ListEntity {
        private String access_key;

        private String id;

        private String mac;

        /**
         * is_active and is_online hold text, so a check must compare strings rather than test a
         * boolean.
         */
        private String is_active;

        private String active_date;

        private String is_online;

        private String last_login;

        private String active_code;

        private String authorize_code;

        private String mcu_mod;

        /**
         * Version values are strings here, so numeric comparison needs parsing; for example, "10"
         * sorts before "9" when compared as text.
         */
        private String mcu_version;

        private String firmware_mod;

        private String firmware_version;

        private String product_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setActive_date(String active_date) {
            this.active_date = active_date;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public void setActive_code(String active_code) {
            this.active_code = active_code;
        }

        public void setAuthorize_code(String authorize_code) {
            this.authorize_code = authorize_code;
        }

        public void setMcu_mod(String mcu_mod) {
            this.mcu_mod = mcu_mod;
        }

        public void setMcu_version(String mcu_version) {
            this.mcu_version = mcu_version;
        }

        public void setFirmware_mod(String firmware_mod) {
            this.firmware_mod = firmware_mod;
        }

        public void setFirmware_version(String firmware_version) {
            this.firmware_version = firmware_version;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setAccess_key(String access_key) {
            this.access_key = access_key;
        }

        public String getId() {
            return id;
        }

       public String getMac() {
            return mac;
        }

        public String getIs_active() {
            return is_active;
        }

        public String getActive_date() {
            return active_date;
        }

        public String getIs_online() {
            return is_online;
        }

        public String getLast_login() {
            return last_login;
        }

        public String getActive_code() {
            return active_code;
        }

        public String getAuthorize_code() {
            return authorize_code;
        }

        public String getMcu_mod() {
            return mcu_mod;
        }

        public String getMcu_version() {
            return mcu_version;
        }

        public String getFirmware_mod() {
            return firmware_mod;
        }

        public String getFirmware_version() {
            return firmware_version;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getAccess_key() {
            return access_key;
        }
    }

}
