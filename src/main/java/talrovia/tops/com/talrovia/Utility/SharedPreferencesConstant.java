/*
 * Holds the key strings under which the user's login and profile details, relation list, child
 * list and badge count are stored and read back. The fields are public static and not final, so
 * any class can reassign a key. A value written under one key string can only be read back with
 * that same string.
 */
package talrovia.tops.com.talrovia.Utility;

public class SharedPreferencesConstant {

    public static String  LoginId = "loginId" ;
    public static String  ParentId = "parentId";
    public static String  Status = "status";
    public static String  FirstName = "firstName";
    public static String  LastName = "lastName";
    public static String  Email = "email";
    /**
     * Unlike most keys here, this one starts with a capital letter, "ContactNo", and must be
     * matched exactly.
     */
    public static String  ContactNo = "ContactNo";
    public static String  Gender = "gender";
    public static String  DateOfBirth = "dateOfBirth";
    /**
     * The field name is spelled Adress, but the stored key is "address".
     */
    public static String  Adress = "address";
    public static String  ChangePwdStatus = "changePwdStatus";
    public static String  AdminId = "adminId";
    public static String  ProfilePhoto = "profilePhoto";
    public static String  RelationId = "relationId";
    public static String  ChildListString = "childListString";

    public static String PREF_ACCOUNT_NAME = "pref_account_name";
    public static String RELATION_LIST = "relation_list";
    public static String BADGE_COUNT = "badge_count";
}
