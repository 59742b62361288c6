/*
 * Draws a half protractor hanging from the top centre of the view, with a plumb line that swings
 * across it as the device tilts. The constructor sets up paints, loads the bob bitmap and
 * registers this view for accelerometer, magnetic field and gravity events. onLayout derives the
 * ring radii and readout position from the view width. Each sensor event, unless a touch is
 * active, turns the stored readings into a pitch angle, stores the plumb end point and bob
 * rotation, updates the numeric readout and invalidates, and onDraw paints ticks, labels, line,
 * bob and readout from that shared state. The owner must call onPause to stop the sensor
 * callbacks, and after clearBitmap the view must not be drawn again.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import us.selmelio.smart_tools.R;

public class ProtractorViewMod2 extends View implements SensorEventListener {

	private float textAngle = 0.0f;

	/**
	 * Concentric radii set in onLayout, shrinking inward from half the view width; every tick in
	 * onDraw runs between two of them.
	 */
	private float radius1, radius2, radius3, radius4, radius5, radius6, radius7,
			radius8, radius9;
	private float radiusText1, radiusText2;
	private float hypotenuse;

	private int width, height;

	private float anglePlummet;

	private final int BOTTOM_TEXT_SIZE = 30; // размер цифр основной линейки
	private final int TOP_TEXT_SIZE = 20; // размер цифр доп линейки

	/**
	 * Pi over 180, so multiplying the loop index i in onDraw by it gives radians for Math.cos and
	 * Math.sin.
	 */
	private float oneDegree = 0.017453292f; // 1 gr

	private Paint paintBottom, paintTop, paintAntiAlias, paintLine;

	private SensorManager mSensorManager;

	private DigitsProtractor digitProtractor;
	private Bitmap plumb;

	/**
	 * The 16-element array is the 4x4 form that getRotationMatrix accepts, and getOrientation
	 * writes azimuth, pitch and roll into orientationData.
	 */
	private float[] rotationMatrix;
	private float[] orientationData;
	private float[] magnetData;
	private float[] accelData;
	private Approximation angleApprox;

	private FPoint centerPoint;
	private FPoint plummet;

	private boolean isTouched = false;

	public ProtractorViewMod2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// инициализация новых значений
		rotationMatrix = new float[16];
		accelData = new float[3];
		magnetData = new float[3];
		orientationData = new float[3];

		this.angleApprox = new Approximation(20);

		paintBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBottom.setStrokeWidth(2);
		paintBottom.setColor(Color.WHITE);
		paintBottom.setTextSize(BOTTOM_TEXT_SIZE);
		paintBottom.setStyle(Paint.Style.STROKE);

		paintTop = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTop.setStrokeWidth(2);
		paintTop.setColor(Color.WHITE);
		paintTop.setTextSize(TOP_TEXT_SIZE);
		paintTop.setStyle(Paint.Style.STROKE);

		digitProtractor = new DigitsProtractor(context);

		paintAntiAlias = new Paint();
		paintAntiAlias.setAntiAlias(true);
		paintAntiAlias.setFilterBitmap(true);
		paintAntiAlias.setDither(true);

		paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine.setARGB(255, 252, 218, 126);
		paintLine.setStrokeWidth(2);
		paintLine.setAntiAlias(true);
		paintLine.setFilterBitmap(true);
		paintLine.setDither(true);

		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		plummet = new FPoint();

		// All three sensors report to the same onSensorChanged, so each event of any type triggers
		// a full recompute.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(this,
				mSensorManager
						.getDefaultSensor(Sensor.TYPE_GRAVITY),
				SensorManager.SENSOR_DELAY_UI);

		plumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.plumbs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Example with width 720: radius1 360, radius2 320, radius3 310, radius4 290, radiusText1
		// 270, radiusText2 220, radius5 188, radius6 178, radius7 168, radius8 158, radius9 148;
		// an odd width loses its half pixel in the int division.
		width = getWidth();
		height = getHeight();

		radius1 = width / 2; // внешняя окружность
		radius2 = radius1 - 40; // размер 3 линии
		radius3 = radius2 - 10; // размер 3 больших линий
		radius4 = radius3 - 20; // размер 2 больших линий
		radiusText1 = (radius4 - 20); // основные цифры
		radiusText2 = (radiusText1 - 20 - BOTTOM_TEXT_SIZE); // доп цифры
		radius5 = (radiusText2 - 2 - BOTTOM_TEXT_SIZE); // размер полной
														// окружности
		radius6 = (radius5 - 10);// размер 1 больших линий
		radius7 = (radius6 - 10);// размер 3 малых линий
		radius8 = (radius7 - 10);// размер 2 малых линий
		radius9 = (radius8 - 10);// размер 1 малых линий

		// The plumb line is as long as the outer radius, so its end and the bob sit on the outer
		// circle.
		hypotenuse = radius1;

		digitProtractor.setDigit(0.0);

		// The centre lies on the top edge and screen y grows downward, so the 0 to 180 degree
		// sweep in onDraw covers the lower half circle.
		centerPoint = new FPoint(width / 2, 0);

		digitProtractor.digitUpgrade();
		// The readout is shifted left by half its width to centre it on the centre x, and placed
		// down by half of radius9 plus half its height; with radius9 148 that is 74 plus half the
		// digit height.
		FPoint temp = new FPoint(centerPoint.getX()
				- digitProtractor.getDigitWidth() / 2, centerPoint.getY()
				+ ((radius9 / 2) + digitProtractor.getDigitHeight() / 2));
		digitProtractor.setDrawPlace(temp);
	}

	private void loadSensorData(SensorEvent event) {
		final int type = event.sensor.getType();

		// Gravity events match neither case, so nothing is stored and the recompute that follows
		// reuses the last accelerometer and magnetometer arrays.
		switch (type){
			case Sensor.TYPE_ACCELEROMETER : accelData = event.values.clone(); break;
			case Sensor.TYPE_MAGNETIC_FIELD: magnetData = event.values.clone(); break;
		}
	}

	/**
	 * Rotates the canvas about (x, y) and draws the text centred on x with its baseline at y; save
	 * and restore keep the rotation from affecting later drawing.
	 */
	protected void drawTextWithAngle(String textToRotate, float x, float y,
			float angle, Canvas canvas, Paint paint) {
		float textWidth = paint.measureText(textToRotate);
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawText(textToRotate, x - textWidth / 2, y, paint); 
		canvas.restore();
	}

	/**
	 * The bitmap is drawn with its bottom centre on (x, y), so rotating about that point swings
	 * the bob around the end of the plumb line.
	 */
	protected void drawBitmapWithAngle(Bitmap b, float x, float y, float angle,
			Canvas canvas, Paint paint) {
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawBitmap(b, x - b.getWidth() / 2, y - b.getHeight(), paint);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Labels run 80 down to 10 on the outer ring and 10 up to 80 on the inner ring over 10 to
		// 80 degrees, then 0 and 90 at 90 degrees, then back out to 80 and 10 up to 170 degrees.
		int firstText = 80; // первая основная цифра
		int secondText = 10; // вторая доп цифра

		float x1, y1, x2, y2, x3, y3, x4, y4;
		/*
			полосатик
		 */
		for (int i = 0; i <= 180; i++) {
			x1 = (float) (radius1 * Math.cos(oneDegree * i));
			y1 = (float) (radius1 * Math.sin(oneDegree * i));
			x4 = (float) (radius9 * Math.cos(oneDegree * i));
			y4 = (float) (radius9 * Math.sin(oneDegree * i));
			
			// Each 10 degree mark gets the longest ticks (radius1 to radius4 outside, radius6 to
			// radius9 inside), each 5 degree mark medium ones, and every other degree the
			// shortest.
			if (i % 10 == 0) {
				x2 = (float) (radius4 * Math.cos(oneDegree * i));
				y2 = (float) (radius4 * Math.sin(oneDegree * i));
				x3 = (float) (radius6 * Math.cos(oneDegree * i));
				y3 = (float) (radius6 * Math.sin(oneDegree * i));

				float textX1 = (float) (radiusText1 * Math.cos(oneDegree * i));
				float textY1 = (float) (radiusText1 * Math.sin(oneDegree * i));
				float textX2 = (float) (radiusText2 * Math.cos(oneDegree * i));
				float textY2 = (float) (radiusText2 * Math.sin(oneDegree * i));

				// This branch holds through 80 degrees; at i 0 nothing is drawn and the counters
				// stay put, so the first labels (10 and 80) appear at i 10.
				if (firstText >= 0 && secondText <= 80) {
					if (i != 0) {
						drawTextWithAngle(Integer.toString(secondText),
								textX2 + centerPoint.getX(), textY2
										+ centerPoint.getY(), i - 90, canvas,
								paintTop);
						drawTextWithAngle(Integer.toString(firstText), textX1
								+ centerPoint.getX(), textY1
								+ centerPoint.getY(), i - 90, canvas,
								paintBottom);
						firstText -= 10;
						secondText += 10;
					}
				} else {
					if (i != 180) {
						drawTextWithAngle(Integer.toString(secondText),
								textX2 + centerPoint.getX(), textY2
										+ centerPoint.getY(), i - 90, canvas,
								paintTop);
						drawTextWithAngle(Integer.toString(firstText * -1), textX1
								+ centerPoint.getX(), textY1
								+ centerPoint.getY(), i - 90, canvas,
								paintBottom);
						firstText -= 10;
						secondText -= 10;
					}
				}
			} else {
				if (i % 5 == 0) {
					x2 = (float) (radius3 * Math.cos(oneDegree * i));
					y2 = (float) (radius3 * Math.sin(oneDegree * i));
					x3 = (float) (radius7 * Math.cos(oneDegree * i));
					y3 = (float) (radius7 * Math.sin(oneDegree * i));
				} else {
					x2 = (float) (radius2 * Math.cos(oneDegree * i));
					y2 = (float) (radius2 * Math.sin(oneDegree * i));
					x3 = (float) (radius8 * Math.cos(oneDegree * i));
					y3 = (float) (radius8 * Math.sin(oneDegree * i));
				}
			}
			// The outer tick runs from the outer circle inward and the inner tick ends on radius9,
			// both offset by the centre.
			canvas.drawLine(x1 + centerPoint.getX(), y1 + centerPoint.getY(), x2
					+ centerPoint.getX(), y2 + centerPoint.getY(), paintTop);

			canvas.drawLine(x3 + centerPoint.getX(), y3 + centerPoint.getY(), x4
					+ centerPoint.getX(), y4 + centerPoint.getY(), paintTop);
		}
		/*
			границы
		 */
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius1,
				paintTop);

		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius9,
				paintTop);

		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), 6,
				paintTop);
		
		/*
			отвес
		 */
		canvas.drawLine(centerPoint.getX(), centerPoint.getY(), centerPoint.getX()
				+ plummet.getX(), centerPoint.getY() + plummet.getY(), paintLine);

		drawBitmapWithAngle(plumb, centerPoint.getX() + plummet.getX(),
				centerPoint.getY() + plummet.getY(), anglePlummet, canvas,
				paintAntiAlias);

		digitProtractor.draw(canvas);
	}

	/**
	 * Adding a quarter turn makes angle 0 point straight down; at 30 degrees the offset is (-0.5,
	 * 0.866) times the radius, below and to the left of the centre.
	 */
	private FPoint getPlummetPoint(float angle, float radius) {

		float newX = (float) (radius * Math.cos(angle + Math.PI / 2));
		float newY = (float) (radius * Math.sin(angle + Math.PI / 2));

		return new FPoint(newX, newY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			isTouched = true;
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isTouched = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isTouched = true;
			break;
		}
		// Returning true keeps move, up and cancel events coming to this view after the down
		// event.
		return true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// While a finger is down, every sensor event is dropped, so the reading stays frozen. Only
		// ACTION_UP, or a cancelled gesture, resumes updates.
		if (!isTouched) {

			loadSensorData(event);
			SensorManager.getRotationMatrix(rotationMatrix, null, accelData,
					magnetData);
			SensorManager.getOrientation(rotationMatrix, orientationData);

			// Only the pitch, in radians, feeds the plumb; azimuth and roll are ignored.
			angleApprox.set(orientationData[1]);

			float angle;

			// The flag flips the sign, mirroring the plumb swing and bob rotation.
			if (IxbeZoActivity.isReverseProtractor)
				angle = -angleApprox.get();
			else
				angle = angleApprox.get();

			// Degrees for canvas.rotate, where a positive angle turns clockwise on screen,
			// matching the swing of the point from getPlummetPoint.
			anglePlummet = (float) Math.toDegrees(angle);

			plummet = getPlummetPoint(angle, hypotenuse);

			// The plumb keeps its signed angle, but the readout shows only the magnitude, so a
			// tilt of 15 degrees either way reads 15.
			if (angle < 0) {
				angle = -angle;
			}

			digitProtractor.setDigit((float) Math.toDegrees(angle));

			invalidate();
		}
		
	}

	/**
	 * Unregisters this view from all three sensors; nothing in this class registers them again.
	 */
	public void onPause() {
		mSensorManager.unregisterListener(this);
	}
	
	/**
	 * Frees the bob bitmap, which onDraw still paints, so this must come after the view is no
	 * longer drawn.
	 */
	public void clearBitmap() {
		plumb.recycle();
	}
}
