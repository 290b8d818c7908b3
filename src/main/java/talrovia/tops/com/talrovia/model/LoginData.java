package talrovia.tops.com.talrovia.model;

/**
 * {@link LoginData} bean is used to store data, which is getting from the server, after successful login.
 */
public class LoginData extends MessageData {

    /**
     * Has no initializer, so getParent_detail returns null until set.
     */
    private ParentDetailData parent_detail;

    public ParentDetailData getParent_detail() {
        return parent_detail;
    }

    public void setParent_detail(ParentDetailData parent_detail) {
        this.parent_detail = parent_detail;
    }
}
