package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /scene/lists: one page of the user's scenes and the total number of scenes.
 */
public class MySceneListBean {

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
        private int device_num;
        /**
         * Flag of the scene's last run, or empty when it never ran.
         */
        private String record_flag;
        private List<DeviceBean> device;

        public int getScene_id() {
            return scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public int getDevice_num() {
            return device_num;
        }

        public String getRecord_flag() {
            return record_flag;
        }

        public List<DeviceBean> getDevice() {
            return device;
        }

        public static class DeviceBean {
            private String product_id;

            public String getProduct_id() {
                return product_id;
            }
        }
    }
}
