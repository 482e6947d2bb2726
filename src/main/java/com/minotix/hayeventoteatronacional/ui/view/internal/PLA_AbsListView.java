/*
 * Implements a vertical scrolling list that keeps a child for every item. A data change only sets
 * a flag. The next onLayout rebuilds the children from the adapter, lets the subclass place the
 * items, stacks the footers below them and records the content height. The list's own scroll
 * position never moves: mScrollY stores the offset, and each scroll shifts every child by the
 * difference, clamped between 0 and content height minus view height. Drags, flings and
 * smoothScrollBy all go through scrollListBy, which notifies the listener.
 */
package com.minotix.hayeventoteatronacional.ui.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Scrolling list: binds every adapter item as a child, lets the subclass place them, puts the
 * footers below them and scrolls the children by drag, fling or code, reporting each move to the
 * scroll listener. Positions count the items first and then the footers.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private ListAdapter mAdapter;
	private final ArrayList<View> mFooterViews = new ArrayList<View>();
	private int mItemCount;
	private boolean mDataChanged;
	/**
	 * Scroll offset in pixels from the content top; each child sits at its content position minus
	 * this value.
	 */
	private int mScrollY;
	/**
	 * Content height including the top and bottom padding; onLayout sets it and maxScroll reads
	 * it.
	 */
	private int mContentHeight;
	private OnScrollListener mOnScrollListener;
	/**
	 * Last state sent to the listener, so a repeated report of the same state is dropped.
	 */
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private float mLastY;
	/**
	 * Becomes true once a gesture passes the touch slop or catches a running fling. While it is
	 * true, onInterceptTouchEvent takes the touch events away from the children.
	 */
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// handleDataChanged runs first so a subclass can trim its per-item data before the
			// layout that requestLayout triggers.
			handleDataChanged();
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// An invalidated adapter is handled the same way as a changed one.
			onChanged();
		}
	};

	private final OnClickListener mItemClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The child index equals the adapter position because items are added first and in
			// order. Footer indexes fail the mItemCount check, and clicks between a data change
			// and the next rebuild are dropped.
			int position = indexOfChild(v);
			if (!mDataChanged && position >= 0 && position < mItemCount) {
				performItemClick(v, position, mAdapter.getItemId(position));
			}
		}
	};

	private final Runnable mFling = new Runnable() {
		@Override
		public void run() {
			// Each frame scrolls by the scroller's new position minus the current offset and posts
			// itself again. When the scroller finishes, it reports idle.
			if (mScroller.computeScrollOffset()) {
				scrollListBy(mScroller.getCurrY() - mScrollY);
				postOnAnimation(this);
			} else {
				reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Places the first itemCount children, which are already bound, with layoutChild and
	 * returns the content bottom below them.
	 */
	protected abstract int layoutItems(int itemCount, int width);

	/** Called when the adapter reports a change, before the list is laid out again. */
	protected void handleDataChanged() {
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
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the top and calls the observer directly, so the list is rebuilt
		// at the next layout even without a change notification.
		mScrollY = 0;
		mObserver.onChanged();
	}

	public void addFooterView(View v) {
		mFooterViews.add(v);
		// Footers become children only at the next rebuild, so the flag forces one.
		mDataChanged = true;
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
		// A new listener receives the current visible range right away.
		invokeOnScroll();
	}

	/**
	 * Returns a child index, which counts footers after the items, or -1 when nothing is on
	 * screen. It scans from the last child backward.
	 */
	public int getLastVisiblePosition() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (isOnScreen(getChildAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public boolean scrollYIsComputed() {
		// mScrollY is exact only after any pending rebuild has run.
		return !mDataChanged;
	}

	public int getComputedScrollY() {
		return mScrollY;
	}

	public void smoothScrollBy(int distance, int duration) {
		removeCallbacks(mFling);
		// Scrolls by distance from the current offset over duration milliseconds. mFling drives
		// the frames, and scrollListBy clamps each step to the content.
		mScroller.startScroll(0, mScrollY, 0, distance, duration);
		reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
		postOnAnimation(mFling);
	}

	@Override
	public void scrollBy(int x, int y) {
		scrollListBy(y);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Both overrides ignore x and turn the request into a relative, clamped list scroll
		// instead of moving the view's own scroll position.
		scrollListBy(y - mScrollY);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// A negative direction asks about scrolling up. For example, at offset 0 only downward
		// scrolling is possible, and content shorter than the view allows neither direction.
		return direction < 0 ? mScrollY > 0 : mScrollY < maxScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mDataChanged) {
			// Old item children are kept so the adapter can reuse each one as convertView at the
			// same position; footers are not offered for reuse.
			ArrayList<View> old = new ArrayList<View>();
			for (int i = 0; i < mItemCount; i++) {
				old.add(getChildAt(i));
			}
			removeAllViewsInLayout();
			// mItemCount stays fixed until the next rebuild, and both the click handler and layout
			// rely on it.
			mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < mItemCount; i++) {
				View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
				child.setOnClickListener(mItemClick);
				addChild(child);
			}
			for (View footer : mFooterViews) {
				addChild(footer);
			}
			mDataChanged = false;
		}
		int width = r - l;
		// The subclass places the item children, and footers follow at full inner width from the
		// bottom it returns.
		int bottom = layoutItems(mItemCount, width);
		for (int i = mItemCount; i < getChildCount(); i++) {
			bottom += layoutChild(getChildAt(i), getPaddingLeft(), bottom, width - getPaddingLeft() - getPaddingRight());
		}
		// For example, items ending at 900, a 100-high footer and 20 of bottom padding give 1020;
		// in a 600-high view, maxScroll is then 420.
		mContentHeight = bottom + getPaddingBottom();
		int max = maxScroll();
		// If the content shrank below the offset, the children move down and the offset is
		// clamped. For example, offset 500 with max 420 shifts them 80 down.
		if (mScrollY > max) {
			offsetChildren(mScrollY - max);
			mScrollY = max;
		}
		invokeOnScroll();
	}

	/** Measures the child at the given width and places it at the content offset top. */
	protected int layoutChild(View child, int left, int top, int width) {
		// Gone children take no space and are neither measured nor moved.
		if (child.getVisibility() == GONE) {
			return 0;
		}
		// A fixed layout height is measured exactly. match_parent and wrap_content, which are
		// negative values, get an unlimited height so the child chooses its own.
		int height = child.getLayoutParams().height;
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height >= 0
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Converts the content position to a view position using the current offset.
		int y = top - mScrollY;
		child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y;
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.clear();
				// A down during a fling stops it and starts a drag at once, so the list keeps the
				// whole gesture.
				mDragging = !mScroller.isFinished();
				if (mDragging) {
					mScroller.abortAnimation();
					removeCallbacks(mFling);
					reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfMoved(y);
				break;
		}
		// This relies on an earlier down having created the tracker.
		mVelocityTracker.addMovement(ev);
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claiming the down keeps the rest of the gesture here when no child takes it;
		// onInterceptTouchEvent has already fed the down to the tracker.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		float y = ev.getY();
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				startDragIfMoved(y);
				if (mDragging) {
					// When the finger moves up, for example from y 500 to 480, the content scrolls
					// by +20 toward its end.
					scrollListBy(Math.round(mLastY - y));
					mLastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					// Velocity is in pixels per second and capped at the system maximum. A fling
					// starts only above the system minimum, and the sign is flipped to turn finger
					// direction into scroll direction.
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocity = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(velocity) > mMinimumVelocity) {
						// The fling is bounded by 0 and maxScroll, so it stays within the content.
						mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
						reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
						postOnAnimation(mFling);
					} else {
						reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
					}
				}
				mDragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
				}
				mDragging = false;
				break;
		}
		return true;
	}

	private void startDragIfMoved(float y) {
		// Movement counts only after it exceeds the touch slop from the down point. mLastY then
		// resets, so the first scroll step does not jump by the slop.
		if (!mDragging && Math.abs(y - mLastY) > mTouchSlop) {
			mDragging = true;
			mLastY = y;
			reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	private void scrollListBy(int dy) {
		// Clamps the target to the range 0 to maxScroll. For example, offset 400, dy 50 and max
		// 420 give 420 and shift the children up by 20.
		int y = Math.max(0, Math.min(mScrollY + dy, maxScroll()));
		if (y != mScrollY) {
			offsetChildren(mScrollY - y);
			mScrollY = y;
			invalidate();
			invokeOnScroll();
		}
	}

	private void offsetChildren(int dy) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetTopAndBottom(dy);
		}
	}

	private int maxScroll() {
		// Returns 0 when the content fits in the view.
		return Math.max(0, mContentHeight - getHeight());
	}

	private boolean isOnScreen(View child) {
		// A child counts as on screen if any part of it lies within the view's height.
		return child.getBottom() > 0 && child.getTop() < getHeight();
	}

	private void addChild(View child) {
		LayoutParams params = child.getLayoutParams();
		// addViewInLayout avoids requesting another layout while onLayout is running, and children
		// with no params get the default ones.
		addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
	}

	private void invokeOnScroll() {
		if (mOnScrollListener == null) {
			return;
		}
		int first = 0;
		// Finds the first on-screen child index. Positions include footers, so the total adds the
		// footer count.
		while (first < getChildCount() && !isOnScreen(getChildAt(first))) {
			first++;
		}
		int last = getLastVisiblePosition();
		int total = (mAdapter == null ? 0 : mAdapter.getCount()) + mFooterViews.size();
		// When nothing is on screen, the listener gets first 0 and count 0.
		mOnScrollListener.onScroll(this, last < 0 ? 0 : first, last < 0 ? 0 : last - first + 1, total);
	}

	private void reportScrollStateChange(int state) {
		// Only real state changes reach the listener.
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}
}
