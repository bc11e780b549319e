/*
 * Holds one account profile as plain mutable strings, with no checks or conversions: every field
 * starts null and keeps whatever a setter or Gson stores in it. Six fields (login_account, sign,
 * sign_type, email, phone and nick_name) can be written but have no getter. Token is the only one
 * of the four login fields that can be read back. Every other field has a getter and setter pair.
 */
package cn.aldevia.tianji3.module.user;

/**
 * The signed-in account's profile as held by AccountManager: login answer fields (account,
 * token, sign) plus the member details of the shop account (also read from its user-info answer
 * with Gson) and edited in the profile screens. Birthday parts, sex and the zip field (which the
 * screens use for the height) are kept as text.
 */
public class SPUserInfo {

    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field leaves it null
     * after parsing unless its key is mapped some other way.
     */
    private String login_account;
    private String token;
    private String sign;
    private String sign_type;
    private String email;
    private String phone;
    private String nick_name;
    private String name;
    private String lastname;
    private String firstname;
    private String tel;
    private String wedlock;
    private String education;
    private String sex;
    /**
     * The birthday is three independent strings. Nothing here checks that they form a real date,
     * and any one of them stays null when the answer lacks its key.
     */
    private String b_year;
    private String b_month;
    private String b_day;
    private String addr;
    /**
     * Because the height is text, any code that does arithmetic with it has to parse it first and
     * handle null or non-numeric values.
     */
    private String zip;

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWedlock() {
        return wedlock;
    }

    public void setWedlock(String wedlock) {
        this.wedlock = wedlock;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getB_year() {
        return b_year;
    }

    public void setB_year(String b_year) {
        this.b_year = b_year;
    }

    public String getB_month() {
        return b_month;
    }

    public void setB_month(String b_month) {
        this.b_month = b_month;
    }

    public String getB_day() {
        return b_day;
    }

    public void setB_day(String b_day) {
        this.b_day = b_day;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getToken() {
        return token;
    }
}
