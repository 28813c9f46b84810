package com.beldavel.LLActivity.util;

import android.content.Intent;

public class LLInterfaces
{
	/**
	 * Lifecycle events that LLActivity passes on to the handlers added with AddHandler.
	 */
	public interface ILLActivityListener
	{
		void onPause();

		void onResume();

		void onDestroy();

		void onStop();

		/**
		 * true when the result is handled, so LLActivity passes it on no further.
		 */
		boolean onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
