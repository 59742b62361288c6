/*
 * Robolectric tests for the protractor's three modes. Mode 1 reads the angle of a touch; mode 2
 * follows the device's pitch with a plumb line, which a finger on the screen holds still; mode 3
 * shows both a finger angle and the plumb. Modes are switched by clicking the drawer buttons, and
 * tilts are fed through App so every registered listener sees them.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class ProtractorTest {

	static float digit(Object view, String name) {
		return CompassProtractorTest.digit(view, name);
	}

	static View mode(IxbeZoActivity activity, int button, int view) {
		// idle runs what the click queued before the new view is looked up.
		activity.findViewById(button).performClick();
		App.idle();
		return activity.findViewById(view);
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The top of the device raised by 30 degrees, held for the twenty readings that are averaged. */
	static void tiltTopUp() {
		App.feed(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
		// Gravity of 4.905 along y and 8.496 along z adds up to 9.81, at atan2(4.905, 8.496) = 30
		// degrees.
		for (int i = 0; i < 20; i++)
			App.feed(Sensor.TYPE_ACCELEROMETER, 0, 4.905f, 8.496f);
	}

	@Test
	public void mode1ShowsTheTouchedAngle() {
		View view = App.open(App.PROTRACTOR).findViewById(R.id.protractorView1);
		float centre = view.getWidth() / 2;
		// At height 100, a touch 100 px left of centre reads 45 and one 100 px right reads 135.
		touch(view, MotionEvent.ACTION_DOWN, centre - 100, 100);
		assertEquals(45.0f, digit(view, "digitProtractor"), 0);
		touch(view, MotionEvent.ACTION_MOVE, centre + 100, 100);
		assertEquals(135.0f, digit(view, "digitProtractor"), 0);
	}

	@Test
	public void mode2PlumbFollowsThePitchUnlessAFingerIsDown() {
		IxbeZoActivity activity = App.open(App.PROTRACTOR);
		View view = mode(activity, R.id.mod2Button, R.id.protractorView2);
		tiltTopUp();
		assertEquals(30.0f, digit(view, "digitProtractor"), 0);
		// The plumb's x has moved past 0 once the tilt is in.
		assertTrue(((FPoint) ReflectionHelpers.getField(view, "plummet")).getX() > 0);

		// While the finger is down, twenty flat readings must not change the shown 30.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		for (int i = 0; i < 20; i++)
			App.feed(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
		assertEquals(30.0f, digit(view, "digitProtractor"), 0);

		// back must also unregister mode 2's listener.
		App.back(activity);
		assertFalse(App.sensors().hasListener((ProtractorViewMod2) view));
	}

	@Test
	public void mode3ShowsTheFingersAngleAndThePlumb() {
		View view = CompassProtractorTest.mod3(App.open(App.PROTRACTOR));
		tiltTopUp();
		assertEquals(30.0f, digit(view, "digitProtractorPlummet"), 0);

		// 100 px right of centre at height 100 reads 45 for the first finger, apart from the
		// plumb's 30.
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2 + 100, 100);
		assertEquals(45.0f, digit(view, "digitProtractor1"), 0);
	}

	@Test
	public void drawerSwitchesModesAndItsHandleShowsItsState() {
		IxbeZoActivity activity = App.open(App.PROTRACTOR);
		// The modes switch in any order, including back to mode 1.
		assertNotNull(mode(activity, R.id.mod2Button, R.id.protractorView2));
		assertNotNull(mode(activity, R.id.mod1Button, R.id.protractorView1));
		assertNotNull(mode(activity, R.id.mod3Button, R.id.protractorView3));

		activity = App.open(App.PROTRACTOR);
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slidingMenu);
		View handle = activity.findViewById(R.id.handleButton);
		drawer.open();
		// The open drawer shows the right arrow and the closed one the left, checked through the
		// resource the handle's background was made from.
		assertEquals(R.drawable.right, shadowOf(handle.getBackground()).getCreatedFromResId());
		drawer.close();
		assertEquals(R.drawable.left, shadowOf(handle.getBackground()).getCreatedFromResId());
	}
}
