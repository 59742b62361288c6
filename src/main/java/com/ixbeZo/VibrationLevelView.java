/*
 * Turns accelerometer readings into a scrolling, seismograph-like trace. onSensorChanged takes the
 * distance between each reading and the one before it, tracks the largest value, caps the current
 * value at 100, appends it to a list and requests a redraw. onDraw scrolls a tiled grid bitmap
 * left, draws the list as a line from the right edge leftward, and places the arrow bitmap at the
 * height of the newest value. onLayout loads and scales every bitmap and sets the positions that
 * onDraw uses, so it has to run before the first draw.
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
import android.util.Log;
import android.view.View;

import us.selmelio.smart_tools.R;

import java.util.LinkedList;

public class VibrationLevelView extends View implements SensorEventListener {
    private Context context = null;
    private SensorManager mSensorManager;
    // digit level
    private Digits currentVibrationDigit;
    // raw vibration values
    private Point3D firstPoint, secondPoint;
    /**
     * Distance between the last two readings; it is capped at 100 before it goes into the graph
     * list.
     */
    private float currentVibrateLevel = 0;
    // max vibration digit
    private DigitsVibro maxVibration;
    /**
     * Largest uncapped level seen so far; it only ever grows.
     */
    private double maxVibrateLevel = 0;
    // graph vibration
    private Paint paintGraph;
    /**
     * Trace samples with the oldest first; once the trace has reached the left margin, each new
     * sample pushes out the oldest one.
     */
    private LinkedList<Float> graphVibro;
    private FPoint graphOrigin;

    /**
     * Grid scroll offset; it runs from 0 down to minus the grid width, 2 px per frame.
     */
    private int xPos;
    private Bitmap grid, shadowLeft, shadowRight, scraper;
    private FPoint scraperEnd;
    private int width, height;
    /**
     * Scale factors against an 800x480 reference layout, so 1600x960 gives 2 and 2.
     */
    private float widthScale, heightScale;
    private final int ACCELERATION_BOUNDARY = 10;
    private float INDENT = 20;
    private final int INCREMENT = 2;
    private boolean isEndScreen = false;
    // for sensitivity changed
    private final int sensitivity = 3;
    /**
     * Divisor applied to the arrow height to set the arrow's vertical offset from the midline.
     */
    private final float scraperFactor = 4.7f;

    public VibrationLevelView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        // get current raw data
        firstPoint = new Point3D();
        secondPoint = new Point3D();
        // create digits view;
        currentVibrationDigit = new Digits(context);
        currentVibrationDigit.setTextSize(50);
        maxVibration = new DigitsVibro(context);
        // create graph view
        graphVibro = new LinkedList<Float>();
        paintGraph = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGraph.setStrokeWidth(2);
        paintGraph.setColor(Color.BLACK);
        paintGraph.setStyle(Paint.Style.STROKE);

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor mAccelerometer = mSensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        // Readings start as soon as the view is built; onPause is the matching unregister.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.width = getWidth();
        this.height = getHeight();
        widthScale = (float) width / 800;
        heightScale = (float) height / 480;
        FPoint pointMax = new FPoint(width / 9, height - INDENT);
        maxVibration.setDrawPlace(pointMax);
        // Integer division makes this the larger half, so a width of 801 gives 801 - 400 = 401.
        FPoint currentPoint = new FPoint(width - (width / 2), height - INDENT);
        currentVibrationDigit.setDrawPlace(currentPoint);
        // The midline; values are plotted upward from this y.
        graphOrigin = new FPoint(0, height / 2);
        grid = BitmapFactory.decodeResource(context.getResources(), R.drawable.seismo_bg);
        grid = Bitmap.createScaledBitmap(grid, (int) (grid.getWidth() * widthScale), (int) (grid.getHeight() * heightScale), true);
        shadowLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.shadow_left);
        shadowLeft = Bitmap.createScaledBitmap(shadowLeft, (int) (shadowLeft.getWidth() * widthScale), (int) (shadowLeft.getHeight() * heightScale), true);
        shadowRight = BitmapFactory.decodeResource(context.getResources(), R.drawable.shadow_right);
        shadowRight = Bitmap.createScaledBitmap(shadowRight, (int) (shadowRight.getWidth() * widthScale), (int) (shadowRight.getHeight() * heightScale), true);
        scraper = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow);
        scraper = Bitmap.createScaledBitmap(scraper, (int) (scraper.getWidth() * widthScale), (int) (scraper.getHeight() * heightScale), true);
        // The arrow's left edge matches where onDraw starts the trace, so the trace appears to
        // leave the arrow.
        scraperEnd = new FPoint(width - scraper.getWidth(), height / 2 - scraper.getHeight() / scraperFactor);
        xPos = 0;

    }

    public void drawScraper(Canvas canvas, float x, float y) {
        // The arrow rises by the same amount as the newest trace point; x is not used.
        canvas.drawBitmap(scraper, scraperEnd.getX(), scraperEnd.getY() - y, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw scrolling grid and shadows
        float yPos = (height - grid.getHeight()) / 2;
        canvas.drawBitmap(grid, xPos, yPos, null);
        // A second copy placed right after the first fills the gap as the first scrolls off;
        // resetting at minus the grid width makes the loop seamless.
        canvas.drawBitmap(grid, xPos + grid.getWidth(), yPos, null);
        Log.e("GRID", Integer.toString(grid.getWidth()));
        canvas.drawBitmap(shadowLeft, 0, 0, null);
        canvas.drawBitmap(shadowRight, width - shadowRight.getWidth(), 0, null);

        xPos -= INCREMENT;
        if (xPos <= -grid.getWidth()) {
            xPos = 0;
        }
        float x1 = width - scraper.getWidth();

        if (graphVibro.size() > 2) {
            // Walks from newest to oldest with 2 px per segment, so three samples starting at 700
            // draw 700→698 and then 698→696.
            for (int i = graphVibro.size() - 1; i > 0; --i) {
                float y1 = graphOrigin.getY() - (sensitivity * graphVibro.get(i));
                float x2 = x1 - 2;
                float y2 = graphOrigin.getY() - (sensitivity * graphVibro.get(i - 1));
                canvas.drawLine(x1, y1, x2, y2, paintGraph);
                x1 -= 2;
                // Once the trace reaches 10 px, onSensorChanged starts dropping the oldest sample,
                // which keeps the list length fixed from then on.
                if (x1 <= 10) {
                    isEndScreen = true;
                }
            }
            drawScraper(canvas, 0, sensitivity * graphVibro.getLast());

        }

        maxVibration.draw(canvas);

        currentVibrationDigit.draw(canvas, null);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns the squared distance and the caller takes the root, so a change of (3, 4, 0) gives
     * 25 and then 5.
     */
    private double getVibrateLevel(Point3D firstPoint, Point3D secondPoint) {
        double x = secondPoint.getX() - firstPoint.getX();
        double y = secondPoint.getY() - firstPoint.getY();
        double z = secondPoint.getZ() - firstPoint.getZ();
        return (x * x + y * y + z * z);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // get current acceleration raw data
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            if (!firstPoint.isInit()) {
                firstPoint.set(event.values[0], event.values[1], event.values[2]);
            }
            secondPoint.set(event.values[0], event.values[1], event.values[2]);
            // Only a reading that differs from the previous one updates the values or triggers a
            // redraw.
            if (!firstPoint.equal(secondPoint)) {
                currentVibrateLevel = (float) Math.sqrt(getVibrateLevel(firstPoint, secondPoint));
                if (currentVibrateLevel > maxVibrateLevel) {
                    maxVibrateLevel = currentVibrateLevel;
                    maxVibration.setDigit(maxVibrateLevel);
                }
                maxVibration.digitUpgrade();
                // The cap comes after the maximum is updated, so the max digit can pass 100 while
                // the graph and current digit stop at 100. With sensitivity 3, that is at most 300
                // px from the midline.
                if (currentVibrateLevel > 100f) {
                    currentVibrateLevel = 100f;
                }
                if (isEndScreen) {
                    graphVibro.removeFirst();
                    graphVibro.add(currentVibrateLevel);
                } else {
                    graphVibro.add(currentVibrateLevel);
                }
                currentVibrationDigit.setDigit(currentVibrateLevel);
                // The current reading becomes the previous one, so the level measures change
                // between consecutive events rather than from rest.
                firstPoint.set(secondPoint);
                invalidate();
            }
        }
    }

    public void onPause() {
        mSensorManager.unregisterListener(this);
    }


    /**
     * After this, onDraw would be using recycled bitmaps until onLayout reloads them.
     */
    public void clearBitmap() {
        grid.recycle();
        shadowLeft.recycle();
        shadowRight.recycle();
        scraper.recycle();
    }
}
