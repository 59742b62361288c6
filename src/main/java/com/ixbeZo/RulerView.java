/*
 * Draws rulers along the top and left edges of the view and measures on-screen distances by touch.
 * Touch events store one or two points, and setValue turns their pixel coordinates into readouts
 * by dividing by densities kept on IxbeZoActivity. The layoutDigits methods place the two
 * DigitsRuler readouts, and onDraw paints ticks, crosshairs, highlighted spans, the unit switch
 * and both readouts. With one finger the distance is measured from the top-left corner; with two,
 * between the fingers. A tap on the bottom-right switch bitmap toggles isInch.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import us.selmelio.smart_tools.R;

public class RulerView extends View {
	/**
	 * Becomes true only on a move with more than one pointer and is reset on each ACTION_DOWN
	 * outside the switch; layout, drawing and setValue all branch on it.
	 */
	private boolean multiTouch = false;
	/**
	 * Chooses the divisors: xdpi/ydpi when true, dpmx/dpmy otherwise.
	 */
	private boolean isInch = false;
	private Bitmap background, switchUnit;
	private Paint crossStyle, rulerStyle, borderStyle;
	private Rect digitLayoutRect;
	private DigitsRuler digitRulerY, digitRulerX;
	private FPoint touchPoint1, touchPoint2;
	private int pointerCount;
	/**
	 * Stays null until the first layout, and onTouchEvent reads it unchecked.
	 */
	private Rect switchRect;

	// 刻度线长度
	static final int LOW_LINE = 12;
	static final int MEDIUM_LINE = 25;
	static final int HIGH_LINE = 35;

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ruler_bg);
		switchUnit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ruler_but);
		crossStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
		crossStyle.setColor(Color.WHITE);
		rulerStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
		rulerStyle.setColor(Color.WHITE);
		rulerStyle.setTextSize(20);
		rulerStyle.setStrokeWidth(2);
		borderStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderStyle.setColor(Color.GREEN);
		borderStyle.setStrokeWidth(20);
		borderStyle.setARGB(100, 34, 25, 226);// 透明度 红 green blue
		digitLayoutRect = new Rect();
		digitRulerY = new DigitsRuler(context);
		digitRulerX = new DigitsRuler(context);
		touchPoint1 = new FPoint();
		touchPoint2 = new FPoint();
		pointerCount = 0;// 记录触屏点的个数
		if (background != null) {
			this.setBackgroundDrawable(new BitmapDrawable(background));
		}
	}

	/**
	 * Rebuilt on each layout so the hit area keeps matching where onDraw paints switchUnit for the
	 * current size.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 单位切换按钮位于右下角
		switchRect = new Rect(getWidth() - switchUnit.getWidth(), getHeight()
				- switchUnit.getHeight(), getWidth(), getHeight());
	}
	
	/**
	 * With one point the readout sits 10px right of it, vertically halfway between the top edge
	 * and the point, shifted down by half the digit height; for y=400 and digit height 20 that
	 * gives 200+10=210. With two points it sits right of whichever point has the larger x, midway
	 * between their y values.
	 */
	private void layoutDigitsY(FPoint p1, FPoint p2) {
		if (multiTouch == false) {
			float tempX = p1.getX() + 10;
			float tempY = p1.getY() / 2 + digitRulerY.getDigitHeight() / 2;
			digitRulerY.setDrawPlace(new FPoint(tempX, tempY));
		} else {
			if (p1.getX() < p2.getX()) {
				float tempX = p2.getX() + 10;
				float tempY = (p2.getY() - p1.getY()) / 2 + p1.getY()
						+ digitRulerY.getDigitHeight() / 2;
				digitRulerY.setDrawPlace(new FPoint(tempX, tempY));
			} else {
				float tempX = p1.getX() + 10;
				float tempY = (p1.getY() - p2.getY()) / 2 + p2.getY()
						+ digitRulerY.getDigitHeight() / 2;
				digitRulerY.setDrawPlace(new FPoint(tempX, tempY));
			}
		}
	}

	/**
	 * With one point the readout is centred halfway between the left edge and the point, placed
	 * below it by the digit height plus 10. With two points it is centred on the x midpoint, 10px
	 * above the upper point.
	 */
	private void layoutDigitsX(FPoint p1, FPoint p2) {
		if (multiTouch == false) {
			float tempX = p1.getX() / 2 - digitRulerX.getDigitWidth() / 2;
			float tempY = p1.getY() + digitRulerX.getDigitHeight() + 10;
			digitRulerX.setDrawPlace(new FPoint(tempX, tempY));
		} else {
			if (p1.getY() < p2.getY()) {
				float tempX = (p2.getX() - p1.getX()) / 2 + p1.getX()
						- digitRulerX.getDigitWidth() / 2;
				float tempY = p1.getY() - 10;
				digitRulerX.setDrawPlace(new FPoint(tempX, tempY));
			} else {
				float tempX = (p1.getX() - p2.getX()) / 2 + p2.getX()
						- digitRulerX.getDigitWidth() / 2;
				float tempY = p2.getY() - 10;
				digitRulerX.setDrawPlace(new FPoint(tempX, tempY));
			}
		}
	}

	private void drawCross(Canvas canvas, FPoint p, Paint crossStyle) {	
		canvas.drawLine(p.getX(), 0, p.getX(), getHeight(),
				crossStyle);
		canvas.drawLine(0, p.getY(), getWidth(), p.getY(),
				crossStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Baselines along the top and left edges; the rulers omit a tick at 0 and rely on these.
		canvas.drawLine(0, 0, getWidth(), 0, crossStyle);
		canvas.drawLine(0, 0, 0, getHeight(), crossStyle);

		// In inch mode ticks are xdpi/10 apart, so each tenth tick, the labelled one, lands on a
		// whole inch.
		if (isInch == true) {
			drawRulerX(canvas, IxbeZoActivity.xdpi / 10);
			drawRulerY(canvas, IxbeZoActivity.ydpi / 10);
		} 
		else {
			drawRulerX(canvas, IxbeZoActivity.dpmx);
			drawRulerY(canvas, IxbeZoActivity.dpmy);
		}
		// Spans are painted in the translucent 20px borderStyle. Each two-point span is drawn from
		// the smaller coordinate to the larger.
		if (multiTouch == false) {
			drawCross(canvas, touchPoint1, crossStyle);
			canvas.drawLine(0, 0, touchPoint1.getX(), 0, borderStyle);
			canvas.drawLine(0, 0, 0, touchPoint1.getY(), borderStyle);
		} 
		else {
			drawCross(canvas, touchPoint1, crossStyle);
			if (touchPoint1.getX() < touchPoint2.getX()) {
				canvas.drawLine(touchPoint1.getX(), 0,
						touchPoint2.getX(), 0, borderStyle);
			} 
			else {
				canvas.drawLine(touchPoint2.getX(), 0,
						touchPoint1.getX(), 0, borderStyle);
			}

			drawCross(canvas, touchPoint2, crossStyle);
			if (touchPoint1.getY() < touchPoint2.getY()) {
				canvas.drawLine(0, touchPoint1.getY(), 0,
						touchPoint2.getY(), borderStyle);
			} else {
				canvas.drawLine(0, touchPoint2.getY(), 0,
						touchPoint1.getY(), borderStyle);
			}
		}
		canvas.drawBitmap(switchUnit, getWidth() - switchUnit.getWidth(),
				getHeight() - switchUnit.getHeight(), null);
		// Refreshed again here because setValue refreshes only when the points change, not after a
		// unit toggle redraw alone.
		digitRulerX.digitUpgrade();
		digitRulerY.digitUpgrade();
		digitRulerY.draw(canvas, isInch);
		digitRulerX.draw(canvas, isInch);
	}

	/**
	 * Fills the shared digitLayoutRect rather than allocating one per label and returns the width
	 * and height of the text bounds.
	 */
	private Point getTextSize(Paint boldPaint, String str, Rect textRect) {
		boldPaint.getTextBounds(str, 0, str.length(), textRect);
		int width = textRect.right - textRect.left;
		int height = textRect.bottom - textRect.top;
		return new Point(width, height);// 返回文字的宽高
	}

	/**
	 * Steps t by Xdpi from 0 up to the width, so Xdpi must be positive or the loop never ends.
	 * Every tenth tick is long and labelled with how many long ticks came before it; every fifth
	 * is medium; the rest are short. With Xdpi=16, count 10 falls at t=160, drawn long and
	 * labelled "1". Labels are centred under the tick, 10px plus the text height below its end.
	 */
	private void drawRulerX(Canvas canvas, float Xdpi) {
		float t = 0;
		Point sizeOfString;
		int count = 0, num = 0;
		int width = getWidth();
		while (t < width) {
			if (count % 10 == 0) {// 大刻度
				if (count != 0)
				    canvas.drawLine(t, 0, t, HIGH_LINE, rulerStyle);
				sizeOfString = getTextSize(rulerStyle, Integer.toString(num), digitLayoutRect);
				if(num != 0){
				    canvas.drawText(Integer.toString(num), t - sizeOfString.x / 2, HIGH_LINE + 10 + sizeOfString.y, rulerStyle);
				}
				num++;
			} 
			else {
				if (count % 5 == 0)// 滴一个小刻度
					canvas.drawLine(t, 0, t, MEDIUM_LINE, rulerStyle);
				else // 滴一个很小的刻度
					canvas.drawLine(t, 0, t, LOW_LINE, rulerStyle);
			}
			t += Xdpi;
			count++;
		}
	}

	/**
	 * Mirrors drawRulerX on the left edge. Labels sit 10px right of the long tick, and adding half
	 * the text height to the baseline centres them on it.
	 */
	private void drawRulerY(Canvas canvas, float Ydpi) {
		float t = 0;
		Point sizeOfString;
		int count = 0, num = 0;
		int height = getHeight();
		while (t < height) {
			if (count % 10 == 0) {// 大刻度
				if (count != 0)
				    canvas.drawLine(0, t, HIGH_LINE, t, rulerStyle);
				sizeOfString = getTextSize(rulerStyle, Integer.toString(num), digitLayoutRect);// 得到字符串的宽高
				if(num != 0)
				    canvas.drawText(Integer.toString(num), HIGH_LINE + 10, sizeOfString.y / 2 + t, rulerStyle);
				num++;
			} 
			else {
				if (count % 5 == 0)// 滴一个小刻度
					canvas.drawLine(0, t, MEDIUM_LINE, t, rulerStyle);
				else {// 滴一个很小的刻度
					canvas.drawLine(0, t, LOW_LINE, t, rulerStyle);
				}
			}
			t += Ydpi;
			count++;
		}
	}

	/**
	 * One point measures its own coordinates, meaning its distance from the top-left corner. Two
	 * points measure the absolute difference per axis; for example xdpi=320 with x values 100 and
	 * 420 gives 1.0.
	 */
	private void setValue(MotionEvent event, FPoint p1, FPoint p2) {
		if (multiTouch == false) {
			if (isInch == true) {
				digitRulerY.setDigit(p1.getY() / IxbeZoActivity.ydpi, isInch);
				digitRulerX.setDigit(p1.getX() / IxbeZoActivity.xdpi, isInch);
			}
			else {
				digitRulerY.setDigit(p1.getY() / IxbeZoActivity.dpmy, isInch);
				digitRulerX.setDigit(p1.getX() / IxbeZoActivity.dpmx, isInch);
			}
			digitRulerY.digitUpgrade();
			digitRulerX.digitUpgrade();
		} else {
			if (p1.getY() < p2.getY()) {
				if (isInch == true)
				    digitRulerY.setDigit((p2.getY() - p1.getY()) / IxbeZoActivity.ydpi,isInch);
				else
					digitRulerY.setDigit((p2.getY() - p1.getY()) / IxbeZoActivity.dpmy,isInch);
				digitRulerY.digitUpgrade();
			} 
			else {
				if (isInch == true)
				    digitRulerY.setDigit((p1.getY() - p2.getY()) / IxbeZoActivity.ydpi,isInch);
				else
					digitRulerY.setDigit((p1.getY() - p2.getY()) / IxbeZoActivity.dpmy,isInch);
				digitRulerY.digitUpgrade();
			}
			if (p1.getX() < p2.getX()) {
				if (isInch == true)
				    digitRulerX.setDigit((p2.getX() - p1.getX()) / IxbeZoActivity.xdpi,isInch);
				else
					digitRulerX.setDigit((p2.getX() - p1.getX()) / IxbeZoActivity.dpmx,isInch);
				digitRulerX.digitUpgrade();
			} 
			else {
				if (isInch == true)
				    digitRulerX.setDigit((p1.getX() - p2.getX()) / IxbeZoActivity.xdpi,isInch);
				else
					digitRulerX.setDigit((p1.getX() - p2.getX()) / IxbeZoActivity.dpmx,isInch);
				digitRulerX.digitUpgrade();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The raw action is compared, so ACTION_POINTER_UP matches only when pointer index 0
		// lifts; lifts of other pointers fall to default.
		int action = event.getAction();
		pointerCount = event.getPointerCount();
		switch (action) {
			case MotionEvent.ACTION_DOWN:// ACITON_DOWN = 0  down
				// Toggling recomputes the readouts for the stored points without moving them.
				if (switchRect.contains((int) event.getX(), (int) event.getY())) {
					if (isInch == true)
						isInch = false;
					else
						isInch = true;
					setValue(event, touchPoint1, touchPoint2);
				} 
				else {
					multiTouch = false;// 设置为只接受一个触点
					touchPoint1.setFPoint(event.getX(0), event.getY(0));
					setValue(event, touchPoint1, touchPoint2);
					layoutDigitsY(touchPoint1, touchPoint2);
					layoutDigitsX(touchPoint1, touchPoint2);
				}
				invalidate();// 要重新刷新视图
				break;
			case MotionEvent.ACTION_MOVE:// ACTION_MOVE = 2 move
				if (switchRect.contains((int) event.getX(), (int) event.getY()))
					invalidate();
				else {
					if (pointerCount > 1)
						multiTouch = true;
					// This single-point value is overwritten when two pointers are present. If
					// multiTouch stays true with one finger left, only touchPoint1 follows it and
					// touchPoint2 keeps its last position.
					touchPoint1.setFPoint(event.getX(0), event.getY(0));
					setValue(event, touchPoint1, touchPoint2);
					if (multiTouch == true && pointerCount == 2) {
						touchPoint1.setFPoint(event.getX(0), event.getY(0));
						touchPoint2.setFPoint(event.getX(1), event.getY(1));
						setValue(event, touchPoint1, touchPoint2);
					}
					layoutDigitsY(touchPoint1, touchPoint2);
					layoutDigitsX(touchPoint1, touchPoint2);
					invalidate();// 在主线程中使用invalidate()
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:// 多点触控时有触点抬起，交换两个触点
				// The swap leaves touchPoint2 at the lifted finger's last position while
				// touchPoint1 goes on tracking the remaining finger as pointer 0.
				FPoint tempP = touchPoint1;
				touchPoint1 = touchPoint2;
				touchPoint2 = tempP;
				break;
			default:
				break;
		}
		// Returning true keeps the view receiving the move events of the gesture.
		return true;
	}

	/**
	 * The background drawable wraps this same bitmap, so this is only for when the view will no
	 * longer be drawn.
	 */
	public void clearBitmap() {
		background.recycle();
	}
}
