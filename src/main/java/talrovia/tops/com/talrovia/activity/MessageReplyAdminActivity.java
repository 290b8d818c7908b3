/*
 * Shows one received message (subject, sender and receiver names, date and HTML body) and lets the
 * user send an HTML reply to it. onCreate reads the child id and a parcelled MessageDetailData
 * from the launching intent, and the parent and admin ids from SharedPreferencesCustom, before
 * initView fills the views from those fields. The toolbar send item first runs checkValidation,
 * which rebuilds errorMessage, and only then sendReplyMessage. That method posts the reply through
 * MyAsyncTask and, when the response flag matches, returns RESULT_OK with a result extra to the
 * caller.
 */
package talrovia.tops.com.talrovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.MessageDetailAdminAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.model.MessageDetailData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageReplyAdminActivity extends AppCompatActivity {

    private static final String TAG = MessageReplyAdminActivity.class.getName();
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private TextView tvMessageReplyFrom;
    private TextView tvMessageReplyTo;
    private TextView tvMessageReplyDetailDate;
    private WebView wVMessageReply;
    private EditText etMessageReply;

    /**
     * Rebuilt by checkValidation on each send attempt, and reused by the server-error branch of
     * sendReplyMessage to hold the text shown in the error dialog.
     */
    private StringBuilder errorMessage;

    /**
     * These empty defaults stay in place when no message data or stored preference replaces them,
     * which is what the empty-string checks in initView test against.
     */
    private String mStringHeader = "";
    private String mStringParentId = "";
    private String mStringChildId = "";
    private String mStringMessageId = "";
    private String mStringAdminId = "";

    private MessageDetailData messageDetailData;

    /**
     * MIME type and charset handed to WebView.loadDataWithBaseURL when the message body is
     * rendered.
     */
    private String mime = "text/html";
    private String encoding = "utf-8";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reply);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mStringChildId = getIntent().getStringExtra("mStringChildId");
            // The class loader is set on the extras before getParcelableExtra so the bundle can
            // unparcel the app's own MessageDetailData type.
            getIntent().setExtrasClassLoader(MessageDetailData.class.getClassLoader());
            messageDetailData = getIntent().getParcelableExtra("messagedetaildata");
        }

        if (messageDetailData != null) {
            // The subject becomes the toolbar title, and the id becomes the message_id of the
            // reply request.
            mStringHeader = messageDetailData.getSubject();
            mStringMessageId = messageDetailData.getId();
        }

        // Parent and admin ids are the values SignInActivity.saveLoginData stored at login;
        // missing keys yield empty strings.
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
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
        getMenuInflater().inflate(R.menu.menu_message_compose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Validation runs first so errorMessage is freshly built; a blank reply shows it in a
            // dialog and sends nothing.
            case R.id.menuSendMessage:
                if (checkValidation()) {
                    sendReplyMessage(mStringParentId, mStringMessageId, mStringAdminId);
                } else {
                    Util.showDialog(MessageReplyAdminActivity.this, getString(R.string.error), errorMessage.toString(), false);
                }
                break;
        }
        // Returning true for every item, including unhandled ones, marks the menu event as
        // consumed.
        return true;
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        tvMessageReplyFrom = (TextView) findViewById(R.id.tvMessageReplyFrom);
        tvMessageReplyTo = (TextView) findViewById(R.id.tvMessageReplyTo);
        tvMessageReplyDetailDate = (TextView) findViewById(R.id.tvMessageReplyDetailDate);
        wVMessageReply = (WebView) findViewById(R.id.wVMessageReply);
        etMessageReply = (EditText) findViewById(R.id.etMessageReply);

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

        // unescapeJava turns Java-style escape sequences stored in the subject, such as a
        // backslash-n, into real characters before the RE: prefix is added.
        if (mStringHeader != null && !mStringHeader.equalsIgnoreCase("")) {
            tvToolbarTitle.setText("RE: " + StringEscapeUtils.unescapeJava("" + mStringHeader));
        }

        // When the logged-in parent sent the original message, From and To keep the message's own
        // direction. Otherwise, or when no parent id is stored, the original sender is shown as
        // the reply's recipient and the original receiver as its sender.
        if (mStringParentId != null && !mStringParentId.equalsIgnoreCase("")) {
            if (mStringParentId.equalsIgnoreCase(messageDetailData.getSender_data().getSender_id())) {
                tvMessageReplyFrom.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
                tvMessageReplyTo.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());
            } else {
                tvMessageReplyTo.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
                tvMessageReplyFrom.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());
            }
        } else {
            tvMessageReplyTo.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
            tvMessageReplyFrom.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());
        }

        tvMessageReplyDetailDate.setText(messageDetailData.getCreated_date());

        wVMessageReply.setBackgroundColor(Color.TRANSPARENT);
        wVMessageReply.setBackgroundColor(Color.TRANSPARENT);
        // The body is stored Java-escaped, the same way sendReplyMessage escapes outgoing replies.
        // unescapeJava restores the HTML, which is rendered with an empty base URL and no history
        // URL.
        wVMessageReply.loadDataWithBaseURL("", StringEscapeUtils.unescapeJava("" + messageDetailData.getMessage()), mime, encoding, null);
    }

    /**
     * Parameters come from the activity's fields via onOptionsItemSelected; the child id is read
     * straight from mStringChildId. The request goes to BaseUrl plus MessageReply on the
     * thread-pool executor, so several sends can be in flight at once.
     */
    private void sendReplyMessage(String parent_id, String message_id, String admin_id) {
        if (Util.isNetworkAvailable(this)) {

            SpannableStringBuilder text = (SpannableStringBuilder) etMessageReply.getText();
            // Html.toHtml turns the styling spans in the editable into HTML tags; for example,
            // bold text becomes a b element. escapeJava then escapes quotes and newlines so they
            // travel as plain text.
            String htmlEncodedString = Html.toHtml(text);

            new MyAsyncTask(this, Request.messageReply(parent_id, mStringChildId, message_id, admin_id, StringEscapeUtils.escapeJava("" + htmlEncodedString), "1"), Request.BaseUrl + Request.MessageReply, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        // A null or empty response body is treated as a server connection failure.
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Gson gson = new Gson();
                            MessageData messageData = gson.fromJson(result, MessageData.class);

                            // Success is signalled by the response FLAG equalling Request.FLAG,
                            // ignoring case.
                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                Toast.makeText(MessageReplyAdminActivity.this, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();

                                Intent returnIntent = new Intent();
                                // The caller gets RESULT_OK with
                                // MessageDetailAdminAdapter.StartReplyMessageActivity under the
                                // result key, which lets it tell which launch returned.
                                returnIntent.putExtra("result", MessageDetailAdminAdapter.StartReplyMessageActivity);
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            } else {
                                String error = messageData.getMESSAGE();
                                // The server's MESSAGE replaces any earlier validation text in
                                // errorMessage before it is displayed.
                                errorMessage.setLength(0);
                                errorMessage.append(error);
                                Util.showDialog(MessageReplyAdminActivity.this, getString(R.string.error), errorMessage.toString(), false);
                            }

                        } else {
                            Util.showDialog(MessageReplyAdminActivity.this, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }

                    } catch (Exception e) {
                        // Any JSON parse failure, or a null FLAG in the parsed data, ends here and
                        // shows only a toast.
                        e.printStackTrace();
                        Util.showToast(MessageReplyAdminActivity.this, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * A reply is valid only when the edit text is non-empty; no trim is applied, so
     * whitespace-only text passes. errorMessage is replaced on every call, so repeated failures do
     * not pile up text.
     */
    private boolean checkValidation() {
        boolean isValid;
        errorMessage = new StringBuilder("");

        if (etMessageReply.getText().toString() != null && !etMessageReply.getText().toString().equalsIgnoreCase("")) {
            isValid = true;
        } else {
            isValid = false;
            errorMessage.append(getString(R.string.message_reply_blank));
        }

        return isValid;
    }
}
