/*
 * Wraps each row of a caller's adapter in a horizontal layout holding the row at full width
 * followed by menu buttons, and turns a horizontal drag on a row into a scroll that reveals those
 * buttons. Both touch entry points feed trackSwipe, which decides on the first moves whether the
 * gesture is a swipe or a vertical list scroll; while it is a swipe it consumes events and clamps
 * the row's scroll between 0 and the menu width. On release the row snaps open or shut, and the
 * single openRow field remembers the open one. A touch on another row, a tap on a button, or the
 * adapter rebinding the row closes it.
 */
package com.aldanor.mooc.view.swipemenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView whose rows show a menu on a swipe to the left. Each row of the adapter is wrapped in a
 * MenuRow [row | menu] that is scrolled by the swipe; a tap on a menu item tells the listener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Distance in pixels a finger must travel before a move counts as either a swipe or a vertical
     * scroll; ViewConfiguration scales it for the screen density.
     */
    private int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Position of the ACTION_DOWN, against which the horizontal and vertical travel of every later
     * move is measured.
     */
    private float downX;
    private float downY;
    /**
     * The row under the current touch, null once the touch turns out to be a vertical scroll.
     */
    private MenuRow touchedRow;
    /**
     * The touched row's scroll at the down, so a drag on a row that is already open carries on
     * from its open position instead of jumping back to 0.
     */
    private int startScrollX;
    /**
     * Set on the move where horizontal travel wins, and cleared on up, cancel or the next down.
     */
    private boolean swiping = false;
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter is wrapped so every row it returns
        // becomes a MenuRow.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event goes through trackSwipe first, and the ListView's own handling is skipped
        // for any event that trackSwipe consumes.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal swipe on a row; true while the swipe has the touch.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position, but getChildAt wants an index among
                // the visible children, so the first visible position is subtracted. For example,
                // position 12 with 10 first visible is child 2.
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Header and footer views are not MenuRows, so a touch on them leaves touchedRow
                // null and no swipe can follow.
                touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A touch on any other row, or outside the rows, snaps the open row shut. A touch
                // on the open row itself keeps it, so it can be dragged closed.
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                startScrollX = touchedRow != null ? touchedRow.getScrollX() : 0;
                // The down is never consumed, so taps and item clicks still reach the list and the
                // row.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchedRow == null) {
                    return false;
                }
                // A positive dx is a drag to the left, which opens the menu; dy is only compared
                // by its size.
                float dx = downX - ev.getX();
                float dy = ev.getY() - downY;
                if (!swiping) {
                    // With a slop of 16: dx 20 and dy 10 start a swipe. dx 20 and dy 25 drop the
                    // row and leave the gesture to the list's vertical scroll. dx 10 and dy 10
                    // decide nothing yet.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        // the list drops its press, and the parents leave the touch to the list
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel goes to super directly rather than to onTouchEvent, because
                        // trackSwipe would treat it as the end of the swipe just started and reset
                        // swiping.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (Math.abs(dy) > touchSlop) {
                        touchedRow = null;
                        return false;
                    }
                }
                if (swiping) {
                    // The scroll is the start scroll plus the drag, clamped to 0..menuWidth. With
                    // a menu 300 wide that is open at 300, a drag 100 to the right gives 200, and
                    // further right stops at 0.
                    int scrollX = Math.max(0, Math.min(startScrollX + (int) dx, touchedRow.menuWidth));
                    touchedRow.scrollTo(scrollX, 0);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // open when more than half the menu shows
                    boolean open = touchedRow.getScrollX() > touchedRow.menuWidth / 2;
                    touchedRow.scrollTo(open ? touchedRow.menuWidth : 0, 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * A row of the list: the adapter's row at full width, then the menu items to its right.
     */
    private class MenuRow extends LinearLayout {
        /**
         * The adapter's own row view, handed back to the caller's adapter as convertView when this
         * MenuRow is reused.
         */
        private View content;
        private SwipeMenu menu;
        /**
         * Sum of the item widths in pixels, used both as the drag limit and as the open position.
         * It is 0 when the menu has no items, so no drag reveals anything.
         */
        private int menuWidth = 0;
        /**
         * Adapter position of the last binding, rewritten by every getView so a reused row reports
         * its current position to the listener.
         */
        private int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            setOrientation(HORIZONTAL);
            ViewGroup.LayoutParams contentParams = content.getLayoutParams();
            // A fixed height from the content's own layout params is kept. MATCH_PARENT and
            // WRAP_CONTENT are negative constants, so both fall back to WRAP_CONTENT.
            int height = contentParams != null && contentParams.height >= 0 ? contentParams.height : LayoutParams.WRAP_CONTENT;
            // MATCH_PARENT width makes the content fill the list, which pushes the items past the
            // right edge where only scrolling shows them.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView itemView = new ImageView(context);
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read at click time, not when the listener is made, so a
                        // reused row reports the row it now shows.
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                        // The row closes after every tap, whether or not a listener is set.
                        close();
                    }
                });
                addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        /**
         * The row forgets itself as openRow only if it is that row, so closing another row leaves
         * the real open row recorded.
         */
        void close() {
            scrollTo(0, 0);
            if (openRow == this) {
                openRow = null;
            }
        }
    }

    /**
     * Hands everything to the caller's adapter and wraps its rows in MenuRows, a new menu a new row.
     */
    private class MenuAdapter implements ListAdapter {
        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a MenuRow is reusable here; its inner content is what the caller's adapter gets
            // to recycle.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            // A new row with a fresh menu is built when there is nothing to reuse, or when the
            // caller's adapter returned a different view than the one the row holds. Otherwise the
            // row and its menu are reused as they are. The creator is not given a position, so
            // nothing in this path varies a menu by row.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                // Without a creator the menu stays empty and the row has no buttons.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            }
            row.position = position;
            // a row shown again shows its own content, not the menu left open
            row.close();
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a recycled MenuRow comes from the same type
            // and its inner content matches what the caller's adapter expects for that position.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
