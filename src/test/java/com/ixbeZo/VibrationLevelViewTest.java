/*
 * Checks under Robolectric that the vibration screen shows the change between successive
 * accelerometer readings and keeps the largest one.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class VibrationLevelViewTest {

	@Test
	public void showsTheDistanceBetweenReadingsAndKeepsTheLargest() {
		View view = App.open(App.VIBRATION).findViewById(R.id.vibrationLevelView);
		App.feed(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
		App.feed(Sensor.TYPE_ACCELEROMETER, 3, 4, 9.81f);
		App.feed(Sensor.TYPE_ACCELEROMETER, 3, 4, 10.81f);
		// The first step, from (0,0,9.81) to (3,4,9.81), differs by 5; the second, to (3,4,10.81),
		// differs by 1, so current shows 1 while max stays 5.
		assertEquals(1.0f, CompassProtractorTest.digit(view, "currentVibrationDigit"), 0);
		assertEquals(5.0f, CompassProtractorTest.digit(view, "maxVibration"), 0);
	}
}
