package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DigitsProtractor extends Digits {

	private Paint textPainter;
	private int textWidth;

	/**
	 * конструктор
	 * 
	 * @param context
	 *            - контекст
	 */
	public DigitsProtractor(Context context) {
		super(context);

		textPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPainter.setColor(Color.WHITE);
		digitPainter.setColor(Color.WHITE);
		textPainter.setTextSize(20);

		Rect tmp = new Rect();

		textWidth = tmp.right - tmp.left;
	}

	/**
	 * @param digitWidth
	 *            - ширина цифры
	 * @return - возвращает ширину цифры, прибавив к ней отступ - на сколько нужно
	 *         отступить
	 */
	public int getWidthDigitTextWithIndent(int digitWidth) {
		// Offset for what follows the number: textWidth plus INDENT (10) plus the given width.
		return textWidth + INDENT + digitWidth;

	}

	/**
	 * Отображение угла в градусах
	 * 
	 * @param canvas
	 *            - холст, считанный с функции onDraw
	 */
	public void draw(Canvas canvas) {

		canvas.drawText(String.valueOf(digit) + '°', inscriptionPoint.getX(),
				inscriptionPoint.getY(), digitPainter);

	}

	@Override
	public void draw(Canvas canvas, Paint painter) {
		// Unlike the base class, a null painter is not replaced with digitPainter.
		canvas.drawText(String.valueOf(digit) + '°', inscriptionPoint.getX(),
				inscriptionPoint.getY(), painter);
	}

}
