package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Answer of /scene/read: a scene's name, whether it is running (complete 1) and its tasks in
 * order. A task with a time_interval is a pause between devices; any other task is a device task.
 */
public class SceneDetailBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String scene_name;
        private int complete;
        private List<DeviceTaskBean> device_task;

        public String getScene_name() {
            return scene_name;
        }

        public int getComplete() {
            return complete;
        }

        public List<DeviceTaskBean> getDevice_task() {
            return device_task;
        }

        public static class DeviceTaskBean {
            private String product_id;
            private String device_id;
            private String device_name;
            private int function_type;
            private int content_id;
            private String name;
            private String code;
            /**
             * Seconds; 0 for a device task.
             */
            private int time_interval;

            public String getProduct_id() {
                return product_id;
            }

            public String getDevice_id() {
                return device_id;
            }

            public String getDevice_name() {
                return device_name;
            }

            public int getFunction_type() {
                return function_type;
            }

            public int getContent_id() {
                return content_id;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public int getTime_interval() {
                return time_interval;
            }
        }
    }
}
