/*
 * Holds one sharing record as plain fields: who shared it (from_name, from_user, from_id), who
 * received it (to_name, to_user), the device, two timestamps, a state and an invite code. Each
 * getter and setter returns or assigns its field directly, with no checks or conversion, so any
 * value, including null strings, is kept as given. Accessor names keep the underscore field names,
 * as getTo_user does for to_user.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

public class ShareDataBean {

    private int device_id;
    private String share_mode;
    private String from_name;
    private String from_user;
    /**
     * gen_date and expire_date are raw long values. Nothing here compares them or checks that the
     * expiry comes after the generation time.
     */
    private long gen_date;
    private long expire_date;
    private int user_id;
    /**
     * The record id is kept as a String, while device_id, user_id and from_id are ints.
     */
    private String id;
    private String state;
    private String invite_code;
    private int from_id;
    /**
     * visible is an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int visible;
    private String to_name;//被分享者姓名
    private String to_user;

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getShare_mode() {
        return share_mode;
    }

    public void setShare_mode(String share_mode) {
        this.share_mode = share_mode;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public long getGen_date() {
        return gen_date;
    }

    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

}
