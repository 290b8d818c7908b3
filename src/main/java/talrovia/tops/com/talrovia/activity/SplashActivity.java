/*
 * Shows a splash screen with the app version for a fixed delay and clears the app's notifications,
 * then chooses the next screen by whether a parent id is stored in shared preferences. With an id
 * it opens HomeActivity, passing the launching intent's extras plus the saved change-password
 * status; without one it opens SignInActivity, and either way the splash finishes. childListData
 * fetches a parent's child list from the server and caches it in shared preferences as a JSON
 * string.
 */
package talrovia.tops.com.talrovia.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.gson.Gson;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getName();
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Filled from preferences when the timer fires and forwarded to HomeActivity as the
     * "changePasswordStatus" extra.
     */
    private String changePasswordStatus = "";
    PackageInfo pInfo = null;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvVersion = findViewById(R.id.tvVersion);
        versionName();
        //removing all the notification from the bar
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();

        // The Handler is created on the main thread, so run executes there once SPLASH_TIME_OUT,
        // 3000 ms, has passed.
        new Handler().postDelayed(new Runnable() {

	/*
	 * Showing splash screen with a timer.
	 */

            @Override
            public void run() {
                // This method will be executed once the timer is over

                SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(SplashActivity.this);
                String parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");

                // The empty default means no parent id is saved, which sends the user to sign in.
                if (parentId != null && (!parentId.equalsIgnoreCase(""))) {
                    SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(SplashActivity.this);
                    changePasswordStatus = sharedPreferencesCustom.getString(SharedPreferencesConstant.ChangePwdStatus, "");

                    // Start your app main activity
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    // A tapped push notification's extras go on to the home screen's routing.
                    intent.putExtras(getIntent());
                    intent.putExtra("changePasswordStatus", changePasswordStatus);
                    startActivity(intent);

                } else {
                    // Not logged in, start the sign-in screen
                    Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Requests the child list for parentId and, on a successful reply, stores it under
     * ChildListString; with no network it shows an error dialog instead.
     */
    private void childListData(String parentId) {

        if (Util.isNetworkAvailable(SplashActivity.this)) {
            MyAsyncTask myAsyncTask = new MyAsyncTask(SplashActivity.this, Request.childList(parentId),
                    Request.BaseUrl + Request.ChildListUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    if (result != null) {
                        try {
                            Gson gson = new Gson();
                            ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);
                            // A reply is accepted only when its FLAG matches Request.FLAG,
                            // compared without regard to case.
                            if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                // Only a non-empty list is written, so an empty or missing child
                                // list keeps any earlier cached value.
                                if (childListResponse.getChild_details() != null && childListResponse.getChild_details().size() > 0) {
                                    SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(SplashActivity.this);
                                    List<ChildListData> childList = new ArrayList<>();
                                    childList.addAll(childListResponse.getChild_details());
                                    // The list is turned back into JSON so it fits in a single
                                    // string preference.
                                    String childListString = gson.toJson(childList);
                                    sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
                                }

                            }
                        } catch (Exception e) {
                            // JSON parse errors and a null FLAG are caught here and only printed,
                            // leaving the cache untouched.
                            e.printStackTrace();
                        }
                    }
                }
            });
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting in the serial queue.
            myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(SplashActivity.this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Reads this package's versionName and shows it as "Version:" followed by the name; a lookup
     * failure leaves the text unset.
     */
    private void versionName() {
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("Version:" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
