/*
 * Updates the launcher badge count on a worker thread by posting an empty placeholder notification
 * that carries the count. Each start intent supplies the count under the extra badgeCount. The
 * handler saves the count to shared preferences and mirrors the saved value into Util.badgeCount.
 * It then cancels the placeholder it posted last and posts a fresh one with the count attached
 * through ShortcutBadger. MyGcmListenerService starts it for each push whose badge value parses as
 * a number.
 */
package talrovia.tops.com.talrovia.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {

    private NotificationManager mNotificationManager;
    /**
     * Id of the placeholder this instance posted last; it starts at 0, so the first intent cancels
     * id 0 and posts id 1, and the next cancels 1 and posts 2.
     */
    private int notificationId = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Assigned before super.onStart queues the intent for the worker thread, so onHandleIntent
        // finds it set.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // A missing extra yields 0, which is still stored and applied as the badge.
                int count = intent.getIntExtra("badgeCount", 0);

                SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(getApplicationContext());
                mSharedPreferencesCustom.putInt(SharedPreferencesConstant.BADGE_COUNT, count);
                // Read back from preferences instead of using count directly, so the shared field
                // holds exactly what was persisted.
                Util.badgeCount = mSharedPreferencesCustom.getInt(SharedPreferencesConstant.BADGE_COUNT, 0);

                // Replaces only this service's previous badge notification; pushes stay posted.
                mNotificationManager.cancel(notificationId);
                notificationId++;
                System.out.println("notificationId======================>" + notificationId);
                Notification notification = new NotificationCompat.Builder(getApplicationContext()).setContentTitle("").setContentText("").setSmallIcon(getNotificationIcon()).build();

                // apply the badge count to the notification
                ShortcutBadger.applyNotification(getApplicationContext(), notification, count);

                mNotificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                // A failure is only printed; by then the stored count may already be updated even
                // though no new placeholder was posted.
                e.printStackTrace();
            }
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notify_icon_white : R.drawable.notify_icon;
    }

}
