package com.community.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的轮播控件: shows one adapter view at a time, a page per width; swiping or the auto
 * flow moves to the previous or next page. Only the current page and the side buffer of pages on
 * each side of it are built. The pages start at adapter position 0.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 自动翻页的间隔 (毫秒) */
	private static final long AUTO_FLOW_INTERVAL = 4000;
	private static final int SNAP_DURATION = 400;
	/** dp per second a fling needs to turn the page */
	private static final int SNAP_VELOCITY = 500;

	private Adapter adapter;
	private final DataSetObserver dataObserver = new FlowDataObserver();
	private PageIndicatorView indicator;
	private int sideBuffer = 2;
	/** adapter position of the page shown */
	private int currentPosition;
	/** adapter position of the first built child */
	private int firstPosition;
	/** adapter position a running snap ends on, -1 if none */
	private int pendingPosition = -1;

	/** 翻页动画, null when no snap runs */
	private ValueAnimator snapAnimator;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int snapVelocity;
	private float downX;
	private float downY;
	private float lastMotionX;
	private boolean dragging;

	private boolean autoFlow;
	private final Runnable autoFlowTask = new AutoFlowTask();

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置两侧缓存的页数: how many pages are kept built on each side of the current one. With an
	 * endless adapter (one that repeats its items) it is the number of distinct pages, so the
	 * indicator draws that many dots.
	 */
	public void a(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		fillViews(false);
		updateIndicator();
	}

	/** 设置页码指示器 */
	public void a(PageIndicatorView indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	/** 开始自动翻页: moves to the next page every few seconds, paused while the user touches. */
	public void a() {
		autoFlow = true;
		scheduleAutoFlow();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		currentPosition = 0;
		stopSnap();
		fillViews(true);
		updateIndicator();
	}

	@Override
	public View getSelectedView() {
		int index = currentPosition - firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public void setSelection(int position) {
		currentPosition = position;
		stopSnap();
		fillViews(false);
		updateIndicator();
	}

	/**
	 * Builds the views from currentPosition - sideBuffer to currentPosition + sideBuffer, keeping
	 * the ones already built for those positions unless rebuild is set.
	 */
	private void fillViews(boolean rebuild) {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		int oldFirst = firstPosition;
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			firstPosition = 0;
			requestLayout();
			return;
		}
		if (currentPosition >= count) {
			currentPosition = count - 1;
		}
		int first = Math.max(0, currentPosition - sideBuffer);
		int last = (int) Math.min((long) count - 1, (long) currentPosition + sideBuffer);
		List<View> recycled = new ArrayList<View>();
		View[] kept = new View[last - first + 1];
		for (int i = 0; i < old.size(); i++) {
			int position = oldFirst + i;
			if (!rebuild && position >= first && position <= last) {
				kept[position - first] = old.get(i);
			} else {
				recycled.add(old.get(i));
			}
		}
		for (int position = first; position <= last; position++) {
			View child = kept[position - first];
			if (child == null) {
				View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
				child = adapter.getView(position, convertView, this);
			}
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		firstPosition = first;
		requestLayout();
		scrollTo((currentPosition - firstPosition) * getWidth(), 0);
	}

	private void updateIndicator() {
		if (indicator != null) {
			int pages = sideBuffer;
			indicator.setPage(pages > 0 ? currentPosition % pages : 0, pages);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (heightMode == MeasureSpec.EXACTLY) {
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
			}
		} else {
			int childHeightSpec = heightMode == MeasureSpec.AT_MOST
					? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
				tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
			}
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		if (snapAnimator == null && !dragging) {
			scrollTo((currentPosition - firstPosition) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastMotionX = downX;
			removeCallbacks(autoFlowTask);
			// 正在滚动时按下: the finger takes the page over
			dragging = snapAnimator != null;
			stopSnap();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				if (dx > touchSlop && dx > dy) {
					startDrag(ev.getX());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			scheduleAutoFlow();
			break;
		}
		return dragging;
	}

	private void startDrag(float x) {
		dragging = true;
		lastMotionX = x;
		if (getParent() != null) {
			// 列表不要抢走横向滑动
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastMotionX = downX;
			removeCallbacks(autoFlowTask);
			if (snapAnimator != null) {
				stopSnap();
				dragging = true;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				int deltaX = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				int maxX = (getChildCount() - 1) * getWidth();
				int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
				scrollTo(newX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				int index = currentPosition - firstPosition;
				if (velocityX > snapVelocity && index > 0) {
					snapToIndex(index - 1);
				} else if (velocityX < -snapVelocity && index < getChildCount() - 1) {
					snapToIndex(index + 1);
				} else {
					snapToNearest();
				}
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				snapToNearest();
			}
			endTouch();
			return true;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		scheduleAutoFlow();
	}

	private void snapToNearest() {
		int width = getWidth();
		if (width > 0) {
			snapToIndex((getScrollX() + width / 2) / width);
		}
	}

	/** Scrolls to the built child at index, which becomes the current page when the scroll ends. */
	private void snapToIndex(int index) {
		index = Math.max(0, Math.min(getChildCount() - 1, index));
		stopSnap();
		pendingPosition = firstPosition + index;
		ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), index * getWidth());
		animator.setDuration(SNAP_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(((Integer) animation.getAnimatedValue()).intValue(), 0);
			}
		});
		animator.addListener(new SnapEndListener());
		snapAnimator = animator;
		animator.start();
	}

	/** Stops a running snap where it is; its page does not become current. */
	private void stopSnap() {
		pendingPosition = -1;
		if (snapAnimator != null) {
			ValueAnimator animator = snapAnimator;
			snapAnimator = null;
			animator.cancel();
		}
	}

	/** 翻页结束: the views are rebuilt around the new page */
	private void settle() {
		snapAnimator = null;
		if (pendingPosition == -1) {
			return;
		}
		boolean changed = pendingPosition != currentPosition;
		currentPosition = pendingPosition;
		pendingPosition = -1;
		if (changed) {
			fillViews(false);
			updateIndicator();
		}
	}

	private void scheduleAutoFlow() {
		removeCallbacks(autoFlowTask);
		if (autoFlow) {
			postDelayed(autoFlowTask, AUTO_FLOW_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoFlowTask);
		super.onDetachedFromWindow();
	}

	/** 自动翻到下一页 */
	private final class AutoFlowTask implements Runnable {
		@Override
		public void run() {
			if (!dragging && snapAnimator == null && getWidth() > 0) {
				int index = currentPosition - firstPosition;
				if (index + 1 < getChildCount()) {
					snapToIndex(index + 1);
				}
			}
			scheduleAutoFlow();
		}
	}

	private final class SnapEndListener extends AnimatorListenerAdapter {
		private boolean cancelled;

		@Override
		public void onAnimationCancel(Animator animation) {
			cancelled = true;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (!cancelled) {
				settle();
			}
		}
	}

	/** 数据变化时重建所有页 */
	private final class FlowDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			fillViews(true);
			updateIndicator();
		}

		@Override
		public void onInvalidated() {
			fillViews(true);
			updateIndicator();
		}
	}
}
