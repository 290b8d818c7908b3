/*
 * Plain holder for the display fields of one event. Unlike EventListData, it carries no id, date
 * or flag.
 */
package talrovia.tops.com.talrovia.model;

/**
 * The event of event_detail.
 */
public class EventDetailData {

    private String logo;
    private String title;
    /**
     * The time is kept exactly as received and is never parsed, so any ordering or formatting
     * falls to the caller.
     */
    private String time;
    private String playgroupname;
    private String venue;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public String getPlaygroupname() {
        return playgroupname;
    }

    public void setPlaygroupname(String playgroupname) {
        this.playgroupname = playgroupname;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
