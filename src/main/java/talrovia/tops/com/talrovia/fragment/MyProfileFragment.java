/*
 * Shows the signed-in user's stored profile and offers edit profile, change password and logout
 * from a toolbar menu. onCreate starts an asynchronous fetch of the relation list, while
 * onCreateView fills the fields from SharedPreferencesCustom values. When the fetch returns, its
 * callback caches the list as JSON and fills the relation field. The popup menu either swaps in
 * another fragment through replaceFragment or opens showDialog, whose confirm button clears the
 * stored preferences and returns to sign-in. The fragment updates its host HomeActivity's title
 * and selected menu.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.SignInActivity;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.RelationData;
import talrovia.tops.com.talrovia.model.RelationModel;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This Fragment is used to View user Profile.
 */
public class MyProfileFragment extends Fragment {

    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    private static final String TAG = MyProfileFragment.class.getName();
    Uri selectedImageUri;

    /**
     * Host activity captured once in onCreate; used as the Context for preferences, network calls,
     * dialogs and Picasso, and finished on logout.
     */
    private HomeActivity mHomeActivity;
    private Toolbar mToolbar;
    /**
     * Profile fields filled from stored preferences in onCreateView; etrelation is filled later by
     * the relation-list callback instead.
     */
    private EditText etfirstname, etlastname, etaddress, etcontactno, etgender, etbirthday, etrelation;
    private TextView txtOverflowMenu, tvEmail, editpic;
    private File mFileTemp;
    private ImageView imguser;
    private String selectedPath;
    /**
     * Relation entries from the last successful fetch; the list is replaced wholesale on each
     * success, so old and new entries never mix.
     */
    private ArrayList<RelationData> relationList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        mHomeActivity = ((HomeActivity) getActivity());
        relationList = new ArrayList<>();
        //get relation List
        getRelationList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_profile, container, false);
            /*selectedMenu index as This fragment is called
            while click on the Menu "My Profile".
            So that the position of the fragment will be shown
            in the menu Onclick  */
        mHomeActivity.selectedMenu(1);
        // Set Title
        mHomeActivity.setTitle(getString(R.string.my_profile));

        mToolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        imguser = (ImageView) rootView.findViewById(R.id.ivUser);
        // Needed for onCreateOptionsMenu to be called, so the edit menu appears in the toolbar.
        setHasOptionsMenu(true);

        tvEmail = (TextView) rootView.findViewById(R.id.tvemail);
        etfirstname = (EditText) rootView.findViewById(R.id.etfirstname);
        etlastname = (EditText) rootView.findViewById(R.id.etlastname);
        etgender = (EditText) rootView.findViewById(R.id.etgender);
        etrelation = (EditText) rootView.findViewById(R.id.etrelation);
        etbirthday = (EditText) rootView.findViewById(R.id.etbirthday);
        etaddress = (EditText) rootView.findViewById(R.id.etaddress);
        etcontactno = (EditText) rootView.findViewById(R.id.etcontactno);

        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        String profilePhoto = sharedPreferencesCustom.getString(SharedPreferencesConstant.ProfilePhoto, "");

        // An empty stored photo URL skips loading, leaving the ImageView with whatever image the
        // layout supplies.
        if (profilePhoto != null && !profilePhoto.equalsIgnoreCase("")) {

            // Picasso shows the app icon while loading and on failure, and scales the image to 60
            // by 60 pixels before display.
            Picasso.with(mHomeActivity)
                    .load(profilePhoto)
                    .placeholder(R.mipmap.app_icon)
                    .error(R.mipmap.app_icon)
                    .resize(60, 60)
                    .into(imguser);
        }

        // Gender is stored as a code: "1" is shown as Male and every other value as Female.
        if (sharedPreferencesCustom.getString(SharedPreferencesConstant.Gender, null).equals("1"))
            etgender.setText("Male");
        else
            etgender.setText("Female");

        String relationId = sharedPreferencesCustom.getString(SharedPreferencesConstant.RelationId, "");
        System.out.println("Relation=========================>" + relationId);

        tvEmail.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.Email, null));
        etfirstname.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.FirstName, null));
        etlastname.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.LastName, null));
        // Birthday is stored as yyyy-MM-dd and converted for display, e.g. "2016-03-21" becomes
        // "Mar 21,2016"; a missing value defaults to "" and so is shown empty.
        etbirthday.setText(setDateFormat(sharedPreferencesCustom.getString(SharedPreferencesConstant.DateOfBirth, "")));
        etaddress.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.Adress, null));
        etcontactno.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.ContactNo, null));

        return rootView;
    }

    /**
     * This method is used to replace current fragemnt with new fragment
     */
    private void replaceFragment(Fragment fragment) {
        // The new fragment replaces whatever is in fragment_container, and the transaction is
        // pushed on the back stack so Back returns to the previous screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        // Allowing state loss lets the commit go through after the activity has saved its state
        // instead of throwing; the change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * This method is used set the formate of date
     * for end user to read like Mar 21,2016
     */
    private String setDateFormat(String mStringDate) {
        // Both formats are built per call with the default locale, so the month abbreviation
        // follows the device language.
        final SimpleDateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat writeFormat = new SimpleDateFormat("MMM dd,yyyy");
        // Stays null when parsing fails, e.g. for an empty string, which selects the fallback in
        // the return below.
        Date date = null;
        try {
            date = readFormat.parse(mStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable dates are shown as they are stored
        return date != null ? writeFormat.format(date) : mStringDate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the edit-profile action whose selection is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.editProfileMenu:
                try {

                    // The popup is anchored to the toolbar's view for the tapped menu item, looked
                    // up in the activity's view hierarchy.
                    View menuItemView = getActivity().findViewById(R.id.editProfileMenu);
                    PopupMenu popup = new PopupMenu(getActivity(), menuItemView);
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.one:
                                    // Clearing every back-stack entry first leaves the new screen
                                    // as the only stacked entry, so Back from it does not walk
                                    // through earlier stacked screens.
                                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    EditProfileFragment editProfileFragment = new EditProfileFragment();
                                    replaceFragment(editProfileFragment);
                                    getActivity().setTitle(getResources().getString(R.string.edit_profile));
                                    break;
                                case R.id.two:
                                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                                    replaceFragment(changePasswordFragment);
                                    getActivity().setTitle(getResources().getString(R.string.change_password));
                                    break;
                                case R.id.three:
                                    // Passing true shows the cancel and yes buttons instead of the
                                    // single OK button.
                                    showDialog(mHomeActivity, getString(R.string.logout), getString(R.string.logout_message), true);
                                    break;
                            }
                            return true;
                        }
                    });
                    // Showing the popup menu
                    popup.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        // Returns true for every item, including unknown ones, so the selection is never passed on
        // to other handlers.
        return true;
    }

    /**
     * Builds a custom dialog: isVisible true shows the two-button row (cancel, yes) and hides the
     * single OK text, false does the reverse. Only the yes button acts beyond dismissing; it logs
     * the user out.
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
                SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                // All stored preferences are cleared, including the profile values this fragment
                // reads, before the sign-in screen is opened.
                sharedPreferencesCustom.clear();
                Intent intent = new Intent(mHomeActivity, SignInActivity.class);
                startActivity(intent);
                // Finishing the host removes the home screen, so Back from sign-in does not return
                // to the logged-out profile.
                mHomeActivity.finish();
            }
        });
        // Set after setContentView so the dialog spans the screen width while its height fits its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Shows a no-internet dialog and skips the request when offline; otherwise posts the relation
     * request and handles the reply in the NetworkResponse callback. An empty reply, a null model
     * or any exception ends in the server-connection error dialog, while a reply whose flag does
     * not match Request.FLAG shows the server's own message.
     */
    private void getRelationList() {
        if (Util.isNetworkAvailable(mHomeActivity)) {

            final String methodName = Request.BaseUrl + Request.RELATION;

            new MyAsyncTask(mHomeActivity, Request.relationList(), methodName, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if ((result != null) && (!result.equalsIgnoreCase(""))) {

                            Log.d(TAG, result);

                            RelationModel relationModel = new Gson().fromJson(result, RelationModel.class);
                            if (relationModel != null) {
                                if (relationModel.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                    // A missing or empty relation list leaves both the cached list
                                    // and the relation field unchanged.
                                    if ((relationModel.getRelation_data() != null) && (relationModel.getRelation_data().size() > 0)) {
                                        relationList = new ArrayList<>();
                                        relationList.addAll(relationModel.getRelation_data());

                                        String relationListString = new Gson().toJson(relationList);
                                        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                        // The fetched list is saved as JSON under RELATION_LIST so
                                        // it can be read back from preferences later.
                                        sharedPreferencesCustom.putString(SharedPreferencesConstant.RELATION_LIST, relationListString);
                                        String relationId = sharedPreferencesCustom.getString(SharedPreferencesConstant.RelationId, "");

                                        System.out.println();

                                        // The stored relation id is treated as a 1-based position
                                        // in the fetched list: id "2" selects index 1. A
                                        // non-numeric or out-of-range id throws and lands in the
                                        // catch below, which shows the connection error dialog.
                                        etrelation.setText(relationList.get(Integer.parseInt(relationId) - 1).getRelation());

                                    }
                                } else {
                                    Util.showDialog(mHomeActivity, mHomeActivity.getString(R.string.error), relationModel.getMESSAGE(), false);
                                }
                            } else {
                                Util.showDialog(mHomeActivity, mHomeActivity.getString(R.string.error), mHomeActivity.getString(R.string.server_connection_error), false);
                            }
                        } else {
                            Util.showDialog(mHomeActivity, mHomeActivity.getString(R.string.error), mHomeActivity.getString(R.string.server_connection_error), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showDialog(mHomeActivity, mHomeActivity.getString(R.string.error), mHomeActivity.getString(R.string.server_connection_error), false);
                    }
                }
            }).execute();
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }
}
