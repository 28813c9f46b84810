/*
 * On start, LLActivity becomes the static self instance and logs, under the TalkingDataGA tag, its
 * init line and the device's ANDROID_ID as an anonymous account.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertSame;

import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends LLTestBase
{
	@Test public void startReadsTheManifestAndRegistersTheDeviceAsAnonymousAccount()
	{
		// ANDROID_ID is written before launch, so the account lines logged during start carry
		// "device-7".
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-7");

		LLActivity activity = launch();

		assertSame(activity, LLActivity.getSelfInstance());
		assertLogged("TalkingDataGA", "init YOUR_TALKINGDATA_APP_ID YOUR_TALKINGDATA_CHANNEL");
		assertLogged("TalkingDataGA", "setAccount device-7");
		assertLogged("TalkingDataGA", "setAccountType device-7 ANONYMOUS");
	}
}
