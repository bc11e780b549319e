/*
 * Holds one warranty record. Every field is a String, so dates and the gender are kept as text and
 * nothing here parses or checks them. HttpManage.addWarrantyList turns the whole bean into JSON
 * with a plain Gson, so each field name becomes a JSON key. That Gson leaves out fields that are
 * still null.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

/**
 * One extended-warranty record of the warranty service. Dates are ISO times
 * (yyyy-MM-dd'T'HH:mm:ss.SSS'Z'); area is province, city and district joined.
 */
public class WarrantyBean implements Serializable {

    private String product_name;
    private String product_type;
    private String product_sn;
    /**
     * Kept exactly as text in the ISO form given in the class comment. Nothing here turns it into
     * a Date.
     */
    private String purchase_date;
    /**
     * Compared with purchase_date nowhere in this class. A caller that needs the two to be in
     * order has to check it.
     */
    private String expired_date;
    private String name;
    private String gender;
    private String phone;
    private String email;
    private String province;
    private String city;
    private String district;
    /**
     * Stored apart from province, city and district. Setting those three does not update area, so
     * the caller builds the joined text and keeps it in step.
     */
    private String area;
    private String address;
    /**
     * Optional free text. If it is never set it stays null and is left out of the JSON.
     */
    private String remark;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_sn() {
        return product_sn;
    }

    public void setProduct_sn(String product_sn) {
        this.product_sn = product_sn;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
