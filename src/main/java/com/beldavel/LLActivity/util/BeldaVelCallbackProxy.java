/*
 * Stands in for one ILLLibSetCallback and forwards every OnCallback overload to it on a thread
 * picked by HandlerMode. NotСontrol runs the call inline, SaveThread posts it to a Handler made on
 * the thread that called setup, and UiThread runs it through LLActivity's runOnUiThread. Arguments
 * are captured in final locals inside a Runnable. When no callback is set, nothing is run or
 * posted.
 */
package com.beldavel.LLActivity.util;

import android.os.Handler;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;

public class BeldaVelCallbackProxy
implements ILLLibSetCallback
{
	public enum HandlerMode
	{
		NotСontrol,
		SaveThread,
		UiThread,
	}

	/**
	 * Read again when each Runnable runs, so a callback swapped in after a post receives the
	 * earlier message.
	 */
	private ILLLibSetCallback _callback;
	/**
	 * Non-null only after a setup in SaveThread mode.
	 */
	private Handler _handler;
	/**
	 * Left unchanged when setup gets a null mode.
	 */
	private HandlerMode _handlerMode = HandlerMode.NotСontrol;

	/**
	 * Starts with no callback, so every OnCallback is dropped until setCallback is called, and in
	 * NotСontrol mode.
	 */
	public BeldaVelCallbackProxy()
	{
		setup(null, null);
	}

	/**
	 * A null mode keeps NotСontrol.
	 */
	public BeldaVelCallbackProxy(ILLLibSetCallback callback, HandlerMode mode)
	{
		setup(callback, mode);
	}

	@Override public void OnCallback(final boolean messageBool)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				// Checked again at run time because a posted Runnable can run after the callback
				// was set to null.
				if (_callback != null)
				{
					_callback.OnCallback(messageBool);
				}
			}
		});
	}

	@Override public void OnCallback()
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback();
				}
			}
		});
	}

	@Override public void OnCallback(final int messageInt)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageInt);
				}
			}
		});
	}

	@Override public void OnCallback(final int messageInt, final boolean messageBool)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageInt, messageBool);
				}
			}
		});
	}

	@Override public void OnCallback(final String message)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(message);
				}
			}
		});
	}

	@Override public void OnCallback(final String messageString, final int messageInt)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageString, messageInt);
				}
			}
		});
	}

	@Override public void OnCallback(final String messageString1, final String messageString2)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageString1, messageString2);
				}
			}
		});
	}

	@Override public void OnCallback(final String messageString1, final String messageString2, final int messageInt)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageString1, messageString2, messageInt);
				}
			}
		});
	}

	@Override public void OnCallback(final String messageString1, final String messageString2, final boolean messageBool1, final boolean messageBool2)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageString1, messageString2, messageBool1, messageBool2);
				}
			}
		});
	}

	@Override public void OnCallback(final String messageString, final boolean messageBool)
	{
		invoke(new Runnable()
		{
			@Override public void run()
			{
				if (_callback != null)
				{
					_callback.OnCallback(messageString, messageBool);
				}
			}
		});
	}

	private void invoke(Runnable run)
	{
		if (_callback != null)
		{
			switch (_handlerMode)
			{
				case NotСontrol:
					// Runs synchronously on the caller's thread before OnCallback returns.
					run.run();
					break;

				case SaveThread:
					// Returns at once; posted calls run in posting order on the Handler's thread.
					_handler.post(run);
					break;

				case UiThread:
					// Requires LLActivity.onCreate to have set its instance.
					LLActivity.getSelfInstance().runOnUiThread(run);
					break;

				default:
					// Behaves like NotСontrol.
					run.run();
					break;
			}
		}
	}

	public void setCallback(ILLLibSetCallback callback, HandlerMode mode)
	{
		setup(callback, mode);
	}

	public void setCallback(ILLLibSetCallback callback)
	{
		// Keeps the current mode, but setup still rebuilds the SaveThread Handler on this caller's
		// thread.
		setup(callback, _handlerMode);
	}

	private void setup(ILLLibSetCallback callback, HandlerMode mode)
	{
		_handler = null;
		_callback = callback;
		// With a null mode only the callback changes.
		if (mode == null)
		{
			return;
		}

		_handlerMode = mode;
		if (_handlerMode == HandlerMode.SaveThread)
		{
			// Handler() binds to the current thread's Looper.
			_handler = new Handler();
		}
	}
}
