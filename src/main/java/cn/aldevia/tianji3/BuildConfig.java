package cn.aldevia.tianji3;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "cn.aldevia.tianji";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xiaomi";
    public static final int VERSION_CODE = 55;
    public static final String VERSION_NAME = "3.4.0";
}
