/*
 * Lets the user pick an admin for one child, write a subject and body, and post the message to the
 * server. onCreate reads the cached child list from shared preferences as JSON. It then builds an
 * admin list and a teacher list that both start with a placeholder row and inserts the matching
 * child's admin and teacher at the same index, so one spinner position picks related entries from
 * both. initView binds the admin list to the spinner, and selecting a row sets the teacher id, the
 * shown name and the playgroup id. The send menu item calls checkValidation before sendMessage,
 * which posts the request with type "1" and closes the screen with RESULT_OK on success.
 */
package talrovia.tops.com.talrovia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.CustomAdminSpinner;
import talrovia.tops.com.talrovia.fragment.MessagesFragment;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.AdminDetailData;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.model.TeacherDetailData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Compose new Message to admin
 */
public class MessageAdminComposeActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private ArrayList<String> mListTeacherName;
    /**
     * Shown name of the selected spinner row, first name plus a space plus last name;
     * checkValidation compares it with the placeholder row's name to tell that no admin was
     * picked.
     */
    private String mStringSelectedItem;
    private ArrayList<ChildListData> mChildList;
    /**
     * Kept in step with mAdminDetailList: both get the placeholder at index 0 and the same
     * insertions at index 1, because the spinner position is used to index both lists.
     */
    private ArrayList<TeacherDetailData> mTeacherDetailList;
    private ArrayList<AdminDetailData> mAdminDetailList;
    private static final String TAG = MessageAdminComposeActivity.class.getName();

    private Spinner spTeacherList;
    private CustomAdminSpinner mCustomAdminSpinner;
    /**
     * Teacher id read from mTeacherDetailList at the selected position; the placeholder row gives
     * an empty string.
     */
    private String mStringTeacherId;
    private EditText etMessageSubject;
    private EditText etMessageBody;
    private String mStringChildId;
    private String mStringParentId;
    /**
     * Set only in onItemSelected when the selected teacher id matches a child's teacher; until
     * then it is sent as whatever value it holds.
     */
    private String mStringPlayGroupId;
    private String mStringAdminId;
    /**
     * Starts empty so the default compose title is shown unless the intent supplies a header.
     */
    private String mStringHeader = "";
    /**
     * Rebuilt by each checkValidation call; the send callback also reuses it to hold the server's
     * error text.
     */
    private StringBuilder errorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        mChildList = new ArrayList<>();
        mAdminDetailList = new ArrayList<>();
        mTeacherDetailList = new ArrayList<>();
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(MessageAdminComposeActivity.this);
        Gson gson = new Gson();
        // With the null default, Gson returns null for a missing entry, which is why every later
        // use of mChildList checks for null first.
        String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
        Type type = new TypeToken<ArrayList<ChildListData>>() {
        }.getType();
        mChildList = gson.fromJson(json, type);
        // Placeholder teacher row with an empty id, so position 0 of the spinner selects no real
        // teacher.
        TeacherDetailData teacherDetailData = new TeacherDetailData();
        teacherDetailData.setFirst_name(getString(R.string.select));
        teacherDetailData.setLast_name(getString(R.string.teacher));
        teacherDetailData.setTeacher_id("");
        teacherDetailData.setProfile_photo("");
        mTeacherDetailList.add(teacherDetailData);

        // Placeholder admin row; its first and last name together form the text checkValidation
        // treats as "nothing selected".
        AdminDetailData adminDetailData = new AdminDetailData();
        adminDetailData.setFirst_name(getString(R.string.select));
        adminDetailData.setLast_name(getString(R.string.admin));
        adminDetailData.setAdmin_id("");
        adminDetailData.setProfile_photo("");
        mAdminDetailList.add(adminDetailData);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mStringChildId = getIntent().getStringExtra("childId");
            Log.d(TAG, mStringChildId);
        }
        if (mChildList != null && mChildList.size() > 0) {
            for (int i = 0; i < mChildList.size(); i++) {
                // Each child whose id matches, ignoring case, inserts its admin and teacher at
                // index 1, after the placeholder. With two matches A then B the lists become
                // [placeholder, B, A], so the last match appears first.
                if (mStringChildId != null && !mStringChildId.equalsIgnoreCase("") && mStringChildId.equalsIgnoreCase(mChildList.get(i).getChild_id())) {
                    System.out.println("Admin name=================<" + mChildList.get(0).getAdmin_detail().getFirst_name());
                    mAdminDetailList.add(1, mChildList.get(i).getAdmin_detail());
                    mTeacherDetailList.add(1, mChildList.get(i).getTeacher_detail());
                }
            }
        }
        // Both ids default to an empty string when not stored and are sent unchanged with the
        // request.
        mStringParentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        mStringAdminId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.AdminId, "");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message_compose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuSendMessage:
                // All checks must pass before any network call; otherwise the dialog shows every
                // collected error, one per line.
                if (checkValidation()) {
                    sendMessage();
                } else {
                    Util.showDialog(MessageAdminComposeActivity.this, getString(R.string.error), errorMessage.toString(), false);
                }
                break;
        }
        return true;
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        spTeacherList = (Spinner) findViewById(R.id.spTeacherList);
        etMessageSubject = (EditText) findViewById(R.id.etMessageSubject);
        etMessageBody = (EditText) findViewById(R.id.etMessageBody);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent() != null && getIntent().getStringArrayExtra("composemessageheader") != null) {
            mStringHeader = getIntent().getStringArrayExtra("composemessageheader").toString();
        }
        // Falls back to the default compose title when no header text was obtained.
        if (mStringHeader != null && !mStringHeader.equalsIgnoreCase("")) {
            tvToolbarTitle.setText(mStringHeader);
        } else {
            tvToolbarTitle.setText(getString(R.string.compose_message_header));
        }

        // The spinner shows admin rows, but the listener below also reads the teacher list at the
        // same position.
        mCustomAdminSpinner = new CustomAdminSpinner(MessageAdminComposeActivity.this, R.layout.spinner_rows, mAdminDetailList);
        mCustomAdminSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTeacherList.setAdapter(mCustomAdminSpinner);
        spTeacherList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position-based lookup into both lists relies on onCreate having built them with
                // identical insertions; a change to one list alone would pair an admin with the
                // wrong teacher id.
                mStringTeacherId = mTeacherDetailList.get(position).getTeacher_id();
                mStringSelectedItem = mAdminDetailList.get(position).getFirst_name() + " " + mAdminDetailList.get(position).getLast_name();
                if (mChildList != null && mChildList.size() > 0) {
                    for (int i = 0; i < mChildList.size(); i++) {
                        // Scans every child; the last child whose teacher id matches decides the
                        // playgroup id. The placeholder's empty id matches only a child whose
                        // teacher id is also empty.
                        if (mStringTeacherId != null && mStringTeacherId.equalsIgnoreCase(mChildList.get(i).getTeacher_detail().getTeacher_id())) {
                            mStringPlayGroupId = mChildList.get(i).getPlaygroup_id();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Validate all feilds
     *
     * @return true if all fields are valid otherwise false
     */
    private boolean checkValidation() {
        // Runs all three checks instead of stopping at the first, so one dialog lists every
        // problem. Each message is preceded by the line separator, so the text begins with a line
        // break.
        boolean ret = true;
        errorMessage = new StringBuilder("");
        // Compares with the row at index 0, which onCreate always fills with the placeholder
        // admin.
        if (mStringSelectedItem.equalsIgnoreCase(mAdminDetailList.get(0).getFirst_name() + " " + mAdminDetailList.get(0).getLast_name())) {
            ret = false;
            errorMessage.append(System.getProperty("line.separator"));
            errorMessage.append(getString(R.string.select_admin_error));
        }
        // Only an exactly empty subject fails; spaces alone pass, since the text is not trimmed.
        if (etMessageSubject.getText().toString() == null || etMessageSubject.getText().toString().equalsIgnoreCase("")) {
            ret = false;
            errorMessage.append(System.getProperty("line.separator"));
            errorMessage.append(getString(R.string.blank_message_subject));
        }
        if (etMessageBody.getText().toString() == null || etMessageBody.getText().toString().equalsIgnoreCase("")) {
            ret = false;
            errorMessage.append(System.getProperty("line.separator"));
            errorMessage.append(getString(R.string.blank_message_body));
        }
        return ret;
    }

    /**
     * sending message to admin
     */
    private void sendMessage() {
        // Checks connectivity before building the request; without it only the no-internet dialog
        // is shown.
        if (Util.isNetworkAvailable(MessageAdminComposeActivity.this)) {
            System.out.println("String data unicode============>" + StringEscapeUtils.escapeJava("" + etMessageSubject.getText().toString()));
            SpannableStringBuilder text = (SpannableStringBuilder) etMessageBody.getText();
            String htmlEncodedString = Html.toHtml(text);

            // Posts to BaseUrl plus ComposeMessage on the thread pool executor, so other
            // AsyncTasks do not queue it behind them. The final argument is "1" here, while the
            // teacher compose screen passes "0".
            new MyAsyncTask(MessageAdminComposeActivity.this, Request.composeNewMessageRequest(mStringParentId, mStringPlayGroupId, mStringTeacherId, mStringChildId, mStringAdminId, StringEscapeUtils.escapeJava("" + etMessageSubject.getText().toString()), StringEscapeUtils.escapeJava("" + htmlEncodedString), "1"),
                    Request.BaseUrl + Request.ComposeMessage, true, new NetworkResponse() {

                @Override
                public void onResult(String result) {
                    try {
                        System.out.println("REsult=======================>" + result);
                        // A null or empty response shows the connection error dialog instead of
                        // trying to parse it.
                        if (result != null && !result.equalsIgnoreCase("")) {

                            Gson gson = new Gson();
                            MessageData messageData = gson.fromJson(result, MessageData.class);

                            // A FLAG equal to Request.FLAG counts as success: the server message
                            // is toasted, StartComposeActivityAdmin is returned as the result
                            // extra with RESULT_OK, and the activity finishes.
                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                Toast.makeText(MessageAdminComposeActivity.this, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("result", MessagesFragment.StartComposeActivityAdmin);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            } else {
                                String error = messageData.getMESSAGE();
                                errorMessage.append(System.getProperty("line.separator"));
                                // setLength(0) discards everything appended before it, including
                                // the separator just added, so the dialog shows only the server's
                                // message.
                                errorMessage.setLength(0);
                                errorMessage.append(error);
                                Util.showDialog(MessageAdminComposeActivity.this, getString(R.string.error), errorMessage.toString(), false);

                            }
                        } else {
                            Util.showDialog(MessageAdminComposeActivity.this, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }
                    } catch (Exception e) {
                        // A body Gson cannot parse, or a response with no FLAG, ends up here and
                        // shows a connection error toast instead of a dialog.
                        e.printStackTrace();
                        Util.showToast(MessageAdminComposeActivity.this, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Util.showDialog(MessageAdminComposeActivity.this, getString(R.string.error), getString(R.string.internet_not_available), false);

        }
    }

}
