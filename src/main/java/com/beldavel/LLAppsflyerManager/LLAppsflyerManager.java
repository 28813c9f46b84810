/*
 * Forwards static event-logging calls to one lazily created instance that writes each call's
 * details to the debug log. LLInit, LLLogPurchase, LLLogRichEvent and LLGetUserID each obtain the
 * instance via getInstance and call the matching private method on the caller's thread; no call
 * order is enforced.
 */
package com.beldavel.LLAppsflyerManager;

import android.app.Activity;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;

public class LLAppsflyerManager
{
    private static final String TAG = "crazyLLAppsflyerManager";
    /**
     * Created on the first getInstance call; this manager registers no activity listener, so
     * building it does not touch LLActivity.selfInstance.
     */
    private static LLAppsflyerManager instance = null;



    private LLAppsflyerManager()
    {
        LLCustomDebug.logDebug(TAG, "Start LLAppsflyerManager");

    }

   private void initialize(String key, boolean debug)
   {
       LLCustomDebug.logDebug(TAG, "LLAppsflyerManager initialize");

   }

    private void logPurchase(String publicKey, String dataSignature, String purchaseData, String currencyCode, String price)
    {
        // Concatenates all five arguments into one message; a null argument appears as the text
        // null.
        LLCustomDebug.logDebug(TAG, "logPurchase " + price + " " + currencyCode +"\npublicKey: " + publicKey + "\ndataSignature: " + dataSignature + "\npurchaseData: " + purchaseData);

    }

    /**
     * Only the event name and count are logged; the key and value arrays are not read, so count
     * need not match their lengths.
     */
    private void logRichEvent(String event, int count, String[] arrKeys, String[] arrValues)
    {
        LLCustomDebug.logDebug(TAG, "logEvent " + event + ", numParameters " + count);

    }

    private static LLAppsflyerManager getInstance()
    {
        if (instance == null)
        {
            instance = new LLAppsflyerManager();
        }

        return instance;
    }

    // Fixed placeholder user id
    private String getUserID()
    {
        return "123";
    }

    private Activity getCurrentActivity()
    {
        return LLActivity.selfInstance;
    }



    public static void LLInit(final String key, final boolean debug)
    {
        LLAppsflyerManager.getInstance().initialize(key, debug);

    }

    public static void LLLogPurchase(String publicKey, String dataSignature, String purchaseData, String currencyCode, String price)
    {
        LLAppsflyerManager.getInstance().logPurchase(publicKey,  dataSignature, purchaseData, currencyCode, price);
    }

    public static void LLLogRichEvent(String event, int count, String[] arrKeys, String[] arrValues)
    {
        LLAppsflyerManager.getInstance().logRichEvent(event,  count, arrKeys, arrValues);
    }

    public static String LLGetUserID()
    {
        return LLAppsflyerManager.getInstance().getUserID();
    }

}
