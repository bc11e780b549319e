package cn.aldevia.tianji3.bean;

/**
 * Home banners (banner_list of the home index answer).
 */
public class BannerBean {

    /**
     * One banner: its picture, its name, and what a tap opens (type 1 a web page at info, 2 an
     * article with id info, 3 a food with id info, 5/50 the activity box).
     */
    public static class ResultBean {
        public int banner_id;
        public String name;
        public String brief;
        public String image_url;
        public String info;
        public String type;
        public String is_collection;

        public String getName() {
            return name;
        }
    }
}
