/*
 * Shows the signed-in parent's notifications from a server and either opens one by its
 * notification_type or, after a long press, lets the user select several and delete them on the
 * server and locally. mArrayListNotificationData and mListSelected run in parallel by index: the
 * list task rebuilds both together, taps and the select-all methods flip entries in both, and
 * deleteNotification removes the selected entries from both. The launcher badge count is kept in
 * shared preferences and Util.badgeCount. Loading the list sets it to the number of unread items.
 * Opening an unread item lowers it by one, and deleting lowers it by the number of unread items
 * deleted. The confirmation dialog from showDialog starts the delete request, and the menu's
 * action view leaves selection mode.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.adapter.NotificationListAdapter;
import talrovia.tops.com.talrovia.gcm.BadgeIntentService;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.model.NotificationListData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private static final String TAG = NotificationFragment.class.getName();
    private HomeActivity mHomeActivity;
    private View mView;
    private ListView lvNotification;
    private TextView tvNoDataFound;
    /**
     * Passed to every NotificationListAdapter built here. The list task clears and refills it,
     * then calls notifyDataSetChanged so the list view redraws.
     */
    private ArrayList<NotificationListData> mArrayListNotificationData;
    private NotificationListAdapter mNotificationListAdapter;
    private String language;
    private String parent_id;
    SharedPreferencesCustom sharedPreferencesCustom;
    private Menu menu;
    /**
     * Holds one selection flag per notification, at the same index as mArrayListNotificationData.
     * Loops in this class index both lists with one counter, so the two must stay the same length.
     */
    public ArrayList<Boolean> mListSelected;
    private int mPos = -1;
    /**
     * Index of the item last opened with a normal tap. The notificationRead callback marks the
     * item at this index as read, rather than using the id it sent.
     */
    private int mPosition;
    /**
     * True while the list is in multi-select mode. The long-press listener sets it and the cancel
     * action view clears it. The item click listener reads it to decide between toggling a
     * selection and opening the notification.
     */
    private boolean onLongClick = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeActivity = (HomeActivity) getActivity();
        mArrayListNotificationData = new ArrayList<>();
        sharedPreferencesCustom = SharedPreferencesCustom
                .getInstance(mHomeActivity);
        // If reading the preference throws, the exception is printed and parent_id stays null.
        try {
            parent_id = sharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a system language of "es", in any case, gives "spanish". Every other language falls
        // back to "english".
        if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es")) {
            language = "spanish";
        } else {
            language = "english";
        }
        mListSelected = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        mHomeActivity.selectedMenu(2);
        mHomeActivity.setTitle(getString(R.string.notifications));
        mHomeActivity.setToolbarIcon();
        initView(rootView);
        new NotificationList().execute();
        lvNotification.setAdapter(mNotificationListAdapter);

        lvNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap only toggles this item's flag. setData toggles the
                // matching mListSelected entry and updates the activity's delete and select-all
                // controls.
                if (onLongClick) {
                    if (mArrayListNotificationData.get(position).isSelected()) {
                        mArrayListNotificationData.get(position).setSelected(false);
                    } else {
                        mArrayListNotificationData.get(position).setSelected(true);
                    }
                    setData(position);
                    mNotificationListAdapter.notifyDataSetChanged();
                } else {
                    // In normal mode a tap opens the notification, after the activity's navigation
                    // and delete control are reset.
                    mPosition = position;
                    mHomeActivity.changeNavigation(false);
                    mHomeActivity.showDelete(false);


                    System.out.println("is read=====================>" + mArrayListNotificationData.get(position).getIs_read());
                    // Only unread items, with is_read "0", call the server. Each such call lowers
                    // the badge count before the reply arrives.
                    if (mArrayListNotificationData.get(position).getIs_read().equalsIgnoreCase("0")) {
                        notificationRead(parent_id, mArrayListNotificationData.get(position).getId());
                    }

                    // The server must send notification_type as a decimal string; otherwise
                    // parseInt throws inside the click handler. Types other than 1 to 6 open
                    // nothing.
                    int notification_type = Integer.parseInt(mArrayListNotificationData.get(mPosition).getNotification_type());

                    // A message containing "deleted" opens no screen, although an unread one has
                    // already been marked read above.
                    if (!mArrayListNotificationData.get(mPosition).getMessage().contains("deleted")) {

                        // Type 1 opens PhotosFragment for the item's child. The activity's menu
                        // selection is set to position 4 before the swap.
                        if (notification_type == 1) {

                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("isFromNotification", true);
                                    mBundle.putString("childId", mArrayListNotificationData.get(position).getChild_id());
                                    mHomeActivity.selectPosition(4);
                                    PhotosFragment fragment = new PhotosFragment();
                                    fragment.setArguments(mBundle);
                                    replaceFragment(fragment);




                        } else if (notification_type == 2) {


                                    // Type 2 opens CalendarFragment, passing the event date, with
                                    // menu position 6.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("event_date", mArrayListNotificationData.get(mPosition).getEvent_date());
                                    mHomeActivity.selectPosition(6);
                                    CalendarFragment calendarFragment = new CalendarFragment();
                                    calendarFragment.setArguments(bundle);
                                    replaceFragment(calendarFragment);


                        } else if (notification_type == 3) {


                                    // Type 3 opens SongsFragment for the item's child, with menu
                                    // position 5.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("isFromNotification", true);
                                    mBundle.putString("childId", mArrayListNotificationData.get(position).getChild_id());
                                    mHomeActivity.selectPosition(5);
                                    SongsFragment fragment = new SongsFragment();
                                    fragment.setArguments(mBundle);
                                    replaceFragment(fragment);



                        } else if (notification_type == 4) {



                                    // Type 4 opens MessagesFragment with the thread id, admin flag
                                    // and child id, and selects menu position 3.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("isFromNotification", true);
                                    mBundle.putString("thread_id", mArrayListNotificationData.get(position).getThread_id());
                                    mBundle.putString("is_admin", mArrayListNotificationData.get(position).getIs_admin());
                                    mBundle.putString("childId", mArrayListNotificationData.get(position).getChild_id());
                                    mHomeActivity.selectPosition(3);
                                    // Util.ADMIN_SELECTED is left true when is_admin is "1" and
                                    // set false for any other value. It is set before
                                    // MessagesFragment is created.
                                    if (mArrayListNotificationData.get(position).getIs_admin().equalsIgnoreCase("1")) {
                                        System.out.println("Util.ADMIN_SELECTED===========notify=============>" + Util.ADMIN_SELECTED);
                                        if (!Util.ADMIN_SELECTED) {

                                            Util.ADMIN_SELECTED = true;

                                        }

                                    } else {
                                        Util.ADMIN_SELECTED = false;
                                    }
                                    MessagesFragment fragment = new MessagesFragment();
                                    fragment.setArguments(mBundle);
                                    replaceFragment(fragment);



                        } else if (notification_type == 5) {



                                    // Type 5 does not change screens or the menu selection. It
                                    // shows msg_detail in a NotificationDetailDialog on top of
                                    // this list.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("notification_text", mArrayListNotificationData.get(position).getMsg_detail());
                                    NotificationDetailDialog notificationDetailDialog=new NotificationDetailDialog();
                                    notificationDetailDialog.setArguments(mBundle);
                                    FragmentManager fm = getFragmentManager();
                                    notificationDetailDialog.show(fm,"notificationDetailDialog");


                        } else if (notification_type == 6) {


                                    // Type 6 opens NurseryFragment for the child, passing
                                    // event_date under the key "date", with menu position 8.
                                    Bundle mBundle = new Bundle();
                                    mBundle.putBoolean("isFromNotification", true);
                                    mBundle.putString("childId", mArrayListNotificationData.get(position).getChild_id());
                                    mBundle.putString("date", mArrayListNotificationData.get(position).getEvent_date());
                                    mHomeActivity.selectPosition(8);
                                    NurseryFragment fragment = new NurseryFragment();
                                    fragment.setArguments(mBundle);
                                    replaceFragment(fragment);



                        }

                    }


                }
            }
        });

        lvNotification.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                mHomeActivity.changeNavigation(true);
                mHomeActivity.pressSelect(true);
                if (menu != null) {
                    menu.findItem(R.id.menu_item_id).setVisible(true);
                    mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, true, NotificationFragment.this);
                    lvNotification.setAdapter(mNotificationListAdapter);
                }
                onLongClick = true;
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notif, menu);
        LayoutInflater mInflater = (LayoutInflater)
                (mHomeActivity).getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myCustomView = mInflater.inflate(R.layout.layout_menu_cancel, null);
        menu.findItem(R.id.menu_item_id).setActionView(myCustomView).setVisible(false);

        this.menu = menu;
        MenuItem itemDone = menu.findItem(R.id.menu_item_id);
        // This call replaces the action view set two lines above. The click listener below is
        // attached to this replacement.
        MenuItemCompat.setActionView(itemDone, R.layout.layout_menu_cancel);
        itemDone.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.changeNavigation(false);
                mHomeActivity.showDelete(false);
                mHomeActivity.changeSelect(false);
                mHomeActivity.pressSelect(false);

                onLongClick = false;
                if (menu != null) {
                    menu.findItem(R.id.menu_item_id).setVisible(false);
                    // This loop needs mListSelected to have an entry for every data index. The
                    // list task and deleteNotification keep the two lengths equal.
                    for (int i = 0; i < mArrayListNotificationData.size(); i++) {
                        mArrayListNotificationData.get(i).setSelected(false);
                        mListSelected.set(i, false);
                    }
                    mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, false, NotificationFragment.this);
                    lvNotification.setAdapter(mNotificationListAdapter);
                }
            }
        });
    }

    private void initView(View view) {
        lvNotification = (ListView) view.findViewById(R.id.lvNotification);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        // Starts with the adapter in normal mode; the third argument is true only in the
        // selection-mode adapters built elsewhere.
        mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, false, this);
    }

    /**
     * Resets the activity's selection controls. When the menu exists, it also hides the cancel
     * item, clears all flags in both lists and installs a normal-mode adapter. It does not change
     * onLongClick.
     */
    public void cancelSelection() {
        mHomeActivity.changeNavigation(false);
        mHomeActivity.showDelete(false);
        mHomeActivity.changeSelect(false);
        mHomeActivity.pressSelect(false);

        if (menu != null) {
            menu.findItem(R.id.menu_item_id).setVisible(false);
            for (int i = 0; i < mArrayListNotificationData.size(); i++) {
                mArrayListNotificationData.get(i).setSelected(false);
                mListSelected.set(i, false);
            }
            mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, false, this);
            lvNotification.setAdapter(mNotificationListAdapter);
        }
    }

    /**
     * Lowers the badge by one before contacting the server. Example: a stored count of 3 becomes 2
     * and the launcher shows 2; a stored count of 1 becomes 0 and the badge is removed. When the
     * server confirms, the item at mPosition gets is_read "1" and the row redraws. With no network
     * an error dialog is shown and neither the count nor the item changes.
     */
    private void notificationRead(String parent_id, String id) {
        boolean isNetworkAvailable = Util.isNetworkAvailable(mHomeActivity);
        if (isNetworkAvailable) {

            System.out.println("Util.badgeCount==before sub================>"+Util.badgeCount);
            // The count is read fresh from preferences, not from Util.badgeCount, so a value saved
            // by another screen is used. The result is written back before updating the launcher.
            Util.badgeCount = sharedPreferencesCustom
                    .getInt(SharedPreferencesConstant.BADGE_COUNT, 0);
            Util.badgeCount = Util.badgeCount-1;

            System.out.println("Util.badgeCount==================>"+Util.badgeCount);

            SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom
                    .getInstance(mHomeActivity);
            sharedPreferencesCustom.putInt(SharedPreferencesConstant.BADGE_COUNT, Util.badgeCount);

            // A positive count is pushed to the launcher with ShortcutBadger and also passed to
            // BadgeIntentService. Zero or below removes the badge.
            if (Util.badgeCount > 0) {
                ShortcutBadger.applyCount(mHomeActivity.getApplicationContext(), Util.badgeCount);
                mHomeActivity.startService(new Intent(mHomeActivity.getApplicationContext(), BadgeIntentService.class).putExtra("badgeCount", Util.badgeCount));
            } else {

                System.out.println("Removing count==========notificationRead==========");
                ShortcutBadger.removeCount(mHomeActivity);
            }

            // Runs on AsyncTask.THREAD_POOL_EXECUTOR so this request does not queue behind other
            // AsyncTasks on the default serial executor.
            new MyAsyncTask(mHomeActivity, Request.notificationRead(parent_id, id), Request.BaseUrl + Request.NotificationRead, false, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    // A null or empty reply, or a parse failure, shows the server error toast. The
                    // badge decrement made above stays in place.
                    try {
                        if (result != null) {
                            if (!result.equalsIgnoreCase("")) {
                                Gson gson = new Gson();
                                MessageData messageData = gson.fromJson(result, MessageData.class);
                                // The item counts as read only when the reply's FLAG equals
                                // Request.FLAG, ignoring case. Any other flag leaves the row
                                // unread and shows nothing.
                                if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                    mArrayListNotificationData.get(mPosition).setIs_read("1");
                                    mNotificationListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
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
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * The transaction goes on the back stack, so Back returns to this fragment, whose view is then
     * created again and reloads the list. commitAllowingStateLoss lets the commit run even after
     * the activity has saved its state, though then the change can be lost if the activity is
     * restored.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Toggles the flag at this position, then updates the activity's controls from all flags.
     * Example with three rows flagged true, false, true: delete is shown because one is true, and
     * select-all is offered because one is false. When every row is true, the select control is
     * set and select-all is no longer offered.
     */
    public void setData(int position) {
        if (mListSelected.get(position)) {
            mListSelected.set(position, false);
        } else {
            mListSelected.set(position, true);
            mPos = position;
        }

        if (mListSelected.contains(true)) {
            mHomeActivity.showDelete(true);
        } else {
            mHomeActivity.showDelete(false);
        }
        // mList ends up equal to mListSelected, so the test below only asks whether any row is
        // still unselected.
        ArrayList<Boolean> mList = new ArrayList<>();
        for (int i = 0; i < mListSelected.size(); i++) {
            if (!mListSelected.get(i)) {
                mList.add(false);
            } else {
                mList.add(true);
            }
        }
        System.out.println("mList===================>" + mList.size());
        if (mList.contains(false)) {
            mHomeActivity.changeSelect(false);
            mHomeActivity.pressSelectAll(true);
        } else {
            mHomeActivity.changeSelect(true);
            mHomeActivity.pressSelectAll(false);
        }
    }

    /**
     * Shows the list when show is true; otherwise it hides the list and shows the empty-state text
     * instead.
     */
    public void showList(boolean show) {
        if (show) {
            lvNotification.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            lvNotification.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every row selected in both lists and rebuilds the adapter in selection mode, so each
     * row redraws with its selection state. The delete control is then shown.
     */
    public void selectAll() {
        for (int i = 0; i < mArrayListNotificationData.size(); i++) {
            mArrayListNotificationData.get(i).setSelected(true);
            mListSelected.set(i, true);
        }
        mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, true, this);
        lvNotification.setAdapter(mNotificationListAdapter);
        mHomeActivity.showDelete(true);
    }

    /**
     * Clears every flag but keeps the selection-mode adapter, so the user stays in multi-select
     * with the delete control hidden.
     */
    public void unSelectAll() {
        for (int i = 0; i < mArrayListNotificationData.size(); i++) {
            mArrayListNotificationData.get(i).setSelected(false);
            mListSelected.set(i, false);
        }
        mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, true, this);
        lvNotification.setAdapter(mNotificationListAdapter);
        mHomeActivity.showDelete(false);
    }

    /**
     * Sends the ids of all selected rows to the server in one request and lowers the badge by the
     * number of unread rows among them, before the reply arrives. Example: a stored count of 5
     * with two unread rows selected becomes 3. Only a reply whose FLAG is exactly "true" removes
     * the rows locally, through deleteNotification. A null or empty reply does nothing further.
     */
    public void deleteNotificationHome() {
        boolean isNetworkAvailable = Util.isNetworkAvailable(mHomeActivity);
        if (isNetworkAvailable) {

            ArrayList<String> deleteNotif = new ArrayList<>();
            ArrayList<String> readList = new ArrayList<>();
            // An empty flag list, before any load, skips everything, including the badge change. A
            // loaded list with nothing selected still sends a request with an empty id string.
            if (mListSelected.size() > 0) {
                for (int i = 0; i < mArrayListNotificationData.size(); i++) {
                    if (mListSelected.get(i)) {
                        deleteNotif.add(mArrayListNotificationData.get(i).getId());
                        if (mArrayListNotificationData.get(i).getIs_read().equalsIgnoreCase("0")) {
                            // Only the size of readList is used, so it acts as a counter of
                            // selected unread rows.
                            readList.add(mArrayListNotificationData.get(i).getIs_read());
                        }
                    }
                }


                // ArrayList.toString gives "[12, 15, 20]". Stripping the brackets and the spaces
                // after commas leaves "12,15,20".
                String csv = deleteNotif.toString().replace("[", "").replace("]", "").replace(", ", ",");


                System.out.println("Dated added service=================>" + csv);

                SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                // The parent id for this request is read again from preferences instead of from
                // the parent_id field.
                String parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
                System.out.println("Read list Size============================>" + readList.size());

                System.out.println("Util.badgeCount Size============================>" + Util.badgeCount);

                // As in notificationRead, the stored count is the starting point. The lowered
                // value is saved before the launcher is updated.
                Util.badgeCount = sharedPreferencesCustom
                        .getInt(SharedPreferencesConstant.BADGE_COUNT, 0);


                Util.badgeCount = Util.badgeCount - readList.size();


                SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom
                        .getInstance(mHomeActivity);
                sharedPreferencesCustom.putInt(SharedPreferencesConstant.BADGE_COUNT, Util.badgeCount);

                System.out.println("Util.badgeCount Size===========difference=================>" + Util.badgeCount);

                if (Util.badgeCount > 0) {
                    ShortcutBadger.applyCount(mHomeActivity.getApplicationContext(), Util.badgeCount);
                    mHomeActivity.startService(new Intent(mHomeActivity.getApplicationContext(), BadgeIntentService.class).putExtra("badgeCount", Util.badgeCount));
                } else {
                    ShortcutBadger.removeCount(mHomeActivity);
                }

                new MyAsyncTask(mHomeActivity, Request.deleteNotification(parentId, csv), Request.BaseUrl + Request.NotificationDelete, true, new NetworkResponse() {
                    @Override
                    public void onResult(String result) {
                        if (result != null) {
                            if (!result.equalsIgnoreCase("")) {

                                try {
                                    System.out.println("notification response======================>" + result);
                                    JSONObject obj_result = new JSONObject(result);
                                    // This check is case-sensitive, unlike the FLAG check in
                                    // notificationRead. On a match, the server's MESSAGE is shown
                                    // as a long toast.
                                    if (obj_result.getString("FLAG").equals("true")) {

                                        Toast.makeText(mHomeActivity, obj_result.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                                        System.out.println("mListSelected=======size========>"+mListSelected.size());
                                        deleteNotification();


                                    }
                                } catch (Exception E) {
                                    E.printStackTrace();
                                    Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                                }
                            }
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * Removes selected rows from the data list by their isSelected flag, and removes every true
     * entry from mListSelected. Both lists stay the same length because each row's two flags are
     * always set together. The remaining rows are then reset to unselected, the list or
     * empty-state text is shown, and the activity leaves selection mode.
     */
    private void deleteNotification() {
        System.out.println("mArrayListNotificationData===========size====>"+mArrayListNotificationData.size());
        Iterator<NotificationListData> it = mArrayListNotificationData.iterator();
        while (it.hasNext()) {
            NotificationListData notificationListData = it.next();
            if (notificationListData.isSelected()) {
                it.remove();
            }

        }

        Iterator<Boolean> itBoolean = mListSelected.iterator();
        while (itBoolean.hasNext()) {
            Boolean booleanVal = itBoolean.next();
            System.out.println("Removing data======boolean=========>");
            if (booleanVal) {
                System.out.println("Removing data======boolean===inner======>");
                itBoolean.remove();
            }

        }
        System.out.println("mArrayListNotificationData========after===size====>"+mArrayListNotificationData.size());
        // Without a menu, the adapter is not rebuilt; the notifyDataSetChanged below still redraws
        // the current one over the shortened list.
        if (menu != null) {
            menu.findItem(R.id.menu_item_id).setVisible(false);
            for (int i = 0; i < mArrayListNotificationData.size(); i++) {
                mArrayListNotificationData.get(i).setSelected(false);
                mListSelected.set(i, false);
            }

            mNotificationListAdapter = new NotificationListAdapter(mHomeActivity, mArrayListNotificationData, false, this);
            lvNotification.setAdapter(mNotificationListAdapter);
        }

        // After removal, an empty list swaps to the no-data text so the user does not see a blank
        // list.
        if (mArrayListNotificationData.size() > 0) {
            lvNotification.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            lvNotification.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
        mNotificationListAdapter.notifyDataSetChanged();
        mHomeActivity.changeNavigation(false);
        mHomeActivity.showDelete(false);
        mHomeActivity.changeSelect(false);
        mHomeActivity.pressSelect(false);


    }

    /**
     * Builds a custom dialog. With isVisible true it shows the yes and cancel buttons; otherwise
     * it shows a single OK button. Cancel and OK only dismiss it. Yes dismisses it and then starts
     * deleteNotificationHome, so this dialog is the delete confirmation.
     */
    public void showDialog(Context context, String title, String message, boolean isVisible) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        TextView tvDialogMessage = (TextView) dialog.findViewById(R.id.tvDialogMessage);
        TextView tvDialogSingle = (TextView) dialog.findViewById(R.id.tvDialogSingle);
        LinearLayout llButtonSelect = (LinearLayout) dialog.findViewById(R.id.llButtonSelect);
        ImageView ivDialogCancel = (ImageView) dialog.findViewById(R.id.ivDialogCancel);
        ImageView ivDialogYes = (ImageView) dialog.findViewById(R.id.ivDialogYes);

        if (isVisible) {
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
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.out.println("deleteNotificationHome========Util.badgecount" + Util.badgeCount);
                deleteNotificationHome();
            }
        });

        // Setting the window layout after setContentView makes the dialog fill the screen width
        // while keeping its content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * AsyncTask class for fetching notification list from server
     */
    private class NotificationList extends AsyncTask<Void, Void, String> {

        /**
         * Carries the response body, or a TIMEOUT or UNWANTED marker, from doInBackground to
         * onPostExecute. doInBackground returns null, and onPostExecute reads this field rather
         * than its argument.
         */
        private String response = "";
        /**
         * The progress dialog shown in onPreExecute and dismissed in onPostExecute.
         */
        private MyProgressDialog dialog;

        @Override
        protected String doInBackground(Void... unsued) {
            try {
                // Builds a form body from parent_id and the language word chosen in onCreate, for
                // example "&parent_id=7&lang=english", sent as UTF-8 form data.
                String payload = "&parent_id=" + parent_id + "&lang=" + language;
                StringEntity stringEntity = new StringEntity(payload, "UTF-8");
                stringEntity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                stringEntity.setContentEncoding(new BasicHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8"));
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParameters = new BasicHttpParams();
                // The same WAIT_TIME limit applies to opening the connection and to waiting for
                // data. Running past either limit throws one of the timeout exceptions caught
                // below.
                HttpConnectionParams.setConnectionTimeout(httpParameters, Webservices.WAIT_TIME);
                HttpConnectionParams.setSoTimeout(httpParameters, Webservices.WAIT_TIME);
                httpClient.setParams(httpParameters);

                HttpPost oHttpPost = new HttpPost(Request.BaseUrl + Request.NOTIFICATIONURL);
                oHttpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(oHttpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Reads the body in 255-byte chunks into a byte stream and decodes it all at once
                // as UTF-8. A multi-byte character split across two chunks therefore still decodes
                // correctly.
                byte responseData[] = new byte[255];
                int length = 0;
                ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
                while (-1 != (length = inputStream.read(responseData))) {
                    stringBuffer.write(responseData, 0, length);
                }

                response = stringBuffer.toString("UTF-8");
                inputStream.close();
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                response = "TIMEOUT";
            } catch (Exception e) {
                response = "UNWANTED";
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyProgressDialog(mHomeActivity);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!response.equals("TIMEOUT")) {
                    if (!response.equals("UNWANTED")) {
                        try {
                            System.out.println("notification result===========================>" + response);
                            JSONObject obj_result = new JSONObject(response);
                            if (obj_result.getString("FLAG").equals("true")) {
                                lvNotification.setVisibility(View.VISIBLE);
                                tvNoDataFound.setVisibility(View.GONE);

                                JSONArray array_result = obj_result.getJSONArray("event_list");
                                // A new flag list is built in step with the data list, one false
                                // entry per row, so the two stay matched by index.
                                mListSelected = new ArrayList<>();
                                // Reloaded on every view creation, so drop the previous entries
                                mArrayListNotificationData.clear();
                                int count = 0;
                                for (int i = 0; i < array_result.length(); i++) {

                                    JSONObject obj = array_result.getJSONObject(i);
                                    mListSelected.add(false);

                                    NotificationListData data = new NotificationListData();
                                    data.setId(obj.getString("id"));
                                    data.setItem_id(obj.getString("item_id"));
                                    data.setNotification_type(obj.getString("notification_type"));
                                    data.setSender_name(obj.getString("sender_name"));
                                    data.setChild_name(obj.getString("child_name"));
                                    data.setPhoto(obj.getString("photo"));
                                    data.setCreated_date(obj.getString("created_date"));
                                    data.setMessage(obj.getString("message"));
                                    data.setEvent_date(obj.getString("event_date"));
                                    data.setIs_read(obj.getString("is_read"));
                                    data.setThread_id(obj.getString("thread_id"));
                                    data.setChild_id(obj.getString("child_id"));
                                    data.setMsg_detail(obj.getString("msg_detail"));
                                    data.setIs_admin(obj.getString("is_admin"));

                                    data.setSelected(false);

                                    // Counts unread rows. For example, is_read values "0", "1",
                                    // "0" give a count of 2.
                                    if(obj.getString("is_read").equalsIgnoreCase("0")){
                                        count=count+1;
                                    }

                                    mArrayListNotificationData.add(data);
                                }
                                System.out.println("count===============================>"+count);
                                mNotificationListAdapter.notifyDataSetChanged();

                              // Unlike the decrements elsewhere, the badge count is replaced by
                              // the server's unread count, which puts the launcher back in step
                              // with the list.
                              Util.badgeCount=count;
                                SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom
                                        .getInstance(mHomeActivity);
                                sharedPreferencesCustom.putInt(SharedPreferencesConstant.BADGE_COUNT, Util.badgeCount);

                                if (Util.badgeCount > 0) {
                                    ShortcutBadger.applyCount(mHomeActivity.getApplicationContext(), Util.badgeCount);
                                    mHomeActivity.startService(new Intent(mHomeActivity.getApplicationContext(), BadgeIntentService.class).putExtra("badgeCount", Util.badgeCount));
                                } else {
                                    ShortcutBadger.removeCount(mHomeActivity);
                                }


                            } else {
                                lvNotification.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception E) {
                            E.printStackTrace();
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } else {
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                } else {
                    Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
            }
        }
    }
}
