/*
 * Stand-in for Google Play services' GCM (com.google.android.gms.gcm), which is not served here:
 * the scope a push token is asked for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
