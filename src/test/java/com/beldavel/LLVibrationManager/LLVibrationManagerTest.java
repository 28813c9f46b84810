/*
 * Checks that a vibration request reaches Android's vibrator as a one-shot effect of the requested
 * length and amplitude, read through Robolectric's shadow of the activity's vibrator.
 */
package com.beldavel.LLVibrationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class LLVibrationManagerTest extends LLTestBase
{
	/** The segments of the last effect that reached the vibrator. */
	private static class LastEffect extends ShadowVibrator
	{
		/**
		 * Subclassing exposes the shadow's protected static record of the last effect's segments;
		 * the test only calls it statically.
		 */
		static Object segments() { return vibrationEffectSegments; }
	}

	@Test public void playsAOneShotOfTheGivenLengthAndAmplitude()
	{
		LLActivity activity = launch();
		LLVibrationManager.LLVibrationManagerPlayVibration(120, 80, true);

		assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(((VibrationEffect.Composed) VibrationEffect.createOneShot(120, 80)).getSegments(), LastEffect.segments());
	}
}
