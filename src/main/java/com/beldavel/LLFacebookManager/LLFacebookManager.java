/*
 * Offers static login, profile and event-logging entry points that route to one lazily created
 * instance. The private constructor registers an activity listener with LLActivity.selfInstance,
 * so the first entry point that builds the instance needs that activity to exist. Login stores the
 * activation and token callbacks as BeldaVelCallbackProxy wrappers only while isLogin reports
 * false, which it does on every call here, so each login replaces them.
 * LLFacebookGetCurrentUserProfile, LLFacebookGetCurrentUserEmail and
 * LLFacebookGetCurrentUserFriends return without touching the instance.
 */
package com.beldavel.LLFacebookManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLFacebookManager {

    private static final String TAG = "crazyLLFacebookManager",
            PERMISSION_FRIENDS = "user_friends",
            PERMISSION_EMAIL = "email",
            PERMISSION_PROFILE = "public_profile";

    /**
     * Created on the first getInstance call through the private constructor.
     */
    private static LLFacebookManager instance = null;
    private LLInterfaces.ILLActivityListener _activityListener;

    /**
     * Set together by login, each wrapping the caller's callback in SaveThread mode.
     */
    private BeldaVelCallbackProxy _callbackGetToken;
    private BeldaVelCallbackProxy _callbackLogin;



    /**
     * Builds a listener whose callbacks do nothing and registers it with LLActivity.selfInstance;
     * getInstance makes this run once.
     */
    private LLFacebookManager() {

        _activityListener = new LLInterfaces.ILLActivityListener() {
            @Override
            public void onPause()
            {

            }

            @Override
            public void onResume()
            {

            }

            @Override
            public void onDestroy()
            {

            }

            @Override
            public void onStop()
            {

            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data)
            {
                return false;
            }
        };


        LLCustomDebug.logDebug(TAG, "Start LLFacebookManager");

        LLActivity.selfInstance.AddHandler(_activityListener);
    }

    /**
     * Builds the same listener without registering it and does not read activity; the creator
     * reaches it through getActivityListener.
     */
    public LLFacebookManager(Activity activity)
    {
        _activityListener = new LLInterfaces.ILLActivityListener() {
            @Override
            public void onPause()
            {

            }

            @Override
            public void onResume()
            {

            }

            @Override
            public void onDestroy()
            {

            }

            @Override
            public void onStop()
            {

            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data)
            {
                return false;
            }
        };
    }

    public LLInterfaces.ILLActivityListener getActivityListener()
    {
        return _activityListener;
    }


    /**
     * The first call builds the instance, so the listener registration happens on whichever thread
     * makes that call.
     */
    private static LLFacebookManager getInstance() {
        if (instance == null) {
            instance = new LLFacebookManager();
        }

        return instance;
    }

    private Activity getCurrentActivity()
    {
        return LLActivity.selfInstance;
    }

    private void initialize()
    {
        LLCustomDebug.logDebug(TAG, "LLFacebookManager initialize");

    }

    /**
     * Of the five callbacks only callbackActivated and callbackToken are kept; the profile, email
     * and friends callbacks are not stored. If isLogin returned true, the existing proxies would
     * be left unchanged.
     */
    private void login(ILLLibSetCallback callbackActivated, ILLLibSetCallback callbackProfile, ILLLibSetCallback callbackEmail, ILLLibSetCallback callbackFriends, ILLLibSetCallback callbackToken)
    {
        if (! isLogin()) {
           _callbackLogin = new BeldaVelCallbackProxy(callbackActivated, BeldaVelCallbackProxy.HandlerMode.SaveThread);
           _callbackGetToken = new BeldaVelCallbackProxy(callbackToken, BeldaVelCallbackProxy.HandlerMode.SaveThread);

        }

    }

    private void logout(ILLLibSetCallback callbackLogout)
    {

    }

    private void getUserProfile(ILLLibSetCallback callbackProfile)
    {

    }

    private void getCurrentUserToken(ILLLibSetCallback callbackToken)
    {

    }

    private void getUserEmail(ILLLibSetCallback callbackEmail)
    {

    }

    private void getUserFriends(ILLLibSetCallback callbackFriends)
    {

    }

    /**
     * Returns false on every call, so login always enters its branch and LLFacebookIsLogin reports
     * false.
     */
    private boolean isLogin()
    {
        return false;
    }

    /**
     * Logs only the value and currency; the parameter arrays are not read.
     */
    private void logPurchase(double valueToSum, String currencyCode, String[] addParameters, String[] addParameterValues)
    {
        LLCustomDebug.logDebug(TAG, "logPurchase, " + valueToSum + ", " + currencyCode);

    }

    /**
     * Logs only the event name; valueToSum, numParameters and the arrays are not read.
     */
    private void logEvent(String eventName, double valueToSum, int numParameters, String[] addParameters, String[] addParameterValues)
    {
        LLCustomDebug.logDebug(TAG, "logEvent, " + eventName);

    }


    /**
     * appID, name and token are not passed on; the call builds the instance if needed and logs an
     * initialize message.
     */
    public static void LLFacebookInit(final String appID, final String name, final String token)
    {
                LLFacebookManager.getInstance().initialize();
    }

    public static boolean LLFacebookIsLogin()
    {
        return LLFacebookManager.getInstance().isLogin();
    }

    /**
     * Passes null for the profile, email, friends and token callbacks, so login wraps a null token
     * callback in its proxy.
     */
    public static void LLFacebookLogin(ILLLibSetCallback callbackActivated)
    {
        LLFacebookManager.getInstance().login(callbackActivated, null, null, null, null);
    }

    public static void LLFacebookLoginWithGetData(ILLLibSetCallback callbackActivated, ILLLibSetCallback callbackProfile, ILLLibSetCallback callbackEmail,  ILLLibSetCallback callbackFriends, ILLLibSetCallback callbackToken)
    {
        LLFacebookManager.getInstance().login(callbackActivated, callbackProfile, callbackEmail, callbackFriends, callbackToken);
    }

    /**
     * Builds the instance if needed before handing the callback to logout.
     */
    public static void LLFacebookLogout(ILLLibSetCallback callbackLogout)
    {
       LLFacebookManager.getInstance().logout(callbackLogout);
    }

    /**
     * Returns without calling getInstance, so unlike most entry points it neither builds the
     * instance nor registers the listener.
     */
    public static void LLFacebookGetCurrentUserProfile(ILLLibSetCallback callbackGetProfile)
    {
    }

    /**
     * Builds the instance if needed and hands the callback to getCurrentUserToken.
     */
    public static void LLFacebookGetCurrentUserToken(ILLLibSetCallback callbackGetToken)
    {
        LLFacebookManager.getInstance().getCurrentUserToken(callbackGetToken);
    }

    public static void LLFacebookGetCurrentUserEmail(ILLLibSetCallback callbackGetEmail)
    {
    }

    public static void LLFacebookGetCurrentUserFriends(ILLLibSetCallback callbackGetFriends)
    {
    }

    /**
     * numParameters is dropped here; logPurchase receives only the value, currency and both
     * arrays.
     */
    public static void LLFacebookLogPurchase(double valueToSum, String currencyCode, int numParameters, String[] addParameters, String[] addParameterValues)
    {
        LLFacebookManager.getInstance().logPurchase(valueToSum, currencyCode, addParameters, addParameterValues);
    }

    /**
     * Passes every argument unchanged to logEvent, which logs only the event name.
     */
    public static void LLFacebookLogEvent(String eventName, double valueToSum, int numParameters, String[] addParameters, String[] addParameterValues)
    {
        LLFacebookManager.getInstance().logEvent(eventName, valueToSum, numParameters, addParameters, addParameterValues);
    }

}
