/*
 * Holds the saved-game callbacks and the save and load flags behind a lazily created singleton
 * that static entry points reach. setCallbacks wraps both callbacks in BeldaVelCallbackProxy. It
 * must run before a failure is reported, because invokeCallbackFailedAndReset calls the stored
 * proxy of whichever operation is flagged. A failed save reports false and a failed load reports
 * an empty string, and then both flags are cleared.
 */
package com.beldavel.LLSocialGPGS;

import android.app.Activity;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

public class LLSavedGamesGPGS {
    private static final String TAG = "crazyLLSavedGamesGPGS";

    private static LLSavedGamesGPGS instance = null;

    /**
     * The failure path acts on at most one of these flags, and saving wins when both are set.
     */
    private boolean _isLoading;
    private boolean _isSaving;
    private BeldaVelCallbackProxy _callbackSaved;
    private BeldaVelCallbackProxy _callbackLoaded;

    public static void LLSavedGamesGPGSInit() {
        getInstance().initialize();
    }

    public static void LLSavedGamesGPGSLoadGameProgress() {
        getInstance().loadGameProgress();
    }

    public static void LLSavedGamesGPGSSaveGameProgress(String progress) {
        getInstance().saveGameProgress(progress);
    }

    public static void LLSavedGamesGPGSSetCallbacks(ILLLibSetCallback callbackSaved, ILLLibSetCallback callbackLoaded) {
        getInstance().setCallbacks(callbackSaved, callbackLoaded);
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private static LLSavedGamesGPGS getInstance() {
        if (instance == null) {
            instance = new LLSavedGamesGPGS();
        }

        return instance;
    }

    private void initialize() {
        LLCustomDebug.logDebug(TAG, "LLSavedGamesGPGS initialize");
    }

    /**
     * Example: with _isSaving true, the saved callback gets false and the loaded callback is not
     * called.
     */
    private void invokeCallbackFailedAndReset() {
        if (_isSaving) {
            _callbackSaved.OnCallback(false);
        } else if (_isLoading) {
            _callbackLoaded.OnCallback("");
        }

        // Clears both flags even when no callback fired, so the next operation starts from idle.
        _isSaving = _isLoading = false;
    }

    private void loadGameProgress() {
    }

    private void loadSnapshot(String snapshotName) {
    }

    private void saveGameProgress(String progress) {
    }

    private void saveSnapshot(String snapshotName, byte[] jsonAsBytes) {
    }

    private void setCallbacks(ILLLibSetCallback callbackSaved, ILLLibSetCallback callbackLoaded) {
        // Each call replaces both earlier callbacks.
        _callbackSaved = new BeldaVelCallbackProxy(callbackSaved, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackLoaded = new BeldaVelCallbackProxy(callbackLoaded, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }
}
