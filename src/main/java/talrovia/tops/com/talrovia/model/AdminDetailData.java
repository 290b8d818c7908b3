/*
 * Plain holder for the id, names and photo string of the admin nested under
 * ChildListData.admin_detail, with fields named in the server's snake_case.
 */
package talrovia.tops.com.talrovia.model;

/**
 * The nursery office (admin) of a child.
 */
public class AdminDetailData {

    /**
     * The id stays a String and is never parsed, so it is compared as text.
     */
    private String admin_id;
    private String first_name;
    private String last_name;
    /**
     * Kept as the raw string; nothing here formats or checks it.
     */
    private String profile_photo;

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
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

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }
}
