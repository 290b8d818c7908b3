/*
 * Bean describing one calendar by an integer id, a name, a display name and an owner account, with
 * plain accessors and no logic.
 */
package talrovia.tops.com.talrovia.model;

/**
 * Calendar Id
 */
public class GoogleCalendarId {

    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int CalIds;
    private String CalNames;
    private String CALENDAR_DISPLAY_NAME;
    private String OWNER_ACCOUNT;

    public int getCalIds() {
        return CalIds;
    }

    public void setCalIds(int calIds) {
        CalIds = calIds;
    }

    public String getCalNames() {
        return CalNames;
    }

    public void setCalNames(String calNames) {
        CalNames = calNames;
    }

    public String getCALENDAR_DISPLAY_NAME() {
        return CALENDAR_DISPLAY_NAME;
    }

    public void setCALENDAR_DISPLAY_NAME(String CALENDAR_DISPLAY_NAME) {
        this.CALENDAR_DISPLAY_NAME = CALENDAR_DISPLAY_NAME;
    }

    public String getOWNER_ACCOUNT() {
        return OWNER_ACCOUNT;
    }

    public void setOWNER_ACCOUNT(String OWNER_ACCOUNT) {
        this.OWNER_ACCOUNT = OWNER_ACCOUNT;
    }

}
