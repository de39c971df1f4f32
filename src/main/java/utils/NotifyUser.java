/*
 * Posts the reminder notification each time the broadcast arrives; tapping it opens the home
 * screen on a new or cleared task and dismisses the notification.
 */
package utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvotia.card.games.Dashboard;
import com.cyvotia.card.games.R;

/**
 * Fired by the daily reminder alarms: posts the notification that opens the game.
 */
public class NotifyUser extends BroadcastReceiver {
	public static final String CHANNEL_ID = "daily_reminder";
	public static final int NOTIFICATION_ID = 1300;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8.0; creating one whose id already exists does not make
		// a second channel, so this can run on every broadcast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily reminders", NotificationManager.IMPORTANCE_DEFAULT));

		Intent open = new Intent(context, Dashboard.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every reminder;
		// FLAG_IMMUTABLE is required when targeting Android 12 and later.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Before Android 8.0 the builder takes no channel id.
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.coin_icon2)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Your tables are waiting. Come back and play!")
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The fixed id makes a new reminder replace one still showing instead of adding a second.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
