/*
 * Robolectric tests for the ruler. Touch positions are built from the activity's
 * dots-per-millimetre values, so the readings come out in millimetres, then in inches after the
 * unit switch, and two fingers read the gap between them.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {

	static String reading(View ruler) {
		// Float.toString is used, so the Digits must hold values already rounded: 12.3 rather than
		// 12.34.
		return CompassProtractorTest.digit(ruler, "digitRulerX") + " x "
				+ CompassProtractorTest.digit(ruler, "digitRulerY");
	}

	@Test
	public void readsMillimetresThenInches() {
		IxbeZoActivity activity = App.open(App.RULER);
		View ruler = activity.findViewById(R.id.rulerView);
		float mmX = IxbeZoActivity.dpmx, mmY = IxbeZoActivity.dpmy;

		App.touch(activity, MotionEvent.ACTION_DOWN, 12.34f * mmX, 25.4f * mmY);
		assertEquals("12.3 x 25.4", reading(ruler));

		// the unit switch in the bottom right corner
		App.touch(activity, MotionEvent.ACTION_DOWN, ruler.getWidth() - 5, ruler.getHeight() - 5);
		// 12.34 / 25.4 ≈ 0.486 shows as 0.49, and 25.4 / 25.4 shows as 1.0.
		assertEquals("0.49 x 1.0", reading(ruler));
	}

	@Test
	public void twoFingersReadTheGap() {
		View ruler = App.open(App.RULER).findViewById(R.id.rulerView);
		float mmX = IxbeZoActivity.dpmx, mmY = IxbeZoActivity.dpmy;
		ruler.dispatchTouchEvent(App.fingers(MotionEvent.ACTION_MOVE, 30 * mmX, 20 * mmY,
				10 * mmX, 25 * mmY));
		// The gaps are absolute, 30 - 10 = 20 across and |20 - 25| = 5 down, although the second
		// finger is left of and below the first.
		assertEquals("20.0 x 5.0", reading(ruler));
	}
}
