/*
 * Holds one share record as a serializable bean with fourteen private fields, each with a setter
 * that stores its value unchanged and a getter that returns it, plus a toString that prints every
 * field. No setter checks or converts its input, so null strings and zero numbers pass straight
 * through. The two dates are plain long values whose unit this code does not fix. No call order is
 * required. Because the class is Serializable, it can travel inside other serializable objects,
 * such as the sharelist field of SubscribeUsers.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

public class Share implements Serializable {

    /**
     * Expiry and generation times are kept as raw longs; nothing here compares them or checks that
     * one comes after the other.
     */
    private long expire_date;
    /**
     * visible is an int, while userUnvisible and fromUnvisible are separate booleans; no code here
     * keeps the three consistent with each other.
     */
    private int visible;
    private boolean userUnvisible;
    private long gen_date;
    private String state;
    private int device_id;
    private String id;
    private String share_mode;
    private int from_id;
    private String from_user;
    private String invite_code;
    private String to_user;
    private int user_id;
    private boolean fromUnvisible;

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setUserUnvisible(boolean userUnvisible) {
        this.userUnvisible = userUnvisible;
    }

    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShare_mode(String share_mode) {
        this.share_mode = share_mode;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setFromUnvisible(boolean fromUnvisible) {
        this.fromUnvisible = fromUnvisible;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public int getVisible() {
        return visible;
    }

    public boolean isUserUnvisible() {
        return userUnvisible;
    }

    public long getGen_date() {
        return gen_date;
    }

    public String getState() {
        return state;
    }

    public int getDevice_id() {
        return device_id;
    }

    public String getId() {
        return id;
    }

    public String getShare_mode() {
        return share_mode;
    }

    public int getFrom_id() {
        return from_id;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getTo_user() {
        return to_user;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isFromUnvisible() {
        return fromUnvisible;
    }

    @Override
    public String toString() {
        // Prints id first, although it is declared seventh. String fields appear inside single
        // quotes, so a null shows as 'null' and cannot be told apart from that text.
        return "Share{" +
                "id='" + id + '\'' +
                ", expire_date=" + expire_date +
                ", visible=" + visible +
                ", userUnvisible=" + userUnvisible +
                ", gen_date=" + gen_date +
                ", state='" + state + '\'' +
                ", device_id=" + device_id +
                ", share_mode='" + share_mode + '\'' +
                ", from_id=" + from_id +
                ", from_user='" + from_user + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", to_user='" + to_user + '\'' +
                ", user_id=" + user_id +
                ", fromUnvisible=" + fromUnvisible +
                '}';
    }
}
