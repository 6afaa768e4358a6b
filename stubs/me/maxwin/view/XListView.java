// Small replacement for the XListView library (pull-to-refresh ListView), written from this app's calls.
package me.maxwin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with one header row (pull down and release to refresh) and one footer row
 * ("查看更多", tap it or scroll to it to load more). Adapter positions start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_REFRESHING = "正在刷新...";
	private static final String FOOTER_MORE = "查看更多";
	private static final String FOOTER_LOADING = "加载中...";

	private final LinearLayout headerContent;
	private final TextView hintView;
	private final TextView timeView;
	private final ProgressBar headerProgress;
	private final TextView footerView;
	/** Pulling the header past this height and releasing refreshes. */
	private final int refreshHeight;

	private IXListViewListener listener;
	private OnScrollListener outerScrollListener;
	private ValueAnimator headerAnimator;
	private String pullHint = "下拉刷新";
	private float lastY = -1;
	private boolean pulling;
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean refreshing;
	private boolean loadMoreEnabled;
	private boolean loadingMore;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A fixed 60 dp; the library takes this threshold from the measured height of its header
		// layout.
		refreshHeight = dp(60);

		// Header: its content's height follows the finger; 0 when idle.
		hintView = new TextView(context);
		hintView.setText(pullHint);
		timeView = new TextView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeView.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.addView(hintView);
		texts.addView(timeView);
		// No arrow image here; the library's header shows an arrow that flips at the release point
		// and gives way to a progress bar while refreshing.
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerContent.setPadding(0, 0, 0, dp(10));
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.rightMargin = dp(10);
		headerContent.addView(headerProgress, progressParams);
		headerContent.addView(texts);
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// Footer: shown only while loading more is on.
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, dp(14), 0, dp(14));
		footerView.setText(FOOTER_MORE);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		super.setOnScrollListener(this);
	}

	/** Told about refresh and load more. */
	public interface IXListViewListener {

		/** Pulled down past the header and released: reload from the start. */
		void onRefresh();

		/** Reached or tapped the footer while loading more is on: load the next page. */
		void onLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Turns loading more (the footer) on or off. */
	public void setPullLoadEnable(boolean enable) {
		loadMoreEnabled = enable;
		loadingMore = false;
		footerView.setText(FOOTER_MORE);
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Sets the header's pull-down hint (default "下拉刷新"). */
	public void setRefreshHint(String hint) {
		pullHint = hint;
		updateHint();
	}

	/** Shows the header in its refreshing state, without calling the listener; stopRefresh() ends it. */
	public void startRefresh() {
		setRefreshing(true);
		animateHeader(refreshHeight);
	}

	/** Ends a refresh: the header slides away. */
	public void stopRefresh() {
		if (refreshing) {
			setRefreshing(false);
			animateHeader(0);
		}
	}

	/** Ends a load more: the footer reads "查看更多" again. */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setText(FOOTER_MORE);
		}
	}

	/** Sets the header's last-refresh time text. */
	public void setRefreshTime(String time) {
		timeView.setText("最后更新：" + time);
		timeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				if (!pulling) {
					// The list lets go of this gesture, so releasing it is no tap on a row.
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				cancelHeaderAnimation();
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				updateHint();
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pulling) {
				pulling = false;
				if (headerHeight() >= refreshHeight && listener != null) {
					setRefreshing(true);
					animateHeader(refreshHeight);
					listener.onRefresh();
				} else {
					animateHeader(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, state);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The user scrolled down to the footer.
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startLoadMore() {
		if (!loadMoreEnabled || loadingMore || listener == null) {
			return;
		}
		loadingMore = true;
		footerView.setText(FOOTER_LOADING);
		listener.onLoadMore();
	}

	private void setRefreshing(boolean on) {
		refreshing = on;
		headerProgress.setVisibility(on ? View.VISIBLE : View.GONE);
		updateHint();
	}

	private void updateHint() {
		if (refreshing) {
			hintView.setText(HINT_REFRESHING);
		} else if (headerHeight() >= refreshHeight) {
			hintView.setText(HINT_RELEASE);
		} else {
			hintView.setText(pullHint);
		}
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	private void animateHeader(int to) {
		cancelHeaderAnimation();
		headerAnimator = ValueAnimator.ofInt(headerHeight(), to);
		headerAnimator.setDuration(250);
		headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		headerAnimator.start();
	}

	private void cancelHeaderAnimation() {
		if (headerAnimator != null) {
			headerAnimator.cancel();
			headerAnimator = null;
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
