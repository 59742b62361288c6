/*
 * Robolectric tests for the main menu: the portrait or landscape layout at start, the seven bands
 * each opening their tool view, and the back key. Back returns to the menu and releases the tool's
 * sensor listener or camera, and a second back from the menu finishes the activity.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void startShowsThePortraitMenu() {
		assertNotNull(App.start().findViewById(R.id.main_portrait));
	}

	@Test
	@Config(qualifiers = "land")
	public void startShowsTheLandscapeMenuOnALandscapeDisplay() {
		assertNotNull(App.start().findViewById(R.id.main_landscape));
	}

	@Test
	public void eachBandOpensItsTool() {
		// Both arrays follow App's band order, from LIGHT at 0 to COMPASS at 6.
		int[] views = { R.id.flashlightViewN, R.id.surfaceLevelView, R.id.protractorView1,
				R.id.rulerView, R.id.vibrationLevelView, R.id.soundLevelView, R.id.compassView };
		Class<?>[] tools = { FlashLightViewN.class, SurfaceLevelView.class,
				ProtractorViewMod1.class, RulerView.class, VibrationLevelView.class,
				SoundLevelView.class, CompassView.class };
		// Each band opens in a fresh activity; getClass is compared exactly, so a subclass of the
		// tool view would not pass.
		for (int band = 0; band < 7; band++)
			assertEquals(tools[band], App.open(band).findViewById(views[band]).getClass());
	}

	@Test
	public void backShowsTheMenuOnAnUpsideDownDisplay() {
		IxbeZoActivity activity = App.start();
		// The rotation is set on the activity's static display after start and before the tool
		// opens, and back must still choose the portrait menu.
		shadowOf(IxbeZoActivity.display).setRotation(Surface.ROTATION_180);
		App.open(activity, App.RULER);
		App.back(activity);
		assertNotNull(activity.findViewById(R.id.main_portrait));
	}

	@Test
	public void backShowsTheMenuAndReleasesTheToolThenBackFinishes() throws Exception {
		IxbeZoActivity activity = App.open(App.VIBRATION);
		View vibration = activity.findViewById(R.id.vibrationLevelView);
		App.back(activity);
		assertNotNull(activity.findViewById(R.id.main_portrait));
		assertFalse(App.sensors().hasListener((VibrationLevelView) vibration));

		App.open(activity, App.LIGHT);
		View lamp = activity.findViewById(R.id.flashlightViewN);
		((Thread) ReflectionHelpers.getField(lamp, "startThread")).join();
		// The camera is read only after startThread has joined, so by then it has been opened.
		Camera camera = ReflectionHelpers.getField(lamp, "cam");
		App.back(activity);
		// Release may happen off the main thread, so this polls for up to 2 s: 100 times 20 ms.
		for (int i = 0; i < 100 && !shadowOf(camera).isReleased(); i++)
			Thread.sleep(20);
		assertTrue(shadowOf(camera).isReleased());

		// Sent without idling; isFinishing is already true after the key-down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
