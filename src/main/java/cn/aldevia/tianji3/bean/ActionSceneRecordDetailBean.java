package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /scene/recordDetail: each device task of one run with its state (0 not run, 1 done,
 * 2 failed) and the time it ran.
 */
public class ActionSceneRecordDetailBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String device_name;
        private String cook_name;
        private int status;
        /**
         * Seconds since the epoch.
         */
        private long start_time;

        public String getDevice_name() {
            return device_name;
        }

        public String getCook_name() {
            return cook_name;
        }

        public int getStatus() {
            return status;
        }

        public long getStart_time() {
            return start_time;
        }
    }
}
