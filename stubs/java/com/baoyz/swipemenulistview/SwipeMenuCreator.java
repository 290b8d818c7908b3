/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which is not served here: fills
 * the menu that a swiped row shows.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
