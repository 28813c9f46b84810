/*
 * Keeps the local game-services player's state behind a lazily created singleton that static entry
 * points reach. Authentication requests are wrapped in BeldaVelCallbackProxy and queued in call
 * order. The current player JSON is held as a string and read through a getter that never returns
 * null. LLSocialGPGS reaches the singleton through the public getInstance to pass on the activity
 * and server client id at start-up.
 */
package com.beldavel.LLSocialGPGS;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class LLLocalUserGPGS {
    private static final String TAG = "crazyLLLocalUserGPGS";

    private static LLLocalUserGPGS instance = null;

    private boolean _isLoadingCurrentPlayer;
    /**
     * Raw FIFO queue holding one BeldaVelCallbackProxy per authenticate call, in call order;
     * repeated callbacks are kept.
     */
    private Queue _callbacksAuthenticate;
    private String _currentPlayerJSON;
    private WeakReference _activity = null;

    private LLLocalUserGPGS() {
        LLCustomDebug.logDebug(TAG, "Create LLLocalUserGPGS");

        _currentPlayerJSON = "";
        _callbacksAuthenticate = new LinkedList();
    }

    public static void LLLocalUserGPGSAuthenticate(ILLLibSetCallback callbackAuthenticate) {
        getInstance().authenticate(callbackAuthenticate);
    }

    public static String LLLocalUserGPGSGetCurrentPlayerJSON() {
        return getInstance().getCurrentPlayerJSON();
    }

    public static void LLLocalUserGPGSGetFriends() {
    }

    public static boolean LLLocalUserGPGSIsAuthenticated() {
        return getInstance().isAuthenticated();
    }

    public static boolean LLLocalUserGPGSIsUnderage() {
        return getInstance().isUnderage();
    }

    public static void LLLocalUserGPGSLoadFriends(ILLLibSetCallback callbackLoadFriends) {
        getInstance().loadFriends(callbackLoadFriends);
    }

    private void authenticate(ILLLibSetCallback callbackAuthenticate) {
        _callbacksAuthenticate.add(new BeldaVelCallbackProxy(callbackAuthenticate, BeldaVelCallbackProxy.HandlerMode.SaveThread));
    }

    private String getCurrentPlayerJSON() {
        // Maps null to the empty string, so LLLocalUserGPGSGetCurrentPlayerJSON never returns
        // null.
        return _currentPlayerJSON != null ? _currentPlayerJSON : "";
    }

    private void getFriends() {
    }

    /**
     * Public, unlike the other classes' getInstance methods, so LLSocialGPGS.initialize can reach
     * it.
     */
    public static LLLocalUserGPGS getInstance() {
        if (instance == null) {
            instance = new LLLocalUserGPGS();
        }

        return instance;
    }

    public void initialize(Activity activity, String serverClientID) {
        LLCustomDebug.logDebug(TAG, "Initialize LLLocalUserGPGS with webClientId " + serverClientID);
    }

    private boolean isAuthenticated() {
        return false;
    }

    private boolean isUnderage() {
        return false;
    }

    private void loadCurrentPlayerJSON(Runnable callback) {
    }

    private void loadFriends(ILLLibSetCallback callbackLoadFriends) {
    }
}
