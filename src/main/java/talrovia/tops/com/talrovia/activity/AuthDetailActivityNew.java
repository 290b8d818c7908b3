package talrovia.tops.com.talrovia.activity;

/**
 * The authorised person's detail screen, under the name its callers start it by.
 */
public class AuthDetailActivityNew extends AuthDetailActivity {
}
