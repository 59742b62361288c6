/*
 * Draws a half-circle protractor hanging from the top centre of the view, with degree ticks and
 * two label scales, and shows angle readouts from touches and from the device's tilt. onLayout
 * works out every ring radius from the view width and sets the centre. onTouchEvent turns one or
 * two touch points into angles from the vertical and stores them in DigitsProtractor readouts.
 * onSensorChanged turns accelerometer and magnetometer data into a pitch angle that swings a plumb
 * line. The flags isTouch, isMultiTouch and isPlummetMove are shared by these handlers and onDraw,
 * which uses them to choose what to paint; sensor listeners are registered in the constructor and
 * removed in onPause.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import us.selmelio.smart_tools.R;

public class ProtractorViewMod3 extends View  implements SensorEventListener
{
 	private int width, height;
	private boolean isTouch, isMultiTouch, isPlummetMove;
	private int pointerCount;
	
	/**
	 * Spacing unit for rings and labels: INDENT/7 gives 10 px steps and INDENT/3.5F gives 20 px
	 * steps.
	 */
	private final float INDENT;
	private final int BOTTOM_TEXT_SIZE, TOP_TEXT_SIZE;
	float radius1, radius2, radius3, radius4, radius5, radius6, radius7, radius8, radius9, radiusText1, radiusText2;
	private float hypotenuse;
	
	private FPoint centerPoint, plummet;
	private FPoint touchPoint1, touchPoint2;//touch points
	
	private Paint paintTop, paintBottom, paintLine, paintStroke, paintAntiAlias, paintDigits;
	private Bitmap plumb;
	
	/**
	 * digitProtractor1 and digitProtractor2 show the first and second touch angles;
	 * digitProtractorPlummet shows the tilt, or the sum of both touch angles during multi-touch.
	 */
	private DigitsProtractor digitProtractor1, digitProtractor2, digitProtractorPlummet;
	
	/**
	 * Radians per degree (pi/180), multiplied by the tick index in onDraw.
	 */
	float oneDegree;
	float angle;
	/**
	 * Plumb tilt in degrees, used only to rotate the plumb bitmap; plummet holds the line end as
	 * an offset from centerPoint.
	 */
	private float anglePlummet;
	
	private SensorManager mSensorManager;
	
	/**
	 * A 16-element matrix is accepted by SensorManager.getRotationMatrix; orientationData receives
	 * azimuth, pitch and roll in radians, and only pitch (index 1) is read.
	 */
	private float[] rotationMatrix;
	private float[] accelData; 
	private float[] magnetData;
	private float[] orientationData;
	private Approximation angleApprox;
	
	public ProtractorViewMod3(Context context, AttributeSet attrs){
		super(context, attrs);
		
		INDENT = 70F;
		BOTTOM_TEXT_SIZE = 30;
		TOP_TEXT_SIZE = 20;
		
		isTouch = false;
		isMultiTouch = false;
		isPlummetMove = true;
		
		oneDegree = 0.017453292F;
		angle = 0f;
		
		rotationMatrix = new float[16];
		accelData = new float[3];
	    magnetData = new float[3];
	    orientationData = new float[3];
	    angleApprox = new Approximation(20);
		
		pointerCount = 0;
		 
	    touchPoint1 = new FPoint();
	    touchPoint2 = new FPoint();
	    
	    paintBottom = new Paint(Paint.ANTI_ALIAS_FLAG );     
	    paintBottom.setStrokeWidth(2);
	    paintBottom.setARGB(255, 252, 218, 126);
	    paintBottom.setTextSize(BOTTOM_TEXT_SIZE);
	    paintBottom.setStyle(Paint.Style.STROKE);
	    
	    
	    paintTop = new Paint(Paint.ANTI_ALIAS_FLAG );     
	    paintTop.setStrokeWidth(2);
	    paintTop.setARGB(255, 252, 218, 126);
	    paintTop.setTextSize(TOP_TEXT_SIZE);
	    paintTop.setStyle(Paint.Style.STROKE);
	    
	    //bitmap painter reset 
	    paintAntiAlias = new Paint();
	    paintAntiAlias.setAntiAlias(true);
	    paintAntiAlias.setFilterBitmap(true);
	    paintAntiAlias.setDither(true);
	    
	    paintLine = new Paint(Paint.ANTI_ALIAS_FLAG );     
	    paintLine.setStrokeWidth(2);
	    paintLine.setARGB(255, 252, 218, 126);
	    paintLine.setAntiAlias(true);
	    paintLine.setFilterBitmap(true);
	    paintLine.setDither(true);
	    
	    paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	    // paintStroke draws a white outline and paintDigits a black fill in the same font, and
	    // onDraw paints each readout with both.
	    paintStroke.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AARDV.TTF"));
	    paintStroke.setColor(Color.WHITE);
	    paintStroke.setStyle(Paint.Style.STROKE);
	    paintStroke.setStrokeWidth(2);
	    paintStroke.setTextSize(25);
	    
	    paintDigits = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paintDigits.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AARDV.TTF"));
	    paintDigits.setColor(Color.BLACK);
	    paintDigits.setStyle(Paint.Style.FILL);
	    paintDigits.setTextSize(25);
	    
	    digitProtractor1 = new DigitsProtractor(context);
	    digitProtractor2 = new DigitsProtractor(context);
	    digitProtractorPlummet = new DigitsProtractor(context);
	    
	    digitProtractor1.setDigit(0.0);
	    digitProtractor2.setDigit(0.0);
	    digitProtractorPlummet.setDigit(0.0);
	    
	    plummet = new FPoint();
	    
	    //sensors
	    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
       	mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
       	mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_UI);
	    	    
	    plumb = BitmapFactory.decodeResource(context.getResources(),R.drawable.plumb); 
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
	 	width = this.getWidth() ;
		height = this.getHeight() ;
 
	  	// Example for width 1080: radius1 540, radius2 500, radius3 490, radius4 470, radiusText1
	  	// 450, radiusText2 400, radius5 368, radius6 358, radius7 348, radius8 338, radius9 328.
	  	// Outer ticks run inward from radius1 and inner ticks run outward from radius9, with the
	  	// labels between them. width/2 is integer division, so an odd width loses half a pixel.
	  	radius1 = width / 2;//width/2 center
	  	radius2 = radius1 - 40F;
	  	radius3 = radius2 - (INDENT /7);
	  	radius4 = radius3 - (INDENT /3.5F);
	  	radiusText1 = radius4 - INDENT/3.5F;
	  	radiusText2 = radiusText1 - INDENT/3.5F - BOTTOM_TEXT_SIZE;
	  	radius5 = radiusText2 - 2 - BOTTOM_TEXT_SIZE;
	  	radius6 = radius5 - (INDENT /7);
	  	radius7 = radius6 - (INDENT /7);
	  	radius8 = radius7 - (INDENT /7);
	  	radius9 = radius8 - (INDENT /7);
	  
	  	// The plumb line reaches the outer circle.
	  	hypotenuse = radius1;
	  	// The centre sits on the top edge, so the scale is the lower half of the circle: y grows
	  	// downward, so every tick angle from 0 to 180 opens downward.
	  	centerPoint = new FPoint(width/2, 0);
	  	
	  	// The tilt readout is centred horizontally and placed halfway down the inner circle;
	  	// digitUpgrade is called before its size is read, the same order used for every readout in
	  	// onTouchEvent.
	  	digitProtractorPlummet.digitUpgrade();
	  	digitProtractorPlummet.setDrawPlace(new FPoint(centerPoint.getX() - digitProtractorPlummet.getDigitWidth()/2, 
	  				centerPoint.getY()+ (radius9/2 + digitProtractorPlummet.getDigitHeight()/2)));
	}
	
	private void loadSensorData(SensorEvent event)
	{
		final int type = event.sensor.getType(); 
		switch(type)
		{
			case Sensor.TYPE_ACCELEROMETER: 
				// Copies keep the last reading of each sensor apart from the event object. A
				// gravity event matches neither case and stores nothing, yet onSensorChanged still
				// recomputes and redraws.
				accelData = event.values.clone();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				magnetData = event.values.clone();
				break;
		}	
	}
	
	protected void drawTextWithAngle(String str, float x, float y, float angle, Canvas canvas, Paint paint){
		// Centres the text on x with its baseline at y, then rotates it about that point.
		float width = paint.measureText(str);
        canvas.save();
        canvas.rotate(angle, x, y);       
        canvas.drawText(str, x - width/2, y, paint );
        canvas.restore();	
	}
	
	protected void drawBitmapWithAngle(Bitmap image, float x, float y, float angle, Canvas canvas, Paint paint){
        canvas.save();
        canvas.rotate(angle, x, y);
        // Anchors the bitmap's bottom centre at (x, y) and rotates it about that point.
        canvas.drawBitmap(image, x - image.getWidth()/2, y - image.getHeight(), paint);
        canvas.restore();	
	}
	
	//return angle by touch position
	private float calculateTransformCorner(FPoint fPoint){
		
		//cathetus
		double a = (centerPoint.getX() - fPoint.getX())/IxbeZoActivity.dpmx;
		// The offsets are divided by IxbeZoActivity.dpmx and dpmy separately; b is the whole y
		// because centerPoint's y is 0.
		double b = (fPoint.getY())/IxbeZoActivity.dpmy;
		
		//hypotenuse
		double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
		
		// acos(a/c) gives 0 to 180 degrees measured from the leftward horizontal, and folding
		// around 90 returns the unsigned deviation from straight down, 0 to 90. Example: a touch
		// straight below has a = 0, giving 90 and a result of 0; a = b gives 45, result 45; a = -b
		// (right of centre) gives 135, result 45.
		float degree = (float)(180/Math.PI *Math.acos(a/c));
		
		
		if(degree < 90)
			degree = 90 - degree;
		else
			degree -= 90;
			
		return degree;
		}
	
	private FPoint getDrawPlace(FPoint touchPoint, DigitsProtractor dP)
	{
		float y = touchPoint.getY();
		FPoint fPoint = new FPoint();
		
		
		// The readout goes INDENT above the finger when y leaves room for its height plus INDENT,
		// otherwise INDENT below.
		if(y > (dP.digitHeight + INDENT))
			fPoint.setFPoint  (touchPoint.getX() - dP.getDigitWidth()/2, touchPoint.getY() - INDENT);//above
    	else
    		if(y < dP.digitHeight + INDENT)
    			fPoint.setFPoint(touchPoint.getX() - dP.getDigitWidth()/2, touchPoint.getY() + INDENT);//under
		return fPoint;
	}
	
	//draw method
	protected void onDraw(Canvas canvas){
		
		//draw a line from cursor
		if(isTouch){
			if(isMultiTouch){
		    	// Offsets scaled by 100 extend each line from the centre through the finger well
		    	// past the outer ring. On ACTION_UP the pointer count is 1, so isTouch stays true
		    	// and the last line keeps being drawn.
		    	float xP1 = touchPoint1.getX() - centerPoint.getX();
		    	float yP1 = touchPoint1.getY() - centerPoint.getY();
		    	
		    	float xP2 = touchPoint2.getX() - centerPoint.getX();
		    	float yP2 = touchPoint2.getY() - centerPoint.getY();
		    	
		        canvas.drawLine(centerPoint.getX(), centerPoint.getY(), centerPoint.getX() + xP1*100, centerPoint.getY() + yP1*100, paintLine);
		        canvas.drawLine(centerPoint.getX(), centerPoint.getY(), centerPoint.getX() + xP2*100, centerPoint.getY() + yP2*100, paintLine);
			}
			else{
				float xP1 = touchPoint1.getX() - centerPoint.getX();
		    	float yP1 = touchPoint1.getY() - centerPoint.getY();
		    	
		    	canvas.drawLine(centerPoint.getX(), centerPoint.getY(), 
		    			centerPoint.getX() + xP1*100, centerPoint.getY() + yP1*100, paintLine);
			}
		}
		
		// Label trace: for i = 10 to 80 the outer scale shows 80 down to 10 and the inner scale 10
		// up to 80. At i = 90, t is 90, so the else branch shows -j = 0 and 90. From 100 to 170
		// they show 10 to 80 and 80 to 10. Ticks 0 and 180 get no label. The outer scale reads
		// deviation from vertical, the inner from horizontal.
		int j = 80;//first label value of the outer scale
		int t = 10;//first label value of the inner scale
		
		//values destination with centerPoint (x0,y0)
		float x1, x2, x3, x4, y1, y2, y3, y4, xText1, yText1, xText2, yText2;
		 
		
		for (int i = 0; i<=180; i++){
			
			//10, 5, 1
		   	x1 = (float)(radius1* Math.cos(oneDegree* i));//outer circle
		   	y1 = (float)(radius1* Math.sin(oneDegree* i));
		    x4 = (float)(radius9* Math.cos(oneDegree* i));//inner  circle (top blue border)
		   	y4 = (float)(radius9* Math.sin(oneDegree* i));
		   	// Tick length marks the step: 10-degree ticks run from radius1 to radius4 and from
		   	// radius9 to radius6, 5-degree ticks to radius3 and radius7, and the rest to radius2
		   	// and radius8.
		   	if (i%10 == 0){ //each 10 degrees
		   		x2 = (float)(radius4 * Math.cos(oneDegree* i));
		   		y2 = (float)(radius4 * Math.sin(oneDegree* i));
		   		x3 = (float)(radius6 * Math.cos(oneDegree* i));
		   		y3 = (float)(radius6 * Math.sin(oneDegree* i));
		   		
		   		//distance for digits from circles when each 10 angles
		   		xText1 = (float)(radiusText1 * Math.cos(oneDegree* i));
		   		yText1 = (float)(radiusText1 * Math.sin(oneDegree* i));
		   		xText2 = (float)(radiusText2 * Math.cos(oneDegree* i));
		   		yText2 = (float)(radiusText2 * Math.sin(oneDegree* i));
		   		
		   		xText1 += centerPoint.getX(); yText1 += centerPoint.getY();
		   		xText2 += centerPoint.getX(); yText2 += centerPoint.getY();
		   		
		   		if ((j >= 0) && (t <= 80) ){
		   			if(i != 0){
			   			// Rotating by i - 90 keeps the label at 90 degrees, straight down, upright
			   			// and turns the others along their ticks.
			   			drawTextWithAngle(Integer.toString(j), xText1, yText1, i - 90, canvas, paintBottom);
			   			drawTextWithAngle(Integer.toString(t), xText2, yText2, i - 90, canvas, paintTop);
			   			j -= 10;
			   			t += 10;
		   			}
		   		}
		   		else{
		   			if(i != 180){
			   			drawTextWithAngle(Integer.toString(-j), xText1, yText1, i - 90, canvas, paintBottom);
			   			drawTextWithAngle(Integer.toString(t), xText2, yText2, i - 90, canvas, paintTop);
			   			j -= 10;
			   			t -= 10;
		   			}
		   		}
		   	}
		   	else 
		   		if(i%5 == 0){//each 5 degrees
		   			x2 = (float)(radius3 * Math.cos(oneDegree* i));
		   			y2 = (float)(radius3 * Math.sin(oneDegree* i));
		   			x3 = (float)(radius7 * Math.cos(oneDegree* i)); 
		   			y3 = (float)(radius7 * Math.sin(oneDegree* i)); 
		  		}
			   	else{//each 1 degrees
		   			x2 = (float)(radius2 * Math.cos(oneDegree* i));
		   			y2 = (float)(radius2 * Math.sin(oneDegree* i));
		   			x3 = (float)(radius8 * Math.cos(oneDegree* i));
		   			y3 = (float)(radius8 * Math.sin(oneDegree* i));
		   		}
		   	
		   	//changing coordinates specified on centerPoint (x0,y0)
		   	x1 += centerPoint.getX(); y1 += centerPoint.getY();
		   	x2 += centerPoint.getX(); y2 += centerPoint.getY();
		   	x3 += centerPoint.getX(); y3 += centerPoint.getY();
		   	x4 += centerPoint.getX(); y4 += centerPoint.getY();
		   	
		  	canvas.drawLine(x1, y1, x2, y2, paintTop);
		  	canvas.drawLine(x3, y3, x4, y4, paintTop);
		 }
		 canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius1, paintTop);//large circle
		 canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius9, paintTop);//small circle
		 canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), 6, paintTop);//center of center
		  
		 
		 // Each readout is drawn twice, outline first, so the black fill sits over the white
		 // stroke.
		 digitProtractorPlummet.draw(canvas, paintStroke);
		 digitProtractorPlummet.draw(canvas, paintDigits);
		 
		 if(digitProtractor1.isInit()){
			 digitProtractor1.draw(canvas, paintStroke);
			 digitProtractor1.draw(canvas, paintDigits);
		 }
		 
		 // With two fingers the second readout replaces the plumb; otherwise the plumb line and
		 // bitmap use the offset last set by onSensorChanged.
		 if(isMultiTouch){
			 digitProtractor2.draw(canvas, paintStroke);
			 digitProtractor2.draw(canvas, paintDigits);	 
		 }
		 else{
			 canvas.drawLine(centerPoint.getX(), centerPoint.getY(), 
					 centerPoint.getX() + plummet.getX(), 
					 centerPoint.getY() + plummet.getY(), paintLine);
			 drawBitmapWithAngle(plumb, centerPoint.getX() + plummet.getX(), 
					 centerPoint.getY() + plummet.getY(), anglePlummet, canvas, paintAntiAlias);
		 }
	}
	
	//return fPoint coordinations by angle;
	private FPoint getPlummetPoint(float angle, float hypotenuse)
	{
		// Adding pi/2 makes angle 0 point straight down: hypotenuse 540 and angle 0 give (0, 540),
		// and 0.1 rad gives about (-54, 537), so positive angles swing left. The result is an
		// offset to add to centerPoint.
		return new FPoint((float)(hypotenuse * Math.cos(angle + Math.PI/2)), (float)(hypotenuse * Math.sin(angle + Math.PI/2)));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	 	int action = event.getAction();
	 	//getting count of touch
	 	pointerCount = event.getPointerCount();
	 	// Any count other than one counts as multi-touch; above two pointers the switch is
	 	// skipped, but both flags are still updated.
	 	isTouch = pointerCount != 0;
	 	isMultiTouch = pointerCount != 1;
	 	
	 	if(pointerCount <= 2)
	 	{
		 	switch (action)
		 	{
		 		case MotionEvent.ACTION_MOVE:
		 			// Touching freezes the plumb: onSensorChanged keeps redrawing but stops
		 			// updating the plumb angle and its readout until ACTION_UP or ACTION_CANCEL.
		 			isPlummetMove = false;
		 			
		 			if(isMultiTouch){
				 		touchPoint1.setFPoint(event.getX(0), event.getY(0));
				 		touchPoint2.setFPoint(event.getX(1), event.getY(1));
				 		
				 		digitProtractor1.setDigit(calculateTransformCorner(touchPoint1));
				 		digitProtractor1.digitUpgrade();
				 		digitProtractor1.setDrawPlace(getDrawPlace(touchPoint1, digitProtractor1));
				 		
				 		digitProtractor2.setDigit(calculateTransformCorner(touchPoint2));
				 		digitProtractor2.digitUpgrade();
				 		digitProtractor2.setDrawPlace(getDrawPlace(touchPoint2, digitProtractor2));
				 		
				 		//angle between the two lines
				 		digitProtractorPlummet.setDigit(digitProtractor1.getDigit() + digitProtractor2.getDigit());
				 		invalidate();
		 			}
		 			else{
		 				touchPoint1.setFPoint(event.getX(0), event.getY(0));
				 		
				 		digitProtractor1.setDigit(calculateTransformCorner(touchPoint1));
				 		digitProtractor1.digitUpgrade();
				 		digitProtractor1.setDrawPlace(getDrawPlace(touchPoint1, digitProtractor1));
				 		
				 		invalidate();
		 			}
			 		break;
		 		
		 		case MotionEvent.ACTION_DOWN:
		 			isPlummetMove = false;
		 			
		 			if(isMultiTouch){
			 			touchPoint1.setFPoint(event.getX(0), event.getY(0));
				 		touchPoint2.setFPoint(event.getX(1), event.getY(1));
				 		
				 		digitProtractor1.setDigit(calculateTransformCorner(touchPoint1));
				 		digitProtractor1.digitUpgrade();
				 		digitProtractor1.setDrawPlace(getDrawPlace(touchPoint1, digitProtractor1));
				 		
				 		digitProtractor2.setDigit(calculateTransformCorner(touchPoint2));
				 		digitProtractor2.digitUpgrade();
				 		digitProtractor2.setDrawPlace(getDrawPlace(touchPoint2, digitProtractor2));
				 		invalidate();
		 			}
		 			else{
		 				touchPoint1.setFPoint(event.getX(0), event.getY(0));
				 		
				 		digitProtractor1.setDigit(calculateTransformCorner(touchPoint1));
				 		digitProtractor1.digitUpgrade();
				 		digitProtractor1.setDrawPlace(getDrawPlace(touchPoint1, digitProtractor1));
				 		
				 		invalidate();
		 			}
		 			break;
		 			
		 		case MotionEvent.ACTION_CANCEL:
		 		case MotionEvent.ACTION_UP:
		 			// Only the last finger lifting, or a cancelled gesture, lets the sensors move the
		 			// plumb again.
		 			isPlummetMove = true;
		 			break;
		 	}	
	 	}

	 // Returning true consumes the event, so the view keeps receiving the rest of each gesture.
	 return true;
	}
	
	public void clearBitmap()
	{
		// Once recycled, plumb must not be drawn again, so this call belongs after the view has
		// stopped drawing.
		plumb.recycle();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		loadSensorData(event);
		// Recomputed on every event from the latest stored accelerometer and magnetometer arrays,
		// whichever sensor fired.
		SensorManager.getRotationMatrix(rotationMatrix, null, accelData, magnetData);
		SensorManager.getOrientation(rotationMatrix, orientationData);
		
		float anglePlumb;
		
		if(isPlummetMove)
		{
			// Pitch in radians goes through angleApprox, and its get() result is the value used;
			// isReverseProtractor flips the sign, which flips the swing direction.
			angleApprox.set(orientationData[1]);
			if(!IxbeZoActivity.isReverseProtractor)
				anglePlumb = angleApprox.get();
			else
				anglePlumb = -angleApprox.get();
					
			anglePlummet = (float)Math.toDegrees(anglePlumb);
			plummet = getPlummetPoint(anglePlumb, hypotenuse);
			
			
			// The signed angle has already set the bitmap rotation and line end; the readout shows
			// only the magnitude, so -0.2 rad shows about 11.46.
			if(anglePlumb < 0)//angle 
				anglePlumb *= -1;
			
			// During multi-touch the plummet readout holds the sum of the two touch angles, so the
			// tilt must not overwrite it.
			if(!isMultiTouch)
				digitProtractorPlummet.setDigit((float)Math.toDegrees(anglePlumb));
			
		} 
		invalidate();
	}
	
	public void onPause()
   {
		// Removes this listener from all three sensors registered in the constructor.
		mSensorManager.unregisterListener(this);
   }
}
