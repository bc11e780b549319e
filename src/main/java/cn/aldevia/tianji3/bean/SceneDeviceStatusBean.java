package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /scene/getStatus: the state of each device task of a run (0 waiting, 1 done,
 * 2 offline).
 */
public class SceneDeviceStatusBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DeviceBean> device;

        public List<DeviceBean> getDevice() {
            return device;
        }

        public static class DeviceBean {
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
