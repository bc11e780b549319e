/*
 * Holds one message record about a device: sender and receiver details, timing, sharing and state
 * values, plus isOwn and isWarning flags. Every field is private and has a plain getter and
 * setter, except that isOwn has two setters writing the same field.
 */
package cn.aldevia.tianji.module.bean;

/**
 * 消息类
 */
public class MessageInfo {


    /**
     * id : bb2df5d2
     * device_id : 16092718140400
     * device_resource : 8
     * message_type : 0
     * device_name : Pipe S4
     * from_id :
     * message_from_phone :
     * message_from_email :
     * from_user :
     * to_user :
     * create_time : 1478401240388
     * visible : 0
     * from_unvisible : false
     * user_unvisible : false
     * gen_date : 1478401240388
     * share_mode : 0
     * expire_date : 2147483647
     * user_id : 20
     * invite_code : bb2df5d2
     * state : 0
     * procedure : 0
     * status : 0
     */

    private String to_name;
    /**
     * to_name, just above, and from_name have no key in the sample record above; they are set
     * through their setters like the other fields.
     */
    private String from_name;

    /**
     * Both flags start false; neither appears among the sample keys.
     */
    private boolean isOwn=false;
    private boolean isWarning=false;



    private String id;
    /**
     * Held as long because ids like 16092718140400 in the sample exceed the int maximum of
     * 2147483647.
     */
    private long device_id;
    private int device_resource;
    private int message_type;
    private String device_name;
    private long from_id;
    private String message_from_phone;
    private String message_from_email;
    private String from_user;
    private String to_user;
    /**
     * create_time is a String while gen_date is a long, although the sample shows the same number
     * for both; code comparing them must convert one.
     */
    private String create_time;
    /**
     * visible is an int while fromUnvisible and userUnvisible are booleans, so the three are set
     * independently.
     */
    private int visible;
    /**
     * These names differ from the sample keys from_unvisible and user_unvisible; a mapper that
     * matches names exactly leaves both at false.
     */
    private boolean fromUnvisible;
    private boolean userUnvisible;
    private long gen_date;
    /**
     * share_mode, state, procedure and status are Strings even though the sample values are
     * numbers, so they compare as text, for example "0", not 0.
     */
    private String share_mode;
    /**
     * The sample value 2147483647 equals Integer.MAX_VALUE, which an int would hold, but the field
     * is a long.
     */
    private long expire_date;
    private int user_id;
    private String invite_code;
    private String state;
    private String procedure;
    private String status;
    /**
     * A byte, so only values from -128 to 127 fit; it has no key in the sample record.
     */
    private byte device_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public int getDevice_resource() {
        return device_resource;
    }

    public void setDevice_resource(int device_resource) {
        this.device_resource = device_resource;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public long getFrom_id() {
        return from_id;
    }

    public void setFrom_id(long from_id) {
        this.from_id = from_id;
    }

    public String getMessage_from_phone() {
        return message_from_phone;
    }

    public void setMessage_from_phone(String message_from_phone) {
        this.message_from_phone = message_from_phone;
    }

    public String getMessage_from_email() {
        return message_from_email;
    }

    public void setMessage_from_email(String message_from_email) {
        this.message_from_email = message_from_email;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public boolean isUserUnvisible() {
        return userUnvisible;
    }

    public void setUserUnvisible(boolean userUnvisible) {
        this.userUnvisible = userUnvisible;
    }

    public boolean isFromUnvisible() {
        return fromUnvisible;
    }

    public void setFromUnvisible(boolean fromUnvisible) {
        this.fromUnvisible = fromUnvisible;
    }

    public long getGen_date() {
        return gen_date;
    }

    /**
     * gen_date is kept exactly as given; setting it derives no other field.
     */
    public void setGen_date(long gen_date) {
        this.gen_date = gen_date;
    }

    public String getShare_mode() {
        return share_mode;
    }

    public void setShare_mode(String share_mode) {
        this.share_mode = share_mode;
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

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOwn() {
        return isOwn;
    }

    /**
     * setIsOwn and setOwn below both write isOwn, so either can be used and the last call wins.
     */
    public void setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

    public byte getDevice_type() {
        return device_type;
    }

    public void setDevice_type(byte device_type) {
        this.device_type = device_type;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public boolean isWarning() {
        return isWarning;
    }

    public void setWarning(boolean warning) {
        isWarning = warning;
    }
}
