/*
 * Schedules local notifications through AlarmManager and posts them when the alarm fires.
 * Scheduled external ids are grouped under a key chosen by the caller, so the whole group can be
 * cancelled together. Static entry points forward to a lazily created singleton, which takes the
 * current activity from LLActivity.selfInstance. Scheduling parses the date, sets an RTC_WAKEUP
 * alarm whose broadcast carries the notification fields as extras, and adds the external id to a
 * string set stored in preferences under the prefix plus the key. The broadcast is addressed to
 * this class, so onReceive builds and posts the notification from those extras. Cancelling
 * rebuilds each PendingIntent from the stored ids' hash codes and then removes the set.
 */
package com.beldavel.LLNotificationManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLCustomPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LLNotificationManager extends BroadcastReceiver {
    /**
     * Extra keys that carry the notification fields from setLocalNotification to onReceive; both
     * sides must use the same constants.
     */
    private static final String NOTIFICATION_APP_BUNDLE_ID = "com.beldavel.LLNotificationManager.EXTRA_APP_BUNDLE_ID";
    private static final String NOTIFICATION_ICON = "com.beldavel.LLNotificationManager.EXTRA_ICON";
    private static final String NOTIFICATION_ID = "com.beldavel.LLNotificationManager.EXTRA_ID";
    private static final String NOTIFICATION_TEXT = "com.beldavel.LLNotificationManager.EXTRA_TEXT";
    private static final String NOTIFICATION_TITLE = "com.beldavel.LLNotificationManager.EXTRA_TITLE";
    private static final String NOTIFICATION_CHANNEL_ID = "com.beldavel.LLNotificationManager.CHANNEL";
    private static final String DEFAULT_ICON_RES_TYPE = "drawable";
    /**
     * dateString must match this pattern: month, day and four-digit year, then 24-hour time. It is
     * parsed with Locale.US in the device's default time zone.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    private static final String TAG = "crazyLLNotificationManager";

    /**
     * Used only by the static entry points; onReceive runs on whatever receiver object the
     * framework creates.
     */
    private static LLNotificationManager instance = null;
    private String _preferencesPrefix = "";

    /**
     * A public no-argument constructor lets the framework instantiate this class as a receiver;
     * getInstance also uses it.
     */
    public LLNotificationManager() {

    }

    public LLNotificationManager(Activity activity) {

    }

    /**
     * Cancels every alarm recorded under key and forgets the key.
     */
    public static void LLNotificationManagerCancelAllLocalNotificationWithKey(String key) {
        getInstance().cancelLocalNotifications(key);
    }

    /**
     * If dateString does not parse, nothing is scheduled or stored.
     */
    public static void LLNotificationManagerScheduleLocalNotification(String key, String externalId, String iconName, String title, String text, String dateString) {
        getInstance().scheduleLocalNotification(key, externalId, iconName, title, text, dateString);
    }

    private void cancelLocalNotifications(String key) {
        Activity activity = getCurrentActivity();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An unknown key yields the empty default set, so no alarm is cancelled, but the remove
        // below still runs.
        Set<String> externalIds = LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + key, new HashSet<String>());
        for (String externalId : externalIds) {
            // The request code is the id that LLLocalNotification derives from the external id.
            alarmManager.cancel(getBroadcast(activity, externalId.hashCode(), new Intent(activity, LLNotificationManager.class)));
        }

        LLCustomPreferences.remove(activity, getPreferencesPrefix() + key);
        LLCustomDebug.logDebug(TAG, "cancelLocalNotifications " + key + ": " + externalIds);
    }

    /**
     * The same request code and receiver give the same PendingIntent, so a new one replaces the
     * extras of an earlier one, and the alarm set with it.
     */
    private static PendingIntent getBroadcast(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Scheduling and cancelling both need LLActivity.selfInstance to be set; a null activity
     * throws at its first use.
     */
    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private static LLNotificationManager getInstance() {
        if (instance == null) {
            instance = new LLNotificationManager();
        }

        return instance;
    }

    /**
     * Every preference key is this prefix followed by the caller's key. For example, key "daily"
     * is stored as "LLNotificationManager.daily".
     */
    private String getPreferencesPrefix() {
        if (_preferencesPrefix.isEmpty()) {
            _preferencesPrefix = LLNotificationManager.class.getSimpleName() + ".";
        }

        return _preferencesPrefix;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing. The id is reused as the content intent's
        // request code and as the notify id, so a later notification with the same id replaces the
        // one shown.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String packageName = intent.getStringExtra(NOTIFICATION_APP_BUNDLE_ID);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        // API 26 and above require a channel, named after the app's label. Creating it on every
        // broadcast leaves an existing channel's importance as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The icon is looked up by name among the package's drawable resources; getIdentifier
        // returns 0 when no such drawable exists. Tapping the notification opens the package's
        // launch activity and dismisses the notification.
        builder.setSmallIcon(context.getResources().getIdentifier(intent.getStringExtra(NOTIFICATION_ICON), DEFAULT_ICON_RES_TYPE, packageName))
                .setContentTitle(intent.getStringExtra(NOTIFICATION_TITLE))
                .setContentText(intent.getStringExtra(NOTIFICATION_TEXT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        notificationManager.notify(id, builder.build());
    }

    private void scheduleLocalNotification(String key, String externalId, String iconName, String title, String text, String dateString) {
        Date fireDate;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
            // becomes January of the next year). Text after a valid date is ignored.
            fireDate = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(dateString);
        } catch (ParseException e) {
            LLCustomDebug.logDebug(TAG, "scheduleLocalNotification: cannot parse date " + dateString);
            return;
        }

        // The alarm is set before the id is recorded. A repeated externalId replaces its earlier
        // alarm, and the set keeps it only once.
        setLocalNotification(new LLLocalNotification(externalId, iconName, title, text, fireDate), fireDate);

        // A copy, since the set that SharedPreferences returns must not be changed.
        Activity activity = getCurrentActivity();
        Set<String> externalIds = new HashSet<String>(LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + key, new HashSet<String>()));
        externalIds.add(externalId);
        LLCustomPreferences.putStringSet(activity, getPreferencesPrefix() + key, externalIds);
    }

    private void setLocalNotification(LLLocalNotification localNotification, Date fireDate) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(activity, LLNotificationManager.class);
        intent.putExtra(NOTIFICATION_ID, localNotification.getId());
        intent.putExtra(NOTIFICATION_TITLE, localNotification.getTitle());
        intent.putExtra(NOTIFICATION_TEXT, localNotification.getText());
        intent.putExtra(NOTIFICATION_ICON, localNotification.getIconName());
        // The app's own package name travels in the extras so onReceive can find the launch intent
        // and the icon resource.
        intent.putExtra(NOTIFICATION_APP_BUNDLE_ID, activity.getPackageName());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The time is wall-clock milliseconds, and the alarm wakes the device. On API 19 and later
        // the system may defer set alarms, and a time already past fires soon after.
        alarmManager.set(AlarmManager.RTC_WAKEUP, fireDate.getTime(), getBroadcast(activity, localNotification.getId(), intent));
        LLCustomDebug.logDebug(TAG, "setLocalNotification " + localNotification.getExternalId() + " at " + fireDate);
    }
}
