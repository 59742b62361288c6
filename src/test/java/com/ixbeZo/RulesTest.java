/*
 * Checks small rules of helper classes apart from any view: how Approximation starts its average,
 * when PointApproximation counts as initialised, and which camera size CameraSurfaceView picks.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void approximationStartsFromTheFirstValue() {
		Approximation average = new Approximation(4);
		average.set(8);
		assertEquals(8, average.get(), 0);
		average.set(4);
		// 7 = (3·8 + 4) / 4: the first value stands for all four places; averaging with zeros
		// would have given 2 and then 3.
		assertEquals(7, average.get(), 0);
	}

	@Test
	public void pointApproximationIsInitOncePositive() {
		PointApproximation point = new PointApproximation(1);
		assertFalse(point.isInit());
		point.set(-5, 0);
		// A negative x keeps the point uninitialised, while x of 0 with y of 5 is enough.
		assertFalse(point.isInit());
		point.set(0, 5);
		assertTrue(point.isInit());
	}

	@Test
	public void cameraTakesTheScreenSizeOrElseTheWidestSize() {
		FPoint screen = new FPoint(800, 480);
		ArrayList<FPoint> sizes = new ArrayList<FPoint>(Arrays.asList(new FPoint(640, 480),
				new FPoint(800, 480)));
		CameraSurfaceView camera = new CameraSurfaceView(RuntimeEnvironment.getApplication());
		// assertSame: a matching size returns the very screen object, and with no match the widest
		// listed size is returned itself.
		assertSame(screen, camera.getResolutionForCamera(sizes, screen));
		assertSame(sizes.get(1), camera.getResolutionForCamera(sizes, new FPoint(1024, 600)));
	}
}
