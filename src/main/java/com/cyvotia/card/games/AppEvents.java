package com.cyvotia.card.games;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The click sound. No sound file is part of the game, so it is a short system tone.
 */
public class AppEvents {
	private static ToneGenerator clickTone;

	public static synchronized void playClickSound() {
		try {
			if (clickTone == null)
				clickTone = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
			clickTone.startTone(ToneGenerator.TONE_PROP_BEEP, 40);
		} catch (RuntimeException e) {
			// No audio output: the click stays silent.
			e.printStackTrace();
		}
	}

	public static void onButtonClick() {
		playClickSound();
	}

	public static synchronized void release() {
		if (clickTone != null) {
			clickTone.release();
			clickTone = null;
		}
	}
}
