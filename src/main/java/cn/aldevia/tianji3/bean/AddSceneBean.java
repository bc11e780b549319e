/*
 * Describes one step of a scene. The step is either a device action, with product, device,
 * function and content, or a timed interval, depending on which constructor built it. toString
 * writes the fields out as JSON text by hand.
 */
package cn.aldevia.tianji3.bean;

public class AddSceneBean {

    private String code;
    /**
     * Starts as an empty string, so an interval step built by the four-argument constructor keeps
     * "" here while its code stays null.
     */
    private String name = "";


    private int step;
    private String product_id;
    private int device_id;
    private String device_name;
    private int function_type;
    private int content_id;
    private int time_interval;

    /**
     * Device-action form; time_interval is left at 0.
     */
    public AddSceneBean(int step, String product_id, int device_id, String device_name, int function_type, int content_id, String name, String code) {
        this.step = step;
        this.product_id = product_id;
        this.device_id = device_id;
        this.device_name = device_name;
        this.function_type = function_type;
        this.content_id = content_id;
        this.name = name;
        this.code = code;
    }

    /**
     * Interval form; device_id, function_type and content_id stay 0 and code stays null.
     */
    public AddSceneBean(int step, String product_id, String device_name, int time_interval) {
        this.step = step;
        this.product_id = product_id;
        this.device_name = device_name;
        this.time_interval = time_interval;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public int getFunction_type() {
        return function_type;
    }

    public void setFunction_type(int function_type) {
        this.function_type = function_type;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getTime_interval() {
        return time_interval;
    }

    @Override
    public String toString() {
        // name is not written out, and device_id is quoted even though it is an int. For step 2,
        // product "p1", device 5 the output starts {"step":2,"product_id":"p1","device_id":"5". A
        // null code prints as "code":"null". Strings go in unescaped, so they must hold no double
        // quotes or backslashes for the output to stay valid JSON.
        return "{" +
                "\"step\":" + step +
                ",\"product_id\":\"" + product_id + '\"' +
                ",\"device_id\":\"" + device_id + '\"' +
                ",\"device_name\":\"" + device_name + '\"' +
                ",\"function_type\":" + function_type +
                ",\"content_id\":" + content_id +
                ",\"time_interval\":" + time_interval +
                ",\"code\":\"" + code + '\"' +
                '}';
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }
}
