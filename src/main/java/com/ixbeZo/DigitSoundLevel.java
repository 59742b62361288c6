/*
 * Formats a reading to one decimal and draws it in its own outlined 40-size font at the inherited
 * inscription point. It also holds a red graph paint and a grey grid paint, which callers fetch
 * through the getters.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.math.BigDecimal;

public class DigitSoundLevel extends Digits {

	private Paint paintDigits;
	private Paint paintGraph;
	private Paint paintGrid;

	/**
	 * @param context
	 *            - контекст
	 */
	public DigitSoundLevel(Context context) {
		super(context);

		// draw uses this paint instead of the inherited digitPainter, so the text comes out at
		// size 40.
		paintDigits = new Paint(Paint.ANTI_ALIAS_FLAG);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/AARDV.TTF");
		paintDigits.setTypeface(font);
		paintDigits.setColor(Color.WHITE);
		paintDigits.setStrokeWidth(2);
		paintDigits.setTextSize(40);
		paintDigits.setStyle(Paint.Style.STROKE);

		paintGraph = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintGraph.setColor(Color.RED);
		paintGraph.setStrokeWidth(2f);

		paintGrid = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintGrid.setARGB(255, 120, 120, 120);

	}

	/**
	 * Отображение звука
	 * 
	 * @param canvas
	 *            - холст
	 */
	public void draw(Canvas canvas) {
		canvas.drawText(String.valueOf(digit), inscriptionPoint.getX(),
				inscriptionPoint.getY(), paintDigits);
	}

	/**
	 * Устанавливает значение
	 * 
	 * @param value
	 *            - значение, которое нужно установить
	 */
	@Override
	public void setDigit(double value) {

		// Negative infinity is shown as 0 instead of being rounded.
		if (value == Double.NEGATIVE_INFINITY)
			digit = 0;
		else {
			// Any value above 90.3 is shown as 100.
			if (value > 90.3)
				value = 100;

			// The BigDecimal is built from the printed string, so 0.15 rounds half up to 0.2;
			// built from the double's binary value, it would round to 0.1.
			BigDecimal tvalue = new BigDecimal(Double.toString(value));
			tvalue = tvalue.setScale(1, BigDecimal.ROUND_HALF_UP);
			// The float only approximates the rounded decimal, but String.valueOf in draw prints
			// it back as, for example, 12.3.
			digit = tvalue.floatValue();

		}

	}

	public Paint getPaintGrid() {
		return paintGrid;
	}

	public Paint getPaintGraph() {
		return paintGraph;
	}
}
