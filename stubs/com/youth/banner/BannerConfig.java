/* Replacement for the banner library (com.youth.banner), written from the app's calls. */
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle and Banner.setIndicatorGravity.
 */
public class BannerConfig {

    /** No page indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** The page number as "current/total". */
    public static final int NUM_INDICATOR = 2;

    /** The dots centred along the bottom edge. */
    public static final int CENTER = 6;
}
