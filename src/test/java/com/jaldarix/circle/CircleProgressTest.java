/*
 * Builds a CircleProgress from an attribute set, lays it out, and reads its private drawState by
 * reflection to check where the ring is drawn.
 */
package com.jaldarix.circle;

import android.graphics.RectF;

import com.raldador.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** CircleProgress: the ring's attributes. */
@RunWith(RobolectricTestRunner.class)
public class CircleProgressTest {
	@Test
	public void strokeRingKeepsItsWholeStrokeInsideTheView() {
		CircleProgress ring = new CircleProgress(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.cp_fill, "false").addAttribute(R.attr.cp_stroke_width, "10").build());
		ring.layout(0, 0, 100, 100);
		CircleDrawState state = ReflectionHelpers.getField(ring, "drawState");
		// A 10 px stroke is centred on its path, so the path is inset by half the width: 0 + 5 and
		// 100 - 5 give 5..95 on both axes.
		assertEquals(new RectF(5, 5, 95, 95), state.bounds);
	}
}
