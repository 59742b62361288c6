/*
 * Robolectric tests for the two lamp views, one of which is chosen by the Android release string.
 * A tap in the middle toggles the torch, and a tap elsewhere does nothing. A quick second tap on a
 * slow camera still switches it off, and with no camera, or one held elsewhere, the lamp stays off
 * and no thread dies. The views do camera work on a thread kept in their startThread field, so
 * each check joins that thread before reading the view's background and the flash mode in its
 * parameter field. Camera behaviour is varied through shadows chosen for each test with @Config.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {

	static void flash(boolean present) {
		// Sets whether the package manager reports a camera flash.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH, present);
	}

	/** Opens the lamp on a device whose release string is this one. */
	static IxbeZoActivity openOn(String release) {
		String was = Build.VERSION.RELEASE;
		// Only the activity start sees the faked release; the finally block puts back the real
		// value even if opening throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
		// isLastVersion is static, so a value left by an earlier activity is cleared before the
		// new one starts.
		IxbeZoActivity.isLastVersion = false;
		try {
			return App.open(App.LIGHT);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", was);
		}
	}

	static int centre(View view) {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Drawing runs the view's onDraw into the bitmap.
		view.draw(new Canvas(screen));
		return screen.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	/** A tap at x, y, then the lamp as drawn and the flash mode that the camera was given. */
	static String tap(View view, float x, float y) throws InterruptedException {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		((Thread) ReflectionHelpers.getField(view, "startThread")).join();
		// The pixel is discarded; the call is here for the draw pass it runs before the background
		// is read.
		centre(view);
		Object lamp = view.getBackground();
		// Compared by identity with the view's own drawables, so any other drawable gives "?".
		String image = lamp == ReflectionHelpers.getField(view, "backOn") ? "light_on"
				: lamp == ReflectionHelpers.getField(view, "backOff") ? "light_off" : "?";
		Camera.Parameters mode = ReflectionHelpers.getField(view, "parameter");
		// When there is no parameter object the string ends in null, as in "light_off null".
		return image + " " + (mode == null ? null : mode.getFlashMode());
	}

	static void toggles(View view) throws InterruptedException {
		((Thread) ReflectionHelpers.getField(view, "startThread")).join();
		float x = view.getWidth() / 2, y = view.getHeight() / 2;
		// The first middle tap turns the torch on and the second turns it off; a tap at (1, 1)
		// leaves it off.
		assertEquals("light_on torch", tap(view, x, y));
		assertEquals("light_off off", tap(view, x, y));
		assertEquals("light_off off", tap(view, 1, 1));
	}

	@Test
	public void tapSwitchesTheTorch() throws InterruptedException {
		flash(true);
		toggles(App.open(App.LIGHT).findViewById(R.id.flashlightViewN));
	}

	@Test
	public void olderAndroidTogglesTheOldLamp() throws InterruptedException {
		flash(true);
		toggles(openOn("2.3.3").findViewById(R.id.flashlightViewO));
	}

	/** A camera that takes its time to hand out its parameters. */
	@Implements(Camera.class)
	public static class SlowCamera extends ShadowCamera {
		@Implementation
		protected Camera.Parameters getParameters() {
			try {
				// The 300 ms wait gives a second tap time to arrive while the first is still
				// fetching parameters; an interrupt only shortens the wait.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return super.getParameters();
		}
	}

	/** No back camera, or one that another app holds. */
	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		static boolean held;

		@Implementation
		protected static Camera open() {
			// When held is true, open throws as with a camera in use elsewhere; when it is false,
			// open returns null, as Camera.open does on a device with no back camera.
			if (held)
				throw new RuntimeException("Fail to connect to camera service");
			return null;
		}
	}

	@Test
	@Config(shadows = SlowCamera.class)
	public void aQuickSecondTapSwitchesTheTorchOff() throws InterruptedException {
		flash(true);
		for (View view : new View[] { App.open(App.LIGHT).findViewById(R.id.flashlightViewN),
				openOn("2.3.3").findViewById(R.id.flashlightViewO) }) {
			((Thread) ReflectionHelpers.getField(view, "startThread")).join();
			float x = view.getWidth() / 2, y = view.getHeight() / 2;
			// This first tap is not waited for, so the second tap, inside tap, lands while the
			// slow camera is still busy, and the lamp must end up off.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			assertEquals("light_off off", tap(view, x, y));
		}
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void withoutACameraTheLampIgnoresTapsAndNothingCrashes() throws InterruptedException {
		flash(true);
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// Collects exceptions from any thread that dies, such as a view's camera thread, so that
		// they fail the test; the old handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			for (boolean held : new boolean[] { false, true }) {
				// Both ways of failing, a null camera and an open that throws, on both lamp views.
				NoCamera.held = held;
				for (View view : new View[] {
						App.open(App.LIGHT).findViewById(R.id.flashlightViewN),
						openOn("2.3.3").findViewById(R.id.flashlightViewO) }) {
					((Thread) ReflectionHelpers.getField(view, "startThread")).join();
					assertEquals("light_off null", tap(view, view.getWidth() / 2,
							view.getHeight() / 2));
				}
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		// "[]" means no thread died with an uncaught exception.
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void releaseStringChoosesTheLamp() {
		assertNotNull(openOn("2.3.3").findViewById(R.id.flashlightViewO));
		// "2.3.3" gives the older lamp view and "10" the newer one.
		assertNotNull(openOn("10").findViewById(R.id.flashlightViewN));
	}

	@Test
	public void withoutAFlashTheLampIsWhite() {
		flash(false);
		// Without a flash, the newer lamp's middle pixel is plain white.
		assertEquals(Color.WHITE, centre(App.open(App.LIGHT).findViewById(R.id.flashlightViewN)));
	}
}
