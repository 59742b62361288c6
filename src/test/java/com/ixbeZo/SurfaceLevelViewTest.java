/*
 * Robolectric tests for the bubble level. Flat, tilted and reverse-landscape accelerometer
 * readings go in through App, and the shown angles and the bubble's x are read from the view's
 * private fields. Reverse landscape comes from rotating the default display before the level
 * opens; the test then expects the activity to have set isReverseLevel.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class SurfaceLevelViewTest {

	// 30 degrees about the screen's vertical axis, the right side raised
	static final float[] TILTED = { 0, -4.905f, 8.496f };

	private SurfaceLevelView level(IxbeZoActivity activity) {
		return (SurfaceLevelView) activity.findViewById(R.id.surfaceLevelView);
	}

	private float digit(SurfaceLevelView view, String name) {
		return ((Digits) ReflectionHelpers.getField(view, name)).getDigit();
	}

	private float bubbleX(SurfaceLevelView view) {
		return ((PointApproximation) ReflectionHelpers.getField(view, "bubblePlace")).getX();
	}

	@Test
	public void flatShowsZeroWithTheBubbleInTheCentre() {
		SurfaceLevelView view = level(App.open(App.LEVEL));
		App.feed(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
		assertEquals(0.0f, digit(view, "digitsX"), 0);
		assertEquals(0.0f, digit(view, "digitsY"), 0);
		// With both angles 0 the bubble sits at width/2; getWidth() / 2 is integer division.
		assertEquals(view.getWidth() / 2, bubbleX(view), 0.01);
	}

	@Test
	public void tiltMovesTheBubbleTowardTheRaisedSideAndBackUnregisters() {
		IxbeZoActivity activity = App.open(App.LEVEL);
		SurfaceLevelView view = level(activity);
		// TILTED gives the view x = 4.905 against z = 8.496, whose atan2 is 30 degrees; with no y
		// component, Y stays 0.
		App.feed(Sensor.TYPE_ACCELEROMETER, TILTED);
		assertEquals(30.0f, digit(view, "digitsX"), 0);
		assertEquals(0.0f, digit(view, "digitsY"), 0);
		assertTrue(bubbleX(view) > view.getWidth() / 2);

		App.back(activity);
		// back must unregister the level.
		assertFalse(App.sensors().hasListener(view));
	}

	@Test
	public void reverseLandscapeTurnsTheSigns() {
		IxbeZoActivity activity = App.start();
		// The rotation is set after start and before the level opens.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		SurfaceLevelView view = level(App.open(activity, App.LEVEL));
		App.feed(Sensor.TYPE_ACCELEROMETER, TILTED);
		assertTrue(IxbeZoActivity.isReverseLevel);
		// The same tilt now reads -30 and puts the bubble left of centre.
		assertEquals(-30.0f, digit(view, "digitsX"), 0);
		assertTrue(bubbleX(view) < view.getWidth() / 2);
	}
}
