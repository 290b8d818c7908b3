/*
 * Holds one photo's file name, id and title and can be passed through a Parcel. The constructor
 * reads the three strings in the same order writeToParcel writes them.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo; photo_file_name is its full URL.
 */
public class PhotoListDetail implements Parcelable {

    private String photo_file_name;
    private String photo_id;
    private String photo_title;

    /**
     * Android finds this field by its exact name when unparcelling, so it must stay public static
     * final and be called CREATOR.
     */
    public static final Parcelable.Creator<PhotoListDetail> CREATOR = new Parcelable.Creator<PhotoListDetail>() {
        @Override
        public PhotoListDetail createFromParcel(Parcel in) {
            return new PhotoListDetail(in);
        }

        @Override
        public PhotoListDetail[] newArray(int size) {
            return new PhotoListDetail[size];
        }
    };

    public PhotoListDetail() {
    }

    /**
     * The read order is photo_file_name, photo_id, photo_title. Since all three are Strings, a
     * swapped order would pass unnoticed and mix up the values.
     */
    protected PhotoListDetail(Parcel in) {
        photo_file_name = in.readString();
        photo_id = in.readString();
        photo_title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep these writes in step with the reads in the Parcel constructor.
        dest.writeString(photo_file_name);
        dest.writeString(photo_id);
        dest.writeString(photo_title);
    }

    public String getPhoto_file_name() {
        return photo_file_name;
    }

    public void setPhoto_file_name(String photo_file_name) {
        this.photo_file_name = photo_file_name;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_title() {
        return photo_title;
    }

    public void setPhoto_title(String photo_title) {
        this.photo_title = photo_title;
    }
}
