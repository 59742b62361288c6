package com.ixbeZo;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private FPoint screenSize;
	private SurfaceHolder mSurfaceHolder;
	private Camera camera;
	private Camera.Parameters parameters;
	private boolean runPreview = false;
	private ArrayList<FPoint> cameraResolutions = null;

	/*
	 * конструктор
	 * 
	 * @param - контекс
	 */
	public CameraSurfaceView(Context context) {
		super(context);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// Camera preview surfaces need push buffers on older platform versions; newer ones set the
		// type themselves.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		screenSize = new FPoint(IxbeZoActivity.width,
				IxbeZoActivity.height);
	}

	/*
	 * @param - массив всех поддерживаемых камерой расзрешений
	 * 
	 * @return - массив расзрешений формата FPoint
	 */
	private ArrayList<FPoint> getSupportedCameraSize(
			List<Camera.Size> cameraResolutions) {

		// Same order as the camera's list, one FPoint (width, height) per supported preview size.
		ArrayList<FPoint> cameraSizes = new ArrayList<FPoint>();

		for (int i = 0; i < cameraResolutions.size(); i++)
			cameraSizes.add(new FPoint(cameraResolutions.get(i).width,
					cameraResolutions.get(i).height));

		return cameraSizes;
	}

	/*
	 * @param1 - массив всех поддерживаемых камерой расзрешений в формате FPoint
	 * @param2 - размеры экрана
	 * 
	 * @return - правильное разрешение камеры
	 */
	public FPoint getResolutionForCamera(ArrayList<FPoint> cameraResolutions,
			FPoint screenSize) {

		float temp;
		int index = 0;
		boolean isScreenSize = false;

		// If any supported size equals the screen size exactly, the screen size itself is returned
		// unchanged.
		for (int i = 0; i < cameraResolutions.size(); i++)
			if (cameraResolutions.get(i).getX() == screenSize.getX()
					&& cameraResolutions.get(i).getY() == screenSize.getY())
				isScreenSize = true;

		// Entry 0's aspect ratio is the first to beat. It is read unconditionally, so an empty list
		// throws IndexOutOfBoundsException.
		temp = cameraResolutions.get(0).getX() / cameraResolutions.get(0).getY();

		if (!isScreenSize) {
			for (int i = 0; i < cameraResolutions.size(); i++) {

				if ((cameraResolutions.get(i).getX() / cameraResolutions.get(i)
						.getY()) > temp) {
					temp = (cameraResolutions.get(i).getX() / cameraResolutions
							.get(i).getY());
					index = i;
				}
			}
			// Falls back to entry 0 when no entry changed index.
			screenSize = cameraResolutions.get(index);

		}

		return screenSize;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Needs surfaceCreated to have filled cameraResolutions and parameters first; if the camera
		// could not be opened or setPreviewDisplay threw there, parameters is null and no preview
		// starts.
		if (parameters == null)
			return;

		FPoint cameraSize = getResolutionForCamera(cameraResolutions,
				screenSize);

		parameters.setPreviewSize((int) cameraSize.getX(),
				(int) cameraSize.getY());
		camera.setParameters(parameters);
		// Preview starts only after the chosen size has been applied to the camera.
		camera.startPreview();
		runPreview = true;

	}

	/**
	 * Включение камеры
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);

			parameters = camera.getParameters();

			List<Camera.Size> cameraSizes = parameters.getSupportedPreviewSizes();
			cameraResolutions = getSupportedCameraSize(cameraSizes);

			for (int i = 0; i < cameraSizes.size(); i++)
				Log.e(Integer.toString(i), Float.toString(cameraSizes.get(i).width)+" "+Float.toString(cameraSizes.get(i).height));

		} catch (Exception e) {
			// Also when another app holds the camera (open throws) or there is no back camera
			// (open gives null).
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing frees the camera for other users; camera and parameters are null afterwards,
		// so nothing may touch them until surfaceCreated opens it again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		camera = null;
		parameters = null;
		runPreview = false;
	}

}
