/*
 * Holds one device message for the message list, such as a share invitation or a fault notice. It
 * carries sender and receiver identities, the device id, name, type and resource, the message
 * type, creation and expiry times, share mode, invite code, and the state, procedure and status
 * strings. Every field is a plain value set and read through accessors, and nothing is derived or
 * validated. Visibility is tracked in three places, the int visible and two booleans for sender
 * and user, each with its own setter.
 */
package cn.aldevia.tianji3.module.bean;

/**
 * 用于消息列表的显示
 *
 *
 * 设备通知信息列表，包括所有通知信息，这里包括设备分享，故障通知等
 */
public class MessageInfo {

    /**
     * id : 1454294420193
     * device_id : 60300012
     * device_resource : 1
     * message_type : 4
     * gen_date : 1454294420193
     * visible : 1
     * share_mode : user
     * expire_date : 1549388400000
     * device_name : :二氧化碳检测仪
     * user_id : 56
     * invite_code : ICVNTY
     * state : WAIT_APPLY
     * procedure : SHARE
     */

    private String id;
    private long device_id;
    private long from_id;//字段属性是login_name，phone
    private String from_name;
    private int device_resource;
    private int message_type;
    /**
     * gen_date and expire_date are stored as long values, while create_time, declared further
     * down, is a string; none of them is converted here.
     */
    private long gen_date;
    private int visible;
    private String from_user;//发送邮箱和电话
    private String to_user;//接收用户邮箱
    private String share_mode;//分享方式
    private long expire_date;//过期时间
    private String device_name;
    private int user_id;//分享人
    private String invite_code;
    /**
     * state, procedure and status are free strings; no check ties them to the values listed in the
     * comments.
     */
    private String state;//状态
    private String procedure;//过程 WAIT_APPLY,READY，EXPIRED，DISABLED，APPLYING,PASSED,REJECTED（接收方状态），//回复时COMPLETED,SHARED,GRANTED,REFUSED,到这里的收发邮件的状态都不同，分别是不可见的列表
    private String status;//10  20  30  状态是同意
    private String message_from_phone;
    private String message_from_email;
    /**
     * fromUnvisible and userUnvisible are independent of visible; none of them is updated when
     * another changes.
     */
    private boolean fromUnvisible;
    private boolean userUnvisible;
    /**
     * device_type is a byte, so it only holds values from -128 to 127.
     */
    private byte device_type;
    /**
     * isWarning and isOwn start false, so a message that is never marked stays unmarked.
     */
    private boolean isWarning = false;//是否是报警消息


    private boolean isOwn = false;//是否自己的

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
     * setIsOwn and setOwn both write isOwn, with the same effect.
     */
    public void setIsOwn(boolean own) {
        isOwn = own;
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

    /**
     * These two fields are declared after the methods that use them; field order in a Java class
     * does not affect access.
     */
    private String to_name;
    private String create_time;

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
