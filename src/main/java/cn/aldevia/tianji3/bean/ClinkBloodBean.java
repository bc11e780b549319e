/*
 * Holds three separate boolean flags, connected, scanning and port open, each false until its
 * setter runs; the class keeps no rule linking them.
 */
package cn.aldevia.tianji3.bean;

public class ClinkBloodBean {
    boolean isConnect;
    boolean mScanning ;
    boolean isPortOpen ;

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public boolean ismScanning() {
        return mScanning;
    }

    public void setmScanning(boolean mScanning) {
        this.mScanning = mScanning;
    }

    public boolean isPortOpen() {
        return isPortOpen;
    }

    public void setPortOpen(boolean portOpen) {
        isPortOpen = portOpen;
    }
}
