/*
 * Holds one child with its ids, names and photo string, plus two nested objects for the child's
 * admin and teacher. All scalar values are Strings taken as delivered.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One child of the parent (child_details / child_list), cached in prefs as JSON.
 */
public class ChildListData {

    private String child_id;
    private String first_name;
    private String last_name;
    private String profile_photo;
    /**
     * playgroup_id is kept as a String, and nothing here checks it.
     */
    private String playgroup_id;
    /**
     * admin_detail and teacher_detail have getters but no setters, so no code shown here can
     * assign them. They stay null unless something fills the fields directly.
     */
    private AdminDetailData admin_detail;
    private TeacherDetailData teacher_detail;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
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

    public String getPlaygroup_id() {
        return playgroup_id;
    }

    public void setPlaygroup_id(String playgroup_id) {
        this.playgroup_id = playgroup_id;
    }

    public AdminDetailData getAdmin_detail() {
        return admin_detail;
    }

    public TeacherDetailData getTeacher_detail() {
        return teacher_detail;
    }
}
