/*
 * Plain holder for one calendar event, with every value kept as an unparsed String, including the
 * playgroup id and display name and a flag to which this class gives no meaning.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One event of calender_list; date is dd-MM-yyyy, time hh:mm a.
 */
public class CalendarListData {

    private String id;
    private String title;
    /**
     * Compare dates only after parsing them with the dd-MM-yyyy pattern, because text order is
     * wrong here: "02-01-2020" sorts before "31-12-2019", yet it is the later day.
     */
    private String date;
    /**
     * Text order fails for hh:mm a too: "01:00 PM" sorts before "12:30 PM", although 12:30 PM
     * comes first in the day.
     */
    private String time;
    private String venue;
    private String logo;
    private String playgroup_id;
    private String playgroupname;
    /**
     * Kept as text; this class attaches no meaning to its values.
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPlaygroup_id() {
        return playgroup_id;
    }

    public void setPlaygroup_id(String playgroup_id) {
        this.playgroup_id = playgroup_id;
    }

    public String getPlaygroupname() {
        return playgroupname;
    }

    public void setPlaygroupname(String playgroupname) {
        this.playgroupname = playgroupname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
