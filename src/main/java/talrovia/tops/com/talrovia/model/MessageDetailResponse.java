/*
 * Adds to MessageData the MessageDetailData list in message_detail, public and starting empty, so
 * it can be iterated without a null check.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * Message detailed response structure
 */
public class MessageDetailResponse extends MessageData {
    public ArrayList<MessageDetailData> message_detail = new ArrayList<MessageDetailData>();

    public ArrayList<MessageDetailData> getMessage_detail() {

        return message_detail;
    }

    public void setMessage_detail(ArrayList<MessageDetailData> message_detail) {
        this.message_detail = message_detail;
    }

}
