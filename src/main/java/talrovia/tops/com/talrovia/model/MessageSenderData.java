/*
 * Carries the sender's id and names and can be passed through a Parcel. sender_id has a getter but
 * no setter, so after construction it comes only from a Parcel or from filling the field directly.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The sender of a message in message_detail.
 */
public class MessageSenderData implements Parcelable {

    private String sender_id;
    private String first_name;
    private String last_name;

    /**
     * This must be a public static final field named CREATOR, because Android reflects on that
     * name to rebuild instances.
     */
    public static final Parcelable.Creator<MessageSenderData> CREATOR = new Parcelable.Creator<MessageSenderData>() {
        @Override
        public MessageSenderData createFromParcel(Parcel in) {
            return new MessageSenderData(in);
        }

        @Override
        public MessageSenderData[] newArray(int size) {
            return new MessageSenderData[size];
        }
    };

    public MessageSenderData() {
    }

    protected MessageSenderData(Parcel in) {
        // The three strings are read in the order sender_id, first_name, last_name, which matches
        // writeToParcel.
        sender_id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a field is added, write it here and read it in the constructor at the same position.
        dest.writeString(sender_id);
        dest.writeString(first_name);
        dest.writeString(last_name);
    }

    /**
     * Returns null for an object built with the no-argument constructor, since nothing else sets
     * sender_id.
     */
    public String getSender_id() {
        return sender_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
