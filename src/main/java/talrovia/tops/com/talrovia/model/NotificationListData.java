/*
 * Holds one notification with all server values as Strings, plus a local selected flag. Several
 * date strings and link ids sit side by side. item_id, sender_name and child_name can be set but
 * have no getter here, so nothing can read them through this class.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One notification of the list; selected marks it for a multiple delete.
 */
public class NotificationListData {

    private String id;
    private String item_id;
    private String notification_type;
    private String sender_name;
    private String child_name;
    private String photo;
    private String created_date;
    private String message;
    private String event_date;
    /**
     * is_read is a String, so callers must compare it as text instead of treating it as a boolean.
     */
    private String is_read;
    /**
     * thread_id and child_id are kept as plain text, and nothing here checks them.
     */
    private String thread_id;
    private String child_id;
    private String msg_detail;
    private String is_admin;
    /**
     * date, event_date and created_date are three separate unparsed Strings. Nothing here derives
     * one from another.
     */
    private String date;
    /**
     * selected is the only primitive field, so every new object starts unselected (false) until
     * setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Write-only: no getter exists for item_id, and the same holds for sender_name and child_name
     * below.
     */
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getMsg_detail() {
        return msg_detail;
    }

    public void setMsg_detail(String msg_detail) {
        this.msg_detail = msg_detail;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only this flag changes when a row is marked for deletion; the server fields stay as they
     * are.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
