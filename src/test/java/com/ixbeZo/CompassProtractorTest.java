/*
 * Robolectric tests for the compass and for protractor modes 2 and 3. Sensor readings and touches
 * go in through App, and the values the views would show are read from their private Digits
 * fields. They cover the azimuth on either side of the ±180 seam, listener cleanup after back, a
 * camera held by another app, and the angles of two fingers.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class CompassProtractorTest {

	/**
	 * Reads a private Digits field by its name, so renaming that field breaks the tests at run
	 * time, not at compile time.
	 */
	static float digit(Object view, String name) {
		return ((Digits) ReflectionHelpers.getField(view, name)).getDigit();
	}

	static ProtractorViewMod3 mod3(IxbeZoActivity activity) {
		// idle runs what the click queued on the main looper before the view is looked up.
		activity.findViewById(R.id.mod3Button).performClick();
		App.idle();
		return (ProtractorViewMod3) activity.findViewById(R.id.protractorView3);
	}

	@Test
	public void compassShowsTheAzimuth() {
		CompassView compass = (CompassView) App.open(App.COMPASS).findViewById(R.id.compassView);
		assertTrue(compass.getWidth() < 800);

		// Lying flat with north to the right: the top of the device faces west.
		App.feed(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
		for (int i = 0; i < 10; i++)
			App.feed(Sensor.TYPE_MAGNETIC_FIELD, 20, 0, -40);
		// With gravity straight down, the horizontal field is 20 along device x: north to the
		// right puts the device top at west, -90.
		assertEquals(-90.0f, digit(compass, "digitsAzimuth"), 0);
	}

	@Test
	public void compassFacingSouthShowsSouth() {
		CompassView compass = (CompassView) App.open(App.COMPASS).findViewById(R.id.compassView);

		// Lying flat with north behind: the azimuth wavers about 180 degrees, either side of -180
		App.feed(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
		for (int i = 0; i < 10; i++)
			App.feed(Sensor.TYPE_MAGNETIC_FIELD, i % 2 == 0 ? 1 : -1, -20, -40);
		// Each reading alone lies about 2.9 degrees from 180 (atan2(1, 20)), on alternating sides,
		// so the 0.5 tolerance needs the shown value to rest on the readings together across the
		// seam; abs accepts +180 or -180.
		assertEquals(180.0f, Math.abs(digit(compass, "digitsAzimuth")), 0.5f);
	}

	@Test
	public void backFromModes2And3OpenedTwiceLeavesNoSensorListener() {
		IxbeZoActivity activity = App.open(App.PROTRACTOR);
		// Opening each mode twice gives four views, and all of them must stop listening after a
		// single back.
		SensorEventListener[] views = {
				(ProtractorViewMod2) ProtractorTest.mode(activity, R.id.mod2Button,
						R.id.protractorView2),
				(ProtractorViewMod2) ProtractorTest.mode(activity, R.id.mod2Button,
						R.id.protractorView2),
				mod3(activity), mod3(activity) };
		// Before back, only the last mode 3 view opened is checked as still listening.
		assertTrue(App.sensors().hasListener(views[3]));

		App.back(activity);
		for (SensorEventListener view : views)
			assertFalse(App.sensors().hasListener(view));
	}

	@Test
	@Config(shadows = FlashLightTest.NoCamera.class)
	public void mode3WithTheCameraHeldElsewhereShowsNoPreviewAndDoesNotCrash() {
		// held is static, and the shadow makes Camera.open throw, as it does when another app
		// holds the camera.
		FlashLightTest.NoCamera.held = true;
		IxbeZoActivity activity = App.open(App.PROTRACTOR);
		mod3(activity);

		// The surface's life as the device drives it
		CameraSurfaceView surface = ReflectionHelpers.getField(activity, "camSurface");
		SurfaceHolder holder = surface.getHolder();
		// Called by hand in the order the system uses: created, changed, destroyed.
		surface.surfaceCreated(holder);
		surface.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
		surface.surfaceDestroyed(holder);
		// The preview flag has to be false once the surface is gone.
		assertFalse((Boolean) ReflectionHelpers.getField(surface, "runPreview"));
	}

	@Test
	public void twoFingersInMode3ShowTheSumOfTheirNewAngles() {
		ProtractorViewMod3 view = mod3(App.open(App.PROTRACTOR));
		// Integer division: an odd width drops half a pixel before the value becomes a float.
		float centre = view.getWidth() / 2;

		// 45 degrees from the vertical on either side of the centre
		view.dispatchTouchEvent(App.fingers(MotionEvent.ACTION_MOVE, centre - 100, 100,
				centre + 100, 100));
		// Each finger alone reads 45 degrees, as a single touch at the same place does in mode 1,
		// so the shown value is their sum.
		assertEquals(90.0f, digit(view, "digitProtractorPlummet"), 0);
	}
}
