package cn.aldevia.tianji3.event;

/**
 * Posted on the EventBus when a device task for a scene has been chosen (a device and one of its
 * cloud recipes). The scene editor adds a task from it when the event type is 1223.
 */
public class AddSceneEvent {

    private int eventType;
    private String productId;
    private int deviceId;
    private String deviceName;
    private int functionType;
    private int contentId;
    private String name;
    /**
     * The device command of the task, as hex text.
     */
    private String code;

    public AddSceneEvent(String productId, int deviceId, String deviceName, int functionType, int contentId) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.functionType = functionType;
        this.contentId = contentId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getFunctionType() {
        return functionType;
    }

    public int getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
