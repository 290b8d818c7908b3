package talrovia.tops.com.talrovia.model;

/**
 * Base of every server reply: FLAG is "true" on success, MESSAGE the server's text.
 */
public class MessageData {

    private String FLAG;
    private String MESSAGE;

    public String getFLAG() {
        return FLAG;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }
}
