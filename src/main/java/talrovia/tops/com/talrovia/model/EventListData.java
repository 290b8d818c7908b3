/*
 * Plain holder for one event in a day's list, with the id, date and flag kept as Strings beside
 * the display fields.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One event of a day (event_list).
 */
public class EventListData {

    private String id;
    private String title;
    private String time;
    private String logo;
    private String venue;
    /**
     * Stored as received. Sorting on this String does not give calendar order unless its format
     * happens to be year-first.
     */
    private String date;
    /**
     * This class gives the flag no meaning; it is stored as text.
     */
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
