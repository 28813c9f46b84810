/*
 * Exposes static entry points that drive one lazily built banner manager instance. Each entry
 * point fetches the shared instance through getInstance. Init, resize, show, hide and reposition
 * are posted to the UI thread of LLActivity.selfInstance, while callback registration, test device
 * IDs and the availability query run on the caller's thread. The first getInstance call registers
 * an activity listener whose onDestroy calls destroyBanner, so LLActivity.selfInstance must be set
 * before any entry point is used. The stored callbacks, test device IDs and flags all live on that
 * one instance.
 */
package com.beldavel.LLAdmobManager;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLAdmobManager
{
    private static final String TAG = "crazyLLAdmobManager";
    private static LLAdmobManager instanceTest;
    /**
     * Holds the single instance created by getInstance; it stays null until the first entry point
     * runs.
     */
    private static LLAdmobManager instance = null;

    /**
     * Lifecycle listener built in each constructor; only the private constructor also registers it
     * with LLActivity.selfInstance.
     */
    private LLInterfaces.ILLActivityListener _activityListener;

    private String _unitId;
    private BannerPosition _currentPosition;
    private PopupWindow _popupWindow;
    /**
     * Set only by setTestDevicesIDs when its flag is true; it keeps the caller's array reference,
     * so later changes to that array show up here.
     */
    private String[] _testDevicesIDs;
    /**
     * Reported by LLAdmobIsBannerAvalaible; as a Java boolean field it starts out false.
     */
    private boolean _bannerLoad;
    private boolean _bannerShow;
    /**
     * Click and load callbacks, each wrapped by setCallbacks; a second registration replaces both.
     */
    private BeldaVelCallbackProxy _callbackBannerClick;
    private BeldaVelCallbackProxy _callbackLoadAd;


    /**
     * Builds the lifecycle listener and registers it with LLActivity.selfInstance, so that field
     * must be non-null here or AddHandler throws. Of the callbacks only onDestroy acts, by calling
     * destroyBanner.
     */
    private LLAdmobManager()
    {
        _activityListener = new LLInterfaces.ILLActivityListener()
        {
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
                destroyBanner();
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

        LLCustomDebug.logDebug(TAG, "Start LLAdmobManager");

        // getInstance builds only one instance through this constructor, so the listener is added
        // once.
        LLActivity.selfInstance.AddHandler(_activityListener);

    }

    /**
     * Builds the same listener but neither registers it with LLActivity nor stores any of its
     * arguments; getActivityListener exposes the listener so the creator can register it.
     */
    public LLAdmobManager(Activity activity, String appId, String unitId, int sizeType, int positionType)
    {
        _activityListener = new LLInterfaces.ILLActivityListener()
        {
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
                destroyBanner();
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
     * Replaces the stored IDs only when isNeeded is true; with false the previous array, or null,
     * stays in place, and passing true with a null ids clears it.
     */
    private void setTestDevicesIDs(boolean isNeeded, String[] ids)
    {
        LLCustomDebug.logDebug(TAG, "setTestDevicesIDs");
        if (isNeeded)
        {
            LLCustomDebug.logDebug(TAG, "Test devices has been setted");
            _testDevicesIDs = ids;
        }
    }

    /**
     * Wraps each callback in a BeldaVelCallbackProxy in SaveThread mode; both fields are replaced
     * on every call, even when only one callback is meant to change.
     */
    private void setCallbacks(ILLLibSetCallback callbackBannerClick, ILLLibSetCallback callbackLoadAd)
    {
        _callbackBannerClick = new BeldaVelCallbackProxy(callbackBannerClick, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackLoadAd = new BeldaVelCallbackProxy(callbackLoadAd, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    /**
     * Reached on the UI thread through LLAdmobInit; it writes a debug log line.
     */
    private void initialize(String appID, String unitId, int type, int position)
    {
        LLCustomDebug.logDebug(TAG, "Init admob");
    }

    /**
     * Called from the registered listener's onDestroy.
     */
    private void destroyBanner()
    {
        LLCustomDebug.logDebug(TAG, "destroyBanner");
    }

    private void resizeBanner(int type, int position)
    {
        LLCustomDebug.logDebug(TAG, "resizeBanner");
    }

    private void createBanner(Activity activity, int type, int position)
    {
        LLCustomDebug.logDebug(TAG, "createBanner");
    }

    /**
     * Returns LLActivity.selfInstance; the UI-thread entry points post through it, so they need
     * that field set.
     */
    private Activity getCurrentActivity()
    {
        return LLActivity.selfInstance;
    }

    /**
     * Synchronized, so only one instance is built. The first call builds it on whatever thread
     * made it, including the registration with LLActivity.selfInstance.
     */
    private static synchronized LLAdmobManager getInstance()
    {
        if (instance == null)
        {
            instance = new LLAdmobManager();
        }

        return instance;
    }

    /**
     * Posted to the UI thread by LLAdmobShowBanner, so _bannerShow is written there rather than on
     * the caller's thread.
     */
    private void showBanner()
    {
        LLCustomDebug.logDebug(TAG, "showBanner");
        _bannerShow = true;
    }

    private void hideBanner()
    {
        LLCustomDebug.logDebug(TAG, "hideBanner");
    }

    private void setPositionBanner(int position)
    {
        LLCustomDebug.logDebug(TAG, "setPositionBanner");
    }

    private void showPopUpWindow(BannerPosition position)
    {
        LLCustomDebug.logDebug(TAG, "showPopUpWindow");
    }






    /**
     * Runs on the caller's thread; if this is the first entry point used, getInstance builds the
     * instance and registers its listener here.
     */
    public static void LLAdmobRegisterCallbacks(ILLLibSetCallback callbackBannerClick, ILLLibSetCallback callbackLoadAd)
    {
        LLAdmobManager.getInstance().setCallbacks(callbackBannerClick,  callbackLoadAd);
    }

    /**
     * Posts through LLActivity.selfInstance directly, so if no earlier call built the instance,
     * construction happens inside the Runnable on the UI thread. The parameters are final so the
     * anonymous Runnable can capture them.
     */
    public static void LLAdmobInit(final String appId, final String unitId, final int sizeType, final int positionType)
    {
        LLActivity.selfInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLAdmobManager.getInstance().initialize(appId, unitId, sizeType, positionType);
            }
        });
    }

    public static void LLAdmobSetTestDevicesIDs(boolean isNeeded, String[] ids)
    {
        LLAdmobManager.getInstance().setTestDevicesIDs(isNeeded, ids);
    }

    /**
     * Reads the flag directly on the caller's thread; it is false until something sets
     * _bannerLoad.
     */
    public static boolean LLAdmobIsBannerAvalaible()
    {
        return LLAdmobManager.getInstance()._bannerLoad;
    }

    /**
     * Calls getInstance on the caller's thread to reach the activity, then again inside the
     * Runnable on the UI thread; both calls return the same instance.
     */
    public static void LLAdmobResize(final int newSizeType, final int newPositionType)
    {
        LLAdmobManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLAdmobManager.getInstance().resizeBanner(newSizeType, newPositionType);
            }
        });
    }

    /**
     * Returns at once; the show step runs later, when the UI thread executes the posted Runnable.
     */
    public static void LLAdmobShowBanner()
    {
        LLAdmobManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLAdmobManager.getInstance().showBanner();
            }
        });
    }

    /**
     * Like LLAdmobShowBanner, this returns before hideBanner runs on the UI thread.
     */
    public static void LLAdmobHideBanner()
    {
        LLAdmobManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLAdmobManager.getInstance().hideBanner();
            }
        });
    }

    /**
     * The new position is captured by the Runnable and applied when the UI thread runs it.
     */
    public static void LLAdmobSetPosition(final int newPositionType)
    {
        LLAdmobManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLAdmobManager.getInstance().setPositionBanner(newPositionType);
            }
        });
    }
}
