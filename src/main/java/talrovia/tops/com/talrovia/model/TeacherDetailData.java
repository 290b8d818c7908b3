/*
 * Plain holder for the id, names and photo string of the teacher nested under
 * ChildListData.teacher_detail, with the same field set as AdminDetailData.
 */
package talrovia.tops.com.talrovia.model;

/**
 * The teacher of a child.
 */
public class TeacherDetailData {

    /**
     * The id stays a String and is never parsed.
     */
    private String teacher_id;
    private String first_name;
    private String last_name;
    private String profile_photo;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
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
