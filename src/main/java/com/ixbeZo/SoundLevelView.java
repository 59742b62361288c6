/*
 * Samples the microphone on a timer thread every 100 ms, turns each buffer's loudest sample into a
 * decibel value and keeps a bounded history of those values for the view to draw. The constructor
 * starts recording and the timer only if the recorder initialised. readLevel runs on the timer
 * thread and onDraw on the UI thread, so both lock the shared history and redraws are requested
 * with postInvalidate. stop releases the microphone; the timer is reached separately through
 * getMyTimer.
 */
package com.ixbeZo;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sound level meter: the loudest sample of each buffer read from the microphone, in dB, as a
 * number and as a graph of the recent levels.
 */
public class SoundLevelView extends View {

	private final int SAMPLE_RATE = 44100;
	private final int PERIOD = 100;
	private final int GRAPH_STEP = 4;
	private final float GRID_STEP = 10;

	private AudioRecord recorder;
	private short[] buffer;
	private Timer myTimer;
	private boolean timerStart = false;

	private DigitSoundLevel digitSoundLevel;
	/**
	 * Oldest level first; readLevel trims it to one point per GRAPH_STEP pixels of width, plus
	 * one.
	 */
	private LinkedList<Float> levels;
	private int width, height;

	public SoundLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		digitSoundLevel = new DigitSoundLevel(context);
		levels = new LinkedList<Float>();

		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize counts bytes and each 16-bit sample takes two, so 4096 bytes hold 2048
		// shorts.
		buffer = new short[bufferSize / 2];

		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);

		// Without the microphone the meter stays at 0 and no timer is started.
		if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recorder.startRecording();

			myTimer = new Timer();
			myTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					readLevel();
				}
			}, 0, PERIOD);
			timerStart = true;
		}
	}

	/**
	 * Reads one buffer and keeps 20·log10 of its loudest sample; silence gives negative infinity.
	 */
	private void readLevel() {
		// count can be below buffer.length, and only the samples actually read are scanned.
		int count = recorder.read(buffer, 0, buffer.length);

		int max = 0;
		// Math.abs works on the sample promoted to int, so -32768 gives 32768 instead of
		// overflowing.
		for (int i = 0; i < count; i++)
			max = Math.max(max, Math.abs(buffer[i]));

		// For example, a loudest sample of 3277 gives 20·log10(3277) ≈ 70.3.
		digitSoundLevel.setDigit(20 * Math.log10(max));

		synchronized (levels) {
			levels.add(digitSoundLevel.getDigit());
			// Before the first layout width is 0, so only the newest level is kept; at a width of
			// 400 px the list keeps 101 levels.
			if (levels.size() > width / GRAPH_STEP + 1)
				levels.removeFirst();
		}

		// postInvalidate because this runs on the timer thread, not the UI thread.
		postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		width = getWidth();
		height = getHeight();

		digitSoundLevel.setDrawPlace(new FPoint(Digits.INDENT, height - Digits.INDENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A grid line every 10 dB, 0 dB at the bottom and 100 dB at the top.
		float dB = height / 100f;
		// dB is pixels per decibel: at height 500 it is 5, so grid lines fall every 50 px, from y
		// = 500 up to 0.
		for (float y = height; y >= 0; y -= GRID_STEP * dB)
			canvas.drawLine(0, y, width, y, digitSoundLevel.getPaintGrid());

		// The newest level is at the right edge.
		synchronized (levels) {
			float x = width;
			// Each segment joins level i at x to level i-1 four pixels to its left, and a level L
			// is drawn at height - L·dB; with fewer than two levels nothing is drawn.
			for (int i = levels.size() - 1; i > 0; i--, x -= GRAPH_STEP)
				canvas.drawLine(x, height - levels.get(i) * dB, x - GRAPH_STEP,
						height - levels.get(i - 1) * dB, digitSoundLevel.getPaintGraph());
		}

		// Drawn last so the number sits over the grid and the graph.
		digitSoundLevel.draw(canvas);
	}

	public boolean isTimerStart() {
		return timerStart;
	}

	public void setTimerStart(boolean timerStart) {
		this.timerStart = timerStart;
	}

	public Timer getMyTimer() {
		return myTimer;
	}

	/**
	 * Останавливает запись и освобождает микрофон
	 */
	public void stop() {
		// stop touches only the recorder; the timer stays scheduled until a caller cancels it
		// through getMyTimer.
		recorder.stop();
		// After release the recorder reports STATE_UNINITIALIZED and cannot record again.
		recorder.release();
	}
}
