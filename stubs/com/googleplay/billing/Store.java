// Stand-in for the billing library's Store, a billing service that is not rebuilt here. A message
// to its billing handler buys goods[what]; the purchase is answered unpaid, unless a test's own
// call switches it to paid. It starts no activity, so it handles no activity result.
package com.googleplay.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Store
{
	private static final String TAG = "Store";
	private static boolean testPaid;

	private final Goods[] _goods;
	private final Handler _billingHandler;

	public Store(String publicKey, Goods[] goods)
	{
		_goods = goods;
		_billingHandler = new Handler(Looper.getMainLooper(), msg -> {
			Log.d(TAG, "purchase " + _goods[msg.what].sku + ", paid " + testPaid);
			_goods[msg.what].payResult(testPaid);
			return true;
		});
	}

	/**
	 * For tests only: later purchases are answered paid (true) or unpaid (false).
	 */
	public static void setTestPaid(boolean paid)
	{
		testPaid = paid;
	}

	public Handler getBillingHandler()
	{
		return _billingHandler;
	}

	public void onCreate(Activity activity)
	{
		Log.d(TAG, "onCreate");
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
	}
}
