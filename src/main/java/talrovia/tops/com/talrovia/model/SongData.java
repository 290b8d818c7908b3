/*
 * Holds one song's title, file, two image strings, name, lyrics, date and duration, and can be
 * passed through a Parcel. The constructor reads all eight strings in the same order writeToParcel
 * writes them.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of songs_list; file is the song's URL.
 */
public class SongData implements Parcelable {

    private String title;
    private String file;
    private String song_image;
    /**
     * song_image and song_image_big are independent strings. Neither one is derived from the
     * other.
     */
    private String song_image_big;
    private String original_name;
    /**
     * The field is named lyricss, and both its getter and setter use that spelling.
     */
    private String lyricss;
    private String date;
    /**
     * duration is a String and is never parsed, so arithmetic on it needs a conversion first.
     */
    private String duration;

    /**
     * This field must keep the exact name CREATOR for Android to rebuild SongData from a Parcel.
     */
    public static final Parcelable.Creator<SongData> CREATOR = new Parcelable.Creator<SongData>() {
        @Override
        public SongData createFromParcel(Parcel in) {
            return new SongData(in);
        }

        @Override
        public SongData[] newArray(int size) {
            return new SongData[size];
        }
    };

    public SongData() {
    }

    /**
     * The eight Strings are read in write order. A swap, such as date with duration, raises no
     * error and only mixes the values.
     */
    protected SongData(Parcel in) {
        title = in.readString();
        file = in.readString();
        song_image = in.readString();
        song_image_big = in.readString();
        original_name = in.readString();
        lyricss = in.readString();
        date = in.readString();
        duration = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, file, song_image, song_image_big, original_name, lyricss,
        // date, duration, and the constructor reads in that same order.
        dest.writeString(title);
        dest.writeString(file);
        dest.writeString(song_image);
        dest.writeString(song_image_big);
        dest.writeString(original_name);
        dest.writeString(lyricss);
        dest.writeString(date);
        dest.writeString(duration);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getSong_image() {
        return song_image;
    }

    public void setSong_image(String song_image) {
        this.song_image = song_image;
    }

    public String getSong_image_big() {
        return song_image_big;
    }

    public void setSong_image_big(String song_image_big) {
        this.song_image_big = song_image_big;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public String getLyricss() {
        return lyricss;
    }

    public void setLyricss(String lyricss) {
        this.lyricss = lyricss;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
