/* Replacement for the banner library (com.youth.banner), written from the app's calls. */
package com.youth.banner.listener;

/**
 * Told which image was tapped. Positions count from 1: the first image is 1.
 */
public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
