/*
 * Switches the camera flash on and off as a torch when the centred image is pressed, and swaps the
 * background between the on and off images. The camera opens on a background thread during
 * construction, and the opened flag blocks touches until that succeeds. Switching on runs on
 * another thread that reads parameter, sets torch mode and starts the preview. Switching off joins
 * that thread before reusing parameter. stopFlashLight releases the camera on a separate thread,
 * while onPause and surfaceDestroyed act on cam directly on the calling thread.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import us.selmelio.smart_tools.R;

import java.io.IOException;

public class FlashLightViewN extends SurfaceView implements
		SurfaceHolder.Callback {

	public SurfaceHolder mHolder;
	private boolean flashON = false;
	private Bitmap on;
	private Bitmap off;
	private Drawable backOn;
	private Drawable backOff;
	private Point imagesSize;
	private Paint paint;
	private Camera.Parameters parameter;
	private Camera cam;
	private Rect rect;
	private int width;
	private int height;
	/**
	 * This is volatile because the opening and stopping threads write it and onTouchEvent reads it
	 * on the UI thread.
	 */
	private volatile boolean opened = false;

	/**
	 * Конструктор
	 * 
	 * @param context
	 *            - Контекст
	 * @param attrs
	 *            - атрибуты
	 */
	public FlashLightViewN(Context context, AttributeSet attrs) {
		super(context, attrs);

		on = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.light_on);

		off = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.light_off);

		backOn = new BitmapDrawable(on);

		backOff = new BitmapDrawable(off);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		// The touch area is sized from the on image alone.
		imagesSize = new Point(on.getWidth(), on.getHeight());

		rect = new Rect();

		mHolder = getHolder();

		// The off image shows until a touch turns the torch on.
		if (off != null)
			setBackgroundDrawable(backOff);

		// The camera opens on a background thread; touches are ignored until opened becomes true.
		// It stays false when another app holds the camera (open throws) or there is no back
		// camera (open gives null).
		startThread = new Thread(new Runnable() {
			public void run() {
				try {
					cam = Camera.open();
					cam.setPreviewDisplay(mHolder);
				} catch (Exception e) {

					e.printStackTrace();
				}

				opened = cam != null;
			}
		});
		startThread.start();

	}

	/**
	 * Для рисования области прикосновения
	 */
	@Override
	protected void onLayout(boolean restore, int l, int t, int r, int b) {

		width = getWidth();
		height = getHeight();

		// The image-sized rectangle is centred in the view; for example, a 480x800 view with a
		// 200x200 image gives (140,300)-(340,500).
		rect.set(width / 2 - imagesSize.x / 2, height / 2 - imagesSize.y / 2,
				width / 2 + imagesSize.x / 2, height / 2 + imagesSize.y / 2);
	}

	/**
	 * Отображение фонарика
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// With the flag set, the background image shows the torch state; otherwise the view is
		// filled white.
		if (IxbeZoActivity.isFlashLight) {
			if (flashON) {
				setBackgroundDrawable(backOn);
			} else {
				setBackgroundDrawable(backOff);
			}

		} else
			canvas.drawColor(Color.WHITE);

	}

	/**
	 * Holds the most recently started camera thread: first the opener, then each switch-on thread.
	 */
	Thread startThread = null;

	/**
	 * Включение фанарика
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int act = event.getAction();

		int x = (int) event.getX();
		int y = (int) event.getY();


			// Only a press inside the image after the camera has opened toggles the torch;
			// anything else returns false, so the event is not consumed.
			if (rect.contains(x, y) && act == MotionEvent.ACTION_DOWN
					&& opened) {
				if (flashON) {
					// parameter is set by the thread that switched the torch on, so this branch
					// waits for that thread to finish.
					try {
						startThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					cam.setParameters(parameter);
					cam.stopPreview();
					flashON = false;
					invalidate();
				} else {
					startThread = new Thread(new Runnable() {
						public void run() {
							// Reads the parameters off the UI thread into the shared field that
							// the switch-off branch reuses.
							parameter = cam.getParameters();

							parameter
									.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

							cam.setParameters(parameter);
							cam.startPreview();
						}
					});
					startThread.start();
					// This is set before the thread finishes, so the next press switches off; the
					// join in that branch waits for torch mode to be applied.
					flashON = true;
					invalidate();

				}
				return true;
			} else {
				return false;
			}
		

	}

	/*
	 * Выключение камеры
	 */
	public void stopFlashLight() {

		new Thread(new Runnable() {
			public void run() {
				// The camera is released only if opening succeeded; afterwards opened stays false,
				// so presses are ignored.
				if (opened) {
					cam.stopPreview();
					cam.release();
					mHolder = null;
				}
				opened = false;
			}
		}).start();
	}

	/**
	 * Обработка события onPause
	 */

	public void onPause() {

		// Unlike stopFlashLight, this runs on the calling thread and leaves opened unchanged.
		cam.stopPreview();
		cam.release();

	}

	/**
	 * Очищение ресурсов
	 */
	public void clearBitmap() {

		on.recycle();
		off.recycle();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			cam.setPreviewDisplay(mHolder);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		cam.stopPreview();
		// The camera is stopped here but not released; release happens in onPause or
		// stopFlashLight.
		mHolder = null;

	}
}
