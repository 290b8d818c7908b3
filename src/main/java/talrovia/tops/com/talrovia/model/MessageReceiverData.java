/*
 * Carries the receiver's first and last name and can be passed through a Parcel. The constructor
 * reads the two strings in the order writeToParcel writes them.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receiver of a message in message_detail.
 */
public class MessageReceiverData implements Parcelable {

    private String first_name;
    private String last_name;

    /**
     * Android finds this field by its exact name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<MessageReceiverData> CREATOR = new Parcelable.Creator<MessageReceiverData>() {
        @Override
        public MessageReceiverData createFromParcel(Parcel in) {
            return new MessageReceiverData(in);
        }

        @Override
        public MessageReceiverData[] newArray(int size) {
            return new MessageReceiverData[size];
        }
    };

    public MessageReceiverData() {
    }

    /**
     * first_name is read before last_name. Swapping the two reads would silently exchange the
     * names.
     */
    protected MessageReceiverData(Parcel in) {
        first_name = in.readString();
        last_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(first_name);
        dest.writeString(last_name);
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
