package cn.aldevia.tianji3.utils;

/**
 * Screen size in pixels, filled in by SplashActivity at start.
 */
public class ConstValues {
    public static int ScreenWidth;
    public static int ScreenHeight;
}
