/*
 * Draws a half-circle protractor hanging from the middle of the top edge, with a tick every degree
 * and labels every ten degrees. onLayout derives a set of nested radii from the view width, and
 * onDraw draws ticks, rings and labels along them. On touch, onTouchEvent turns the touch point
 * into an angle with calculateCorner and hands it to DigitsProtractor, which is re-centred under
 * the hub. onDraw then adds a red line from the centre through the touch point.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.hardware.Sensor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ProtractorViewMod1 extends View {

	private Paint paintTop, paintBottom, paintLine, paint90;

	private int width, height;
	/**
	 * Radii shrink inward: radius1 is the outer edge, radius2 to radius4 end the outer ticks,
	 * radiusText1 and radiusText2 carry the labels, and radius6 to radius9 bound the inner ticks.
	 */
	float radius1, radius2, radius3, radius4, radius5, radius6, radius7, radius8, radius9, radiusText1, radiusText2;
	private FPoint centerPoint;
	
	private final float RIGHT_ANGLE = 90;
	
	private boolean touch = false;
	
	private final int BOTTOM_TEXT_SIZE = 25;
	private final int TOP_TEXT_SIZE = 20;
	private final int TEXT90_SIZE = 40;
	
	/**
	 * Radians per degree, used to turn each loop degree into cos/sin arguments.
	 */
	float oneDegree = (float) (Math.PI/180);
	
	private FPoint touchPoint = new FPoint();
	
	private DigitsProtractor digitProtractor;
	
	public ProtractorViewMod1(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// BOTTOM TEXT
		paintBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBottom.setStrokeWidth(2);
		paintBottom.setColor(Color.WHITE);
		paintBottom.setTextSize(BOTTOM_TEXT_SIZE);
		paintBottom.setStyle(Style.STROKE);
		
		//TOP TEXT
		paintTop = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintTop.setStrokeWidth(2);
		paintTop.setColor(Color.WHITE);
		paintTop.setTextSize(TOP_TEXT_SIZE);
		paintTop.setStyle(Style.STROKE);

		// 90 TEXT
		paint90 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint90.setStrokeWidth(2);
		paint90.setColor(Color.WHITE);
		paint90.setTextSize(TEXT90_SIZE);
		paint90.setStyle(Style.STROKE);
		
		// LINE FAST
		paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine.setColor(Color.RED);
		paintLine.setStrokeWidth(2);
		
		paintLine.setStrokeWidth(2);
		paintLine.setAntiAlias(true);
		paintLine.setFilterBitmap(true);
		paintLine.setDither(true);
		
		digitProtractor = new DigitsProtractor(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		width = getWidth();
		height = getHeight();
		
		final float space = 10;
		
		// For width 480: radius1 240, radius2 200, radius3 190, radius4 170, radiusText1 150,
		// radiusText2 105, radius5 78, radius6 68, radius7 58, radius8 48, radius9 38.
		radius1 = width/2;		
		radius2 = radius1 - 40;
		radius3 = radius2 - space;
		radius4 = radius3 - space *2;
		radiusText1 = radius4 - space * 2;
		radiusText2 = radiusText1 - TOP_TEXT_SIZE - BOTTOM_TEXT_SIZE;
				
		radius5 = radiusText2 - space/5 - BOTTOM_TEXT_SIZE;
		radius6 = radius5 - space;
		radius7 = radius6 - space;
		radius8 = radius7 - space;
		radius9 = radius8 - space;
		
		digitProtractor.setDigit(0);
		// The centre sits on the top edge, so sin of 0..180 degrees is non-negative and every
		// point lands below it.
		centerPoint = new FPoint(width/2, 0);
		
		digitProtractor.digitUpgrade();
		
		// The digits are centred horizontally and pushed down by half radius9 plus half the digit
		// height.
		FPoint point = new FPoint(
				(centerPoint.getX() - digitProtractor.getDigitWidth()/2),
				centerPoint.getY() + (radius9/2 + digitProtractor.getDigitHeight()/2));
		
		digitProtractor.setDrawPlace( point);
		
		
	}

	/**
	 * Returns an angle from 0 to 180 measured from the left arm: dividing by dpmx and dpmy puts
	 * both legs in physical units. With equal densities and centre (240,0), a touch at (140,100)
	 * gives 45 and (340,100) gives 180 - 45 = 135.
	 */
	private float calculateCorner(FPoint touchPoint) {

		float degrees;

		if (touchPoint.getX() < centerPoint.getX()) {
			//	lewa strona

			double asideX = (centerPoint.getX() - touchPoint.getX()) / IxbeZoActivity.dpmx ;
			double asideY = touchPoint.getY() / IxbeZoActivity.dpmy;

			double cprzeciwprostokatna = Math.sqrt(Math.pow(asideX, 2) + Math.pow(asideY, 2));

			degrees = (float) (Math.acos(asideX / cprzeciwprostokatna) * (180 / Math.PI));

		} else {

			double asideX = (touchPoint.getX() - centerPoint.getX()) / IxbeZoActivity.dpmx ;
			double asideY = touchPoint.getY() / IxbeZoActivity.dpmy;

			double cprzeciwprostokatna = Math.sqrt(Math.pow(asideX, 2) + Math.pow(asideY, 2));

			degrees = (float) (Math.acos(asideX / cprzeciwprostokatna) * (180 / Math.PI));

			degrees = RIGHT_ANGLE - degrees + RIGHT_ANGLE;

		}

		return degrees;
	}
	
	/**
	 * Rotates about the anchor point, draws the text centred on it, then restores the canvas so
	 * later drawing is unrotated.
	 */
	protected void drawTextWithAngle(String text, float xPosition,
			float yPosition, float degrees, Canvas canvas, Paint paint) {

		float widthText = paint.measureText(text);

		canvas.save();
		canvas.rotate(degrees, xPosition, yPosition);
		canvas.drawText(text, xPosition - widthText / 2, yPosition, paint);
		canvas.restore();

	}

	
	@Override
	protected void onDraw(Canvas canvas) {
	
		// Label counters: the outer row counts down from 170 and the inner row counts up from 10,
		// one step per ten-degree tick.
		int degrees90ReverseText = 170;
		int degrees90Text = 10;
		
		for (int degrees = 0, i = 0; degrees <= 180; degrees++, i++) {
			

			float nextLineX = (float) (radius1 * Math.cos(degrees * oneDegree));
			float nextLineY = (float) (radius1 * Math.sin(degrees * oneDegree));
			
			float nextLineXTrans = (float) (radius9 * Math.cos(degrees * oneDegree));
			float nextLineYTrans = (float) (radius9 * Math.sin(degrees * oneDegree));
			
			float nextLineX2;
			float nextLineY2;

			float textX2, textY2;
			
			// Every tenth degree gets the longest outer tick (radius1 to radius4) and inner tick
			// (radius6 to radius9); every fifth a medium one; the rest the shortest.
			if (i % 10 == 0) {

				nextLineX2 = (float) (radius4 * Math.cos(degrees * oneDegree));
				nextLineY2 = (float) (radius4 * Math.sin(degrees * oneDegree));
				
				textX2 = (float) (radius6 * Math.cos(degrees * oneDegree));
				textY2 = (float) (radius6 * Math.sin(degrees * oneDegree));
				
				float textX = (float) (radiusText1 * Math
						.cos(degrees * oneDegree));
				float textY = (float) (radiusText1 * Math
						.sin(degrees * oneDegree));

				float textX4 = (float) (radiusText2 * Math
						.cos(degrees * oneDegree));
				float textY4 = (float) (radiusText2 * Math
						.sin(degrees * oneDegree));

				// At 180 the inner counter has reached 180, so nothing is drawn there. Degree 0 is
				// skipped by the next test, leaving labels only from 10 to 170.
				if (degrees90ReverseText < 0 || degrees90Text > 170) {

				} else if (degrees != 0) {

					// At 90 degrees both counters meet, and a single large 90 replaces the pair.
					if (degrees90ReverseText == 90 && degrees90Text == 90) {
						// Rotating by degrees - 90 leaves the bottom label upright and turns the
						// others to follow the arc.
						drawTextWithAngle(
								Integer.toString(degrees90ReverseText), textX
										+ centerPoint.getX(), textY + centerPoint.getY(),
										degrees -90, canvas, paint90);
					} else {
						drawTextWithAngle(Integer.toString(degrees90Text),
								textX4 + centerPoint.getX(), textY4
										+ centerPoint.getY(), degrees -90, canvas,
								paintTop);

						drawTextWithAngle(Integer.toString(degrees90ReverseText),
								textX + centerPoint.getX(), textY + centerPoint.getY(),
								degrees -90, canvas, paintBottom);
					}
					
					degrees90ReverseText = degrees90ReverseText - 10;
					degrees90Text = degrees90Text + 10;

				}

			} else if (i % 5 == 0) {

				nextLineX2 = (float) (radius3 * Math.cos(degrees * oneDegree));
				nextLineY2 = (float) (radius3 * Math.sin(degrees * oneDegree));
				
				textX2 = (float) (radius7 * Math.cos(degrees * oneDegree));
				textY2 = (float) (radius7 * Math.sin(degrees * oneDegree));

			} else {

				nextLineX2 = (float) (radius2 * Math.cos(degrees * oneDegree));
				nextLineY2 = (float) (radius2 * Math.sin(degrees * oneDegree));
				
				textX2 = (float) (radius8 * Math.cos(degrees * oneDegree));
				textY2 = (float) (radius8 * Math.sin(degrees * oneDegree));

			}

			// The trig values are offsets from the centre; the centre is added only here, after
			// every branch has set them.
			nextLineX += centerPoint.getX();
			nextLineY += centerPoint.getY();
			
			nextLineX2 += centerPoint.getX();
			nextLineY2 += centerPoint.getY();
			
			textX2 += centerPoint.getX();
			textY2 += centerPoint.getY();
			
			nextLineXTrans += centerPoint.getX();
			nextLineYTrans += centerPoint.getY();
			
			canvas.drawLine(nextLineX, nextLineY, nextLineX2, nextLineY2, paintTop);
			canvas.drawLine(textX2, textY2, nextLineXTrans, nextLineYTrans, paintTop);

		}
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius1, paintTop);
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), radius9, paintTop);
		
		// A small dot marks the hub.
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), 6, paintTop);
		
		digitProtractor.draw(canvas);
		
		// rysowanie linii :		
		if (touch) {
	        // Scaling the offset by 100 makes the line run past the protractor's edge, even for a
	        // touch near the centre.
	        float ww = 100;	        
	        float dX = touchPoint.getX() -  centerPoint.getX();
	        float dY = touchPoint.getY() -  centerPoint.getY();
	        
	        canvas.drawLine(centerPoint.getX(), 
	        		centerPoint.getY(),
	        		centerPoint.getX() + dX*ww, 
	        		centerPoint.getY() + dY*ww,
	        		paintLine);
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int eventaction = event.getAction();

		// Set on any event and never cleared, so the line stays after the finger lifts.
		touch = true;

		touchPoint.setFPoint(event.getX(), event.getY());

		// redraw canvas
		if (eventaction == MotionEvent.ACTION_DOWN)
			invalidate();
		// ACTION_DOWN also updates the shown angle
		if (eventaction == MotionEvent.ACTION_DOWN || eventaction == MotionEvent.ACTION_MOVE) {

			// The angle is recomputed on press and move. An ACTION_UP still moves touchPoint, but
			// that only shows on the next redraw.
			digitProtractor.setDigit(calculateCorner(touchPoint));
			digitProtractor.digitUpgrade();
			FPoint point = new FPoint((centerPoint.getX() - digitProtractor.getDigitWidth()/2),
					centerPoint.getY() + (radius9/2 + digitProtractor.getDigitHeight()/2));
			
			digitProtractor.setDrawPlace( point);
			
			invalidate();
		}
		// Always consumes the event, so move events keep arriving after the press.
		return true;
	}
	
	public void clearBitmap() {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
}
