/* Stand-in for the Hezi activity-box SDK: who the box is shown to, for which event, and how. */
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

/**
 * Holds the user, event and display settings that an HzSDK trigger or banner view is given; the
 * setters only store values, and the stub HzSDK reads back just the listener to replay detail-page
 * callbacks.
 */
public class HzSDKBean {

    private String doMain;
    private String userName;
    private String mobile;
    private String positionKey;
    private String event;
    private boolean iconAutoPullOver;
    private boolean iconAutoHidden;
    private boolean iconAutoTransparent;
    private boolean debug;
    private int hzBarBackground;
    private HzSDKListener hzSDKListener;

    public void setDoMain(String doMain) {
        this.doMain = doMain;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setIconAutoPullOver(boolean iconAutoPullOver) {
        this.iconAutoPullOver = iconAutoPullOver;
    }

    public void setIconAutoHidden(boolean iconAutoHidden) {
        this.iconAutoHidden = iconAutoHidden;
    }

    public void setIconAutoTransparent(boolean iconAutoTransparent) {
        this.iconAutoTransparent = iconAutoTransparent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHzBarBackground(int hzBarBackground) {
        this.hzBarBackground = hzBarBackground;
    }

    public void setHzSDKListener(HzSDKListener hzSDKListener) {
        this.hzSDKListener = hzSDKListener;
    }

    public String getDoMain() {
        return doMain;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public String getEvent() {
        return event;
    }

    public HzSDKListener getHzSDKListener() {
        return hzSDKListener;
    }
}
