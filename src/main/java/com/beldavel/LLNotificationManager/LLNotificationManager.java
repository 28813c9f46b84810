package com.beldavel.LLNotificationManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavel.LLActivity.LLActivity;

import java.util.Date;

/**
 * As a BroadcastReceiver the system may create its own instances; the static entry points always
 * go through the singleton from getInstance instead.
 */
public class LLNotificationManager extends BroadcastReceiver {
    private static final String NOTIFICATION_APP_BUNDLE_ID = "com.beldavel.LLNotificationManager.EXTRA_APP_BUNDLE_ID";
    private static final String NOTIFICATION_ICON = "com.beldavel.LLNotificationManager.EXTRA_ICON";
    private static final String NOTIFICATION_ID = "com.beldavel.LLNotificationManager.EXTRA_ID";
    private static final String NOTIFICATION_TEXT = "com.beldavel.LLNotificationManager.EXTRA_TEXT";
    private static final String NOTIFICATION_TITLE = "com.beldavel.LLNotificationManager.EXTRA_TITLE";
    private static final String DEFAULT_ICON_RES_TYPE = "drawable";
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    private static final String TAG = "crazyLLNotificationManager";

    private static LLNotificationManager instance = null;
    private String _preferencesPrefix = "";

    /**
     * A manifest-declared receiver is instantiated by Android through a public no-argument
     * constructor, so this one must stay.
     */
    public LLNotificationManager() {

    }

    public LLNotificationManager(Activity activity) {

    }

    public static void LLNotificationManagerCancelAllLocalNotificationWithKey(String key) {
        getInstance().cancelLocalNotifications(key);
    }

    public static void LLNotificationManagerScheduleLocalNotification(String key, String externalId, String iconName, String title, String text, String dateString) {
        getInstance().scheduleLocalNotification(key, externalId, iconName, title, text, dateString);
    }

    private void cancelLocalNotifications(String key) {

    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    /**
     * Created lazily on first use; every later call returns the same instance.
     */
    private static LLNotificationManager getInstance() {
        if (instance == null) {
            instance = new LLNotificationManager();
        }

        return instance;
    }

    /**
     * Built once on first call and cached, giving "LLNotificationManager." as the key prefix.
     */
    private String getPreferencesPrefix() {
        if (_preferencesPrefix.isEmpty()) {
            _preferencesPrefix = LLNotificationManager.class.getSimpleName() + ".";
        }

        return _preferencesPrefix;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    private void scheduleLocalNotification(String key, String externalId, String iconName, String title, String text, String dateString) {

    }

    private void setLocalNotification(LLLocalNotification localNotification, Date fireDate) {

    }
}
