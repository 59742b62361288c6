package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		int[] views = { R.id.flashlightViewN, R.id.surfaceLevelView, R.id.protractorView1,
				R.id.rulerView, R.id.vibrationLevelView, R.id.soundLevelView, R.id.compassView };
		Class<?>[] tools = { FlashLightViewN.class, SurfaceLevelView.class,
				ProtractorViewMod1.class, RulerView.class, VibrationLevelView.class,
				SoundLevelView.class, CompassView.class };
		for (int band = 0; band < 7; band++)
			assertEquals(tools[band], App.open(band).findViewById(views[band]).getClass());
	}
}
