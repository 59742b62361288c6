/*
 * Test helpers that build IxbeZoActivity under Robolectric and send it input: menu taps chosen by
 * band, multi-finger events, the back key and sensor readings. Each input helper then runs the
 * main looper, so work the activity posts has finished before a test checks the result. start has
 * to come before feed, since start adds the sensors whose default instances feed looks up.
 */
package com.ixbeZo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts IxbeZoActivity and drives it as a user and the device would: touches, keys, readings.
 */
class App {

	// The menu's seven bands, from the top
	static final int LIGHT = 0, LEVEL = 1, PROTRACTOR = 2, RULER = 3, VIBRATION = 4, SOUND = 5,
			COMPASS = 6;

	/**
	 * The shadow of the application's SensorManager, used both to add sensors and to notify or
	 * inspect listeners.
	 */
	static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
	}

	/** The activity as the launcher starts it, on a device with the three sensors the tools use. */
	static IxbeZoActivity start() {
		// The sensors must exist before the activity is built, as views look up default sensors in
		// their constructors.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
				Sensor.TYPE_GRAVITY })
			sensors().addSensor(ShadowSensor.newInstance(type));
		// setup drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(IxbeZoActivity.class).setup().get();
	}

	/** Touches the middle of a tool's band on the menu. */
	static IxbeZoActivity open(int band) {
		return open(start(), band);
	}

	static IxbeZoActivity open(IxbeZoActivity activity, int band) {
		// The decor view's height is split into sevenths; band 2 on a 700 px window is touched at
		// y = 2.5 · 700 / 7 = 250.
		float height = activity.getWindow().getDecorView().getHeight();
		touch(activity, MotionEvent.ACTION_DOWN, IxbeZoActivity.width / 2,
				(band + 0.5f) * height / 7);
		return activity;
	}

	static void touch(android.app.Activity activity, int action, float x, float y) {
		// Down time and event time are 0 and no meta keys are held.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/** Several fingers at once: x, y for each. */
	static MotionEvent fingers(int action, float... xy) {
		// An odd count of values drops the last one; pointer ids run 0, 1, ... in the order given.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Pointer precisions are 1, and meta and button state, device, edge flags, source and
		// flags are all 0.
		return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static void back(IxbeZoActivity activity) {
		// Only the key-down is sent; no matching key-up follows.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A reading from the default sensor of that type, to every registered listener. */
	static void feed(int type, float... values) {
		Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
		// Every event carries the same timestamp, 1.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(1).build());
		idle();
	}

	static void idle() {
		// Runs the tasks already queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
