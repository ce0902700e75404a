/*
 * Builds every child at once from the adapter, without recycling, and places the children side by
 * side at a scroll offset. A data change or a new adapter sets mDataChanged and requests layout.
 * The next onMeasure then rebuilds and measures all children, and onLayout places them and works
 * out again how far the row can scroll. Drags move mOffset within 0 to mMaxOffset, and taps are
 * matched to a child by x position only.
 */
package com.welnenia.keyboards.zawgyi.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays out every view of its adapter in one row and scrolls it sideways. A tap on an
 * item goes to performItemClick, which calls the OnItemClickListener and the registered
 * OnListItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Receives the view and position of the item that was tapped. */
    public interface OnListItemClickListener {
        void onClick(View view, int position);
    }

    private ListAdapter mAdapter;
    private OnListItemClickListener mListItemClickListener;
    /**
     * Starts as true so the first measure builds the children.
     */
    private boolean mDataChanged = true;
    /**
     * mOffset is how far in pixels the row is scrolled left. mMaxOffset is the largest allowed
     * offset and is set in onLayout.
     */
    private int mOffset, mMaxOffset;
    private final GestureDetector mGesture;

    /**
     * A change and an invalidation both only mark the children stale; the rebuild waits for the
     * next measure.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report the scroll and tap
                // events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, so the offset grows and the content
                // follows the finger. The result is clamped: with mMaxOffset 300 and an offset of
                // 290, a dx of 25 gives 300.
                mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) dx));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added and laid out in adapter order, so child index i is adapter
                // position i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    public void registerListItemClickListener(OnListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mListItemClickListener != null) {
            mListItemClickListener.onClick(view, position);
        }
        // Reports the click as handled when either kind of listener was present.
        return super.performItemClick(view, position, id) || mListItemClickListener != null;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null. The old adapter's observer was removed above, so the old
        // adapter no longer triggers rebuilds here.
        mAdapter.registerDataSetObserver(mObserver);
        // Marks the children stale at once, so the new adapter's views are built on the next
        // measure.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are created only here, during measure, and every adapter position gets its view
        // at once.
        if (mDataChanged && mAdapter != null) {
            mDataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Views without layout params get the ViewGroup defaults.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive width is measured exactly, while match or wrap content is measured
            // unbounded so the child picks its own width. For example, a 56 dp swatch at density 2
            // gets exactly 112 px.
            child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.UNSPECIFIED,
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
            // The row is as tall as its tallest child plus the vertical padding, limited by the
            // parent's height spec.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting mOffset pixels left of the padding scrolls the whole row at once.
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // x + mOffset is the unscrolled right edge of the last child. Children totalling 500 px in
        // a 320 px view with no padding give a maximum of 180, and a row narrower than the view
        // gives 0 and cannot scroll.
        mMaxOffset = Math.max(0, x + mOffset + getPaddingRight() - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the detector, and because its onDown returns true, the view
        // keeps receiving the rest of the gesture.
        return mGesture.onTouchEvent(event);
    }
}
