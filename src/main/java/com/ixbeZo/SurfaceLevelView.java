/*
 * Turns each accelerometer reading into two tilt angles for the screen's axes, shows them as two
 * numbers and places a bubble bitmap away from the centre in proportion to the angles. The view
 * registers itself for accelerometer readings when it is constructed, and onPause has to undo
 * that. Readings that arrive before the first layout see a width and height of 0. Bubble positions
 * pass through a PointApproximation, and the bubble is drawn only once that reports itself
 * initialised.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import us.selmelio.smart_tools.R;

/**
 * Bubble level for the landscape screen: the tilt about both screen axes in degrees, and a bubble
 * that moves from the centre toward the raised side.
 */
public class SurfaceLevelView extends View implements SensorEventListener {

	/**
	 * Tilt at which the bubble reaches the edge of the view.
	 */
	private final float RIGHT_ANGLE = 90;

	private SensorManager mSensorManager;
	private DigitsSurfaceLevel digitsX, digitsY;
	private PointApproximation bubblePlace;
	private Bitmap bubble;
	private int width, height;

	public SurfaceLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		digitsX = new DigitsSurfaceLevel(context, "X:");
		digitsY = new DigitsSurfaceLevel(context, "Y:");
		bubblePlace = new PointApproximation(10);

		bubble = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.puzir);

		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		width = getWidth();
		height = getHeight();

		// Both labels sit in the top left corner, one under the other.
		digitsX.setDrawPlace(new FPoint(Digits.INDENT, 40));
		digitsY.setDrawPlace(new FPoint(Digits.INDENT, 80));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		digitsX.draw(canvas);
		digitsY.draw(canvas);

		// Nothing is drawn until the first reading has placed the bubble.
		if (bubblePlace.isInit())
			canvas.drawBitmap(bubble, bubblePlace.getX() - bubble.getWidth() / 2,
					bubblePlace.getY() - bubble.getHeight() / 2, null);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// In landscape the screen's x axis runs along the device's -y axis and the screen's y
		// axis (upward) along the device's x axis. The axis that is raised reads positive.
		float x = -event.values[1];
		float y = event.values[0];
		float z = event.values[2];

		// atan2 keeps the sign of the raised side: with x 4.905 and z 8.496 the angle is 30
		// degrees, and lying flat gives 0.
		float angleX = (float) Math.toDegrees(Math.atan2(x, z));
		float angleY = (float) Math.toDegrees(Math.atan2(y, z));

		// In reverse landscape the screen is upside down.
		if (IxbeZoActivity.isReverseLevel) {
			angleX = -angleX;
			angleY = -angleY;
		}

		// These angles also place the bubble below: with width 800, a bubble 100 px wide and
		// angleX 30, x = 400 + 30/90 · 350 ≈ 516.7; at 90 degrees the bubble's right edge meets
		// the view's edge.
		digitsX.setDigit(angleX);
		digitsY.setDigit(angleY);

		// The bubble floats toward the raised side, reaching the edge at a right angle; screen y
		// grows downward.
		bubblePlace.set(width / 2 + angleX / RIGHT_ANGLE * (width - bubble.getWidth()) / 2,
				height / 2 - angleY / RIGHT_ANGLE * (height - bubble.getHeight()) / 2);

		// invalidate rather than postInvalidate, as the listener is registered without a Handler
		// and so is called on the main thread.
		invalidate();
	}

	/**
	 * Обработка события pause
	 */
	public void onPause() {
		// Undoes the registration made in the constructor; the view gets no more readings and does
		// not register again by itself.
		mSensorManager.unregisterListener(this);
	}
}
