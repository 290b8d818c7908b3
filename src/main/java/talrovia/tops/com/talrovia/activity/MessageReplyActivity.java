/*
 * Composes and sends a reply to one message. onCreate takes the message and child id from the
 * intent and the parent and admin ids from preferences. initView then shows the subject, the From
 * and To names, the date and the original HTML body. The send menu item runs checkValidation and,
 * if the text is not empty, calls sendReplyMessage. sendReplyMessage turns the typed text into
 * escaped HTML and posts it. On success it returns RESULT_OK and closes; otherwise it shows the
 * server's message in a dialog.
 */
package talrovia.tops.com.talrovia.activity;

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
import talrovia.tops.com.talrovia.adapter.MessageDetailAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.model.MessageDetailData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import org.apache.commons.lang.StringEscapeUtils;

//************************************************** class for reply message *****************************************************************
public class MessageReplyActivity extends AppCompatActivity {
    // Debug tag
    private static final String TAG = MessageReplyActivity.class.getName();

    // Widgets
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private TextView tvMessageReplyFrom;
    private TextView tvMessageReplyTo;
    private TextView tvMessageReplyDetailDate;
    private WebView wVMessageReply;
    private EditText etMessageReply;
    /**
     * Created fresh by each checkValidation call. It holds the latest validation or server error
     * text shown in the dialog.
     */
    private StringBuilder errorMessage;

    // Variable
    private String mStringHeader = "";
    private String mStringParentId = "";
    private String mStringChildId = "";
    private String mStringMessageId = "";
    private String mStringAdminId = "";


    // Data
    private MessageDetailData messageDetailData;

//**************************************************  Method for initialize all fields  *****************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_reply);

        //Getting the intent
        if (getIntent() != null && getIntent().getExtras() != null) {
            mStringChildId = getIntent().getStringExtra("mStringChildId");
            // Sets the bundle's class loader before reading the parcelable, so MessageDetailData
            // can be rebuilt from the extras.
            getIntent().setExtrasClassLoader(MessageDetailData.class.getClassLoader());
            messageDetailData = getIntent().getParcelableExtra("messagedetaildata");
        }

        if (messageDetailData != null) {
            // get subject and message id from intent data
            mStringHeader = messageDetailData.getSubject();
            mStringMessageId = messageDetailData.getId();
        }

        //Get Data from SharePreference
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        mStringParentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        // The admin id is sent as the reply's admin id; it defaults to "" when not stored.
        mStringAdminId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.AdminId, "");


        // Initialize view
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //This method inflate menu list
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
             // Inflate the menu; this adds items to the action bar if it is present
            getMenuInflater().inflate(R.menu.menu_message_compose, menu);

        // Returning true shows the inflated compose menu, which contains the send item.
        return true;
    }

    //take some action from menu item selecteds
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu selection returns true, including ids not handled here. Only menuSendMessage
        // does anything.
        switch (item.getItemId()) {
            //when user press send button from menu items
            case R.id.menuSendMessage:

                // checkValidation runs first and always re-creates errorMessage, so errorMessage
                // is set before either path below uses it.
                if (checkValidation()) {
                    //Send message api
                    sendReplyMessage(mStringParentId, mStringMessageId, mStringAdminId);
                } else {
                    // Displaying dialog box
                    Util.showDialog(MessageReplyActivity.this, getString(R.string.error), errorMessage.toString(), false);
                }
                break;
        }
        return true;
    }


    // Method to initialize view objects
    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        tvMessageReplyFrom = (TextView) findViewById(R.id.tvMessageReplyFrom);
        tvMessageReplyTo = (TextView) findViewById(R.id.tvMessageReplyTo);
        tvMessageReplyDetailDate = (TextView) findViewById(R.id.tvMessageReplyDetailDate);
        wVMessageReply = (WebView) findViewById(R.id.wVMessageReply);
        etMessageReply = (EditText) findViewById(R.id.etMessageReply);

        setSupportActionBar(mToolbar);
        // The action bar's own title is hidden; the subject goes into tvToolbarTitle, found inside
        // the toolbar layout.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);


        // ClickListener to close activity
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The "RE: " prefix is added only when a subject exists; otherwise the title view keeps
        // its layout text.
        if (mStringHeader != null && !mStringHeader.equalsIgnoreCase("")) {
            tvToolbarTitle.setText("RE: " + StringEscapeUtils.unescapeJava("" + mStringHeader));
        }

        //Checking parent id not empty
        if (mStringParentId != null && !mStringParentId.equalsIgnoreCase(""))

            //Checking sender id equal to parent id
            if (mStringParentId.equalsIgnoreCase(messageDetailData.getSender_data().getSender_id())) {
                tvMessageReplyFrom.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
                tvMessageReplyTo.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());
            } else {

                tvMessageReplyTo.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
                tvMessageReplyFrom.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());

            }
        else {
            tvMessageReplyTo.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
            tvMessageReplyFrom.setText(messageDetailData.getReceiver_data().getFirst_name() + " " + messageDetailData.getReceiver_data().getLast_name());
        }

        tvMessageReplyDetailDate.setText(messageDetailData.getCreated_date());

        // A transparent WebView lets the screen's background show behind the message HTML.
        wVMessageReply.setBackgroundColor(Color.TRANSPARENT);
        wVMessageReply.setBackgroundColor(Color.TRANSPARENT);

        // The body is unescaped the same way it is escaped on send, then loaded as HTML with an
        // empty base URL. mime and encoding are field initialisers, so they are set when the
        // object is constructed, before onCreate runs.
        wVMessageReply.loadDataWithBaseURL("", StringEscapeUtils.unescapeJava("" + messageDetailData.getMessage()), mime, encoding, null);
    }


    //Method for reply message api
    private void sendReplyMessage(String parent_id, String message_id, String admin_id) {
        if (Util.isNetworkAvailable(MessageReplyActivity.this)) {


            // Html.toHtml turns the typed text and its style spans into HTML markup. escapeJava
            // then escapes quotes, backslashes and non-ASCII characters before the text goes into
            // the request.
            SpannableStringBuilder text = (SpannableStringBuilder) etMessageReply.getText();
            String htmlEncodedString = Html.toHtml(text);
            new MyAsyncTask(MessageReplyActivity.this, Request.messageReply(parent_id, mStringChildId, message_id, admin_id, StringEscapeUtils.escapeJava("" + htmlEncodedString), "0")
                    , Request.BaseUrl + Request.MessageReply, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Gson gson = new Gson();

                            // Getting response data
                            MessageData messageData = gson.fromJson(result, MessageData.class);

                            // Checking if status is success
                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                    // On success the server's message is shown as a toast.
                                    // RESULT_OK with a "result" extra then lets the caller decide
                                    // whether to reload.
                                    Toast.makeText(MessageReplyActivity.this, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("result", MessageDetailAdapter.StartReplyMessageActivity);
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                            } else {
                                String error = messageData.getMESSAGE();
                                // Clears the previous text so the dialog shows only the server's
                                // message. errorMessage is non-null here because checkValidation
                                // ran before the request.
                                errorMessage.setLength(0);
                                errorMessage.append(error);
                                Util.showDialog(MessageReplyActivity.this, getString(R.string.error), errorMessage.toString(), false);
                            }
                        } else {
                            Util.showDialog(MessageReplyActivity.this, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(MessageReplyActivity.this, getString(R.string.server_connection_error));
                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Internet connection not available
            Util.showDialog(MessageReplyActivity.this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }


    //Method to check validation
    private boolean checkValidation() {
        // A new builder each time keeps old messages from piling up across repeated send attempts.
        errorMessage = new StringBuilder("");
        boolean isValid = true;

        // Only a completely empty field fails; text of only spaces, such as " ", passes and is
        // sent.
        if (etMessageReply.getText().toString() == null || etMessageReply.getText().toString().equalsIgnoreCase("")) {
            errorMessage.append(getString(R.string.message_reply_blank));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Used as the MIME type and encoding when the original message is loaded into the WebView.
     */
    private String mime = "text/html";
    private String encoding = "utf-8";

}
