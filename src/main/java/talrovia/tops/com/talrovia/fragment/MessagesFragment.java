/*
 * Shows a parent's message threads for one child in a teacher tab and an admin tab, and lets the
 * parent open, compose and swipe-delete threads. onCreateView starts a child-list request, and
 * only that reply builds the spinner adapter and calls initView, which wires every view and
 * listener; a spinner selection then starts messageList. messageList fetches the teacher threads
 * and hands off to messageListAdmin unless reading the reply throws; the admin reply closes the
 * shared progress dialog and binds whichever tab the static Util.ADMIN_SELECTED flag names. The
 * two thread lists and their color arrays are shared by the list callbacks, the tab clicks, the
 * delete dialogs and the delete replies. A thread id passed in the arguments may be opened once
 * after a list loads, and is then cleared.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.MessageAdminComposeActivity;
import talrovia.tops.com.talrovia.activity.MessageComposeActivity;
import talrovia.tops.com.talrovia.activity.MessageDetailActivity;
import talrovia.tops.com.talrovia.activity.MessageDetailAdminActivity;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.adapter.MessageListAdapter;
import talrovia.tops.com.talrovia.adapter.MessageListAdminAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.model.MessageListData;
import talrovia.tops.com.talrovia.model.MessageListResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends Fragment {
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell which screen
     * returned, and so whether to reload through messageList (teacher, which also reloads the
     * admin list) or through messageListAdmin alone.
     */
    public static final int StartComposeActivityTeacher = 100;
    public static final int StartComposeActivityAdmin = 300;
    public static final int StartMessageDetailActivityTeacher = 200;
    public static final int StartMessageDetailActivityAdmin = 400;
    private static final String TAG = MessagesFragment.class.getName();
    /**
     * Host activity, cast in onCreate. It is the Context for every request, dialog and toast, and
     * it receives the menu selection and the title.
     */
    private HomeActivity mHomeActivity;
    /**
     * Root view inflated in onCreateView and kept here, so the child-list reply can pass it to
     * initView when it arrives later.
     */
    private View mView;
    private boolean isFromNotification = false;
    /**
     * Read once from shared preferences in onCreate, and sent with every list and delete request.
     */
    private String mStringParentId;
    /**
     * Thread to open automatically after a list loads. messageListAdmin clears it once a lookup
     * has run, match or not, so later reloads neither reopen the thread nor repeat the not-found
     * toast.
     */
    private String mStringThreadId = "";
    /**
     * "1" styles the admin tab as selected in initView and restricts the automatic open to the
     * admin list. "0" restricts it to the teacher list. Any other value skips the automatic open.
     */
    private String mStringIsAdmin = "";
    private ImageView ivComposeMessage;
    private TextView tvNoDataFound;
    private Spinner spMessageList;
    /**
     * Both lists share one swipe menu creator. Their row positions index mListMessage and
     * mListMessageAdmin respectively.
     */
    private SwipeMenuListView lvTeacherMessageList, lvAdminMessageList;
    private MessageListAdapter messageListAdapter;
    private MessageListAdminAdapter messageAdminListAdapter;
    /**
     * Replaced by a new list on each teacher reply. The teacher adapter, row clicks and
     * deleteMessage all index into it by row position, so the bound adapter must have been built
     * from this same list.
     */
    private ArrayList<MessageListData> mListMessage;
    /**
     * Admin counterpart of mListMessage. It is rebuilt by every admin reply and read by the admin
     * tab, the admin row clicks and deleteMessageAdmin.
     */
    private ArrayList<MessageListData> mListMessageAdmin;
    /**
     * Row index chosen in the teacher delete dialog. It is kept so the delete reply knows which
     * entry to remove once the server confirms.
     */
    private int mPosition;
    private int mPositionAdmin;
    /**
     * Created by messageList and dismissed by the reply to the messageListAdmin call that follows
     * it. messageListAdmin never creates one of its own.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * One random material color per teacher row, index-aligned with mListMessage. It is rebuilt
     * together with the list, so row colors change on every reload.
     */
    private int[] arrayColor = null;
    private int[] arrayColorAdmin = null;
    private int[] arrayColorSearch = null;
    /**
     * positionChild is the spinner index matched to childId in initView. positionTeacher and
     * positionAdmin hold the row matched to mStringThreadId in messageListAdmin.
     */
    private int positionChild = 0, positionTeacher = 0, positionAdmin = 0, count = 0;
    /**
     * Children decoded from the JSON cached in shared preferences. Spinner position i maps to
     * mChildList.get(i).
     */
    private ArrayList<ChildListData> mChildList;
    private ArrayList<ChildListData> childlist;
    private SwipeRefreshLayout srlTeacherMessage, srlAdminMessage;
    private CustomPhotoSpinner mCustomPhotoSpinner;
    /**
     * isAvailable marks that the thread lookup found a row. isFirstTime is set by the selection
     * listener and by the lookup branches.
     */
    private boolean isAvailable = false, isFirstTime = false;
    private ArrayList<ChildListData> arrayList = null;
    private RelativeLayout rlTeacherMessage, rlAdminMessages;
    private TextView tvTeacherMessages, tvAdminMessages;
    private View viewTeacherLine, viewAdminMessagesLine;
    private ImageView ivSpinner;
    private LinearLayout llMessageList;
    /**
     * Selected child id. It starts from the arguments and is replaced on each spinner selection.
     * It is sent with the list, compose, detail and delete calls.
     */
    private String childId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires HomeActivity as host. Any other host throws ClassCastException here,
        // before anything else is set up.
        mHomeActivity = (HomeActivity) getActivity();
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        // Defaults to an empty string when no parent id is stored.
        mStringParentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        // The lists start empty, so the tab handlers and onActivityResult can read their sizes
        // before any reply has arrived.
        mListMessage = new ArrayList<>();
        mListMessageAdmin = new ArrayList<>();
        // Arguments are optional. Without them, the thread id and admin flag stay empty strings
        // and childId stays null. With them, any key that is absent comes back null from getString
        // and replaces the empty default.
        if (getArguments() != null) {
            isFromNotification = getArguments().getBoolean("isFromNotification");
            mStringThreadId = getArguments().getString("thread_id");
            mStringIsAdmin = getArguments().getString("is_admin");
            childId = getArguments().getString("childId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        mHomeActivity.selectedMenu(3);
        mHomeActivity.setTitle(getString(R.string.messages));
        // Views are not bound here. initView runs only from the child-list reply, so no listener
        // is set until that request returns, and when offline the screen stays unbound.
        childListData(mStringParentId);
        setHasOptionsMenu(true);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A compose result reloads through messageList, which chains the admin request. Both tabs
        // are refreshed, and the dialog opened there is closed by the admin reply.
        if (requestCode == StartComposeActivityTeacher && resultCode == Activity.RESULT_OK) {
            messageList(mStringParentId, childId, true);
        } else if (requestCode == StartMessageDetailActivityTeacher && resultCode == Activity.RESULT_OK) {

            System.out.println("data========print=========>");

            // A teacher detail screen returning RESULT_OK triggers a reload only when it reports
            // isRead true. A missing extra counts as false, so nothing is reloaded.
            if (data != null) {

                System.out.println("data=================>" + data.getBooleanExtra("isRead", false));

                boolean isRead = data.getBooleanExtra("isRead", false);

                if (isRead == true) {
                    messageList(mStringParentId, childId, true);
                }
            }

        } else if (requestCode == StartComposeActivityAdmin && resultCode == Activity.RESULT_OK) {
            // Admin compose reloads only the admin list. messageListAdmin opens no progress dialog
            // of its own; it only passes isProgress on to MyAsyncTask.
            messageListAdmin(mStringParentId, childId, true);
        } else if (requestCode == StartMessageDetailActivityAdmin && resultCode == Activity.RESULT_OK) {

            System.out.println("StartMessageDetailActivityAdmin=====================>");

            // Same rule as the teacher detail result: only isRead true reloads, and here only the
            // admin list is fetched.
            if (data != null) {

                System.out.println("data=================>" + data.getBooleanExtra("isRead", false));

                boolean isRead = data.getBooleanExtra("isRead", false);

                if (isRead == true) {
                    messageListAdmin(mStringParentId, childId, true);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused, or its key listener would never receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the key-down event of the back key is consumed and forwarded to the host's
                // onBackPressed. The key-up and all other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                    mHomeActivity.onBackPressed();
                    handled = true;
                }

                return handled;
            }
        });
    }


    /**
     * Binds every view and listener once the child list exists. It reads mCustomPhotoSpinner and
     * mChildList, so it must run after childListData's reply has set them; called earlier, it
     * throws on the null adapter.
     */
    private void initView(View view) {
        ivComposeMessage = (ImageView) view.findViewById(R.id.ivComposeMessage);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        spMessageList = (Spinner) view.findViewById(R.id.spMessageList);
        lvTeacherMessageList = (SwipeMenuListView) view.findViewById(R.id.lvTeacherMessageList);
        lvAdminMessageList = (SwipeMenuListView) view.findViewById(R.id.lvAdminMessageList);
        srlTeacherMessage = (SwipeRefreshLayout) view.findViewById(R.id.srlTeacherMessage);
        srlAdminMessage = (SwipeRefreshLayout) view.findViewById(R.id.srlAdminMessage);
        rlTeacherMessage = (RelativeLayout) view.findViewById(R.id.rlTeacherMessage);
        rlAdminMessages = (RelativeLayout) view.findViewById(R.id.rlAdminMessages);
        tvTeacherMessages = (TextView) view.findViewById(R.id.tvTeacherMessages);
        tvAdminMessages = (TextView) view.findViewById(R.id.tvAdminMessages);
        viewTeacherLine = view.findViewById(R.id.viewTeacherLine);
        viewAdminMessagesLine = view.findViewById(R.id.viewAdminMessagesLine);
        ivSpinner = (ImageView) view.findViewById(R.id.ivSpinner);
        llMessageList = (LinearLayout) view.findViewById(R.id.llMessageList);

        spMessageList.setAdapter(mCustomPhotoSpinner);
        // Passes the spinner's current position to the adapter's itemId, as the selection listener
        // does again on each change.
        mCustomPhotoSpinner.itemId(spMessageList.getSelectedItemPosition());


        // Only the tab styling switches to admin here. Util.ADMIN_SELECTED and list visibility are
        // left untouched, so which list the replies bind still follows that static flag.
        if (mStringIsAdmin.equalsIgnoreCase("1")) {
            Typeface typeMyChild = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
            tvTeacherMessages.setTypeface(typeMyChild);
            Typeface typePlaygroup = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Heavy.ttf");
            tvAdminMessages.setTypeface(typePlaygroup);
            tvAdminMessages.setTextColor(Color.WHITE);
            tvTeacherMessages.setTextColor(Color.BLACK);
            viewAdminMessagesLine.setVisibility(View.VISIBLE);
            viewTeacherLine.setVisibility(View.GONE);
        }

        // Picks the spinner row whose child id matches, ignoring case. With several matches the
        // last one wins; with none, positionChild keeps its previous value, which is 0 on first
        // use. Example: childId "12" and children "7", "12" give position 1.
        if (childId != null && !childId.equalsIgnoreCase("")) {
            for (int i = 0; i < mChildList.size(); i++) {
                if (childId.equalsIgnoreCase(mChildList.get(i).getChild_id())) {
                    positionChild = i;
                }
            }
            spMessageList.setSelection(positionChild);
        }

        // A Spinner also reports its initial selection after layout, so this listener performs the
        // first list load as well as each later change of child.
        spMessageList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int positionChild, long id) {
                System.out.println("Child id=======================>" + mChildList.get(positionChild).getChild_id());
                // childId is replaced before the load, so the compose, detail and delete actions
                // that follow use the newly chosen child.
                childId = mChildList.get(positionChild).getChild_id();

                mCustomPhotoSpinner.itemId(positionChild);
                isFirstTime = true;
                // messageList fetches the teacher threads and chains the admin fetch, so both tabs
                // are reloaded for the new child.
                messageList(mStringParentId, childId, false);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        ivComposeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.ADMIN_SELECTED picks the compose screen and its request code.
                // onActivityResult therefore reloads the list of the tab that was showing.
                if (!Util.ADMIN_SELECTED) {
                    Intent intent = new Intent(mHomeActivity, MessageComposeActivity.class);
                    intent.putExtra("childId", childId);
                    startActivityForResult(intent, StartComposeActivityTeacher);
                } else {
                    Intent intent = new Intent(mHomeActivity, MessageAdminComposeActivity.class);
                    intent.putExtra("childId", childId);
                    startActivityForResult(intent, StartComposeActivityAdmin);
                }

            }
        });

        // Adds one delete item to each row of both lists, red and 90 dp wide, so the index
        // argument in the menu click listeners is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mHomeActivity.getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(212, 47, 47)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.delete_icon);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };

        // set creator
        lvTeacherMessageList.setMenuCreator(creator);
        // The same creator serves both lists. It holds no per-list state, so sharing it is
        // harmless.
        lvAdminMessageList.setMenuCreator(creator);

        // listener item click event
        lvTeacherMessageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Tapping the swiped delete item only asks for confirmation. The delete request
                // starts from the dialog's yes button, which receives this row position.
                showDialog(mHomeActivity, getString(R.string.delete_message), getString(R.string.delete_message_text), true, position);


                System.out.println("index-------------teacher------------------------>" + position);
                return false;
            }
        });
        // listener item click event
        lvAdminMessageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Admin counterpart: the confirmation dialog deletes from mListMessageAdmin and
                // records mPositionAdmin.
                showDialogAdmin(mHomeActivity, getString(R.string.delete_message), getString(R.string.delete_message_text), true, position);


                System.out.println("index--------admin----------------------------->" + position);
                return false;
            }
        });

        // The row position indexes mListMessage directly. messageList replaces that list before
        // messageListAdmin rebinds the adapter, so the two line up only once the admin reply has
        // bound the teacher tab.
        lvTeacherMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mHomeActivity, MessageDetailActivity.class);
                intent.putExtra("messagedetail", mListMessage.get(position));
                intent.putExtra("childId", childId);
                startActivityForResult(intent, StartMessageDetailActivityTeacher);
            }
        });

        // Opens the admin detail screen with its own request code, so onActivityResult refreshes
        // only the admin list when it returns.
        lvAdminMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mHomeActivity, MessageDetailAdminActivity.class);
                intent.putExtra("messagedetail", mListMessageAdmin.get(position));
                intent.putExtra("childId", childId);
                startActivityForResult(intent, StartMessageDetailActivityAdmin);
            }
        });

        // Both the arrow icon and the surrounding row open the spinner's drop-down, giving a
        // larger touch target than the spinner itself.
        ivSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spMessageList.performClick();
            }
        });

        llMessageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spMessageList.performClick();
            }
        });

        // The swipe indicator is stopped at once; the dialog opened by messageList shows progress
        // instead. Clearing the flag makes the admin reply bind the teacher tab.
        srlTeacherMessage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Util.ADMIN_SELECTED = false;
                srlTeacherMessage.setRefreshing(false);
                messageList(mStringParentId, childId, false);

            }
        });

        // The admin refresh fetches only the admin list and opens no progress dialog. It sets the
        // flag so the reply binds the admin tab.
        srlAdminMessage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Util.ADMIN_SELECTED = true;
                srlAdminMessage.setRefreshing(false);
                messageListAdmin(mStringParentId, childId, false);
            }
        });

        // Switching tabs sends no request and uses the lists already loaded. A fresh adapter is
        // built from mListMessage and arrayColor on every click.
        rlTeacherMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.ADMIN_SELECTED = false;

                lvTeacherMessageList.setVisibility(View.VISIBLE);
                lvAdminMessageList.setVisibility(View.GONE);
                if (mListMessage.size() > 0) {
                    messageListAdapter = new MessageListAdapter(mHomeActivity, mListMessage, arrayColor);
                    lvTeacherMessageList.setAdapter(messageListAdapter);
                    lvTeacherMessageList.setVisibility(View.VISIBLE);
                    tvNoDataFound.setVisibility(View.GONE);
                } else {
                    lvTeacherMessageList.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }

                // The refresh container of the hidden tab is hidden too, so only the visible tab's
                // list can be pulled to refresh.
                srlAdminMessage.setVisibility(View.GONE);
                srlTeacherMessage.setVisibility(View.VISIBLE);


                // The unselected tab gets the book weight and black text. The selected tab gets
                // the heavy weight, white text and its underline.
                Typeface typeMyChild = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                tvAdminMessages.setTypeface(typeMyChild);
                Typeface typePlaygroup = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Heavy.ttf");
                tvTeacherMessages.setTypeface(typePlaygroup);

                tvAdminMessages.setTextColor(Color.BLACK);
                tvTeacherMessages.setTextColor(Color.WHITE);
                viewAdminMessagesLine.setVisibility(View.GONE);
                viewTeacherLine.setVisibility(View.VISIBLE);
            }
        });

        // Mirrors the teacher handler for the admin tab. With an empty admin list, the admin list
        // view is hidden and the no-data text is shown.
        rlAdminMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Util.ADMIN_SELECTED = true;

                lvTeacherMessageList.setVisibility(View.GONE);
                if (mListMessageAdmin.size() > 0) {
                    messageAdminListAdapter = new MessageListAdminAdapter(mHomeActivity, mListMessageAdmin, arrayColorAdmin);
                    lvAdminMessageList.setAdapter(messageAdminListAdapter);
                    lvAdminMessageList.setVisibility(View.VISIBLE);
                    tvNoDataFound.setVisibility(View.GONE);
                } else {
                    lvAdminMessageList.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }

                srlAdminMessage.setVisibility(View.VISIBLE);
                srlTeacherMessage.setVisibility(View.GONE);

                Typeface typeMyChild = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                tvTeacherMessages.setTypeface(typeMyChild);
                Typeface typePlaygroup = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Heavy.ttf");
                tvAdminMessages.setTypeface(typePlaygroup);

                tvAdminMessages.setTextColor(Color.WHITE);
                tvTeacherMessages.setTextColor(Color.BLACK);
                viewAdminMessagesLine.setVisibility(View.VISIBLE);
                viewTeacherLine.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * fraction. For example, 90 dp at density 2.0 is 180 px, and at density 1.5 is 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    /**
     * Loads the teacher thread list for one parent and child. It shows a non-cancellable progress
     * dialog that is left open for messageListAdmin to close, since that request follows every
     * reply; when reading the reply fails, this closes it. When offline, it neither fetches nor
     * chains the admin request.
     */
    private void messageList(String parent_id, final String childId, final boolean isProgress) {
        if (Util.isNetworkAvailable(mHomeActivity)) {
            myProgressDialog = new MyProgressDialog(mHomeActivity);
            myProgressDialog.setCancelable(false);
            myProgressDialog.show();

            // The third argument, "0" here and "1" in messageListAdmin, is the only difference
            // between the two requests, which share the MessageList endpoint.
            new MyAsyncTask(mHomeActivity, Request.messageList(parent_id, childId, "0"),
                    Request.BaseUrl + Request.MessageList, isProgress, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();
                            MessageListResponse messageListResponse = gson.fromJson(result, MessageListResponse.class);

                            // The teacher list is replaced before the flag check. A flag mismatch
                            // therefore leaves it empty, and the teacher tab then shows no data.
                            mListMessage = new ArrayList<>();
                            if (messageListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                mListMessage = new ArrayList<>();
                                if (messageListResponse.getMessage_list() != null && messageListResponse.getMessage_list().size() > 0) {
                                    // This visibility is set again when the admin reply binds the
                                    // tab.
                                    lvTeacherMessageList.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);
                                    for (int i = 0; i < messageListResponse.getMessage_list().size(); i++) {
                                        // Rows keep the server's order. That order is both what is
                                        // shown and the index used by row clicks and deletes.
                                        MessageListData messageListData = new MessageListData();
                                        messageListData.setId(messageListResponse.getMessage_list().get(i).getId());
                                        messageListData.setIs_admin(messageListResponse.getMessage_list().get(i).getIs_admin());
                                        messageListData.setIs_read(messageListResponse.getMessage_list().get(i).getIs_read());
                                        messageListData.setSubject(messageListResponse.getMessage_list().get(i).getSubject());
                                        messageListData.setCreated_date(messageListResponse.getMessage_list().get(i).getCreated_date());
                                        messageListData.setUnread(messageListResponse.getMessage_list().get(i).getUnread());
                                        messageListData.setLast_msg(messageListResponse.getMessage_list().get(i).getLast_msg());
                                        messageListData.setFirst_name(messageListResponse.getMessage_list().get(i).getFirst_name());
                                        messageListData.setLast_name(messageListResponse.getMessage_list().get(i).getLast_name());
                                        // Title is the upper-cased first letter of the first name,
                                        // e.g. "maria" gives "M". An empty or null first name
                                        // throws here. That exception lands in the catch below,
                                        // which closes the progress dialog, shows the
                                        // connection-error toast and skips the chained admin request.
                                        messageListData.setTitle(String.valueOf(messageListResponse.getMessage_list().get(i).getFirst_name().toUpperCase().charAt(0)));

                                        mListMessage.add(messageListData);
                                    }

                                    System.out.println("Message list size===============>" + mListMessage.size());

                                    // Colors are drawn at random on each reload, one per row, so
                                    // the array length equals the list size; for example, 3
                                    // threads give 3 colors.
                                    arrayColor = new int[mListMessage.size()];
                                    for (int i = 0; i < mListMessage.size(); i++) {
                                        ColorGenerator generator = ColorGenerator.MATERIAL;

                                        arrayColor[i] = generator.getRandomColor();
                                    }

                                    System.out.println("message list=====================Util.ADMIN_SELECTED===========>" + Util.ADMIN_SELECTED);
                                    System.out.println("message list===size==================Util.ADMIN_SELECTED===========>" + mListMessage.size());

                                    // The admin request is chained from every outcome of the
                                    // teacher request: a list, an empty list, a flag mismatch and
                                    // an empty response. Its callback dismisses the progress
                                    // dialog and binds the visible list; here only the catch
                                    // below closes the dialog.
                                    messageListAdmin(mStringParentId, childId, false);

                                } else {
                                    // the admin list request dismisses the progress dialog and refreshes the lists
                                    messageListAdmin(mStringParentId, childId, false);
                                }

                            } else {
                                messageListAdmin(mStringParentId, childId, false);
                            }
                        } else {
                            // mListMessage is not reset on this path, so the admin reply that
                            // follows binds the teacher tab from the threads held before.
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                            messageListAdmin(mStringParentId, childId, false);
                        }
                    } catch (Exception e) {
                        // Causes that reach here include malformed JSON and a reply without FLAG.
                        // No tab is rebound, so both lists keep their previous adapters.
                        e.printStackTrace();
                        if (myProgressDialog != null && myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, only the error dialog is shown, and the lists already bound stay as they
            // are.
            Util.showDialog(mHomeActivity, getString(R.string.error),
                    getString(R.string.internet_not_available), false);
        }
    }


    /**
     * Loads the admin thread list, then binds one tab chosen by Util.ADMIN_SELECTED: the teacher
     * tab uses mListMessage from the preceding messageList call, the admin tab uses this reply. It
     * closes messageList's progress dialog and is the only place that looks up mStringThreadId to
     * open a thread directly.
     */
    private void messageListAdmin(String parent_id, final String childId, final boolean isProgress) {
        if (Util.isNetworkAvailable(mHomeActivity)) {
            new MyAsyncTask(mHomeActivity, Request.messageList(parent_id, childId, "1"),
                    Request.BaseUrl + Request.MessageList,
                    isProgress, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        // The dialog is closed before parsing, so it goes away on every reply,
                        // including empty ones and ones that throw later.
                        if (myProgressDialog != null && myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();
                            MessageListResponse messageListResponse = gson.fromJson(result, MessageListResponse.class);
                            // Reset before the flag check, so after a flag mismatch the admin tab
                            // binds an empty list and shows no data.
                            mListMessageAdmin = new ArrayList<>();
                            if (messageListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                // An empty admin list still binds the tab below, so the teacher
                                // threads fetched before it show.
                                if (messageListResponse.getMessage_list() != null) {
                                    lvAdminMessageList.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);
                                    for (int i = 0; i < messageListResponse.getMessage_list().size(); i++) {
                                        MessageListData messageListData = new MessageListData();
                                        messageListData.setId(messageListResponse.getMessage_list().get(i).getId());
                                        messageListData.setIs_admin(messageListResponse.getMessage_list().get(i).getIs_admin());
                                        messageListData.setIs_read(messageListResponse.getMessage_list().get(i).getIs_read());
                                        messageListData.setSubject(messageListResponse.getMessage_list().get(i).getSubject());
                                        messageListData.setCreated_date(messageListResponse.getMessage_list().get(i).getCreated_date());
                                        messageListData.setUnread(messageListResponse.getMessage_list().get(i).getUnread());
                                        messageListData.setLast_msg(messageListResponse.getMessage_list().get(i).getLast_msg());
                                        messageListData.setFirst_name(messageListResponse.getMessage_list().get(i).getFirst_name());
                                        messageListData.setLast_name(messageListResponse.getMessage_list().get(i).getLast_name());
                                        // A missing first name throws here, as it does in
                                        // messageList. The catch then shows the toast and no tab
                                        // is rebound, leaving the previous adapters in place.
                                        messageListData.setTitle(String.valueOf(messageListResponse.getMessage_list().get(i).getFirst_name().toUpperCase().charAt(0)));

                                        mListMessageAdmin.add(messageListData);
                                    }

                                    System.out.println("REsponse=========Util.ADMIN_SELECTED===========" + Util.ADMIN_SELECTED);
                                    System.out.println("message list===size==================Util.ADMIN_SELECTED===========>" + mListMessageAdmin.size());
                                    System.out.println("message list===size====teacher==============Util.ADMIN_SELECTED===========>" + mListMessage.size());

                                    // One color per admin row, index-aligned with
                                    // mListMessageAdmin.
                                    arrayColorAdmin = new int[mListMessageAdmin.size()];
                                    for (int i = 0; i < mListMessageAdmin.size(); i++) {
                                        ColorGenerator generator = ColorGenerator.MATERIAL;

                                        arrayColorAdmin[i] = generator.getRandomColor();
                                    }

                                    // Only the tab the flag names is bound. The other tab keeps
                                    // its old adapter until the user switches to it; the tab
                                    // handler then rebuilds it from the stored list.
                                    if (!Util.ADMIN_SELECTED) {
                                        if (mListMessage.size() > 0) {
                                            messageListAdapter = new MessageListAdapter(mHomeActivity, mListMessage, arrayColor);
                                            lvTeacherMessageList.setAdapter(messageListAdapter);
                                            lvTeacherMessageList.setVisibility(View.VISIBLE);
                                            srlTeacherMessage.setVisibility(View.VISIBLE);
                                            tvNoDataFound.setVisibility(View.GONE);

                                            // The automatic open applies to the teacher list only
                                            // when the arguments mark the thread as non-admin, and
                                            // only when that list has rows.
                                            if (mStringIsAdmin != null && mStringIsAdmin.equalsIgnoreCase("0")) {
                                                isAvailable = false;
                                                if (mStringThreadId != null && !mStringThreadId.equalsIgnoreCase("")) {
                                                    System.out.println("mStringThreadId===========>" + mStringThreadId);
                                                    // Scans every row for the thread id, ignoring case;
                                                    // with duplicates the last match is used. Example:
                                                    // id "42" with rows "40", "42" gives positionTeacher
                                                    // 1, and that thread opens.
                                                    for (int i = 0; i < mListMessage.size(); i++) {
                                                        if (mStringThreadId.equalsIgnoreCase(mListMessage.get(i).getId())) {
                                                            mStringThreadId = "";
                                                            isAvailable = true;
                                                            isFirstTime = true;
                                                            positionTeacher = i;

                                                        }
                                                    }

                                                    // On a match, the detail screen opens with the
                                                    // teacher request code, so returning with isRead
                                                    // true reloads both lists.
                                                    if (isAvailable == true) {
                                                        mStringThreadId = "";
                                                        isAvailable = false;
                                                        Intent intent = new Intent(mHomeActivity, MessageDetailActivity.class);
                                                        intent.putExtra("messagedetail", mListMessage.get(positionTeacher));
                                                        intent.putExtra("childId", childId);
                                                        startActivityForResult(intent, StartMessageDetailActivityTeacher);
                                                    } else {
                                                        // Without a match, the not-found toast is shown
                                                        // every time, because isFirstTime is cleared just
                                                        // before the test.
                                                        isFirstTime = false;
                                                        if (!isFirstTime) {
                                                            Util.showToast(mHomeActivity, getString(R.string.message_not_found));
                                                        }
                                                    }

                                                    // The id is cleared whether or not it matched, so
                                                    // the lookup runs at most once per id.
                                                    mStringThreadId = "";

                                                } else {
                                                    isFirstTime = true;
                                                }
                                            }

                                        } else {
                                            // An empty teacher list hides the list view and shows
                                            // the no-data text, while its refresh container stays
                                            // visible.
                                            lvTeacherMessageList.setVisibility(View.GONE);
                                            srlTeacherMessage.setVisibility(View.VISIBLE);
                                            tvNoDataFound.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (mListMessageAdmin.size() > 0) {
                                            messageAdminListAdapter = new MessageListAdminAdapter(mHomeActivity, mListMessageAdmin, arrayColorAdmin);
                                            lvAdminMessageList.setAdapter(messageAdminListAdapter);
                                            lvAdminMessageList.setVisibility(View.VISIBLE);
                                            srlAdminMessage.setVisibility(View.VISIBLE);
                                            tvNoDataFound.setVisibility(View.GONE);

                                            System.out.println("Thread id--------------------------->" + mStringThreadId);

                                            // Admin rows are opened automatically only when the
                                            // arguments mark the thread as admin, and only when
                                            // the admin list has rows.
                                            if (mStringIsAdmin != null && mStringIsAdmin.equalsIgnoreCase("1")) {

                                                isAvailable = false;

                                                if (mStringThreadId != null && !mStringThreadId.equalsIgnoreCase("")) {
                                                    System.out.println("mStringThreadId===========>" + mStringThreadId);
                                                    // Same case-insensitive, last-match-wins lookup as
                                                    // the teacher branch, run over mListMessageAdmin and
                                                    // recording positionAdmin.
                                                    for (int i = 0; i < mListMessageAdmin.size(); i++) {
                                                        if (mStringThreadId.equalsIgnoreCase(mListMessageAdmin.get(i).getId())) {
                                                            System.out.println("mListMessageAdmin.get(i).getId()===============>" + mListMessageAdmin.get(i).getId());
                                                            mStringThreadId = "";
                                                            positionAdmin = i;
                                                            isAvailable = true;
                                                            isFirstTime = true;

                                                        }
                                                    }

                                                    // Opens with the admin detail request code, so
                                                    // onActivityResult reloads only the admin list on
                                                    // return.
                                                    if (isAvailable == true) {
                                                        mStringThreadId = "";
                                                        isAvailable = false;
                                                        Intent intent = new Intent(mHomeActivity, MessageDetailAdminActivity.class);
                                                        intent.putExtra("messagedetail", mListMessageAdmin.get(positionAdmin));
                                                        intent.putExtra("childId", childId);
                                                        startActivityForResult(intent, StartMessageDetailActivityAdmin);
                                                    } else {
                                                        isFirstTime = false;
                                                        if (!isFirstTime) {
                                                            Util.showToast(mHomeActivity, getString(R.string.message_not_found));
                                                        }
                                                    }

                                                    mStringThreadId = "";

                                                } else {
                                                    isFirstTime = true;
                                                }
                                            }
                                        } else {
                                            lvAdminMessageList.setVisibility(View.GONE);
                                            srlAdminMessage.setVisibility(View.VISIBLE);
                                            tvNoDataFound.setVisibility(View.VISIBLE);

                                        }
                                    }
                                }

                            } else {

                                // Reached when the admin FLAG does not match. The dialog was
                                // already dismissed at the top of the handler, so this check finds
                                // it closed.
                                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }

                                // The teacher tab is still bound from mListMessage, so teacher
                                // threads survive a failed admin fetch, including the automatic
                                // thread open below.
                                if (!Util.ADMIN_SELECTED) {
                                    if (mListMessage.size() > 0) {
                                        messageListAdapter = new MessageListAdapter(mHomeActivity, mListMessage, arrayColor);
                                        lvTeacherMessageList.setAdapter(messageListAdapter);
                                        lvTeacherMessageList.setVisibility(View.VISIBLE);
                                        srlTeacherMessage.setVisibility(View.VISIBLE);
                                        tvNoDataFound.setVisibility(View.GONE);

                                        if (mStringIsAdmin != null && mStringIsAdmin.equalsIgnoreCase("0")) {
                                            // Unlike the matching branch above, isAvailable is
                                            // reset only when a thread id is pending.
                                            if (mStringThreadId != null && !mStringThreadId.equalsIgnoreCase("")) {
                                                System.out.println("mStringThreadId===========>" + mStringThreadId);
                                                isAvailable = false;
                                                for (int i = 0; i < mListMessage.size(); i++) {
                                                    if (mStringThreadId.equalsIgnoreCase(mListMessage.get(i).getId())) {
                                                        mStringThreadId = "";
                                                        isAvailable = true;
                                                        isFirstTime = true;
                                                        positionTeacher = i;

                                                    }
                                                }

                                                if (isAvailable == true) {
                                                    mStringThreadId = "";
                                                    isAvailable = false;
                                                    Intent intent = new Intent(mHomeActivity, MessageDetailActivity.class);
                                                    intent.putExtra("messagedetail", mListMessage.get(positionTeacher));
                                                    intent.putExtra("childId", childId);
                                                    startActivityForResult(intent, StartMessageDetailActivityTeacher);
                                                } else {
                                                    isFirstTime = false;
                                                    if (!isFirstTime) {
                                                        Util.showToast(mHomeActivity, getString(R.string.message_not_found));
                                                    }
                                                }

                                                mStringThreadId = "";

                                            } else {
                                                isFirstTime = true;
                                            }

                                        }
                                    } else {
                                        lvTeacherMessageList.setVisibility(View.GONE);
                                        srlTeacherMessage.setVisibility(View.VISIBLE);
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mListMessageAdmin.size() > 0) {
                                        messageAdminListAdapter = new MessageListAdminAdapter(mHomeActivity, mListMessageAdmin, arrayColorAdmin);
                                        lvAdminMessageList.setAdapter(messageAdminListAdapter);
                                        lvAdminMessageList.setVisibility(View.VISIBLE);
                                        srlAdminMessage.setVisibility(View.VISIBLE);
                                        tvNoDataFound.setVisibility(View.GONE);
                                    } else {
                                        // The admin list was reset to empty before the flag check,
                                        // so on this path the admin tab shows the no-data text.
                                        lvAdminMessageList.setVisibility(View.GONE);
                                        srlAdminMessage.setVisibility(View.VISIBLE);
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {

                            // An empty admin reply only shows the toast. Neither tab is rebound,
                            // so the teacher threads just fetched appear only after a tab switch
                            // or a reload.
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        // A parsing failure shows the toast and leaves both tabs with their
                        // previous adapters and lists bound.
                        if (myProgressDialog != null && myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error),
                    getString(R.string.internet_not_available), false);
        }
    }


    /**
     * Builds a confirmation dialog for deleting the teacher thread at position. With hasButton,
     * the yes/cancel pair is shown; otherwise a single OK that only closes the dialog. Both swipe
     * listeners here pass true.
     */
    public void showDialog(final Context context, String title, String message, boolean hasButton, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        final TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        final TextView tvDialogMessage = (TextView) dialog.findViewById(R.id.tvDialogMessage);
        TextView tvDialogSingle = (TextView) dialog.findViewById(R.id.tvDialogSingle);
        LinearLayout llButtonSelect = (LinearLayout) dialog.findViewById(R.id.llButtonSelect);
        ImageView ivDialogCancel = (ImageView) dialog.findViewById(R.id.ivDialogCancel);
        ImageView ivDialogYes = (ImageView) dialog.findViewById(R.id.ivDialogYes);

        if (hasButton) {
            llButtonSelect.setVisibility(View.VISIBLE);
            tvDialogSingle.setVisibility(View.GONE);
        } else {
            llButtonSelect.setVisibility(View.GONE);
            tvDialogSingle.setVisibility(View.VISIBLE);
        }

        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);
        tvDialogSingle.setText(context.getString(R.string.ok));

        tvDialogSingle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ivDialogCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Yes reads the thread id at position from mListMessage now. It stores the position for
        // the reply handler, which removes that row once the server confirms.
        ivDialogYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                deleteMessage(mStringParentId, mListMessage.get(position).getId(), childId);
                mPosition = position;
            }
        });
        // The window is widened after the content is set, so the custom layout spans the screen
        // width and its height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Same confirmation dialog for the admin list. Its yes button deletes from mListMessageAdmin
     * and records mPositionAdmin instead.
     */
    public void showDialogAdmin(final Context context, String title, String message, boolean hasButton, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        final TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        final TextView tvDialogMessage = (TextView) dialog.findViewById(R.id.tvDialogMessage);
        TextView tvDialogSingle = (TextView) dialog.findViewById(R.id.tvDialogSingle);
        LinearLayout llButtonSelect = (LinearLayout) dialog.findViewById(R.id.llButtonSelect);
        ImageView ivDialogCancel = (ImageView) dialog.findViewById(R.id.ivDialogCancel);
        ImageView ivDialogYes = (ImageView) dialog.findViewById(R.id.ivDialogYes);

        if (hasButton) {
            llButtonSelect.setVisibility(View.VISIBLE);
            tvDialogSingle.setVisibility(View.GONE);
        } else {
            llButtonSelect.setVisibility(View.GONE);
            tvDialogSingle.setVisibility(View.VISIBLE);
        }

        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);
        tvDialogSingle.setText(context.getString(R.string.ok));

        tvDialogSingle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ivDialogCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivDialogYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                deleteMessageAdmin(mStringParentId, mListMessageAdmin.get(position).getId(), childId);
                mPositionAdmin = position;
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Sends the delete for one admin thread. On a matching FLAG it removes the row at
     * mPositionAdmin locally and refreshes the adapter instead of fetching again. This requires
     * mListMessageAdmin not to be replaced between the tap and the reply, or the stored index
     * would point at a different row.
     */
    private void deleteMessageAdmin(String parent_id, String message_id, String child_id) {
        if (Util.isNetworkAvailable(mHomeActivity)) {
            new MyAsyncTask(mHomeActivity, Request.deleteMessage(parent_id, message_id, child_id),
                    Request.BaseUrl + Request.DeleteMessage, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();

                            // The server's MESSAGE text is shown in both the success toast and the
                            // failure toast.
                            MessageData messageData = gson.fromJson(result, MessageData.class);

                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                // Drops the row by index. For example, deleting row 1 of three
                                // leaves two rows, and the no-data text stays hidden.
                                mListMessageAdmin.remove(mPositionAdmin);
                                messageAdminListAdapter.notifyDataSetChanged();

                                Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();

                                if (mListMessageAdmin.size() > 0) {
                                    lvAdminMessageList.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);
                                } else {
                                    lvAdminMessageList.setVisibility(View.GONE);
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }

                            } else {
                                Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error),
                    getString(R.string.internet_not_available), false);
        }
    }


    /**
     * Teacher counterpart of deleteMessageAdmin, using mPosition, mListMessage and
     * messageListAdapter. It builds the request with the same Request.deleteMessage call and
     * endpoint as the admin delete.
     */
    private void deleteMessage(String parent_id, String message_id, String child_id) {
        if (Util.isNetworkAvailable(mHomeActivity)) {
            new MyAsyncTask(mHomeActivity, Request.deleteMessage(parent_id, message_id, child_id),
                    Request.BaseUrl + Request.DeleteMessage, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();

                            MessageData messageData = gson.fromJson(result, MessageData.class);

                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                    // The index was stored by the dialog's yes button, so
                                    // mListMessage must be the same list the dialog read from, or
                                    // a different thread would vanish locally.
                                    mListMessage.remove(mPosition);
                                    messageListAdapter.notifyDataSetChanged();

                                    Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();

                                    // When the last thread is removed, the list is hidden and the
                                    // no-data text appears.
                                    if (mListMessage.size() > 0) {
                                    lvTeacherMessageList.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);
                                    } else {
                                    lvTeacherMessageList.setVisibility(View.GONE);
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error),
                    getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Fetches the parent's children and caches a non-empty list in shared preferences as JSON. On
     * any non-empty reply, it then rebuilds the spinner from that cache and binds the views.
     * Because it reads back from the cache, a reply with a non-matching FLAG or no children still
     * uses the last stored list.
     */
    private void childListData(String parent_id) {
        if (Util.isNetworkAvailable(mHomeActivity)) {
            new MyAsyncTask(mHomeActivity, Request.childList(parent_id),
                    Request.BaseUrl + Request.ChildListUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {

                            System.out.println("Result================================>" + result);
                            Gson gson = new Gson();
                            ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);
                            if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                if (childListResponse.getChild_details() != null && childListResponse.getChild_details().size() > 0) {
                                    SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);

                                    // Copied into a plain list so Gson writes a JSON array, which
                                    // the TypeToken below reads back as ArrayList<ChildListData>.
                                    List<ChildListData> childList = new ArrayList<>();
                                    childList.addAll(childListResponse.getChild_details());
                                    String childListString = gson.toJson(childList);
                                    sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
                                }
                            }

                            mChildList = new ArrayList<ChildListData>();
                            SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                            // With nothing cached, the default null reaches Gson, which returns
                            // null for a null string and leaves mChildList null.
                            String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
                            Type type = new TypeToken<ArrayList<ChildListData>>() {
                            }.getType();
                            mChildList = gson.fromJson(json, type);

                            // The adapter wraps mChildList, so spinner positions and mChildList
                            // indexes stay the same, as initView and the selection listener
                            // assume.
                            mCustomPhotoSpinner = new CustomPhotoSpinner(mHomeActivity, R.layout.spinner_rows, mChildList);
                            mCustomPhotoSpinner
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // initView runs only here, after mChildList and the adapter exist.
                            // Every non-empty reply binds all listeners again.
                            initView(mView);
                        } else {
                            // An empty reply binds nothing, so the screen has no listeners until
                            // the fragment's view is created again.
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, initView never runs, so the spinner, tabs, lists and compose button stay
            // without listeners.
            Util.showDialog(mHomeActivity, getString(R.string.error),
                    getString(R.string.internet_not_available), false);
        }
    }

}
