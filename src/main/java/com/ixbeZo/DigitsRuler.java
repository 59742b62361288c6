package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import us.selmelio.smart_tools.R;

public class DigitsRuler extends Digits {

	private Paint textPainter;
	private Paint digitsPainter;
	private int textWidth;
	private final String mm;
	private final String inch;

	/**
	 * @param context
	 *            - контекст
	 */
	public DigitsRuler(Context context) {

		super(context);

		mm = context.getString(R.string.mm);
		inch = context.getString(R.string.inch);

		textPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPainter.setTextSize(10);
		textPainter.setColor(Color.WHITE);

		Rect tmp = new Rect();

		// Only the mm label is measured; textWidth is used for inches as well.
		textPainter.getTextBounds(mm, 0, mm.length(), tmp);
		textWidth = tmp.right - tmp.left;

		digitsPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/AARDV.TTF");
		digitsPainter.setTypeface(font);
		digitsPainter.setStrokeWidth(2);
		digitsPainter.setStyle(Paint.Style.STROKE);
		digitsPainter.setTextSize(25);
		digitsPainter.setColor(Color.WHITE);
	}

	/**
	 * Отображение значения линейки
	 * 
	 * @param canvas
	 *            - холст, считанный с функции onDraw
	 * @param isInch
	 *            - в дюймах или в миллиметрах
	 */
	public void draw(Canvas canvas, boolean isInch) {

		if (isInch) {
			canvas.drawText(String.valueOf(digit), inscriptionPoint.getX(),
					inscriptionPoint.getY(), digitsPainter);
			// The unit label sits digitWidth + INDENT after the number; digitWidth comes from
			// digitUpgrade, so call it after setDigit or the gap matches an older value.
			canvas.drawText(inch, inscriptionPoint.getX() + digitWidth + INDENT,
					inscriptionPoint.getY(), textPainter);
		} else {

			canvas.drawText(String.valueOf(digit), inscriptionPoint.getX(),
					inscriptionPoint.getY(), digitsPainter);
			canvas.drawText(mm, inscriptionPoint.getX() + digitWidth + INDENT,
					inscriptionPoint.getY(), textPainter);
		}

	}

	/**
	 * @param digit
	 *            - измеренная длина
	 * @param inch
	 *            - в дюймах или в миллиметрах
	 */
	public void setDigit(float digit, boolean inch) {

		// This overloads, not overrides, setDigit(double), which always rounds to tenths. Here
		// inches keep hundredths (1.234 becomes 1.23) and millimetres tenths (12.34 becomes 12.3).
		if (inch)
			this.digit = roundDigit(digit, 100);
		else
			this.digit = roundDigit(digit, 10);

	}

	/**
	 * @param digitWidth
	 *            - ширина цифры
	 * @return - возвращает ширину цифры, прибавив к ней отступ - на сколько нужно
	 *         отступить
	 */
	public int getWidthDigitTextWithIndent(int digitWidth) {
		// Example: digitWidth 40 gives textWidth + 50.
		return textWidth + INDENT + digitWidth;

	}

}
