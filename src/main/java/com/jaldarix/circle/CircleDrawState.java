/*
 * Holds the paints, bounds and style settings CircleProgress uses for its background, secondary
 * and progress arcs. The constructor sets defaults: antialiased FILL paints with zero stroke width
 * and no inset. The two arc paints share one color and the background paint is gray.
 */
package com.jaldarix.circle;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

final class CircleDrawState
{
  public int color;
  public Paint backgroundPaint;
  public Paint secondaryPaint;
  public Paint progressPaint;
  public int startAngle;
  public int padding;
  public boolean fill;
  public int strokeWidth;
  public RectF bounds;
  final CircleProgress view;

  public CircleDrawState(CircleProgress paramCircleProgress)
  {
    this.view = paramCircleProgress;
    this.bounds = new RectF();
    this.fill = true;
    this.padding = 0;
    this.strokeWidth = 0;
    this.color = -13312;
    // In Canvas angles 0 is three o'clock and sweeps go clockwise, so -90 starts each arc at the
    // top.
    this.startAngle = -90;
    this.progressPaint = new Paint();
    this.progressPaint.setAntiAlias(true);
    this.progressPaint.setStyle(Paint.Style.FILL);
    this.progressPaint.setStrokeWidth(this.strokeWidth);
    this.progressPaint.setColor(this.color);
    this.secondaryPaint = new Paint();
    this.secondaryPaint.setAntiAlias(true);
    this.secondaryPaint.setStyle(Paint.Style.FILL);
    this.secondaryPaint.setStrokeWidth(this.strokeWidth);
    this.secondaryPaint.setColor(this.color);
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setAntiAlias(true);
    this.backgroundPaint.setStyle(Paint.Style.FILL);
    this.backgroundPaint.setStrokeWidth(this.strokeWidth);
    this.backgroundPaint.setColor(Color.GRAY);
  }
}
