/*
 * Draws one filled dot per page, sized from the screen density, and redraws when setPage changes
 * the page count or the current page.
 */
package com.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The banner's page indicator: one dot per page, the current page's dot drawn brighter. ViewFlow
 * tells it the page count and the current page whenever the page changes.
 */
public class PageIndicatorView extends View {

	/** 当前页圆点颜色 */
	private static final int COLOR_CURRENT = 0xFFFFFFFF;
	/** 其他页圆点颜色 */
	private static final int COLOR_OTHER = 0x80FFFFFF;

	private final Paint paint;
	private final float radius;
	private final float gap;
	private int count;
	private int current;

	public PageIndicatorView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// The 3.5dp radius and 8dp gap are converted to pixels once; on a density 2 screen they
		// are 7px and 16px.
		radius = 3.5f * density;
		gap = 8f * density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		int padding = (int) (6 * density);
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * Called by ViewFlow: count pages, page (0 based) is the current one.
	 */
	void setPage(int page, int count) {
		// Only a change in the count alters the measured width, so only then is a new layout
		// requested; a page change alone just redraws.
		boolean resize = count != this.count;
		this.count = count;
		this.current = page;
		if (resize) {
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (count > 0) {
			// The width is count diameters plus count - 1 gaps. With 3 pages at density 2 that is
			// 3*14 + 2*16 = 74px, plus 24px of padding, 98px in all.
			width += (int) Math.ceil(count * 2 * radius + (count - 1) * gap);
		}
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			// Dot i's center lies i steps of one diameter plus one gap to the right of the first
			// dot, which starts one radius inside the left padding.
			float cx = getPaddingLeft() + radius + i * (2 * radius + gap);
			paint.setColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}
}
