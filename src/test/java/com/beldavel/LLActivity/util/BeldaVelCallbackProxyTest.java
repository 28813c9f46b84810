/*
 * Checks how BeldaVelCallbackProxy forwards each OnCallback overload to the callback it wraps,
 * under each handler mode. The pass-through mode runs calls at once. SaveThread posts them to the
 * looper of the thread that set the callback, and UiThread posts them to the activity's thread.
 * With no callback, calls are dropped.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavel.LLActivity.LLTestBase;

import org.junit.Test;

import java.util.Arrays;

public class BeldaVelCallbackProxyTest extends LLTestBase
{
	private final Recorder _recorder = new Recorder();

	/**
	 * All ten overloads arrive at once, in call order, with their arguments unchanged.
	 */
	@Test public void notControlPassesEveryOverloadOnAtOnce()
	{
		BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_recorder.callback, BeldaVelCallbackProxy.HandlerMode.NotСontrol);
		proxy.OnCallback();
		proxy.OnCallback(true);
		proxy.OnCallback(1);
		proxy.OnCallback(2, true);
		proxy.OnCallback("a");
		proxy.OnCallback("b", 3);
		proxy.OnCallback("c", false);
		proxy.OnCallback("d", "e");
		proxy.OnCallback("f", "g", 4);
		proxy.OnCallback("h", "i", true, false);

		assertEquals(Arrays.asList("[]", "[true]", "[1]", "[2, true]", "[a]", "[b, 3]", "[c, false]", "[d, e]", "[f, g, 4]",
				"[h, i, true, false]"), _recorder.calls);
	}

	@Test public void saveThreadRunsOnlyWhenTheSettersLooperRunsAndWithTheCallbackThen()
	{
		BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_recorder.callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
		proxy.OnCallback("first");
		assertTrue(_recorder.calls.isEmpty());
		idle();
		assertEquals(Arrays.asList("[first]"), _recorder.calls);

		// This call is posted but then lost: the posted task uses the callback held when it runs,
		// and setCallback(null) cleared it first.
		proxy.OnCallback("dropped");
		proxy.setCallback(null);
		idle();
		assertEquals(Arrays.asList("[first]"), _recorder.calls);
	}

	@Test public void uiThreadRunsOnTheActivitysThread() throws Exception
	{
		launch();
		final BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_recorder.callback, BeldaVelCallbackProxy.HandlerMode.UiThread);
		// The worker is joined, yet nothing is recorded until the main looper is drained, so the
		// call was posted to that thread rather than run on the worker.
		Thread worker = new Thread(() -> proxy.OnCallback(5));
		worker.start();
		worker.join();
		assertTrue(_recorder.calls.isEmpty());
		idle();
		assertEquals(Arrays.asList("[5]"), _recorder.calls);
	}

	@Test public void withoutACallbackNothingRuns()
	{
		// Both the no-argument constructor and a null callback drop calls. A callback set later
		// receives only the calls made after it.
		new BeldaVelCallbackProxy().OnCallback("lost");
		BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(null, BeldaVelCallbackProxy.HandlerMode.UiThread);
		proxy.OnCallback("lost");
		proxy.setCallback(_recorder.callback, BeldaVelCallbackProxy.HandlerMode.NotСontrol);
		proxy.OnCallback("kept");
		assertEquals(Arrays.asList("[kept]"), _recorder.calls);
	}

	@Test public void aCallbackSetWithoutAModeOnADefaultProxyRunsAtOnce()
	{
		BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
		// On a default proxy, setCallback without a mode delivers at once, with no idle needed.
		proxy.setCallback(_recorder.callback);
		proxy.OnCallback("now");
		assertEquals(Arrays.asList("[now]"), _recorder.calls);
	}
}
