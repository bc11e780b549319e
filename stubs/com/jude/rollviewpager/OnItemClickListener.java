/* Replacement for the RollViewPager library (com.jude.rollviewpager), written from the app's calls. */
package com.jude.rollviewpager;

/**
 * Told the index of the page the user tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
