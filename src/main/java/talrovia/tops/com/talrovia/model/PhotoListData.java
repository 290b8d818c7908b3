/*
 * Groups the photos of one month under a month label kept as a String.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * The photos of one month.
 */
public class PhotoListData {

    private String month;
    private ArrayList<PhotoListDetail> photo;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
    public ArrayList<PhotoListDetail> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<PhotoListDetail> photo) {
        this.photo = photo;
    }
}
