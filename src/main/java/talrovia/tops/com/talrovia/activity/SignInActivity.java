/*
 * Logs a parent in with email and password and, on success, stores the returned profile and opens
 * HomeActivity. At creation it also checks Google Play services and, if they are available, starts
 * RegistrationIntentService for push registration; an error the user cannot resolve closes the
 * activity. The login button validates both fields through checkValidation, which fills message,
 * before sendLoginRequest posts the credentials plus Util.deviceType and Util.token through
 * MyAsyncTask. A success goes to saveLoginData, whose stored parent and admin ids are later read
 * by other screens, such as the message reply screen.
 */
package talrovia.tops.com.talrovia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.gcm.RegistrationIntentService;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.LoginData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends Activity {

    private static final String TAG = SignInActivity.class.getName();

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created in registerForNotification; its onReceive reads the sentTokenToServer flag from the
     * default shared preferences.
     */
    public BroadcastReceiver mRegistrationBroadcastReceiver;

    private TextView tvLogin;
    private TextView tvForgotPassword;

    private EditText etEmailAddress;
    private TextView etPassword;

    /**
     * Holds validation errors; checkValidation replaces it on every attempt, and the login click
     * handler shows it.
     */
    private StringBuilder message;
    private boolean isValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = new StringBuilder("");

        // Forces a window that keeps the status bar visible: the non-fullscreen flag is added and
        // the fullscreen flag cleared before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in);

        initView();

        // Runs after the views exist, because checkPlayServices may show a dialog over this
        // activity or finish it.
        registerForNotification();
    }

    private void initView() {

        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);

        etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
        etPassword = (EditText) findViewById(R.id.etPassword);

        etEmailAddress.requestFocus();

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login proceeds only when validation passes; otherwise all collected messages are
                // shown together in one dialog.
                if (checkValidation()) {
                    sendLoginRequest();
                } else {
                    Util.showDialog(SignInActivity.this, SignInActivity.this.getString(R.string.error), message.toString(), false);
                }
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                SignInActivity.this.startActivity(intent);
            }
        });

    }

    public void registerForNotification() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.getBoolean("sentTokenToServer", false);
            }
        };

        // GCM registration starts only when Play services report SUCCESS.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable error shows the Play services dialog and
     * keeps the activity open, while any other error finishes it. Both failure paths return false,
     * so registration is skipped.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Appends one message per failed check: email present, email format via Util.validEmail, and
     * password present. The blank-email and blank-password messages are each preceded by a line
     * separator, but the invalid-email one is not. With both fields empty, message becomes
     * separator, blank-email text, separator, blank-password text, and the result is false.
     */
    private boolean checkValidation() {

        message = new StringBuilder("");
        boolean isValid;

        // trim() never returns null, so the test comes down to isEmpty on the untrimmed text;
        // whitespace-only input goes on to validEmail.
        if (etEmailAddress.getText().toString().trim() != null && !etEmailAddress.getText().toString().isEmpty()) {
            if (Util.validEmail(etEmailAddress.getText().toString())) {
                isValid = true;
            } else {
                isValid = false;
                message.append(SignInActivity.this.getString(R.string.valid_email));
            }
        } else {
            isValid = false;
            message.append(System.getProperty("line.separator"));
            message.append(SignInActivity.this.getString(R.string.blank_email));
        }

        // The password is checked independently of the email, so both errors can be reported in
        // the same dialog.
        if (etPassword.getText().toString().trim() == null || etPassword.getText().toString().isEmpty()) {
            isValid = false;
            message.append(System.getProperty("line.separator"));
            message.append(SignInActivity.this.getString(R.string.blank_password));
        }
        return isValid;
    }

    private void sendLoginRequest() {
        if (Util.isNetworkAvailable(this)) {

            // The email and password are trimmed here, so surrounding spaces are dropped from the
            // request even though validation looked at the untrimmed text.
            new MyAsyncTask(this, Request.loginRequest(etEmailAddress.getText().toString().trim(), etPassword.getText().toString().trim(),
                    Util.deviceType, Util.token), Request.BaseUrl + Request.LOGINURL, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {

                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {

                            Gson gson = new Gson();
                            LoginData loginData = gson.fromJson(result, LoginData.class);

                            // Success is signalled by FLAG equalling Request.FLAG, ignoring case.
                            if (loginData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                // The profile is stored before HomeActivity starts, so it and
                                // later screens can read it from SharedPreferencesCustom.
                                saveLoginData(loginData);

                                Intent intent = new Intent(SignInActivity.this, HomeActivity.class);

                                // A few profile fields are also passed as extras when HomeActivity
                                // starts.
                                intent.putExtra("changePasswordStatus", loginData.getParent_detail().getChange_pwd_status());
                                intent.putExtra("firstName", loginData.getParent_detail().getFirst_name());
                                intent.putExtra("lastName", loginData.getParent_detail().getLast_name());
                                intent.putExtra("profilepic", loginData.getParent_detail().getProfile_photo());

                                startActivity(intent);
                                // finish removes sign-in from the back stack, so pressing Back
                                // from home does not return here.
                                finish();
                            } else {
                                Util.showDialog(SignInActivity.this, SignInActivity.this.getString(R.string.error), loginData.getMESSAGE(), false);
                                Log.d(TAG, loginData.getMESSAGE());
                            }

                        } else {
                            Util.showDialog(SignInActivity.this, SignInActivity.this.getString(R.string.error), SignInActivity.this.getString(R.string.server_connection_error), false);
                        }

                    } catch (Exception e) {
                        // JSON parse errors, or a null FLAG or parent_detail in the parsed data,
                        // end here and show only a toast.
                        e.printStackTrace();
                        Util.showToast(SignInActivity.this, SignInActivity.this.getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Writes each parent_detail field under its SharedPreferencesConstant key through the shared
     * SharedPreferencesCustom instance.
     */
    private void saveLoginData(LoginData loginData) {

        Gson gson = new Gson();
        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        sharedPreferencesCustom.putString(SharedPreferencesConstant.LoginId, loginData.getParent_detail().getLogin_id());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.ParentId, loginData.getParent_detail().getParent_id());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.Status, loginData.getParent_detail().getStatus());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.FirstName, loginData.getParent_detail().getFirst_name());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.LastName, loginData.getParent_detail().getLast_name());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.Email, loginData.getParent_detail().getEmail());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.ContactNo, loginData.getParent_detail().getContact_no());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.Gender, loginData.getParent_detail().getGender());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.DateOfBirth, loginData.getParent_detail().getDate_of_birth());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.Adress, loginData.getParent_detail().getAddress());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.ChangePwdStatus, loginData.getParent_detail().getChange_pwd_status());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.AdminId, loginData.getParent_detail().getAdmin_id());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.ProfilePhoto, loginData.getParent_detail().getProfile_photo());
        sharedPreferencesCustom.putString(SharedPreferencesConstant.RelationId, loginData.getParent_detail().getRelation_id());

        // The child list is serialised with Gson only when it is non-empty; an empty or absent
        // list leaves any ChildListString stored earlier unchanged.
        if (loginData.getParent_detail().getChild_list() != null && loginData.getParent_detail().getChild_list().size() > 0) {
            List<ChildListData> childList = new ArrayList<>();
            childList.addAll(loginData.getParent_detail().getChild_list());

            String childListString = gson.toJson(childList);
            sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
        }
    }
}
