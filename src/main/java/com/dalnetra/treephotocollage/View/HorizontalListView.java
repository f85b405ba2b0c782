/*
 * Shows every adapter item as a child view in one row. setAdapter and the data observer set
 * dataChanged; the next onLayout then rebuilds all children from the adapter, places them left to
 * right shifted by scrollOffset, and records contentWidth. Drags go through the gesture detector
 * to scrollToOffset, which moves the existing children without a new layout. Taps are matched to a
 * child by x position. There is no view recycling: each item keeps its own view.
 */
package com.dalnetra.treephotocollage.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of a ListAdapter's views. A drag scrolls the row, and a tap on an
 * item calls the OnItemClickListener with this list, the item view, its position and its id.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Starts true so that the first layout builds the children.
     */
    private boolean dataChanged = true;
    /**
     * Pixels the row is scrolled left; 0 puts the first item at the left edge.
     */
    private int scrollOffset;
    /**
     * Recomputed on each layout. Before the first layout it is 0, so any scroll clamps to 0.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Marks the children stale; requestLayout schedules the onLayout that rebuilds them.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report the scroll and tap
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a 30 px drag to the left
                // from offset 100 asks for 130.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is tested because every child spans the full height. The child index
                    // equals the adapter position, since onLayout adds one child per item in
                    // order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at this position comes first. */
    @Override
    public void setSelection(int position) {
        // Only built children count. Before a layout with data there are none, and the call does
        // nothing.
        if (position >= 0 && position < getChildCount()) {
            // The child's left is relative to the current scroll, so adding it to scrollOffset
            // gives the offset that brings the child to x = 0. The clamp may stop the last items
            // short of the edge.
            scrollToOffset(scrollOffset + getChildAt(position).getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // convertView is always null here, so the adapter inflates a fresh view for every
            // item.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int height = bottom - top;
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A width of 0 or more is exact pixels. WRAP_CONTENT and MATCH_PARENT are negative, so
            // those children are measured unspecified and take their natural width.
            int width = child.getLayoutParams().width;
            child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Starting at -scrollOffset keeps the scroll position across relayouts.
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Example: three 200 px children at offset 150 move x from -150 to 450, giving a
        // contentWidth of 600.
        contentWidth = x + scrollOffset;
    }

    /** Moves the row to this offset, kept between the first item and the end of the last one. */
    private void scrollToOffset(int offset) {
        // For 600 px of content in a 400 px view, offsets run from 0 to 200. Content narrower than
        // the view gives a negative bound, which max turns into 0.
        int clamped = Math.max(0, Math.min(offset, contentWidth - getWidth()));
        for (int i = 0; i < getChildCount(); i++) {
            // Moving from offset 100 to 130 shifts each child 30 px left.
            getChildAt(i).offsetLeftAndRight(scrollOffset - clamped);
        }
        scrollOffset = clamped;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
