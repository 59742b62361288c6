/*
 * Shows a light-on or light-off picture and switches the back camera's torch when the picture's
 * centred box is tapped. The constructor opens the camera on a background thread and sets
 * `opened`, which gates every tap. Switching on runs a thread that fetches the parameters, sets
 * torch mode and starts the preview. Switching off joins that thread and reuses the same
 * `parameter` object. stopFlashLight and onPause stop the preview and release the camera.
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
import android.view.View;

import us.selmelio.smart_tools.R;

public class FlashLightViewO extends View {

	private Camera cam;
	private Camera.Parameters parameter;
	private boolean flashON = false;

	private Bitmap on;
	private Bitmap off;
	private Drawable backOn;
	private Drawable backOff;
	private Paint paint;

	/**
	 * Tap target: a box the size of the on image, centred in the view and rebuilt in onLayout.
	 */
	private Rect rect;
	
	private Point imagesSize;
	private int width, height;

	/**
	 * Set by the opening thread once Camera.open returns a camera; taps are ignored until then,
	 * and for good when another app holds the camera or there is no back camera.
	 */
	private volatile boolean opened = false;
	
	/**
	 * Holds the latest thread that works on the camera: first the opener, then each switch-on
	 * thread. Switching off joins it.
	 */
	Thread startThread = null;
	
	public FlashLightViewO(Context context, AttributeSet attrs) {
		super(context, attrs);

		on = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.light_on);
		off = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.light_off);
		backOn = new BitmapDrawable(on);
		backOff = new BitmapDrawable(off);
		paint = new Paint();
		paint.setColor(Color.WHITE);

		imagesSize = new Point(on.getWidth(), on.getHeight());

		rect = new Rect();

		if (off != null) {
			setBackgroundDrawable(backOff);
		}
		
		// open the camera off the UI thread
				startThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					cam = Camera.open();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				opened = cam != null;
			}
		});
				startThread.start();
		
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		width = getWidth();
		height = getHeight();

		// Half sizes use integer division: a 480x800 view with a 200x200 image gives the box (140,
		// 300, 340, 500).
		rect.set(width / 2 - imagesSize.x / 2, height / 2 - imagesSize.y / 2,
				width / 2 + imagesSize.x / 2, height / 2 + imagesSize.y / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// When the static isFlashLight flag is false the canvas is filled white; otherwise the
		// background follows flashON.
		if (IxbeZoActivity.isFlashLight) {
			if (flashON) {
				setBackgroundDrawable(backOn);
			} else
				setBackgroundDrawable(backOff);
		} else
			canvas.drawColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = false;

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Only a press inside the box, after the camera has opened, is handled; every other event
		// returns false.
		if (rect.contains(x, y) && action == MotionEvent.ACTION_DOWN && opened) {
			
			result = true;
			
			if (flashON) {

				// Switching off reuses the parameters fetched when the torch was switched on, once
				// that thread has finished.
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
					@Override
					public void run() {
						parameter = cam.getParameters();
						parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						cam.setParameters(parameter);
						cam.startPreview();
						
					}
				});
				startThread.start();
				
				// The state flips at once, before the torch thread finishes, so the picture
				// changes immediately.
				flashON = true;
				invalidate();		
			}

		}
		return result;
	}

	public void stopFlashLight() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Clearing `opened` afterwards makes later taps do nothing.
				if(opened) {				
					cam.stopPreview();
					cam.release();
				}
			opened = false;	
			}
		}).start();
		
	}
	
	/**
	 * Releases on the calling thread and leaves `opened` unchanged.
	 */
	public void onPause() {
		cam.stopPreview();
		cam.release();
	}
	
	public void clearBitmap() {
		on.recycle();
		off.recycle();
	}

}
