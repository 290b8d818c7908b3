package talrovia.tops.com.talrovia.model;

/**
 * A weekday of an authorised person.
 */
public class DaysDetailData {

}
