/*
 * Custom View that draws a circular progress indicator in up to three arcs: a full background
 * circle, a secondary arc for displayProgress and a primary arc for progress. Each arc's size is
 * its value as a fraction of maxValue. The XML constructor copies max, fill, stroke width, color
 * and inset from styled attributes into a CircleDrawState. onSizeChanged turns size and padding
 * into arc bounds, and onDraw sweeps from the start angle.
 */
package com.jaldarix.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.raldador.app.R;

public class CircleProgress extends View
{
  private Drawable background;
  private CircleDrawState drawState;
  int maxValue;
  private int progress;
  private int displayProgress;
  private ProgressAnimator animator;

  public CircleProgress(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // init must run first so drawState exists before attributes are applied. It also sets maxValue
    // to 100, which the next read replaces.
    init();
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.b);
    this.maxValue = localTypedArray.getInteger(R.styleable.b_cp_max, 100);
    boolean fill = localTypedArray.getBoolean(R.styleable.b_cp_fill, true);
    // The default width of 10 is applied only when fill is false, so filled circles keep stroke
    // width 0.
    int strokeWidth = localTypedArray.getInt(R.styleable.b_cp_stroke_width, 10);
    CircleDrawState localCircleDrawState1 = this.drawState;
    localCircleDrawState1.fill = fill;
    if (fill)
    {
      localCircleDrawState1.progressPaint.setStyle(Paint.Style.FILL);
      localCircleDrawState1.secondaryPaint.setStyle(Paint.Style.FILL);
      localCircleDrawState1.backgroundPaint.setStyle(Paint.Style.FILL);
    }
    else
    {
      localCircleDrawState1.progressPaint.setStyle(Paint.Style.STROKE);
      localCircleDrawState1.secondaryPaint.setStyle(Paint.Style.STROKE);
      localCircleDrawState1.backgroundPaint.setStyle(Paint.Style.STROKE);
    }
    if (!fill)
    {
      CircleDrawState localCircleDrawState3 = this.drawState;
      localCircleDrawState3.strokeWidth = strokeWidth;
      localCircleDrawState3.progressPaint.setStrokeWidth(strokeWidth);
      localCircleDrawState3.secondaryPaint.setStrokeWidth(strokeWidth);
      localCircleDrawState3.backgroundPaint.setStrokeWidth(strokeWidth);
    }
    int color = localTypedArray.getColor(R.styleable.b_cp_color, -13312);
    Log.i("", "paintColor = " + Integer.toHexString(color));
    CircleDrawState localCircleDrawState2 = this.drawState;
    localCircleDrawState2.progressPaint.setColor(color);
    // secondary arc uses the same color, translucent
    localCircleDrawState2.secondaryPaint.setColor(color & 0xFFFFFF | 0x66000000);
    // A nonzero inset replaces the view's own padding when onSizeChanged computes the bounds.
    this.drawState.padding = localTypedArray.getInt(R.styleable.b_cp_inset, 0);
    localTypedArray.recycle();
  }

  public CircleProgress(Context paramContext)
  {
    super(paramContext);
    // The code-only constructor keeps init's defaults: max 100, filled, zero stroke.
    init();
  }

  public void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // The gray background circle is drawn only when there is no background drawable, as last
    // stored by onMeasure.
    if (this.background == null)
      paramCanvas.drawArc(this.drawState.bounds, 0.0F, 360.0F, this.drawState.fill, this.drawState.backgroundPaint);
    // The sweep is the value's fraction of maxValue times 360, so displayProgress 25 of 100 gives
    // 90 degrees. The secondary arc is drawn before the primary arc, so the primary arc covers it
    // where they overlap.
    float f2 = 360.0F * ((float)this.displayProgress / this.maxValue);
    paramCanvas.drawArc(this.drawState.bounds, this.drawState.startAngle, f2, this.drawState.fill, this.drawState.secondaryPaint);
    float f1 = 360.0F * ((float)this.progress / this.maxValue);
    paramCanvas.drawArc(this.drawState.bounds, this.drawState.startAngle, f1, this.drawState.fill, this.drawState.progressPaint);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // The width spec's size is the desired side for both dimensions. For example, 300 against a
    // height spec of AT_MOST 200 resolves to 300 by 200.
    int i = View.MeasureSpec.getSize(paramInt1);
    View.MeasureSpec.getSize(paramInt2);
    this.background = getBackground();
    if (this.background != null)
    {
      i = this.background.getMinimumWidth();
      this.background.getMinimumHeight();
    }
    int j = resolveSize(i, paramInt1);
    int k = resolveSize(i, paramInt2);
    setMeasuredDimension(j, k);
  }

  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    CircleDrawState localCircleDrawState = this.drawState;
    // Bounds shrink by half the stroke so the whole stroke stays inside the view. Width 200,
    // stroke 10 and inset 5 give left 10 and right 190.
    if (localCircleDrawState.padding != 0)
    {
      localCircleDrawState.bounds.set(localCircleDrawState.strokeWidth / 2 + localCircleDrawState.padding, localCircleDrawState.strokeWidth / 2 + localCircleDrawState.padding, paramInt1 - localCircleDrawState.strokeWidth / 2 - localCircleDrawState.padding, paramInt2 - localCircleDrawState.strokeWidth / 2 - localCircleDrawState.padding);
    }
    else
    {
      int j = localCircleDrawState.view.getPaddingLeft();
      int i = localCircleDrawState.view.getPaddingRight();
      int k = localCircleDrawState.view.getPaddingTop();
      int m = localCircleDrawState.view.getPaddingBottom();
      localCircleDrawState.bounds.set(j + localCircleDrawState.strokeWidth / 2, k + localCircleDrawState.strokeWidth / 2, paramInt1 - i - localCircleDrawState.strokeWidth / 2, paramInt2 - m - localCircleDrawState.strokeWidth / 2);
    }
  }

  public final synchronized void reset()
  {
    this.displayProgress = 0;
    if (this.displayProgress < 0)
      this.displayProgress = 0;
    if (this.displayProgress > this.maxValue)
      this.displayProgress = this.maxValue;
    invalidate();
  }

  public final synchronized void setProgress(int paramInt)
  {
    // Clamped to the range 0 to maxValue, so with max 100 the value 150 becomes 100 and -5 becomes
    // 0.
    this.progress = paramInt;
    if (this.progress < 0)
      this.progress = 0;
    if (this.progress > this.maxValue)
      this.progress = this.maxValue;
    invalidate();
  }

  private void init()
  {
    this.drawState = new CircleDrawState(this);
    this.animator = new ProgressAnimator(this);
    this.maxValue = 100;
    this.progress = 0;
    this.displayProgress = 0;
  }
}
