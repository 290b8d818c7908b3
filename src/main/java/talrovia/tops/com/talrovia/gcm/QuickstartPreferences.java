package talrovia.tops.com.talrovia.gcm;

/**
 * String keys. Every sender and reader must use these exact values.
 */
public class QuickstartPreferences {
    /**
     * Intent identifier for reporting that registration was completed successfully.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Preference key for whether the token was sent to the app server or not.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
