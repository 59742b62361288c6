/*
 * Runs a set of measuring tools from one activity that swaps layouts in place instead of starting
 * new screens. A colour-map image of the menu, scaled to the display in onCreate, turns a menu
 * touch into a tool choice: onTouch reads the map pixel under the finger, locks an orientation and
 * loads the matching layout. The isMainMenu flag links the handlers: onTouch clears it,
 * onConfigurationChanged redraws the menu only while it is set, and onKeyDown on Back releases
 * whichever tool views are held and sets it again. Protractor modes are switched through buttons
 * in a sliding drawer, handled by onClick.
 */
package com.ixbeZo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SlidingDrawer;

import us.selmelio.smart_tools.R;

/**
 * Handles its own menu touches, drawer button clicks and drawer open and close events, and keeps
 * each tool view in a field so that Back can release it.
 */
public class IxbeZoActivity extends Activity implements OnTouchListener,
		OnClickListener, SlidingDrawer.OnDrawerOpenListener,
		SlidingDrawer.OnDrawerCloseListener {

	/**
	 * True while a menu layout is on screen; it decides whether Back returns to the menu or
	 * finishes the activity, and whether a configuration change redraws the menu.
	 */
	private boolean isMainMenu = false;
	private Context context;
	private int orientation;

	private LayoutInflater inflater;

	/**
	 * Set in onCreate from the camera-flash system feature.
	 */
	static boolean isFlashLight = false;
	/**
	 * Centimetres per inch.
	 */
	final static float INCH_FACTOR = 2.54f;

	static float xdpi;
	static float ydpi;
	/**
	 * Pixels per millimetre on each axis: the dpi divided by 2.54 and then by 10, so 254 dpi gives
	 * 100 pixels per centimetre and 10 per millimetre.
	 */
	static float dpmx;
	static float dpmy;
	static float width;
	static float height;
	/**
	 * Default display, shared statically; its rotation decides between normal and reverse
	 * landscape when a tool is opened.
	 */
	static Display display;

	private View mainLandscape, mainPortrait;
	private int lightColor, levelColor, angleColor, rulerColor, vibroColor,
			soundColor, compassColor;

	/**
	 * Colour maps of the menu; each is scaled to the screen size for its own orientation, so a
	 * touch position indexes the matching pixel directly.
	 */
	private Bitmap backgroundColorsPortrait, backgroundColorsLandscape;

	private RulerView ruler = null;
	private ProtractorViewMod1 protractorMod1 = null;
	private ProtractorViewMod2 protractorMod2 = null;
	private ProtractorViewMod3 protractorMod3 = null;
	private FlashLightViewN flashLightN = null;
	private FlashLightViewO flashLightO = null;
	private CompassView compass = null;
	private CameraSurfaceView camSurface = null;
	private SoundLevelView soundLevel = null;
	private SlidingDrawer slidingMenu = null;
	private Button buttonMod1, buttonMod2, buttonMod3, slideHandleButton;
	private SurfaceLevelView surfaceLevel = null;
	private VibrationLevelView vibroLevel = null;

	/**
	 * Record whether the level, compass and protractor were locked in reverse landscape.
	 */
	static boolean isReverseLevel = false;
	static boolean isReverseCompass = false;
	static boolean isReverseProtractor = false;
	static int ROTATION_FACTOR;
	/**
	 * True when the release's major number is 4 or more; it chooses between the two flashlight
	 * layouts and views.
	 */
	static boolean isLastVersion = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A release string such as "4.0.3" yields 4, which sets the flag.
		if (getVersionOS(Build.VERSION.RELEASE) >= 4) {
			isLastVersion = true;
		}

		context = this.getApplicationContext();

		display = ((WindowManager) (getSystemService(Context.WINDOW_SERVICE)))
				.getDefaultDisplay();

		Log.e("w", Integer.toString(display.getWidth()));
		Log.e("h", Integer.toString(display.getHeight()));

		backgroundColorsPortrait = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.color_vertical);

		backgroundColorsLandscape = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.color_horizontal);

		isFlashLight = context
				.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		orientation = getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.main_landscape);

			mainLandscape = findViewById(R.id.main_landscape);

			// Both maps are scaled here, one to width by height and the other with the sizes
			// swapped, so either menu can be shown later without rescaling; a 480 by 800 portrait
			// screen gets a 480x800 portrait map and an 800x480 landscape map.
			backgroundColorsLandscape = Bitmap.createScaledBitmap(
					backgroundColorsLandscape, display.getWidth(),
					display.getHeight(), true);

			backgroundColorsPortrait = Bitmap.createScaledBitmap(
					backgroundColorsPortrait, display.getHeight(),
					display.getWidth(), true);

			mainLandscape.setOnTouchListener(this);
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.main_portrait);
			mainPortrait = findViewById(R.id.main_portrait);

			backgroundColorsPortrait = Bitmap.createScaledBitmap(
					backgroundColorsPortrait, display.getWidth(),
					display.getHeight(), true);

			backgroundColorsLandscape = Bitmap.createScaledBitmap(
					backgroundColorsLandscape, display.getHeight(),
					display.getWidth(), true);

			mainPortrait.setOnTouchListener(this);
		}

		// The activity starts on the menu, so touches select tools and Back finishes.
		isMainMenu = true;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		xdpi = metrics.xdpi;
		ydpi = metrics.ydpi;
		dpmx = xdpi / INCH_FACTOR / 10.0f;
		dpmy = ydpi / INCH_FACTOR / 10.0f;
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		Log.e("WIDTH", Float.toString(width));
		Log.e("HEIGHT", Float.toString(height));

		// Exact map colours, full alpha included, that onTouch compares with the touched pixel; a
		// pixel that differs in any channel selects no tool.
		lightColor = Color.rgb(255, 0, 0);
		levelColor = Color.rgb(0, 255, 0);
		angleColor = Color.rgb(0, 255, 255);
		rulerColor = Color.rgb(255, 0, 255);
		vibroColor = Color.rgb(255, 255, 255);
		soundColor = Color.rgb(0, 0, 0);
		compassColor = Color.rgb(0, 0, 255);

	}

	// Major version number from the leading digits of the release string
	private int getVersionOS(String versionOS) {

		char[] chars = versionOS.toCharArray();
		int number = Character.getNumericValue(chars[0]);
		// The loop stops at the first non-digit, so "4.0.3" gives 4 and "10" gives 1 and then 10;
		// an empty string throws at chars[0].
		for (int i = 1; i < chars.length && Character.isDigit(chars[i]); i++) {
			number = number * 10 + Character.getNumericValue(chars[i]);
		}

		return number;

	}

	/**
	 * Binds the three protractor-mode buttons inside the drawer to onClick; it has to run after
	 * the drawer is added to the content, since findViewById only searches the shown hierarchy.
	 */
	private void initSliderButtons() {

		buttonMod1 = (Button) findViewById(R.id.mod1Button);
		buttonMod1.setOnClickListener(this);

		buttonMod2 = (Button) findViewById(R.id.mod2Button);
		buttonMod2.setOnClickListener(this);

		buttonMod3 = (Button) findViewById(R.id.mod3Button);
		buttonMod3.setOnClickListener(this);
	}

	/**
	 * While a tool is shown, nothing is reloaded; on the menu the layout for the new orientation
	 * is set, and the maps need no rescaling because onCreate scaled one for each orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		orientation = getResources().getConfiguration().orientation;

		if (isMainMenu) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(R.layout.main_landscape);
				mainLandscape = findViewById(R.id.main_landscape);
				mainLandscape.setOnTouchListener(this);

				Log.e("ORIENTATION", "LANDSCAPE");
			}

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.main_portrait);

				mainPortrait = findViewById(R.id.main_portrait);
				mainPortrait.setOnTouchListener(this);

				Log.e("ORIENTATION", "PORTRAIT");
			}
		}

	}

	@Override
	public void onDrawerClosed() {
		// The handle icon is swapped on each open and close.
		slideHandleButton.setBackgroundResource(R.drawable.left);
	}

	@Override
	public void onDrawerOpened() {
		slideHandleButton.setBackgroundResource(R.drawable.right);
	}

	/**
	 * Only ACTION_DOWN is examined; it returns true, consuming the touch, once a tool is opened,
	 * and false for other actions or for a colour that matches no tool.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		orientation = getResources().getConfiguration().orientation;

		int eventaction = event.getAction();

		float X = event.getX();
		float Y = event.getY();

		int pixel = 0;

		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			// The colour of the touched pixel in the menu map selects the tool
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				
				// The touch coordinates serve as bitmap coordinates, which line up because the map
				// was scaled to the display; getPixel throws for a point outside the bitmap.
				pixel = backgroundColorsPortrait.getPixel((int) X, (int) Y);

				Log.e("ColorL", Integer.toString(pixel));
			}

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				pixel = backgroundColorsLandscape.getPixel((int) X, (int) Y);

				Log.e("ColorP", Integer.toString(pixel));
			}

			// Light and sound lock portrait; the other tools lock landscape, reversed when the
			// display reports a 270-degree rotation.
			if (pixel == lightColor) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// The layout and the field that is set depend on the version flag, and onKeyDown
				// checks the same flag to know which field to release.
				if (isLastVersion) {
					setContentView(R.layout.flash_light_new);
					flashLightN = (FlashLightViewN) findViewById(R.id.flashlightViewN);
				} else {
					setContentView(R.layout.flash_light_old);
					flashLightO = (FlashLightViewO) findViewById(R.id.flashlightViewO);
				}

				isMainMenu = false;

				return true;
			}

			if (pixel == levelColor) {
				// At 270 degrees the device is held the other way round, so the level is locked in
				// reverse landscape and the flag records it.
				if (display.getOrientation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					isReverseLevel = true;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isReverseLevel = false;
				}
				setContentView(R.layout.surface_level);

				surfaceLevel = (SurfaceLevelView) findViewById(R.id.surfaceLevelView);
				isMainMenu = false;

				return true;
			}

			if (pixel == angleColor) {

				if (display.getOrientation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					isReverseProtractor = true;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isReverseProtractor = false;
				}

				// Kept in a field because onClick reuses it to inflate the third protractor mode
				// and fresh drawers.
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				setContentView(R.layout.protractor_mod1);

				protractorMod1 = (ProtractorViewMod1) findViewById(R.id.protractorView1);

				// Inflated with no parent and then added over the protractor layout, so the drawer
				// lies on top of it.
				slidingMenu = (SlidingDrawer) inflater.inflate(
						R.layout.slider_menu, null);
				slidingMenu.setOnDrawerOpenListener(this);
				slidingMenu.setOnDrawerCloseListener(this);

				addContentView(slidingMenu, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// The handle is looked up only after the drawer has been added, since findViewById
				// cannot reach it before.
				slideHandleButton = (Button) findViewById(R.id.handleButton);

				initSliderButtons();

				isMainMenu = false;

				return true;
			}

			if (pixel == rulerColor) {

				if (display.getOrientation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				setContentView(R.layout.rulerl);
				ruler = (RulerView) findViewById(R.id.rulerView);
				isMainMenu = false;

				return true;
			}

			if (pixel == vibroColor) {

				if (display.getOrientation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				setContentView(R.layout.vibro_level);
				vibroLevel = (VibrationLevelView) findViewById(R.id.vibrationLevelView);
				isMainMenu = false;

				return true;
			}

			if (pixel == soundColor) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				setContentView(R.layout.sound_level);
				soundLevel = (SoundLevelView) findViewById(R.id.soundLevelView);

				isMainMenu = false;
				return true;
			}

			if (pixel == compassColor) {

				if (display.getOrientation() == Surface.ROTATION_270) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					isReverseCompass = true;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isReverseCompass = false;
				}

				setContentView(R.layout.compass);
				compass = (CompassView) findViewById(R.id.compassView);

				isMainMenu = false;
				return true;
			}

			break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Only delegates to super; tool views are paused on Back in onKeyDown, not here.
	 */
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Consumes no key.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	public void clearMetaKeyState(View view, Editable content, int states) {
	}

	/**
	 * Back on a tool restores the menu and releases the tool views; the Menu key is reported as
	 * not handled; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		if (!isMainMenu) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				// Releases the lock set when the tool was chosen, so the menu follows the sensor
				// again.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

				// The menu follows the configuration's orientation, as onCreate does and as onTouch
				// reads it to choose the map.
				orientation = getResources().getConfiguration().orientation;

				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					setContentView(R.layout.main_portrait);

					mainPortrait = findViewById(R.id.main_portrait);
					mainPortrait.setOnTouchListener(this);

					Log.e("ORIENTATION", "PORTRAIT");
				}

				// A square configuration shows the landscape menu too. An undefined one leaves
				// the tool layout on screen.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setContentView(R.layout.main_landscape);
					mainLandscape = findViewById(R.id.main_landscape);
					mainLandscape.setOnTouchListener(this);

					Log.e("ORIENTATION", "LANDSCAPE");
				}

				if (orientation == Configuration.ORIENTATION_SQUARE) {
					setContentView(R.layout.main_landscape);
					mainLandscape = findViewById(R.id.main_landscape);
					mainLandscape.setOnTouchListener(this);

					Log.e("ORIENTATION", "SQUARE");
				}

				// The sound view is torn down only when its timer is running: the timer is
				// cancelled, the view is stopped and its flag cleared before unbinding.
				if (soundLevel != null) {
					if (soundLevel.isTimerStart()) {
						soundLevel.getMyTimer().cancel();

						soundLevel.stop();

						soundLevel.setTimerStart(false);
						unbindDrawables(soundLevel);
						soundLevel = null;

						System.gc();
					}
				}

				if (compass != null) {

					// Each remaining tool view is paused, then unbound, then dropped, so its
					// drawables no longer point at the view and it can be collected.
					compass.onPause();

					unbindDrawables(compass);

					compass = null;
					System.gc();

				}

				if (surfaceLevel != null) {

					surfaceLevel.onPause();

					unbindDrawables(surfaceLevel);

					surfaceLevel = null;

					System.gc();
				}

				if (vibroLevel != null) {

					vibroLevel.onPause();

					unbindDrawables(vibroLevel);

					vibroLevel = null;

					System.gc();
				}

				// The field checked is the one that onTouch filled for this version.
				if (isLastVersion) {
					if (flashLightN != null) {
						flashLightN.stopFlashLight();

						unbindDrawables(flashLightN);

						flashLightN = null;

						System.gc();
					}
				} else {
					if (flashLightO != null) {
						flashLightO.stopFlashLight();

						unbindDrawables(flashLightO);

						flashLightO = null;

						System.gc();
					}
				}

				// The first protractor mode is only unbound; it gets no pause call.
				if (protractorMod1 != null) {

					unbindDrawables(protractorMod1);

					protractorMod1 = null;

					System.gc();
				}

				if (protractorMod2 != null) {
					protractorMod2.onPause();

					unbindDrawables(protractorMod2);

					protractorMod2 = null;

					System.gc();
				}

				if (protractorMod3 != null) {

					protractorMod3.onPause();

					unbindDrawables(protractorMod3);

					protractorMod3 = null;

					System.gc();
				}

				isMainMenu = true;

			} else if ((keyCode == KeyEvent.KEYCODE_MENU)) {

				return false;
			} else {
				result = super.onKeyDown(keyCode, event);

			}

		} else {

			// While the menu is shown, Back finishes the activity; other keys, such as volume, go
			// on to the system.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Clears the background drawable's callback and recurses into every child before the group
	 * removes them all; a view that is not a group only has its background detached.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onClick(View v) {
		// Each mode button locks landscape the same way onTouch does, reversed at 270 degrees.
		switch (v.getId()) {
		case R.id.mod1Button:
			if (display.getOrientation() == Surface.ROTATION_270) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			setContentView(R.layout.protractor_mod1);

			protractorMod1 = (ProtractorViewMod1) findViewById(R.id.protractorView1);

			// setContentView removed the drawer together with the old layout, so the same drawer
			// instance is added back on top; its listeners and handle field stay valid.
			addContentView(slidingMenu, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			initSliderButtons();

			// Closes the drawer with an animation once the chosen mode is showing.
			slidingMenu.animateClose();

			break;

		case R.id.mod2Button:
			if (display.getOrientation() == Surface.ROTATION_270) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			setContentView(R.layout.protractor_mod2);
			// The view of an earlier click stops listening before it is replaced.
			if (protractorMod2 != null) {
				protractorMod2.onPause();
			}
			protractorMod2 = (ProtractorViewMod2) findViewById(R.id.protractorView2);

			addContentView(slidingMenu, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			initSliderButtons();

			slidingMenu.animateClose();

			break;

		case R.id.mod3Button:

			if (display.getOrientation() == Surface.ROTATION_270) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			// The camera surface is created once and reused. The overlay and a fresh drawer, with
			// the listeners and handle of the first, are inflated on every click; the view of an
			// earlier click stops listening first.
			View inf = inflater.inflate(R.layout.protractor_mod3, null);
			if (protractorMod3 != null) {
				protractorMod3.onPause();
			}
			protractorMod3 = (ProtractorViewMod3) inf.findViewById(R.id.protractorView3);

			// The inflater used above is always set here, because the drawer holding this button
			// is only ever created after the angle branch of onTouch stored it.
			if (camSurface == null) {
				camSurface = new CameraSurfaceView(context);
			}

			// The camera surface becomes the base layer, and the overlay and drawer are stacked
			// above it in the order they are added.
			setContentView(camSurface);
			slidingMenu = (SlidingDrawer) inflater.inflate(R.layout.slider_menu,
					null);
			slidingMenu.setOnDrawerOpenListener(this);
			slidingMenu.setOnDrawerCloseListener(this);

			addContentView(inf, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			addContentView(slidingMenu, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// The new drawer brings a new handle, so the field is refreshed for the open and close
			// callbacks.
			slideHandleButton = (Button) findViewById(R.id.handleButton);

			initSliderButtons();

			break;
		}

	}
}
