/*
 * Parcelable bean holding one record of fifteen string fields plus a list of strings in
 * days_details, so it can be passed between Android components in an Intent or Bundle. It is
 * filled through setters or rebuilt from a Parcel by CREATOR. writeToParcel and the Parcel
 * constructor must stay in lock-step, writing and reading the same fields in the same order.
 * Otherwise every field after the first mismatch is read into the wrong slot.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AuthPerData implements Parcelable {

    private String id;
    private String parents_id;
    private String child_id;
    private String person_name;
    private String document_number;
    private String phone_number;
    private String photo;
    private String is_approved_by_admin;
    private String created_by;
    private String created_date;
    private String modified_date;
    private String modified_by;
    private String status;
    private String big_photo;
    private String small_photo;
    /**
     * Initialised here so the Parcel constructor can fill it with readStringList, which adds into
     * an existing list, and so the getter returns an empty list rather than null by default.
     */
    private ArrayList<String> days_details = new ArrayList<>();

    /**
     * The framework looks this up under the exact name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static Parcelable.Creator<AuthPerData> CREATOR = new Creator<AuthPerData>() {

        @Override
        public AuthPerData createFromParcel(Parcel source) {
            return new AuthPerData(source);
        }

        @Override
        public AuthPerData[] newArray(int size) {
            return new AuthPerData[size];
        }
    };

    public ArrayList<String> getDays_details() {
        return days_details;
    }

    /**
     * Keeps the reference it is given rather than a copy, so later changes the caller makes to
     * that list show up here and get parcelled.
     */
    public void setDays_details(ArrayList<String> days_details) {
        this.days_details = days_details;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id first, small_photo
     * fifteenth, then the days list. A new field must be added at the same position in both
     * methods.
     */
    public AuthPerData(Parcel in) {
        id = in.readString();
        parents_id = in.readString();
        child_id = in.readString();
        person_name = in.readString();
        document_number = in.readString();
        phone_number = in.readString();
        photo = in.readString();
        is_approved_by_admin = in.readString();
        created_by = in.readString();
        created_date = in.readString();
        modified_date = in.readString();
        modified_by = in.readString();
        status = in.readString();
        big_photo = in.readString();
        small_photo = in.readString();
        // Runs after the field initialisers, so days_details is already an empty list here and
        // receives the parcelled entries.
        in.readStringList(days_details);
    }

    /**
     * Used when building the object through setters; every string starts null and days_details
     * starts empty.
     */
    public AuthPerData() {

    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParents_id() {
        return parents_id;
    }

    public void setParents_id(String parents_id) {
        this.parents_id = parents_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getDocument_number() {
        return document_number;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getIs_approved_by_admin() {
        return is_approved_by_admin;
    }

    public void setIs_approved_by_admin(String is_approved_by_admin) {
        this.is_approved_by_admin = is_approved_by_admin;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBig_photo() {
        return big_photo;
    }

    public void setBig_photo(String big_photo) {
        this.big_photo = big_photo;
    }

    public String getSmall_photo() {
        return small_photo;
    }

    public void setSmall_photo(String small_photo) {
        this.small_photo = small_photo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker and read back as null, so unset fields survive
        // the round trip.
        dest.writeString(id);
        dest.writeString(parents_id);
        dest.writeString(child_id);
        dest.writeString(person_name);
        dest.writeString(document_number);
        dest.writeString(phone_number);
        dest.writeString(photo);
        dest.writeString(is_approved_by_admin);
        dest.writeString(created_by);
        dest.writeString(created_date);
        dest.writeString(modified_date);
        dest.writeString(modified_by);
        dest.writeString(status);
        dest.writeString(big_photo);
        dest.writeString(small_photo);
        // Written last to match the final readStringList in the Parcel constructor.
        dest.writeStringList(days_details);
    }
}
