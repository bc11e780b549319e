package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /scene/recordList: one page of scene runs, newest first, and the total number of runs.
 */
public class ActionSceneRecordListBean {

    private int total;
    private List<ResultBean> result;

    public int getTotal() {
        return total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int scene_id;
        private String scene_name;
        private String record_flag;
        /**
         * Seconds since the epoch.
         */
        private long start_time;

        public int getScene_id() {
            return scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public String getRecord_flag() {
            return record_flag;
        }

        public long getStart_time() {
            return start_time;
        }
    }
}
