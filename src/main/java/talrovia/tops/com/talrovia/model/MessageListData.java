/*
 * Holds one conversation summary and can be flattened into a Parcel and rebuilt from it, so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the same ten
 * fields in the same order and with the same types. If they differ, fields are silently swapped or
 * misread.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One thread of message_list.
 */
public class MessageListData implements Parcelable {

    private String id;
    private String is_admin;
    private String is_read;
    private String subject;
    private String created_date;
    /**
     * unread is the only primitive field: it starts at 0 and is the single value written with
     * writeInt and read with readInt.
     */
    private int unread;
    private String last_msg;
    private String first_name;
    private String last_name;
    private String title;

    /**
     * Android looks up a public static final field named CREATOR by reflection when it unparcels
     * this type, so renaming or removing the field breaks unparcelling.
     */
    public static final Parcelable.Creator<MessageListData> CREATOR = new Parcelable.Creator<MessageListData>() {
        @Override
        public MessageListData createFromParcel(Parcel in) {
            return new MessageListData(in);
        }

        @Override
        public MessageListData[] newArray(int size) {
            // The new array comes back with null elements, which the Parcel machinery fills.
            return new MessageListData[size];
        }
    };

    /**
     * The no-argument constructor leaves every String null and unread at 0, ready for setters or a
     * JSON parser.
     */
    public MessageListData() {
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. If two String reads were
     * swapped, values such as subject and is_read would trade places with no error raised.
     */
    protected MessageListData(Parcel in) {
        id = in.readString();
        is_admin = in.readString();
        is_read = in.readString();
        subject = in.readString();
        created_date = in.readString();
        // This read must sit in the same position as writeInt. Reading a String here instead would
        // shift every later field.
        unread = in.readInt();
        last_msg = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format that the Parcel constructor relies on.
        dest.writeString(id);
        dest.writeString(is_admin);
        dest.writeString(is_read);
        dest.writeString(subject);
        dest.writeString(created_date);
        // The int is written between created_date and last_msg, matching the read order.
        dest.writeInt(unread);
        dest.writeString(last_msg);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(title);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
