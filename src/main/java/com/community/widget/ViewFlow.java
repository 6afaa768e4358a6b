/*
 * Keeps a window of built pages as children, laid side by side one width apart, and shows a page
 * by scrolling the view until that page fills it. The window starts at firstPosition and surrounds
 * currentPosition. fillViews rebuilds the window, and showPosition moves currentPosition, refills
 * the window, updates the indicator and scrolls. A sideways drag scrolls live and turns one page
 * on release.
 */
package com.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * The banner's pages: shows one adapter view at a time, a page per width. A swipe turns to the
 * previous or next page, and after startAutoFlow() the pages turn by themselves. Only the current page and
 * the side buffer of pages on each side of it are built. The pages start at adapter position 0.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Milliseconds between two automatic page turns */
	private static final long AUTO_FLOW_INTERVAL = 4000;

	private Adapter adapter;
	private PageIndicatorView indicator;
	private int sideBuffer;
	/** adapter position of the page shown */
	private int currentPosition;
	/** adapter position of the first built child */
	private int firstPosition;

	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	private boolean autoFlow;
	/**
	 * Each tick steps one page forward and posts itself again. At the last adapter position,
	 * showPosition ignores the step, so the banner stays there while the task keeps rescheduling.
	 */
	private final Runnable autoFlowTask = new Runnable() {
		@Override
		public void run() {
			showPosition(currentPosition + 1);
			scheduleAutoFlow();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets how many pages are built on each side of the current one. With an adapter that repeats
	 * its items it is the number of distinct pages, so the indicator draws that many dots.
	 */
	public void setSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	/** Sets the indicator that follows the current page. */
	public void setFlowIndicator(PageIndicatorView indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	/** Starts turning to the next page every few seconds, paused while the user touches. */
	public void startAutoFlow() {
		autoFlow = true;
		scheduleAutoFlow();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at position 0. The old children are removed first, so
		// fillViews finds none to keep.
		currentPosition = 0;
		removeAllViewsInLayout();
		fillViews();
		updateIndicator();
		scrollTo(0, 0);
	}

	@Override
	public View getSelectedView() {
		// The child index is the current page's offset inside the built window; for example,
		// current 5 with first 3 gives child 2.
		return getChildAt(currentPosition - firstPosition);
	}

	@Override
	public void setSelection(int position) {
		showPosition(position);
	}

	/** Makes position the current page if the adapter has it, and scrolls to the current page. */
	private void showPosition(int position) {
		// An out-of-range position, such as -1 after a right swipe on the first page, leaves the
		// current page unchanged but still scrolls back to it, which snaps a partial drag into
		// place.
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			currentPosition = position;
			fillViews();
			updateIndicator();
		}
		scrollTo((currentPosition - firstPosition) * getWidth(), 0);
	}

	/**
	 * Builds the pages from currentPosition - sideBuffer to currentPosition + sideBuffer, keeping
	 * the ones already built for those positions.
	 */
	private void fillViews() {
		// For example, with sideBuffer 2, current 4 and 10 items the window is 2..6; at current 0
		// it is cut to 0..2 at the adapter's start.
		int first = Math.max(0, currentPosition - sideBuffer);
		int last = Math.min(adapter.getCount() - 1, currentPosition + sideBuffer);
		View[] pages = new View[last - first + 1];
		// Children already built for positions inside the new window are reused in their new slots
		// instead of being requested from the adapter again.
		for (int i = 0; i < getChildCount(); i++) {
			int position = firstPosition + i;
			if (position >= first && position <= last) {
				pages[position - first] = getChildAt(i);
			}
		}
		removeAllViewsInLayout();
		for (int i = 0; i < pages.length; i++) {
			View page = pages[i] != null ? pages[i] : adapter.getView(first + i, null, this);
			addViewInLayout(page, -1, page.getLayoutParams(), true);
		}
		// firstPosition changes only after the old children were mapped with its old value above.
		firstPosition = first;
		requestLayout();
	}

	private void updateIndicator() {
		if (indicator != null && sideBuffer > 0) {
			// The modulo maps repeated items onto the distinct dots; with sideBuffer 3, position 4
			// lights dot 1.
			indicator.setPage(currentPosition % sideBuffer, sideBuffer);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int pageHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(pageWidth, pageHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// During a drag the scroll follows the finger, so a layout pass must not snap it back to
		// the current page.
		if (!dragging) {
			scrollTo((currentPosition - firstPosition) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// A touch pauses automatic turning; scheduleAutoFlow restarts the timer when the touch
			// ends or is cancelled.
			removeCallbacks(autoFlowTask);
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfSideways(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scheduleAutoFlow();
			break;
		}
		// a tap stays with the page, a sideways drag is taken here
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			startDragIfSideways(ev);
			if (dragging) {
				// Scrolling by lastX - x moves the content with the finger: a move 20px to the
				// left scrolls 20px to the right.
				scrollBy((int) (lastX - ev.getX()), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// a swipe to the left turns to the next page
				showPosition(ev.getX() < downX ? currentPosition + 1 : currentPosition - 1);
			}
			scheduleAutoFlow();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			showPosition(currentPosition);
			scheduleAutoFlow();
			break;
		}
		return true;
	}

	private void startDragIfSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A drag starts only when the horizontal distance passes the touch slop and also exceeds
		// the vertical distance, so vertical scrolls stay with the parent.
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			lastX = ev.getX();
			// the list must not take a sideways swipe
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void scheduleAutoFlow() {
		// Removing first keeps at most one tick pending, however often touches end.
		removeCallbacks(autoFlowTask);
		if (autoFlow) {
			postDelayed(autoFlowTask, AUTO_FLOW_INTERVAL);
		}
	}
}
