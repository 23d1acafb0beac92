package com.aldanor.mooc.view.swipemenuListView;

/**
 * Fills the swipe menu of each row as the row is made.
 */
public interface SwipeMenuCreator {

    /**
     * Called once per new MenuRow, not once per position; a recycled row keeps the menu it was
     * built with.
     */
    void create(SwipeMenu menu);
}
