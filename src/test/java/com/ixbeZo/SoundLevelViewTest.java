/*
 * Gives the sound view a fake microphone through Robolectric's AudioRecord source and checks the
 * decibel digit for three peak values. It then checks that back cancels the timer and releases the
 * recorder. The source is read on the view's timer thread, so the test changes the shared peak and
 * polls the digit until it follows.
 */
package com.ixbeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.media.AudioRecord;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import us.selmelio.smart_tools.R;

@RunWith(RobolectricTestRunner.class)
public class SoundLevelViewTest {

	// The microphone: silence but for one sample of this value in each buffer
	private static volatile short peak;

	private void hear(SoundLevelView view, int sample, float shown) throws InterruptedException {
		peak = (short) sample;
		Digits digit = ReflectionHelpers.getField(view, "digitSoundLevel");
		// Polls for up to 2 s, 100 times 20 ms, until a buffer holding the new peak has been read.
		for (int i = 0; i < 100 && digit.getDigit() != shown; i++)
			Thread.sleep(20);
		assertEquals(shown, digit.getDigit(), 0);
	}

	@Test
	public void showsTheLoudestSampleInDecibelsAndBackReleasesTheMicrophone() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				java.util.Arrays.fill(data, offset, offset + size, (short) 0);
				data[offset + size / 2] = peak;
				return size;
			}
		});
		IxbeZoActivity activity = App.open(App.SOUND);
		SoundLevelView view = (SoundLevelView) activity.findViewById(R.id.soundLevelView);

		// 3277 gives 20·log10(3277) ≈ 70.3, and the silence that follows must read 0 rather than
		// negative infinity.
		hear(view, 3277, 70.3f);
		hear(view, 0, 0);
		hear(view, -32768, 100);

		App.back(activity);
		assertFalse(view.isTimerStart());
		// Timer.schedule throws IllegalStateException once the timer has been cancelled.
		assertThrows(IllegalStateException.class, () -> view.getMyTimer().schedule(
				new TimerTask() {
					public void run() {
					}
				}, 0));
		assertEquals(AudioRecord.STATE_UNINITIALIZED,
				((AudioRecord) ReflectionHelpers.getField(view, "recorder")).getState());
	}
}
