package com.ixbeZo;

import android.content.Context;
import android.content.res.Configuration;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import us.selmelio.smart_tools.R;

public class CompassView extends View implements SensorEventListener {

	private float widthScale;
	private float heightScale;

	private final float CORNER_QUARTER = (float) (Math.PI / 2);

	private float[] rMatrix;
	private float[] iMatrix;

	private float[] accelData;
	private float[] magnetData;

	private float[] orientationData;
	private Context context;
	private Bitmap compass;
	private Bitmap blik;
	private Paint paint;
	private Paint paintAntiAlias;
	private int width;
	private int height;
	private FPoint compassPlace;

	private float bitmapWidth;
	private float bitmapHeight;
	SensorManager mSensorManager;
	private float direction;
	private Configuration config;
	private Digits digitsAzimuth;
	private PointApproximation averPoint;

	/**
	 * конструктор
	 * 
	 * @param context
	 *            - контекст
	 * @param attrs
	 *            - аттрибуты
	 */
	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);

		paintAntiAlias = new Paint();
		paintAntiAlias.setAntiAlias(true);
		paintAntiAlias.setFilterBitmap(true);
		paintAntiAlias.setDither(true);

		rMatrix = new float[9];
		iMatrix = new float[9];
		accelData = new float[3];
		magnetData = new float[3];
		orientationData = new float[3];
		config = getResources().getConfiguration();

		digitsAzimuth = new Digits(context);
		averPoint = new PointApproximation(10);
		mSensorManager = (SensorManager) context.getSystemService(
				Context.SENSOR_SERVICE);
	}

	/**
	 * @param restore
	 *            - изменен ли
	 * @param l
	 *            - левая сторона
	 * @param t
	 *            - верх
	 * @param r
	 *            - правая сторона
	 * @param b
	 *            - низ
	 */
	@Override
	protected void onLayout(boolean restore, int l, int t, int r, int b) {
		this.width = getWidth();
		this.height = getHeight();
		
		Log.e("w", Integer.toString(width));
		Log.e("h", Integer.toString(height));
		
		this.widthScale = (float) width / 800;
		this.heightScale = (float) height / 480;

		compass = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.strelka);
		compass = Bitmap.createScaledBitmap(compass,
				(int) (compass.getWidth() * widthScale),
				(int) (compass.getHeight() * heightScale), true);

		blik = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blik);
		// As wide as the already scaled compass, so that it sits on compassPlace.
		blik = Bitmap.createScaledBitmap(blik, compass.getWidth(),
				(int) (blik.getHeight() * heightScale), true);
		
		// Azimuth text is drawn at the left edge, halfway down the view.
		FPoint point = new FPoint(0, height / 2);
		digitsAzimuth.setDrawPlace(point);

		bitmapHeight = compass.getHeight();
		bitmapWidth = compass.getWidth();

		// Top-left corner that centres a bitmap of the compass's size; blik is drawn here without
		// rotation.
		compassPlace = new FPoint(width / 2 - bitmapWidth / 2, height / 2
				- bitmapHeight / 2);

		// Sensors are registered only once sizes and bitmaps exist; onPause unregisters both
		// through the same listener.
		mSensorManager.registerListener(this, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);

		mSensorManager.registerListener(this, mSensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);

	}

	/**
	 * Загрузка данных с сенсоров
	 * 
	 * @param event
	 *            - представляет событие сенсора
	 */
	private void loadSensorData(SensorEvent event) {

		final int type = event.sensor.getType();

		switch (type) {
		case Sensor.TYPE_ACCELEROMETER: {
			// Copied because the framework may reuse the event's array for later events.
			accelData = event.values.clone();
			break;
		}
		case Sensor.TYPE_MAGNETIC_FIELD: {
			magnetData = event.values.clone();
			break;
		}
		}
	}

	/**
	 * Прорисовка стрелки с учетом угла наклона
	 * 
	 * @param bitmapArrow
	 *            - стерлка
	 * @param x
	 *            - координата x центра
	 * @param y
	 *            - координата y центра
	 * @param orientation
	 *            - угол наклона
	 * @param cv
	 *            - холст
	 * @param p
	 *            - кисть
	 */
	protected void drawBitmapWithAngle(Bitmap bitmapArrow, float x, float y,
			float orientation, Canvas cv, Paint p) {
		// Save/restore keeps the rotation to the arrow alone, so blik in onDraw is drawn
		// unrotated.
		cv.save();
		cv.rotate(orientation, x, y);

		cv.drawBitmap(bitmapArrow, x - bitmapArrow.getWidth() / 2, y
				- bitmapArrow.getHeight() / 2, p);
		cv.restore();

	}

	/**
	 * Прорисовка компаса
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// direction is in radians; direction 0 draws the arrow at -90 degrees, or -270 when
		// reversed.
		if (IxbeZoActivity.isReverseCompass)
			drawBitmapWithAngle(compass, width / 2, height / 2,
					(float) (Math.toDegrees(-direction) - 90 - 180), canvas,
					paintAntiAlias);
		else
			drawBitmapWithAngle(compass, width / 2, height / 2,
					(float) (Math.toDegrees(-direction) - 90), canvas,
					paintAntiAlias);

		canvas.drawBitmap(blik, compassPlace.getX(), compassPlace.getY(), null);

		digitsAzimuth.draw(canvas, null);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch forces a redraw and is always consumed.
		invalidate();

		return true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		loadSensorData(event);

		// Runs on each event from either sensor, combining the latest stored reading of each. Until
		// both have given a usable reading there is no rotation matrix, and nothing is averaged.
		if (!SensorManager.getRotationMatrix(rMatrix, iMatrix, accelData, magnetData))
			return;

		SensorManager.getOrientation(rMatrix, orientationData);

		// Index 0 of getOrientation is azimuth in radians, from -π to π.
		float azimuth = orientationData[0];

		// Smoothed over the last 10 readings before it is drawn or shown as text. The average is
		// taken of the angle's point on the unit circle, so readings either side of ±π average to
		// south and not to north.
		averPoint.set((float) Math.cos(azimuth), (float) Math.sin(azimuth));

		direction = (float) Math.atan2(averPoint.getY(), averPoint.getX());

		digitsAzimuth.setDigit((float) Math.toDegrees(direction));

		invalidate();

	}

	/**
	 * Обработка события pause
	 */
	public void onPause() {

		mSensorManager.unregisterListener(this);
	}

	public void clearBitmap() {

		// The bitmaps cannot be drawn after this, so onDraw must not run again.
		compass.recycle();
		blik.recycle();
	}

}
