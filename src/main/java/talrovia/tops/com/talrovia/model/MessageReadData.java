/*
 * Plain holder for the id, creation date and text of one message, all kept as unparsed Strings.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One message marked read.
 */
public class MessageReadData {

    /**
     * The id stays text and is never converted to a number.
     */
    private String id;
    private String created_date;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
