/*
 * Holds the signed-in parent's profile and children. Most fields have getters only, so apart from
 * the id, names, admin id and photo, their values cannot change after the object is built. Every
 * scalar value is a String, including status, gender, date of birth and change_pwd_status, and
 * none is interpreted here.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * The signed-in parent as the server sends it (parent_detail / parent_details).
 */
public class ParentDetailData {

    /**
     * login_id and parent_id are separate fields. Nothing here ties one to the other.
     */
    private String login_id;
    private String parent_id;
    private String status;
    private String first_name;
    private String last_name;
    private String email;
    private String contact_no;
    private String gender;
    private String date_of_birth;
    private String address;
    /**
     * Kept as received; any check of its value is left to callers.
     */
    private String change_pwd_status;
    private String admin_id;
    private String profile_photo;
    private String relation_id;
    /**
     * Null when the data held no child list, because nothing here creates an empty one.
     */
    private ArrayList<ChildListData> child_list;

    public String getLogin_id() {
        return login_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getStatus() {
        return status;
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

    public String getEmail() {
        return email;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getGender() {
        return gender;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getAddress() {
        return address;
    }

    public String getChange_pwd_status() {
        return change_pwd_status;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getRelation_id() {
        return relation_id;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing children through it changes this
     * object.
     */
    public ArrayList<ChildListData> getChild_list() {
        return child_list;
    }
}
