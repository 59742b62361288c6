package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Holds one float value and the point where it is drawn as text.
 */
public class Digits {

	static final int INDENT = 10;

	protected float digit;

	protected Paint digitPainter;
	protected Rect digitRect;
	protected FPoint inscriptionPoint;
	protected int digitWidth;
	protected int digitHeight;

	/**
	 * конструктор
	 * 
	 * @param context
	 *            - контекст
	 */
	public Digits(Context context) {

		this.digitPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/AARDV.TTF");
		digitPainter.setTypeface(font);
		digitPainter.setColor(Color.WHITE);
		digitPainter.setStrokeWidth(2);
		digitPainter.setStyle(Paint.Style.STROKE);
		digitPainter.setTextSize(25);

		this.digitRect = new Rect();
		this.inscriptionPoint = new FPoint();
	}

	/**
	 * Получение именений при работающем сенсоре, изменением Rect объектами
	 */
	public void digitUpgrade() {
		// Measures the current text; call after setDigit, or getDigitWidth and getDigitHeight
		// still describe the old value.
		digitPainter.getTextBounds(String.valueOf(digit), 0,
				String.valueOf(digit).length(), digitRect);
		digitWidth = digitRect.right - digitRect.left;
		digitHeight = digitRect.bottom - digitRect.top;
	}

	/**
	 * Установка размера текста
	 * 
	 * @param size
	 *            - размер текста
	 */
	public void setTextSize(float size) {
		digitPainter.setTextSize(size);
	}

	/**
	 * Устанавливает начальное значение
	 * 
	 * @param place
	 *            - начальноое значение, которое нужно установить
	 */
	public void setDrawPlace(FPoint place) {
		// Keeps the caller's object, so later changes to that FPoint move the text.
		this.inscriptionPoint = place;
	}

	/**
	 * @return - возвращает кисть
	 */
	public Paint getPainter() {
		return digitPainter;
	}

	/**
	 * возвращает значения
	 * 
	 * @return - возвращает значения
	 */
	public float getDigit() {
		return digit;
	}

	/**
	 * Отображение текста
	 * 
	 * @param canvas
	 *            - холст, считанный с фуникции onDraw
	 * @param painter
	 *            - кисть
	 */
	public void draw(Canvas canvas, Paint painter) {
		// A null painter falls back to digitPainter.
		if (painter == null)
			canvas.drawText(String.valueOf(digit), inscriptionPoint.getX(),
					inscriptionPoint.getY(), digitPainter);
		else
			canvas.drawText(String.valueOf(digit), inscriptionPoint.getX(),
					inscriptionPoint.getY(), painter);
	}

	/**
	 * Округление числа до десятых или сотых
	 * 
	 * @param newDigit
	 *            - необработанное значение
	 * 
	 * @param precise
	 *            - точность округления: 10 - десятые, 100- сотые
	 * 
	 * @return - обработанное значение
	 */
	protected float roundDigit(float newDigit, int precise) {

		// Example: 12.34f with precise 10 gives round(123.4) = 123, so 12.3; -0.25f gives
		// round(-2.5) = -2, so -0.2.
		int n = Math.round(newDigit * precise);
		return (float) n / precise;
	}

	/**
	 * @param newDigit
	 *            - устанавливает новое значение угла
	 */
	public void setDigit(double newDigit) {

		// Negative infinity is stored as 0, which isInit then reports as inactive.
		if (newDigit == Double.NEGATIVE_INFINITY)
			digit = 0;
		else
			digit = roundDigit((float) newDigit, 10);	
	}

	/**
	 * Проверка на активность сенсора
	 * 
	 * @return - активен сенсор или нет
	 */
	public boolean isInit() {
		// A real reading of exactly 0 also counts as inactive.
		return digit != 0;
	}

	/**
	 * @return - возвращает высоту текста
	 */
	public int getDigitHeight() {
		return digitHeight;
	}

	/**
	 * @return - возвращает ширину текста
	 */
	public int getDigitWidth() {
		return digitWidth;
	}

	/**
	 * @return - возвращает начальноое значение надписи, которая отображается на
	 *         экране
	 */
	public FPoint getInscriptionPoint() {
		return inscriptionPoint;
	}

}
