/*
 * Adds to MessageData the message_list of MessageListData entries, exposed directly and through
 * accessors and empty by default.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * Message List response structure
 */
public class MessageListResponse extends MessageData {
    public ArrayList<MessageListData> message_list = new ArrayList<MessageListData>();

    public ArrayList<MessageListData> getMessage_list() {

        return message_list;
    }

    public void setMessage_list(ArrayList<MessageListData> message_list) {
        this.message_list = message_list;
    }

}
