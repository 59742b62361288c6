package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

public class DigitsSurfaceLevel extends Digits {

	private String text;
	private Rect textRect;
	private int textWidth;
	private int textHeight;

	public DigitsSurfaceLevel(Context context, String text) {
		super(context);
		this.text = text;

		digitPainter.setTextSize (30);
		digitPainter.setColor(Color.BLACK);
		textRect = new Rect();
		// The label is measured once at size 30; call measureText again after setTextSize, or
		// textWidth is out of date.
		measureText();
	}

	/**
	 * Получение именений при работающем сенсоре, изменением Rect объектами
	 */
	public void measureText() {
		digitPainter.getTextBounds(text, 0, text.length(), textRect);
		textWidth = textRect.right - textRect.left;
		textHeight = textRect.bottom - textRect.top;
	}

	/**
	 * Отображение текста
	 * 
	 * @param canvas
	 *            - холст, считанный с фуникции onDraw
	 */
	public void draw(Canvas canvas) {
		canvas.drawText(text, inscriptionPoint.getX(), inscriptionPoint.getY(),
				digitPainter);

		// The value follows the label at textWidth + INDENT, with a degree sign appended.
		canvas.drawText(String.valueOf(digit) + '°', inscriptionPoint.getX()
				+ textWidth + INDENT, inscriptionPoint.getY(), digitPainter);

	}

	public int getTextWidth() {
		return this.textWidth;
	}

}
