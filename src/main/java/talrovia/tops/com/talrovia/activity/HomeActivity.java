/*
 * Hosts a side drawer of menu rows and one fragment container, and switches the visible screen as
 * rows are tapped, intent extras arrive or Back is pressed. onCreate loads the user's first name,
 * last name and profile photo from preferences before initView builds the sidebar adapter, toolbar
 * listeners and the starting fragment. Most screen switches first clear the whole back stack and
 * then call replaceFragment, so the container normally holds one entry. The public setters let
 * other code drive toolbar state: the select-all text, the delete icon, drawer locking, and the
 * selectAll and selectBack flags read by the toolbar listeners and onBackPressed.
 */
package talrovia.tops.com.talrovia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.SideBarAdapter;
import talrovia.tops.com.talrovia.fragment.AuthorizeListFragment;
import talrovia.tops.com.talrovia.fragment.CalendarFragment;
import talrovia.tops.com.talrovia.fragment.ChangePasswordFragment;
import talrovia.tops.com.talrovia.fragment.EditProfileFragment;
import talrovia.tops.com.talrovia.fragment.MessagesFragment;
import talrovia.tops.com.talrovia.fragment.MyProfileFragment;
import talrovia.tops.com.talrovia.fragment.NotificationFragment;
import talrovia.tops.com.talrovia.fragment.NurseryFragment;
import talrovia.tops.com.talrovia.fragment.PhotosFragment;
import talrovia.tops.com.talrovia.fragment.SongsFragment;

public class HomeActivity extends AppCompatActivity {
    private static final String TAG = HomeActivity.class.getName();
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    private Toolbar mToolbar;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    RecyclerView mRecyclerView;                           // Declaring RecyclerView
    RecyclerView.Adapter mAdapter;                        // Declaring Adapter For Recycler View
    RecyclerView.LayoutManager mLayoutManager;

    private  String[] TITLES;                       // Keeping titles
    /**
     * Eight icons in the same order as the cases of setSelectItem: profile 1, notifications 2,
     * messages 3, photos 4, songs 5, calendar 6, authorized list 7, nursery 8.
     */
    private int[] ICONS = {R.drawable.my_profile_icon, R.drawable.notification_icon,
            R.drawable.messages_icon, R.drawable.photos_icon, R.drawable.songs_icon, R.drawable.calendar_icon
            ,R.drawable.authorize_person_list, R.drawable.nursery};
    private String firstName;
    private String lastName;
    private String profile;
    private SharedPreferencesCustom mSharedPreferencesCustom;
    private TextView tvToolbarTitle, tvToolbarSelect;
    /**
     * Static, so it is shared by every instance and outlives the activity; 2 is the notifications
     * row, and SideBarAdapter.selected_item is kept equal to it wherever the highlight is redrawn.
     */
    public static int selected_item_of_drawer = 2;
    String parentName = " ";
    private String changePasswordStatus = "";
    /**
     * True means the next tap on the select text selects everything; each tap flips it.
     */
    private boolean selectAll = true;
    /**
     * When true, Back on the notifications screen cancels the current selection instead of closing
     * the activity.
     */
    private boolean selectBack = false;
    private ImageView ivNotifyDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // TITLES must be loaded before initView, which indexes it as TITLES[position - 1] for
        // sidebar positions.
        TITLES = getResources().getStringArray(R.array.sidebar_item);
        mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        firstName = mSharedPreferencesCustom.getString(SharedPreferencesConstant.FirstName, "");
        lastName = mSharedPreferencesCustom.getString(SharedPreferencesConstant.LastName, "");
        parentName = firstName+" "+lastName;
        profile = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ProfilePhoto, "");
        initView();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = ((TextView) mToolbar.findViewById(R.id.tvToolbarTitle));
        tvToolbarSelect = ((TextView) mToolbar.findViewById(R.id.tvToolbarSelect));
        ivNotifyDelete = ((ImageView) mToolbar.findViewById(R.id.ivNotifyDelete));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Toggles between select-all and unselect-all, updating the label and forwarding the
        // matching call to the notification fragment in the container.
        tvToolbarSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                System.out.println("selectAll==========================>"+selectAll);
                    if (selectAll) {
                        selectAll = false;
                        tvToolbarSelect.setText(getString(R.string.unselect_all));
                        if(fragment!=null && fragment instanceof NotificationFragment){
                            ((NotificationFragment)fragment).selectAll();
                        }
                    } else {
                        selectAll = true;
                        tvToolbarSelect.setText(getString(R.string.select_all));
                        ((NotificationFragment)fragment).unSelectAll();
                    }
                }
            });
        // The delete icon only acts while a NotificationFragment fills the container, asking it to
        // show its delete confirmation dialog.
        ivNotifyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if(fragment!=null && fragment instanceof NotificationFragment){
                    ((NotificationFragment)fragment).showDialog(HomeActivity.this,getString(R.string.delete_notification), getString(R.string.notification_multi_text),true);
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        if(getIntent()!=null){
            // getStringExtra returns null when the extra is absent, so every later use of
            // changePasswordStatus checks for null first.
            changePasswordStatus = getIntent().getStringExtra("changePasswordStatus");
        }
        mAdapter = new SideBarAdapter(TITLES,ICONS,parentName,profile,this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);                 // Setting the layout Manager
        mRecyclerView.setAdapter(mAdapter);                              // Setting the adapter to RecyclerView

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // With the indicator off, the toggle draws no hamburger; the icon is set by hand below,
        // and the listener set next replaces the toggle's own navigation click handling.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard of whichever view has focus before the drawer is opened.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Runs 500 ms later; a status of "0" locks the drawer closed so the password
                // screen cannot be left through the menu, and any other or missing status opens
                // the drawer.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (changePasswordStatus != null && !changePasswordStatus.equalsIgnoreCase("")) {
                            if (changePasswordStatus.equalsIgnoreCase("0")) {
                                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            } else {
                                mDrawerLayout.openDrawer(Gravity.LEFT);
                            }
                        } else {
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                }, 500);
            }
        });
        // Chooses the first screen with this precedence: a "message" extra containing "deleted",
        // then a "notification_type" code, then changePasswordStatus; with no extras at all the
        // notifications screen is shown. If extras exist but none of these match, no fragment is
        // placed.
        if(getIntent()!=null && getIntent().getExtras()!=null) {
            mToolbar.setNavigationIcon(R.drawable.menu);
            if (getIntent().getExtras().getString("message")!=null && getIntent().getExtras().getString("message").contains("deleted")) {
                mToolbar.setNavigationIcon(R.drawable.menu);
                selected_item_of_drawer = 2;
                tvToolbarTitle.setText(TITLES[1]);
                // Clears every back-stack entry so the notifications screen becomes the only one.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                NotificationFragment fragmentNotification = new NotificationFragment();
                replaceFragment(fragmentNotification);
            } else if(getIntent().getExtras().getString("notification_type")!=null && !getIntent().getExtras().getString("notification_type").equalsIgnoreCase("")) {
                // Codes map as "1" photos, "2" calendar, "3" songs, "4" messages; any other code
                // places nothing, and this path neither clears the back stack nor sets the title.
                if (getIntent().getExtras().getString("notification_type").equalsIgnoreCase("1")) {
                    PhotosFragment fragment = new PhotosFragment();
                    replaceFragment(fragment);
                } else if (getIntent().getExtras().getString("notification_type").equalsIgnoreCase("2")) {
                    CalendarFragment calendarFragment = new CalendarFragment();
                    replaceFragment(calendarFragment);
                } else if (getIntent().getExtras().getString("notification_type").equalsIgnoreCase("3")) {
                    SongsFragment fragment = new SongsFragment();
                    replaceFragment(fragment);
                } else if (getIntent().getExtras().getString("notification_type").equalsIgnoreCase("4")) {
                    MessagesFragment fragment = new MessagesFragment();
                    replaceFragment(fragment);
                }
            } else if (changePasswordStatus != null && !changePasswordStatus.equalsIgnoreCase("")) {
                // "0" forces the change password screen with no navigation icon and a locked
                // drawer, passing the status on to that fragment as an argument.
                if (changePasswordStatus.equalsIgnoreCase("0")) {
                    mToolbar.setNavigationIcon(null);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Bundle bundle = new Bundle();
                    bundle.putString("changePasswordStatus", changePasswordStatus);
                    ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                    changePasswordFragment.setArguments(bundle);
                    replaceFragment(changePasswordFragment);
                    tvToolbarTitle.setText(getString(R.string.change_password));
                } else {
                    mToolbar.setNavigationIcon(R.drawable.menu);
                    selected_item_of_drawer = 2;
                    // The adapter reads this static field to highlight a row, so it is set before
                    // notifyDataSetChanged redraws the list.
                    SideBarAdapter.selected_item = selected_item_of_drawer;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Sidebar position 2 maps to TITLES[1], because the title array starts at
                    // position 1.
                    tvToolbarTitle.setText(TITLES[1]);
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    NotificationFragment fragmentNotification = new NotificationFragment();
                    replaceFragment(fragmentNotification);
                }
            }
        } else {
            mToolbar.setNavigationIcon(R.drawable.menu);
            selected_item_of_drawer = 2;
            SideBarAdapter.selected_item = selected_item_of_drawer;
            mRecyclerView.getAdapter().notifyDataSetChanged();
            tvToolbarTitle.setText(TITLES[1]);
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            NotificationFragment fragmentNotification = new NotificationFragment();
            replaceFragment(fragmentNotification);
        }
        ((SideBarAdapter)mAdapter).setOnItemClickListener(new SideBarAdapter.MyClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(int position, View v) {
                if(position!=0) {
                    selected_item_of_drawer = position;
                    selected_item_of_drawer = position;
                    SideBarAdapter.selected_item = position;
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    if(position!=0) {
                        tvToolbarTitle.setText(TITLES[position - 1]);
                    }
                    if(isDrawerOpened()) {
                        setSelectItem(position);
                        closeDrawer();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setToolbarIcon(){
        mToolbar.setNavigationIcon(R.drawable.menu);
    }
    /**
     * Replaces the toolbar navigation listener set in initView; the final call leaves the drawer
     * unlocked after either branch, so a tap with isDrawer false only unlocks it without opening.
     */
    public void openDrawer(final boolean isDrawer){
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDrawer) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else{
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
    }
    /**
     * Updates only the static field; unlike selectPosition it does not touch
     * SideBarAdapter.selected_item or redraw the list.
     */
    public void selectedMenu(int position){
        selected_item_of_drawer = position;
        System.out.println("Position==============>"+selected_item_of_drawer);
    }
    /**
     * Builds a new sidebar adapter with the same titles, icons and name but the new photo, and
     * swaps it into the list.
     */
    public void changeProfilePic(String profilePic){
        profile= profilePic;
        mAdapter = new SideBarAdapter(TITLES,ICONS,parentName,profile,this );
        mRecyclerView.setAdapter(mAdapter);
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each replacement is pushed onto the back stack, which is why callers pop the stack
        // inclusively first to keep only one entry.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // Allows committing after the activity state is saved, at the cost that the change may be
        // lost if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(title!=null && !TextUtils.isEmpty(title)){
            tvToolbarTitle.setText(title);
        }
    }

    public boolean isDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }
    /**
     * Clears the back stack, then shows the screen for sidebar positions 1 to 8; any other value
     * only clears the stack and places no new fragment.
     */
    public void setSelectItem(int position) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (position) {
            case 1:
                Fragment fragment = new MyProfileFragment();
                replaceFragment(fragment);
                break;

            case 2:
                Fragment fragmentNotification = new NotificationFragment();
                replaceFragment(fragmentNotification);
                break;

            case 3:
                // Resets this shared flag before the messages screen is created.
                Util.ADMIN_SELECTED = false;
                Fragment fragmentMessage = new MessagesFragment();
                replaceFragment(fragmentMessage);
                break;

            case 4:
                Fragment fragmentPhoto = new PhotosFragment();
                replaceFragment(fragmentPhoto);
                break;

            case 5:
                Fragment fragmentSong = new SongsFragment();
                replaceFragment(fragmentSong);
                break;

            case 6:
                Fragment fragmentCalendar = new CalendarFragment();
                replaceFragment(fragmentCalendar);
                break;
            case 7:
                Fragment authorizeListFragment = new AuthorizeListFragment();
                replaceFragment(authorizeListFragment);
                break;
            case 8:
                Fragment nurseryFragment = new NurseryFragment();
                replaceFragment(nurseryFragment);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpened()) {
            closeDrawer();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment!=null && fragment instanceof NotificationFragment){
            // On the notifications screen Back either cancels an active selection or, with none,
            // finishes the activity.
            if(selectBack){
                ((NotificationFragment)fragment).cancelSelection();
            } else {
                finish();
            }
        } else if(fragment!=null && fragment instanceof EditProfileFragment){
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            MyProfileFragment myProfileFragment = new MyProfileFragment();
            replaceFragment(myProfileFragment);
        } else if(fragment!=null && fragment instanceof ChangePasswordFragment){
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            MyProfileFragment myProfileFragment = new MyProfileFragment();
            replaceFragment(myProfileFragment);
        } else{
            // Any other screen goes back to notifications, resetting the highlight to row 2.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            selectPosition(2);
            NotificationFragment notificationFragment = new NotificationFragment();
            replaceFragment(notificationFragment);
        }
    }

    /**
     * Keeps the static field and the adapter's highlight equal and redraws the list so the new row
     * shows as selected.
     */
    public void selectPosition(int postion){
        System.out.println("Selected position===================>"+postion);
        selected_item_of_drawer = postion;
        SideBarAdapter.selected_item = selected_item_of_drawer;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Entering selection mode hides the menu icon, shows the select text and locks the drawer
     * closed; leaving it reverses all three.
     */
    public void changeNavigation(boolean select){
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if(select){
            mToolbar.setNavigationIcon(null);
            tvToolbarSelect.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else{
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mToolbar.setNavigationIcon(R.drawable.menu);
            tvToolbarSelect.setVisibility(View.GONE);
        }
    }
    /**
     * Shows or hides the toolbar delete icon that triggers the notification delete dialog.
     */
    public void showDelete(boolean show){
        if(show) {
            ivNotifyDelete.setVisibility(View.VISIBLE);
        } else
            ivNotifyDelete.setVisibility(View.GONE);
    }

    /**
     * Changes only the label; pressSelectAll must be called too if the selectAll flag should match
     * the text.
     */
    public void changeSelect(boolean changeSelect){
        if(changeSelect) {
            tvToolbarSelect.setText(getString(R.string.unselect_all));
        } else{
            tvToolbarSelect.setText(getString(R.string.select_all));
        }
    }
    /**
     * Sets selectBack, which decides whether Back on the notifications screen cancels the
     * selection or finishes.
     */
    public void pressSelect(boolean select){
        selectBack = select;
    }

    /**
     * Sets the flag the select text toggles on its next tap, keeping it in step with changes made
     * from elsewhere.
     */
    public void pressSelectAll(boolean select){
        selectAll = select;
    }




}
