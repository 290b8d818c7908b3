/*
 * Builds the form fields for the app's web service calls as lists of Apache NameValuePair objects,
 * and holds the endpoint paths and field-name keys those calls use. Each builder creates a new
 * ArrayList, adds its fields in a fixed order and appends the "lang" field last. That value comes
 * from getLanguage, which reads TalroviaApplication.sDefSystemLanguage and stores the result in
 * the shared static language field. sDefSystemLanguage must be set before any builder runs,
 * because each builder calls equalsIgnoreCase on it and a null value throws NullPointerException.
 */
package talrovia.tops.com.talrovia.Utility;

import talrovia.tops.com.talrovia.TalroviaApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Request {

    // BaseUrl: the setting talrovia.base_url points the app at another server
    public static final String BaseUrl = System.getProperty("talrovia.base_url",
            "https://www.nursery-portal.example/app/kindergarten/ws/");

    /**
     * Public, static and not final, so any class can reassign this string for every other user of
     * Request.
     */
    public static String FLAG = "true";
    /**
     * Endpoint path for login; its form fields come from loginRequest under the EMAIL, PASSWORD,
     * DEVICE_TYPE and DEVICE_TOKEN keys below.
     */
    public static final String LOGINURL = "user/user_login";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    /**
     * Field-name key that every builder in this class adds as its last pair.
     */
    private static final String LANG = "lang";
    public static final String CHANGEPASSWORDSTATUS = "0";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_TOKEN = "device_token";

    /**
     * One shared cached value, written by getLanguage and loginRequest.
     */
    private static String language;
    /**
     * Maps the system language code to the value sent as "lang". A case-insensitive match on "es"
     * (for example "ES") gives "spanish", and any other code, such as "fr", gives "english". Each
     * call overwrites the shared language field before returning it, so the field always holds the
     * result of the latest call.
     */
    public static String getLanguage()
    {
        if(TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es"))
        {
            language = "spanish";
        }
        else
        {
            language = "english";
        }

        return language;
    }

    /**
     * Builds the login form in the order email, password, device_type, device_token, lang. The
     * language check at the top repeats getLanguage's logic, and getLanguage runs again for the
     * lang field, so the cached field ends with the same value either way.
     */
    public static List<NameValuePair> loginRequest(String email, String password, String device_type, String device_token) {
        List<NameValuePair> mNameValuePairs;


        if(TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es"))
        {
            language = "spanish";
        }
        else
        {
            language = "english";
        }

        // A fresh list is made on every call, so callers can add or remove pairs without affecting
        // other requests.
        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(EMAIL, email));
        mNameValuePairs.add(new BasicNameValuePair(PASSWORD, password));
        mNameValuePairs.add(new BasicNameValuePair(DEVICE_TYPE, device_type));
        mNameValuePairs.add(new BasicNameValuePair(DEVICE_TOKEN, device_token));
        mNameValuePairs.add(new BasicNameValuePair(LANG,getLanguage()));
        return mNameValuePairs;
    }

    public static final String ChildListUrl = "user/child_list";

    /**
     * Generic "id" key, used both for the notification id in notificationRead and for the
     * authorized person id in authorizeDateUpdate.
     */
    private static final String Id = "id";

    public static final String RELATION = "user/relation";
    public static final String EDITPROFILEURL = "user/user_edit_profile";
    /**
     * Holds the same path string as EDITPROFILEURL above, so either name reaches the same
     * endpoint.
     */
    public static final String EditProfile = "user/user_edit_profile";
    public static final String NOTIFICATIONURL = "user/notifications";
    public static final String Message_Id = "message_id";
    public static final String Thread_Id = "thread_id";
    public static final String Message = "message";
    public static final String EventListUrl = "user/event_list";
    public static final String CalendarListUrl = "user/calender_list";
    public static final String EventDetailUrl = "user/event_detail";
    public static final String MessageList = "user/message_list";
    public static final String MessageDetail = "user/message_detail";
    public static final String MessageReply = "user/replaymessage";
    public static final String MessageRead = "user/read_message";
    public static final String DeleteMessage = "user/delete_message";
    public static final String Admin_Id = "admin_id";
    private static final String NOTIFICATION_ID = "notification_id";
    public static final String ComposeMessage = "user/compose_message";
    public static final String NotificationDelete = "user/notifications_delete";
    public static final String NotificationRead = "user/notifications_read";
    public static final String Event_Id = "event_id";
    public static final String ForgotPassword = "user/forgot_password";
    public static final String Child_Id = "child_id";
    public static final String ChangePassword = "user/change_password";
    public static final String My_Child = "my_child";
    public static final String PhotosUrl = "user/photos";

    // <================================= COMPOSE MESSAGE ===============================>
    public static final String Parent_Id = "parent_id";
    public static final String Playgroup_Id = "playgroup_id";
    public static final String Teacher_Id = "teacher_id";
    public static final String Message_Title = "message_title";
    public static final String IS_ADMIN = "is_admin";
    /**
     * Produces nine pairs in the order parent_id, playgroup_id, teacher_id, child_id, admin_id,
     * message_title, message, is_admin, lang. Every argument is placed unchanged in its pair; no
     * value is checked or converted.
     */
    public static List<NameValuePair> composeNewMessageRequest(String parent_id, String playgroup_id, String teacher_id, String child_id, String admin_id, String message_title, String message, String is_admin) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Playgroup_Id, playgroup_id));
        mNameValuePairs.add(new BasicNameValuePair(Teacher_Id, teacher_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(Admin_Id, admin_id));
        mNameValuePairs.add(new BasicNameValuePair(Message_Title, message_title));
        mNameValuePairs.add(new BasicNameValuePair(Message, message));
        mNameValuePairs.add(new BasicNameValuePair(IS_ADMIN, is_admin));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Two pairs: the parent id and the language.
     */
    public static List<NameValuePair> childList(String parent_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }


    /**
     * Sends my_child exactly as the caller passes it, alongside the parent and child ids.
     */
    public static List<NameValuePair> myChildPhotoRequest(String parent_id, String child_id, String my_child) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(My_Child, my_child));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }
    /**
     * Same two-field shape as childList: parent id, then lang.
     */
    public static List<NameValuePair> calendarList(String parent_id) {
        List<NameValuePair> mNameValuePairs;
        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }
    /**
     * Key "date", shared by eventList and babySittingDetail; both pass the caller's date string
     * through without formatting or parsing it.
     */
    public static final String DATE = "date";
    public static List<NameValuePair> eventList(String parent_id, String date) {
        List<NameValuePair> mNameValuePairs;
        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(DATE, date));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }
    /**
     * Identifies the event by event_id alone, with no parent or child id.
     */
    public static List<NameValuePair> eventDetail(String event_id) {
        List<NameValuePair> mNameValuePairs;
        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Event_Id, event_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Three caller fields, parent_id, child_id and is_admin, followed by lang.
     */
    public static List<NameValuePair> messageList(String parent_id, String child_id, String is_admin) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(IS_ADMIN, is_admin));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Field order is parent_id, message_id, child_id, then lang.
     */
    public static List<NameValuePair> deleteMessage(String parent_id, String message_id, String child_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Message_Id, message_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Addresses a conversation by thread_id rather than message_id, so callers must pass the
     * thread identifier here.
     */
    public static List<NameValuePair> messageDetail(String parent_id, String thread_id, String child_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Thread_Id, thread_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Adds child_id before message_id, the reverse of the order deleteMessage uses.
     */
    public static List<NameValuePair> messageRead(String parent_id, String message_id, String child_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(Message_Id, message_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Seven pairs, parent_id, child_id, message_id, admin_id, message, is_admin, lang, all passed
     * through unchanged.
     */
    public static List<NameValuePair> messageReply(String parent_id, String child_id, String message_id, String admin_id, String message, String is_admin) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(Message_Id, message_id));
        mNameValuePairs.add(new BasicNameValuePair(Admin_Id, admin_id));
        // The literal key here equals the Message constant's value, "message", so the server sees
        // the same field name as in composeNewMessageRequest.
        mNameValuePairs.add(new BasicNameValuePair("message", message));
        mNameValuePairs.add(new BasicNameValuePair(IS_ADMIN, is_admin));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Sends the notification identifier under the generic "id" key, whereas deleteNotification
     * uses "notification_id" for the same kind of value.
     */
    public static List<NameValuePair> notificationRead(String parent_id, String id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parent_id));
        mNameValuePairs.add(new BasicNameValuePair(Id, id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Key used only by authorizePersonDelete; authorizeDateUpdate sends the same kind of id under
     * "id".
     */
    private static final String Authorized_Person_id = "authorized_person_id";
    private static final String DAYS = "days";

    /**
     * Plural key "parents_id", distinct from Parent_Id; it is used by authorizeList and
     * babySittingDetail.
     */
    public static final String Parents_Id = "parents_id";
    public static final String ListAuthorizePerson = "user/list_authorized_person";
    public static final String UpdateAuthorizePerson = "user/update_authorized_person";
    public static final String UpdateAuthorizePersonDate = "user/update_authorized_person_days";
    public static final String DeleteAuthorizePerson = "user/delete_authorized_person";
    /**
     * Despite its name, this points at the add_authorized_person path, not a days-update path;
     * UpdateAuthorizePersonDate holds the days path.
     */
    public static final String AddAuthorizePersonDate = "user/add_authorized_person";

    /**
     * Pairs the parent id under "parents_id" with the child id, then lang.
     */
    public static List<NameValuePair> authorizeList(String parents_id, String child_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Parents_Id, parents_id));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, child_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * The authorized person's id goes out under the "id" key, not "authorized_person_id". The days
     * string is sent exactly as given, so any encoding of several days is the caller's job.
     */
    public static List<NameValuePair> authorizeDateUpdate(String authorized_person_id, String days) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Id, authorized_person_id));
        mNameValuePairs.add(new BasicNameValuePair(DAYS, days));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Only the authorized person's id and the language are sent.
     */
    public static List<NameValuePair> authorizePersonDelete(String authorized_person_id) {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<NameValuePair>();
        mNameValuePairs.add(new BasicNameValuePair(Authorized_Person_id, authorized_person_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Returns a list whose only pair is lang, so the caller supplies no data.
     */
    public static List<NameValuePair> relationList() {
        List<NameValuePair> mNameValuePairs;

        mNameValuePairs = new ArrayList<>();
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * Endpoint path for babysitting details; its form fields come from babySittingDetail below.
     */
    public static final String BABY_SITTING_DETAIL = "user/child_babysitting_detail";

    /**
     * Uses "parents_id" rather than "parent_id", then child_id, date and lang.
     */
    public static List<NameValuePair> babySittingDetail(String parentId, String childId, String date) {
        List<NameValuePair> mNameValuePairs = new ArrayList<>();
        mNameValuePairs.add(new BasicNameValuePair(Parents_Id, parentId));
        mNameValuePairs.add(new BasicNameValuePair(Child_Id, childId));
        mNameValuePairs.add(new BasicNameValuePair(DATE, date));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }

    /**
     * No builder in this class produces fields for these two song paths.
     */
    public static final String SONGDETAILURL = "user/song_detail";
    public static final String SONGLISTURL = "user/songs_list";

    /**
     * Sends the notification under "notification_id"; compare notificationRead, which uses "id".
     */
    public static List<NameValuePair> deleteNotification(String parentId, String notification_id) {
        List<NameValuePair> mNameValuePairs = new ArrayList<>();
        mNameValuePairs.add(new BasicNameValuePair(Parent_Id, parentId));
        mNameValuePairs.add(new BasicNameValuePair(NOTIFICATION_ID, notification_id));
        mNameValuePairs.add(new BasicNameValuePair(LANG, getLanguage()));
        return mNameValuePairs;
    }
}
