/*
 * Thin wrapper over one private SharedPreferences file; every write commits synchronously before
 * returning.
 */
package talrovia.tops.com.talrovia.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (the signed-in parent, cached lists, the badge), kept across restarts.
 */
public class SharedPreferencesCustom {

    private static final String NAME = "talrovia_prefs";
    private final SharedPreferences preferences;

    private SharedPreferencesCustom(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; all of them open the same named file through the
     * application context.
     */
    public static SharedPreferencesCustom getInstance(Context context) {
        return new SharedPreferencesCustom(context);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // commit writes on the calling thread and returns only when done.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Removes every key in the file.
     */
    public void clear() {
        preferences.edit().clear().commit();
    }
}
