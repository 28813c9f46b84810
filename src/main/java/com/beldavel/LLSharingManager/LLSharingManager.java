/*
 * Opens the system share chooser for a text plus a link, and opens an Instagram profile either in
 * the Instagram app or through a plain web intent. Static entry points forward to a lazily created
 * singleton. Its constructor registers an activity listener with LLActivity.selfInstance, so the
 * first call needs that activity to exist. share stores three callbacks wrapped in
 * BeldaVelCallbackProxy, starts the chooser for a result under request code 5200 and fires the
 * open callback at once. The listener later fires the share or dismiss callback according to the
 * result code. Each share replaces the callback fields, so only the latest call's callbacks
 * receive a result.
 */
package com.beldavel.LLSharingManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class LLSharingManager {
    private static final String TAG = "crazyLLSharingManager";

    private static LLSharingManager instance = null;

    /**
     * Returns false for every request code, including 5200. Result codes other than OK and
     * CANCELED fire neither callback.
     */
    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 5200) {
                if (resultCode == Activity.RESULT_OK) {
                    _callbackShare.OnCallback("");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    _callbackDismiss.OnCallback("");
                }
            }

            return false;
        }

        @Override
        public void onPause() {
            _wasPaused = true;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onResume() {
            // NOP
        }

        @Override
        public void onStop() {
        }
    };

    private boolean _wasPaused;
    private BeldaVelCallbackProxy _callbackShare;
    private BeldaVelCallbackProxy _callbackOpen;
    private BeldaVelCallbackProxy _callbackDismiss;

    private LLSharingManager() {
        LLCustomDebug.logDebug(TAG, "Start LLSharingManager");

        // Runs only when the singleton is first built, so the listener is added once per instance.
        LLActivity.selfInstance.AddHandler(_activityListener);
    }

    public static void LLSharingManagerInit() {
        getInstance().initialize();
    }

    public static void LLSharingManagerShare(ILLLibSetCallback callbackShare, ILLLibSetCallback callbackOpen, ILLLibSetCallback callbackDismiss,
                                             String text, String link) {
        getInstance().share(callbackShare, callbackOpen, callbackDismiss, text, link);
    }

    /**
     * The bytes are decoded as UTF-16 before sharing; see the private overload.
     */
    public static void LLSharingManagerShare(ILLLibSetCallback callbackShare, ILLLibSetCallback callbackOpen, ILLLibSetCallback callbackDismiss,
                                             byte[] text, String link) {
        getInstance().share(callbackShare, callbackOpen, callbackDismiss, text, link);
    }

    public static void LLSharingOpenInstagramLink(String instagramLink) {
        getInstance().openInstagramLink(instagramLink);
    }

    public LLInterfaces.ILLActivityListener getActivityListener() {
        return _activityListener;
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private Intent getInstagrammIntent(String url) {
        Intent share = new Intent(Intent.ACTION_VIEW);
        // A single trailing slash is dropped so the last path segment is the user name, as in
        // ".../name/" giving "name". A url without any slash is used whole, since lastIndexOf
        // returns -1 and substring then starts at 0.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        share.setData(Uri.parse("http://instagram.com/_u/" + url.substring(url.lastIndexOf("/") + 1)));
        // Limiting the intent to the Instagram package means it resolves only when that app is
        // installed, which isInstagramIntentAvailable checks.
        share.setPackage("com.instagram.android");

        return share;
    }

    private static LLSharingManager getInstance() {
        if (instance == null) {
            instance = new LLSharingManager();
        }

        return instance;
    }

    private void initialize() {
        LLCustomDebug.logDebug(TAG, "LLSharingManager initialize");
    }

    private boolean isInstagramIntentAvailable(Context ctx, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only the activities that accept the default category, which is
        // what startActivity requires.
        List resolveInfo = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    private void openInstagramLink(String url) {
        Intent intent = getInstagrammIntent(url);
        // Without the app, the code falls back to a plain view intent on the profile path without
        // "_u/". If nothing handles that either, startActivity throws ActivityNotFoundException.
        if (!isInstagramIntentAvailable(getCurrentActivity(), intent)) {
            intent = new Intent(Intent.ACTION_VIEW);

            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            intent.setData(Uri.parse("http://instagram.com/" + url.substring(url.lastIndexOf("/") + 1)));
        }

        getCurrentActivity().startActivity(intent);
    }

    private void share(ILLLibSetCallback callbackShare, ILLLibSetCallback callbackOpen, ILLLibSetCallback callbackDismiss,
                       String text, String link) {
        LLCustomDebug.logDebug(TAG, "share");

        _callbackShare = new BeldaVelCallbackProxy(callbackShare, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackOpen = new BeldaVelCallbackProxy(callbackOpen, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackDismiss = new BeldaVelCallbackProxy(callbackDismiss, BeldaVelCallbackProxy.HandlerMode.SaveThread);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null text or link is joined as the word "null": text "Hi" with a null link gives "Hi
        // null".
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);

        // The result comes back to the activity listener under request code 5200.
        getCurrentActivity().startActivityForResult(Intent.createChooser(intent, null), 5200);
        // Fires right after the chooser is requested, before the user has picked anything.
        _callbackOpen.OnCallback("");
    }

    @SuppressLint("NewApi")
    private void share(ILLLibSetCallback callbackShare, ILLLibSetCallback callbackOpen, ILLLibSetCallback callbackDismiss,
                       byte[] text, String link) {
        // UTF_16 reads a byte order mark if present and otherwise assumes big-endian, so bytes 00
        // 48 00 69 give "Hi".
        share(callbackShare, callbackOpen, callbackDismiss, new String(text, StandardCharsets.UTF_16), link);
    }
}
