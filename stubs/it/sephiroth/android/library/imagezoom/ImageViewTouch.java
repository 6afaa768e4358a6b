// Small replacement for the ImageViewTouch library (zoomable ImageView), written from this app's calls.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image by the display type and lets the user zoom with a pinch or a
 * double tap (1x, 2x, 4x of the fitted size) and pan a zoomed image.
 */
public class ImageViewTouch extends ImageView {

	/** How the image is fitted to the view. */
	public enum DisplayType {
		/** The image at its own size, centred. */
		NONE,
		/** The image scaled to fit the view, centred. */
		FIT_TO_SCREEN
	}

	/**
	 * A fixed cap; the library works out its maximum zoom from the image and view sizes.
	 */
	private static final float MAX_ZOOM = 4f;

	/** Fits the image to the view. */
	private final Matrix base = new Matrix();
	/** The user's zoom and pan on top of base. */
	private final Matrix user = new Matrix();
	private final Matrix display = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private DisplayType displayType = DisplayType.NONE;

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		// No onFling here, so a pan stops when the finger lifts; the library's view keeps
		// scrolling after a fling.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!scaleDetector.isInProgress()) {
					user.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float zoom = zoom();
				zoomBy(zoom < 1.9f ? 2f / zoom : zoom < 3.9f ? MAX_ZOOM / zoom : 1f / zoom,
						e.getX(), e.getY());
				return true;
			}
		});
	}

	/** Sets how the image is fitted; the zoom goes back to 1x. */
	public void setDisplayType(DisplayType type) {
		// Only NONE and FIT_TO_SCREEN exist here; the library's DisplayType also has
		// FIT_IF_BIGGER.
		displayType = type;
		reset();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void reset() {
		// Called from the superclass constructor too, before the fields exist.
		if (user == null) {
			return;
		}
		base.reset();
		user.reset();
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
			float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(vw / dw, vh / dh) : 1f;
			base.postScale(scale, scale);
			base.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		apply();
	}

	private float zoom() {
		float[] values = new float[9];
		user.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom() * factor));
		factor = target / zoom();
		user.postScale(factor, factor, x, y);
		apply();
	}

	/** Keeps the image centred when smaller than the view and its edges at the view's otherwise. */
	private void apply() {
		Drawable d = getDrawable();
		if (d != null) {
			display.set(base);
			display.postConcat(user);
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			display.mapRect(r);
			user.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		}
		display.set(base);
		display.postConcat(user);
		setImageMatrix(display);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
