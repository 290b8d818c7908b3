/*
 * Handles each incoming GCM push. It posts a visible notification that opens SplashActivity with
 * the push fields as extras. If the payload has a numeric badge value, it then stores that count,
 * sets the launcher badge and starts BadgeIntentService with the same count. A per-message id
 * taken from the current time links each notification to its PendingIntent, so separate pushes
 * show as separate notifications.
 */
package talrovia.tops.com.talrovia.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.SplashActivity;

import java.util.Calendar;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = MyGcmListenerService.class.getName();
    /**
     * Set at the start of onMessageReceived and read by sendNotification, so it must be assigned
     * first; the int casts keep only the low 32 bits of the millisecond time.
     */
    private long notificationId;


    @Override
    public void onMessageReceived(String from, Bundle data) {
        notificationId = Calendar.getInstance().getTimeInMillis();
        Log.w(TAG, "data:" + data.toString());

        String message = data.getString("message");
        Log.d(TAG, "Message: " + message);
        // The notification is posted before the badge is parsed, so it appears even when badge is
        // missing or not a number.
        sendNotification(message, data);
        try {
            // A missing badge gives null and a value such as "3a" throws NumberFormatException;
            // either way the catch below skips every badge update for this message.
            int count = Integer.parseInt(data.getString("badge"));
            SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(getApplicationContext());
            mSharedPreferencesCustom.putInt(SharedPreferencesConstant.BADGE_COUNT, count);
            Util.badgeCount = mSharedPreferencesCustom.getInt(SharedPreferencesConstant.BADGE_COUNT, 0);

            ShortcutBadger.applyCount(getApplicationContext(), count);
            // Also passes the count to BadgeIntentService, which stores it again and attaches it
            // to a placeholder notification.
            startService(new Intent(getApplicationContext(), BadgeIntentService.class).putExtra("badgeCount", count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String message, Bundle data) {

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("notification_type", data.getString("notification_type"));
        intent.putExtra("admin_id", data.getString("admin_id"));
        intent.putExtra("flag", data.getString("flag"));
        intent.putExtra("is_admin", data.getString("is_admin"));
        intent.putExtra("record_id", data.getString("record_id"));
        intent.putExtra("created_by", data.getString("created_by"));
        intent.putExtra("collapse_key", data.getString("collapse_key"));
        intent.putExtra("created_date", data.getString("created_date"));
        intent.putExtra("is_read", data.getString("is_read"));
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app, so a tap starts
        // fresh from SplashActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using the message id as request code normally keeps each push's PendingIntent distinct,
        // so UPDATE_CURRENT does not overwrite an older notification's extras; ONE_SHOT lets it
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setContentTitle("" + getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) notificationId, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notify_icon_white : R.drawable.notify_icon;
    }

}
