/*
 * Parcelable bean for one message: ten string fields plus nested sender and receiver objects. It
 * can be filled through setters or rebuilt from a Parcel via CREATOR, so a message can travel
 * between Android components. The Parcel constructor and writeToParcel must handle fields in the
 * same order. Both nested types must themselves be Parcelable for readParcelable and
 * writeParcelable to work.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MessageDetailData holds a single data element of message_detail
 */
public class MessageDetailData implements Parcelable {

    private String id;
    private String message;
    private String created_date;
    private String is_read;
    private String send_from;
    private String teacher_id;
    private String parent_id;
    private String is_reply;
    private String subject;
    private String reply_msg;
    /**
     * Either nested object may be null: writeParcelable records a null marker and readParcelable
     * returns null for it.
     */
    private MessageSenderData sender_data;
    private MessageReceiverData receiver_data;

    /**
     * Public, static, final and named CREATOR so the framework can find it when unparcelling
     * extras or lists of this type.
     */
    public static final Parcelable.Creator<MessageDetailData> CREATOR = new Parcelable.Creator<MessageDetailData>() {
        /**
         * Create a message detail data object parcelable
         *
         * @param in Parcel
         * @return MessageDetailData
         */
        @Override
        public MessageDetailData createFromParcel(Parcel in) {
            return new MessageDetailData(in);
        }

        /**
         * Create a new array
         *
         * @param size int
         * @return MessageDetailData[]
         */
        @Override
        public MessageDetailData[] newArray(int size) {
            return new MessageDetailData[size];
        }
    };

    /**
     * Used when building through setters; every field starts null.
     */
    public MessageDetailData() {

    }

    /**
     * Constructs a message detail data object parcelable object
     *
     * @param in Parcel
     */
    protected MessageDetailData(Parcel in) {
        // The order mirrors writeToParcel: ten strings from id through reply_msg, then sender,
        // then receiver. Shifting one read moves every later value into the wrong field.
        id = in.readString();
        message = in.readString();
        created_date = in.readString();
        is_read = in.readString();
        send_from = in.readString();
        teacher_id = in.readString();
        parent_id = in.readString();
        is_reply = in.readString();
        subject = in.readString();
        reply_msg = in.readString();
        // Each nested type's class loader is passed so the framework can instantiate it from the
        // class name stored in the parcel.
        sender_data = in.readParcelable(MessageSenderData.class.getClassLoader());
        receiver_data = in.readParcelable(MessageReceiverData.class.getClassLoader());
    }

    /**
     * Flatten this message detail data into a Parcel
     *
     * @param dest  Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(message);
        dest.writeString(created_date);
        dest.writeString(is_read);
        dest.writeString(send_from);
        dest.writeString(teacher_id);
        dest.writeString(parent_id);
        dest.writeString(is_reply);
        dest.writeString(subject);
        dest.writeString(reply_msg);
        // flags is passed through so the nested objects are written with the same flags as this
        // one.
        dest.writeParcelable(sender_data, flags);
        dest.writeParcelable(receiver_data, flags);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return int
     */
    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getSend_from() {
        return send_from;
    }

    public void setSend_from(String send_from) {
        this.send_from = send_from;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReply_msg() {
        return reply_msg;
    }

    public void setReply_msg(String reply_msg) {
        this.reply_msg = reply_msg;
    }

    public MessageSenderData getSender_data() {
        return sender_data;
    }

    /**
     * Setters keep the nested object they are given, so changes made through another reference
     * show here.
     */
    public void setSender_data(MessageSenderData sender_data) {
        this.sender_data = sender_data;
    }

    public MessageReceiverData getReceiver_data() {
        return receiver_data;
    }

    public void setReceiver_data(MessageReceiverData receiver_data) {
        this.receiver_data = receiver_data;
    }
}
