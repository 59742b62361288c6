package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DigitsVibro extends Digits {

	private final String text = "最大值: ";
	private Rect textRect;
	private int textWidth;
	private int textHeight;

	/**
	 * конструктор
	 * 
	 * @param context
	 *            - контекст
	 */
	public DigitsVibro(Context context) {
		super(context);

		digitPainter.setTextSize(50);

		textRect = new Rect();
		// The label is measured once at size 50; call measureText again after changing the text
		// size.
		measureText();
	}

	/**
	 * Получение размеров текста в Rect объект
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

		// The value follows the label at textWidth + INDENT.
		canvas.drawText(String.valueOf(digit), inscriptionPoint.getX()
				+ textWidth + INDENT, inscriptionPoint.getY(), digitPainter);

	}

	public int getTextWidth() {
		return this.textWidth;
	}

}
