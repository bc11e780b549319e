/*
 * Gathers the local database file name and schema version, the table names for a sport table and
 * four search-history tables, and nested groups of keys for third-party SDKs.
 */
package cn.aldevia.tianji3;

public class DbConst {
    public static final String DB_NAME = "glycuresis.db";
    public static final int DB_VERSION = 1;
    public static final String TB_SPORT_PROJECT = "sport_project";


    /**
     * Each history kind has its own table name; giving two kinds the same name would merge their
     * histories into one table.
     */
    public static final String TB_SEARCH_FOOD_HIS = "search_food_his";
    public static final String TB_SEARCH_MENU_HIS = "search_menu_his";
    public static final String TB_SEARCH_GOOD_HIS = "search_good_his";
    public static final String TB_SEARCH_ARTICLE_HIS = "search_article_his";

    public static class TuringRobots {
        public static final String TR_SDK_KEY = "YOUR_TURING_SDK_KEY";
    }
    public static class ThridPlatform {
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";
        public static final String XN_SDK_KEY = "YOUR_XN_SDK_KEY";
        public static final String XN_COMPANY_ID = "YOUR_XN_COMPANY_ID";
        public static final String XN_NUTRITION_SERVICE_GROUP = "YOUR_XN_SERVICE_GROUP_ID";
    }
}
