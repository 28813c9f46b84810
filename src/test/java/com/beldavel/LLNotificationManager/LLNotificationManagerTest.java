/*
 * LLNotificationManager schedules local notifications as RTC_WAKEUP alarms. Each alarm's broadcast
 * intent carries the ID, title, text, icon name and app package. Receiving that intent posts the
 * notification, and cancelling by key removes the alarms. Dates use the pattern MM/dd/yyyy
 * HH:mm:ss. The external ID's hashCode becomes the notification ID, so scheduling the same
 * external ID again replaces its alarm.
 */
package com.beldavel.LLNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.LLTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LLNotificationManagerTest extends LLTestBase
{
	private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context)
	{
		// Lists the alarms still pending on the shadow AlarmManager.
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static Intent intentOf(ShadowAlarmManager.ScheduledAlarm alarm)
	{
		// Reads back the Intent wrapped in the alarm's PendingIntent.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	@Test public void scheduledNotificationsFireAtTheirDatesAndGoWithTheirKey() throws Exception
	{
		LLActivity activity = launch();
		LLNotificationManager.LLNotificationManagerScheduleLocalNotification("daily", "bonus", "app_icon", "Bonus", "Come back", "12/24/2030 09:30:00");
		LLNotificationManager.LLNotificationManagerScheduleLocalNotification("daily", "chest", "app_icon", "Chest", "It is open", "12/25/2030 10:00:00");

		List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(activity);
		assertEquals(2, alarms.size());
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
		// The two alarms may come back in either order, so the earlier trigger time picks the
		// bonus one.
		ShadowAlarmManager.ScheduledAlarm bonus = alarms.get(0).getTriggerAtMs() < alarms.get(1).getTriggerAtMs() ? alarms.get(0) : alarms.get(1);
		assertEquals(AlarmManager.RTC_WAKEUP, bonus.getType());
		// The expected time is parsed with the same pattern in the default time zone, so
		// 12/24/2030 09:30:00 counts as local time.
		assertEquals(format.parse("12/24/2030 09:30:00").getTime(), bonus.getTriggerAtMs());
		Intent intent = intentOf(bonus);
		assertEquals(LLNotificationManager.class.getName(), intent.getComponent().getClassName());
		// The ID extra is "bonus".hashCode(). The same number keys the posted notification looked
		// up below.
		assertEquals("bonus".hashCode(), intent.getIntExtra("com.beldavel.LLNotificationManager.EXTRA_ID", 0));
		assertEquals("Bonus", intent.getStringExtra("com.beldavel.LLNotificationManager.EXTRA_TITLE"));
		assertEquals("Come back", intent.getStringExtra("com.beldavel.LLNotificationManager.EXTRA_TEXT"));
		assertEquals("app_icon", intent.getStringExtra("com.beldavel.LLNotificationManager.EXTRA_ICON"));
		assertEquals("com.dorrovik.flipgun", intent.getStringExtra("com.beldavel.LLNotificationManager.EXTRA_APP_BUNDLE_ID"));

		// onReceive is called directly with the scheduled intent.
		new LLNotificationManager().onReceive(activity.getApplicationContext(), intent);

		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification("bonus".hashCode());
		assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
		// The icon name is resolved as a drawable in the app's package. The non-zero check proves
		// the resource exists before the small icon is compared with it.
		int icon = activity.getResources().getIdentifier("app_icon", "drawable", "com.dorrovik.flipgun");
		assertNotEquals(0, icon);
		assertEquals(icon, notification.getSmallIcon().getResId());
		// Tapping the notification opens LLActivity.
		assertEquals(LLActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling by the key "daily" removes both alarms scheduled under it.
		LLNotificationManager.LLNotificationManagerCancelAllLocalNotificationWithKey("daily");
		assertTrue(alarms(activity).isEmpty());
	}

	@Test public void sameExternalIdReplacesItsAlarmAndAnUnparsableDateSchedulesNothing()
	{
		LLActivity activity = launch();
		LLNotificationManager.LLNotificationManagerScheduleLocalNotification("k", "bonus", "app_icon", "Old", "", "12/24/2030 09:30:00");
		// The second "bonus" schedule shares the first one's ID and replaces it, so the title
		// becomes "New".
		LLNotificationManager.LLNotificationManagerScheduleLocalNotification("k", "bonus", "app_icon", "New", "", "12/26/2030 09:30:00");
		// "tomorrow" does not match the date pattern, so this call schedules nothing and throws
		// nothing.
		LLNotificationManager.LLNotificationManagerScheduleLocalNotification("k", "late", "app_icon", "Late", "", "tomorrow");

		assertEquals(1, alarms(activity).size());
		assertEquals("New", intentOf(alarms(activity).get(0)).getStringExtra("com.beldavel.LLNotificationManager.EXTRA_TITLE"));
	}
}
