/*
 * Adds to MessageData a list of MessageReadData under message_detail, the same field name
 * MessageDetailResponse uses for a different element type.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class MessageReadResponse extends MessageData {
    public ArrayList<MessageReadData> message_detail = new ArrayList<>();

    public ArrayList<MessageReadData> getMessage_detail() {
        return message_detail;
    }

    public void setMessage_detail(ArrayList<MessageReadData> message_detail) {
        this.message_detail = message_detail;
    }

}
