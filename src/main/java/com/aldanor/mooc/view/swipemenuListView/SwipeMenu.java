package com.aldanor.mooc.view.swipemenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown from left to right.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * The list itself, not a copy: callers' changes alter the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
