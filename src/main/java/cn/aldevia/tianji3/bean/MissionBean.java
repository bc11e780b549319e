package cn.aldevia.tianji3.bean;

import java.util.List;

/**
 * Reply of webapp/task/taskList: the points earned today and the day's tasks.
 */
public class MissionBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Points earned today.
         */
        private int today_get;
        private List<TaskListBean> task_list;

        public int getToday_get() {
            return today_get;
        }

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public static class TaskListBean {

            /**
             * 1 sign in, 2 personal info, 3 health test, 4 add food, 5 add sport, 6 read article,
             * 7 like, 8 share, 9 collect, 10 add device, 11 add place, 12 use device, 13 feedback.
             */
            private int action_type;
            private String name;
            /**
             * Points the task gives.
             */
            private int integral;
            /**
             * 0 not done today, 1 done.
             */
            private int status;

            public int getAction_type() {
                return action_type;
            }

            public String getName() {
                return name;
            }

            public int getIntegral() {
                return integral;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
