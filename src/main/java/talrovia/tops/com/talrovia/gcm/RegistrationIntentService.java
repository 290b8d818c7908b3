/*
 * Fetches a push token from Google Play services on the IntentService worker thread and stores it
 * in the static Util.token. It then sets a SENT_TOKEN_TO_SERVER flag in the default shared
 * preferences and sends a local REGISTRATION_COMPLETE broadcast.
 */
package talrovia.tops.com.talrovia.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Util;

/**
 * Gets this device's push token from Google Play services and keeps it in Util.token, which
 * the sign-in sends to the server.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        // The name passed to IntentService names the worker thread that runs onHandleIntent.
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks while it contacts the network, which is allowed here because
            // onHandleIntent runs off the main thread.
            Util.token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // This line is reached only when getToken returned without throwing.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            // A failure is only logged, so Util.token keeps whatever value it held before.
            e.printStackTrace();
        }
        // The broadcast goes out on success and on failure alike, so receivers must check
        // Util.token themselves.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
