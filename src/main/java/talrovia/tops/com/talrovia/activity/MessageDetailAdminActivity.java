/*
 * Shows every message in one thread as a list and marks messages as read when they are opened.
 * onCreate reads the thread (subject and id) and the child id from the intent and the parent id
 * from preferences, then calls messageDetail. messageDetail fetches the thread, rebuilds the
 * message list and a parallel list of selection flags, and gives both to a new adapter. A tap on
 * an unread row goes through messageRead first, then opens MessageDetailDialog; a tap on a read
 * row opens the dialog at once. isRead records whether any dialog was opened, and onBackPressed
 * sends it back to the caller.
 */
package talrovia.tops.com.talrovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.MessageDetailAdminAdapter;
import talrovia.tops.com.talrovia.fragment.MessageDetailDialog;
import talrovia.tops.com.talrovia.fragment.MessagesFragment;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.MessageDetailData;
import talrovia.tops.com.talrovia.model.MessageDetailResponse;
import talrovia.tops.com.talrovia.model.MessageListData;
import talrovia.tops.com.talrovia.model.MessageReadData;
import talrovia.tops.com.talrovia.model.MessageReadResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageDetailAdminActivity extends AppCompatActivity {
    // Debug tag
    private static final String TAG = MessageDetailAdminActivity.class.getName();


    /**
     * Starts false and is set true each time a MessageDetailDialog is shown. onBackPressed returns
     * it to the caller as the "isRead" extra.
     */
    private boolean isRead = false;

    // Widgets
    private ListView lvMessageDetail;
    private TextView tvNoDataFound;
    private Toolbar mToolbar;

    /**
     * Null until the first successful messageDetail response that has at least one message. It is
     * replaced on every reload.
     */
    private MessageDetailAdminAdapter messageDetailAdminAdapter;

    // Variable
    private int mPosition;
    /**
     * Both come from the intent's MessageListData in onCreate and stay null if that extra is
     * missing.
     */
    private String mStringTitle;
    private String mStringChildId;
    /**
     * Read from preferences with "" as the default. Together with the thread and child ids, it is
     * sent on every detail and read request.
     */
    private String mStringParentId;
    private String mStringThreadId;

    //lists
    private ArrayList<MessageDetailData> mListMessageDetail;
    /**
     * Kept the same length as mListMessageDetail. Only the most recently tapped index holds true.
     */
    private ArrayList<Boolean> mListBoolean;
    private ArrayList<MessageReadData> mListMessageRead;
    private ArrayList<Boolean> mListIsClicked;

    // Data
    private MessageListData messageListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        //Getting the intent
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extras are read only when the intent carries a bundle; otherwise messageListData
            // and mStringChildId stay null.
            messageListData = getIntent().getParcelableExtra("messagedetail");
            mStringChildId = getIntent().getStringExtra("childId");
            System.out.println("mStringChildId------------------------->" + mStringChildId);
        }

        if (messageListData != null) {
            // get title and thread id from intent data
            mStringTitle = messageListData.getSubject();
            mStringThreadId = messageListData.getId();
        }

        //Get Data from SharePreference
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        mStringParentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");

        // Initialize list
        mListMessageDetail = new ArrayList<>();
        // These lists start empty so the item-click listener set up in initView has lists to work
        // with before the first response. messageDetail replaces most of them later.
        mListBoolean = new ArrayList<>();
        mListMessageRead = new ArrayList<>();
        mListIsClicked = new ArrayList<>();

        // Initialize view
        initView();
        //Calling message detail api
        messageDetail(mStringParentId, mStringThreadId, mStringChildId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with the adapter's reply request code means a reply was probably posted.
        // Reloading the thread picks up the new message and rebuilds the adapter.
        if (requestCode == MessageDetailAdminAdapter.StartReplyMessageActivity && resultCode == RESULT_OK) {

            //Calling message detail api
            messageDetail(mStringParentId, mStringThreadId, mStringChildId);
        }

    }


    // Method to initialize view objects
    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        lvMessageDetail = (ListView) findViewById(R.id.lvMessageDetail);
        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);

        setSupportActionBar(mToolbar);
        // The title is shown from a SpannableString, not a toolbar TextView. The back-arrow
        // navigation icon is set on the toolbar itself.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);

        Typeface typeMyChild = Typeface.createFromAsset(getAssets(), "fonts/Avenir-Medium.ttf");
        // Concatenating with "" turns the subject into a String first; a null subject becomes the
        // text "null". unescapeJava then turns escaped sequences such as a backslash-u code back
        // into characters, matching how the reply screen escapes text it sends.
        SpannableString s = new SpannableString(StringEscapeUtils.unescapeJava("" + mStringTitle));
        s.setSpan(typeMyChild, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(s);

        // ClickListener to close activity
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Adding item click listener to list view
        lvMessageDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field, though the read call below is also given the position
                // directly.
                mPosition = position;


                // An is_read of "0" (case-insensitive compare) means unread. That row first goes
                // through the read API, which opens the dialog only after the server agrees. Any
                // other value opens the dialog directly from the local data.
                if (mListMessageDetail.get(position).getIs_read().equalsIgnoreCase("0")) {
                    //Calling message read api
                    messageRead(mStringParentId, mListMessageDetail.get(position).getId(), mPosition);
                } else {

                    MessageDetailData messageDetailData = mListMessageDetail.get(position);
                    //Starting fragment from current activity
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("messageDetailData", messageDetailData);
                    MessageDetailDialog messageDetailDialog = new MessageDetailDialog();
                    messageDetailDialog.setArguments(bundle);
                    FragmentManager fm = getSupportFragmentManager();
                    messageDetailDialog.show(fm, "messageDetailDialog");
                    isRead = true;

                }


                //Setting true values for clicked items and remove false value previous one to visible
                // sender's name and subject
                for (int i = 0; i < mListBoolean.size(); i++) {

                    if (i == position) {
                        mListBoolean.set(i, true);
                    } else {
                        if (mListBoolean.get(i)) {
                            mListBoolean.set(i, false);
                        }
                    }

                }

                //Updating adapter
                messageDetailAdminAdapter.notifyDataSetChanged();
            }
        });

    }


    //Method for message detail api
    private void messageDetail(String parent_id, String thread_id, String child_id) {
        // With no network, only the error dialog is shown. The list keeps whatever it showed
        // before.
        if (Util.isNetworkAvailable(MessageDetailAdminActivity.this)) {
            new MyAsyncTask(MessageDetailAdminActivity.this, Request.messageDetail(parent_id, thread_id, child_id)
                    , Request.BaseUrl + Request.MessageDetail, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        // A null or empty body counts as a server error. It is handled separately
                        // from a response whose flag does not match.
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();

                            // Getting response data
                            MessageDetailResponse messageDetailResponse = gson.fromJson(result, MessageDetailResponse.class);

                            // Checking if status is success
                            if (messageDetailResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                if (messageDetailResponse.getMessage_detail() != null && messageDetailResponse.getMessage_detail().size() > 0) {
                                    lvMessageDetail.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);

                                    // New lists replace the old ones, so a reload after a reply
                                    // does not append duplicates. The click listener reads these
                                    // same fields, so its indexes match the new adapter's rows.
                                    mListMessageDetail = new ArrayList<MessageDetailData>();
                                    mListBoolean = new ArrayList<>();
                                    mListIsClicked = new ArrayList<>();

                                    // Copies each field of every server entry into a new
                                    // MessageDetailData, in server order. For each row, one false
                                    // selection flag and one false clicked flag are added.
                                    for (int i = 0; i < messageDetailResponse.getMessage_detail().size(); i++) {
                                        MessageDetailData messageDetailData = new MessageDetailData();
                                        messageDetailData.setId(messageDetailResponse.getMessage_detail().get(i).getId());
                                        messageDetailData.setMessage(messageDetailResponse.getMessage_detail().get(i).getMessage());
                                        messageDetailData.setCreated_date(messageDetailResponse.getMessage_detail().get(i).getCreated_date());
                                        messageDetailData.setIs_read(messageDetailResponse.getMessage_detail().get(i).getIs_read());
                                        messageDetailData.setSend_from(messageDetailResponse.getMessage_detail().get(i).getSend_from());
                                        messageDetailData.setTeacher_id(messageDetailResponse.getMessage_detail().get(i).getTeacher_id());
                                        messageDetailData.setParent_id(messageDetailResponse.getMessage_detail().get(i).getParent_id());
                                        messageDetailData.setIs_reply(messageDetailResponse.getMessage_detail().get(i).getIs_reply());
                                        messageDetailData.setSubject(messageDetailResponse.getMessage_detail().get(i).getSubject());
                                        messageDetailData.setSender_data(messageDetailResponse.getMessage_detail().get(i).getSender_data());
                                        messageDetailData.setReceiver_data(messageDetailResponse.getMessage_detail().get(i).getReceiver_data());
                                        messageDetailData.setReply_msg(messageDetailResponse.getMessage_detail().get(i).getReply_msg());

                                        mListMessageDetail.add(messageDetailData);
                                        mListBoolean.add(false);
                                        mListIsClicked.add(false);

                                    }

                                    // One color per row, picked at random from the library's
                                    // MATERIAL palette. Colors are chosen again on every reload,
                                    // so a row's color can change after a reply.
                                    int[] arrayColor = new int[mListMessageDetail.size()];
                                    for (int i = 0; i < mListMessageDetail.size(); i++) {
                                        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
                                        arrayColor[i] = generator.getRandomColor();
                                    }

                                    // Assigning adapter to listview
                                    messageDetailAdminAdapter = new MessageDetailAdminAdapter(MessageDetailAdminActivity.this, mListMessageDetail, mListBoolean, arrayColor, mStringChildId);
                                    lvMessageDetail.setAdapter(messageDetailAdminAdapter);

                                }

                            } else {
                                lvMessageDetail.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Util.showDialog(MessageDetailAdminActivity.this, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(MessageDetailAdminActivity.this, getString(R.string.server_connection_error));
                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Internet connection not available
            Util.showDialog(MessageDetailAdminActivity.this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }


    //Method for message read api
    private void messageRead(String parent_id, String message_id, int position) {
        if (Util.isNetworkAvailable(MessageDetailAdminActivity.this)) {
            // Sends the parent id, message id and the activity's child id to the read endpoint.
            new MyAsyncTask(MessageDetailAdminActivity.this, Request.messageRead(parent_id, message_id, mStringChildId)
                    , Request.BaseUrl + Request.MessageRead, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Gson gson = new Gson();

                            // Getting response data
                            MessageReadResponse messageReadResponse = gson.fromJson(result, MessageReadResponse.class);

                            // Checking if status is success
                            if (messageReadResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                // Fills mListMessageRead with the id, date and message of each
                                // returned entry. Whether entries are returned does not affect the
                                // steps below.
                                if (messageReadResponse.getMessage_detail() != null && messageReadResponse.getMessage_detail().size() > 0) {
                                    mListMessageRead = new ArrayList<>();

                                    for (int i = 0; i < messageReadResponse.getMessage_detail().size(); i++) {
                                        MessageReadData messageReadData = new MessageReadData();
                                        messageReadData.setId(messageReadResponse.getMessage_detail().get(i).getId());
                                        messageReadData.setCreated_date(messageReadResponse.getMessage_detail().get(i).getCreated_date());
                                        messageReadData.setMessage(messageReadResponse.getMessage_detail().get(i).getMessage());

                                        mListMessageRead.add(messageReadData);
                                    }

                                }
                                //Marking the message as read
                                mListMessageDetail.get(position).setIs_read("1");
                                //Refreshing the list
                                messageDetailAdminAdapter.notifyDataSetChanged();
                                //Starting fragment from current activity

                                MessageDetailData messageDetailData = mListMessageDetail.get(position);

                                // Same dialog setup as the read-row branch of the click listener,
                                // under the same tag "messageDetailDialog".
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("messageDetailData", messageDetailData);

                                MessageDetailDialog messageDetailDialog = new MessageDetailDialog();
                                messageDetailDialog.setArguments(bundle);
                                FragmentManager fm = getSupportFragmentManager();
                                messageDetailDialog.show(fm, "messageDetailDialog");
                                isRead = true;

                            }
                        } else {
                            Util.showDialog(MessageDetailAdminActivity.this, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(MessageDetailAdminActivity.this, getString(R.string.server_connection_error));
                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Internet connection not available
            Util.showDialog(MessageDetailAdminActivity.this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }


    // Method to be called on back press
    @Override
    public void onBackPressed() {

        // Runs for both the hardware back key and the toolbar arrow, because the navigation
        // listener calls this method.
        System.out.println("Is Read======================>" + isRead);
        //Data send to parent activity using intent
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", MessagesFragment.StartMessageDetailActivityAdmin);
        returnIntent.putExtra("isRead", isRead);
        // setResult must come before finish, so the caller's onActivityResult receives RESULT_OK
        // with the "result" and "isRead" extras.
        setResult(RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();

    }

}
