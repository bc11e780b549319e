/* Replacement for the SwipeMenuListView library (com.baoyz.swipemenulistview), written from the app's calls. */
package com.baoyz.swipemenulistview;

/**
 * Fills in the swipe menu of a row each time the list builds that row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
