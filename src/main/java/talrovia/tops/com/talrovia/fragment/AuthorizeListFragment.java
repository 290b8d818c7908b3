/*
 * Shows the people authorized for each child of the signed-in parent, with a spinner to pick the
 * child and a swipe-to-delete list of persons. When the view is created it fetches the child list,
 * caches it as JSON in shared preferences, and then rebuilds the views from that cache. Selecting
 * a child stores childId and pos and requests that child's persons. The parsed response in
 * authPersonModel backs the list adapter, the detail screen and the delete request. Add and detail
 * screens are opened for a result, and an OK result reloads the current child's list.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import talrovia.tops.com.talrovia.activity.AddAuthActivity;
import talrovia.tops.com.talrovia.activity.AuthDetailActivityNew;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.adapter.AuthListAdapterNew;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.AuthPerData;
import talrovia.tops.com.talrovia.model.AuthPersonModel;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.model.MessageData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AuthorizeListFragment extends Fragment {

    private Spinner spAuthorizeList;
    private TextView tvNoDataFound;
    private SwipeMenuListView lvAuthorizeList;
    private ImageView ivAddPerson, ivSpinner;
    private View mView;
    private ArrayList<ChildListData> mChildList;
    private CustomPhotoSpinner mCustomPhotoSpinner;
    private int positionChild = 0;
    private String parentId;
    private AuthListAdapterNew authListAdapter;
    /**
     * Static, so it is shared by every instance and survives view recreation. It holds the last
     * selected or restored spinner index and is handed to the add screen.
     */
    public static int pos = 0;
    private HomeActivity mHomeActivity;
    /**
     * Id of the selected child, null until the first selection. It restores the spinner after the
     * child list reloads and picks which list to refresh after returning from another screen.
     */
    private String childId;
    private LinearLayout llSpinnerAuth;
    private static final String TAG = AuthorizeListFragment.class.getName();
    /**
     * Row index that the delete success handler removes. It is set in the dialog's Yes handler.
     */
    private int mPosition;
    /**
     * Last parsed person-list response. Item clicks, the delete request and the delete success
     * handler all index its AUTHPERDETA list by row position, so it must match what the list
     * shows.
     */
    public AuthPersonModel authPersonModel;
    /**
     * Request code used for both the add and the detail screen.
     */
    public static final int refresh_list = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a HomeActivity. The
        // activity is used as the context for every request, dialog and toast below.
        mHomeActivity = (HomeActivity) getActivity();
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        // Defaults to an empty string when no parent id is stored, and that value is sent as-is in
        // both list requests.
        parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        System.out.println("parentId======================>" + parentId);
        // Starts empty, so the first initView pass, which runs before the child response arrives,
        // gives the spinner an empty adapter.
        mChildList = new ArrayList<>();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_authorize_list, container, false);
        mHomeActivity.selectedMenu(7);
        // The request starts before initView runs, and its handler calls initView(mView) again,
        // which is why mView must already be assigned.
        childListData(parentId);
        // First pass: wires every view and listener while the child list is still empty.
        initView(mView);
        return mView;
    }

    /**
     * Runs once from onCreateView and again when the children arrive. Each call builds a new
     * spinner adapter over the current mChildList and sets every listener anew, replacing the
     * earlier ones.
     */
    private void initView(View view) {

        spAuthorizeList = (Spinner) view.findViewById(R.id.spAuthorizeList);

        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);

        lvAuthorizeList = (SwipeMenuListView) view.findViewById(R.id.lvAuthorizeList);

        ivAddPerson = (ImageView) view.findViewById(R.id.ivAddPerson);
        ivSpinner = (ImageView) view.findViewById(R.id.ivSpinner);

        llSpinnerAuth = (LinearLayout) view.findViewById(R.id.llSpinnerAuth);


        // A new adapter is needed on each pass because childListData replaces mChildList with a
        // new list object.
        mCustomPhotoSpinner = new CustomPhotoSpinner(mHomeActivity, R.layout.spinner_rows, mChildList);
        mCustomPhotoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAuthorizeList.setAdapter(mCustomPhotoSpinner);


        // Restores the earlier child's position when childId is known. For example, with children
        // [A, B, C] and childId equal to B's id, the loop sets pos to 1 and the spinner selects B.
        // Matching ignores case, the last match wins, and pos keeps its old value if nothing
        // matches.
        if (childId != null && !childId.equalsIgnoreCase("")) {

            for (int i = 0; i < mChildList.size(); i++) {
                if (childId.equalsIgnoreCase(mChildList.get(i).getChild_id())) {
                    pos = i;
                }
            }


            spAuthorizeList.setSelection(pos);
        }

        spAuthorizeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // i indexes mChildList, the same list the spinner adapter was built from.
                System.out.println("Child id=======================>" + mChildList.get(i).getChild_id());
                childId = mChildList.get(i).getChild_id();
                mCustomPhotoSpinner.itemId(i);
                // Loads the persons for the chosen child. A spinner with a fresh, non-empty
                // adapter reports its initial selection, which is how the first person list gets
                // loaded.
                getAuthorizeList(childId);
                Util.CallAuthList = false;

                pos = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ivAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mHomeActivity, AddAuthActivity.class);
                // The index of the currently selected child in the spinner.
                intent.putExtra(Util.SPINNER_POSITION, pos);
                Util.CallAuthList = false;
                // The outcome comes back in onActivityResult.
                startActivityForResult(intent, refresh_list);
            }
        });

        // Both this icon and llSpinnerAuth open the dropdown by forwarding a click to the spinner.
        ivSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                spAuthorizeList.performClick();
            }
        });

        // The list calls this creator to build each row's swipe menu; here it holds a single
        // delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem delteItem = new SwipeMenuItem(
                        mHomeActivity.getApplicationContext());

                // Red background; the item is 90 dp wide, converted to pixels by dp2px.
                delteItem.setBackground(new ColorDrawable(Color.rgb(0xD4,
                        0x2F, 0x2F)));
                // set item width
                delteItem.setWidth(dp2px(90));
                // set a icon
                delteItem.setIcon(R.drawable.delete_icon);



                // add to menu
                menu.addMenuItem(delteItem);

            }

        };


        lvAuthorizeList.setMenuCreator(creator);

        lvAuthorizeList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // position is the row's index in authPersonModel's list, and the dialog carries it
                // through to deleteAuthorizePerson.
                showDialog(mHomeActivity, getString(R.string.delete_auth), getString(R.string.delete_auth_text), true, position);

                System.out.println("index------------------------------------->" + position);
                // Returning false lets SwipeMenuListView close the swiped menu after the tap.
                return false;
            }
        });


        lvAuthorizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Util.CallAuthList = false;
                Intent intent = new Intent(getContext(), AuthDetailActivityNew.class);
                // Every extra is read from the row at position in authPersonModel. The whole item
                // is also sent under Util.AUTH_DETAIL_DATA, so the detail screen gets both the
                // separate fields and the object.
                intent.putExtra("photo", authPersonModel.getAUTHPERDETA().get(position).getBig_photo());
                intent.putExtra("personname", authPersonModel.getAUTHPERDETA().get(position).getPerson_name());
                intent.putExtra("documentnumber", authPersonModel.getAUTHPERDETA().get(position).getDocument_number());
                intent.putExtra("phonenumber", authPersonModel.getAUTHPERDETA().get(position).getPhone_number());
                intent.putExtra("id", authPersonModel.getAUTHPERDETA().get(position).getId());
                intent.putExtra("Data", authPersonModel.getAUTHPERDETA().get(position).getDays_details());
                intent.putExtra(Util.AUTH_DETAIL_DATA, authPersonModel.getAUTHPERDETA().get(position));

                // Same request code as the add screen, so either one can trigger a reload.
                startActivityForResult(intent, refresh_list);

            }
        });

        llSpinnerAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spAuthorizeList.performClick();
            }
        });


    }

    /**
     * applyDimension multiplies dp by the display density, and the int cast drops any fraction.
     * For example, 90 dp gives 180 px at density 2.0 and 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("Onactivity result==================");
        // requestCode is not checked, so RESULT_OK from either screen reloads the list for the
        // current childId.
        if(resultCode == Activity.RESULT_OK){

            System.out.println("Onactivity result==============RESULT_OK====");
            getAuthorizeList(childId);
        }



    }

    /**
     * Requests the authorized persons for one child and replaces authPersonModel with the parsed
     * response. On success it builds a new adapter and switches between the list and the no-data
     * text. An empty response or a parse failure shows a connection-error toast and leaves the
     * previous rows on screen.
     */
    private void getAuthorizeList(String mStringChildId) {

        if (Util.isNetworkAvailable(mHomeActivity)) {

            MyAsyncTask mMyAsyncTask = new MyAsyncTask(mHomeActivity, Request.authorizeList(parentId, mStringChildId), Request.BaseUrl + Request.ListAuthorizePerson, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {

                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);

                            Gson gson = new Gson();
                            authPersonModel = gson.fromJson(result, AuthPersonModel.class);
                            if (authPersonModel != null) {

                                // The flag is compared to Request.FLAG ignoring case, and a
                                // non-matching flag is shown as no data, not as an error. If the
                                // flag is missing, the call throws and the catch shows the toast.
                                if (authPersonModel.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                    tvNoDataFound.setVisibility(View.GONE);
                                    lvAuthorizeList.setVisibility(View.VISIBLE);


                                    // With a success flag but no list, the no-data text is shown.
                                    // A non-null but empty list still shows the list view, empty.
                                    if (authPersonModel.getAUTHPERDETA() != null) {
                                        tvNoDataFound.setVisibility(View.GONE);
                                        lvAuthorizeList.setVisibility(View.VISIBLE);
                                        authListAdapter = new AuthListAdapterNew(mHomeActivity, authPersonModel.getAUTHPERDETA());
                                        lvAuthorizeList.setAdapter(authListAdapter);
                                    } else {
                                        tvNoDataFound.setVisibility(View.VISIBLE);
                                        lvAuthorizeList.setVisibility(View.GONE);
                                    }

                                } else  {

                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                    lvAuthorizeList.setVisibility(View.GONE);


                                }

                            }

                        } else {
                            // Reached when the response is null or empty.
                            Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.server_connection_error));
                    }
                }
            });
            mMyAsyncTask.execute();
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }


    //--------------------Child List--------------------------

    private void childListData(String parentId) {
        // Fetches the parent's children, stores a successful non-empty result in shared
        // preferences, and then fills mChildList from that stored JSON. It then runs the second
        // initView pass. Without a network connection, only the error dialog is shown and the
        // spinner stays empty.
        if (Util.isNetworkAvailable(mHomeActivity)) {

            MyAsyncTask mChildListAsyncTask = new MyAsyncTask(mHomeActivity,
                    Request.childList(parentId),
                    Request.BaseUrl + Request.ChildListUrl,
                    true,
                    new NetworkResponse() {
                        @Override
                        public void onResult(String result) {

                            try {

                                if (result != null && !result.equalsIgnoreCase("")) {

                                    Gson gson = new Gson();
                                    ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);

                                    // Only a success flag with a non-empty list overwrites the
                                    // cache. Otherwise the code below falls back to whatever list
                                    // an earlier response stored.
                                    if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {

                                        if (childListResponse.getChild_details() != null) {
                                            if (childListResponse.getChild_details().size() > 0) {
                                                //Step1 convert listdata into json
                                                SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                                List<ChildListData> childList = new ArrayList<>();
                                                childList.addAll(childListResponse.getChild_details());
                                                // Serialized under ChildListString, so the spinner
                                                // is filled from the cache in both the fresh and the
                                                // fallback case.
                                                String childListString = gson.toJson(childList);
                                                sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
                                            }
                                        }
                                    }
                                    //Step2 Retrive step 1 json response into listdata
                                    SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                    mChildList = new ArrayList<ChildListData>();
                                    String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
                                    // The TypeToken gives Gson the generic element type, so the
                                    // items come back as ChildListData objects instead of generic
                                    // maps.
                                    Type type = new TypeToken<ArrayList<ChildListData>>() {
                                    }.getType();
                                    mChildList = gson.fromJson(json, type);

                                    // Second pass with the loaded children. Setting the new
                                    // adapter leads to the initial selection and the first
                                    // person-list request.
                                    initView(mView);

                                } else {
                                    // A null or empty child response shows an error dialog, where
                                    // the other requests show a toast.
                                    Util.showDialog(mHomeActivity, mHomeActivity.getString(R.string.error), mHomeActivity.getString(R.string.server_connection_error), false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.server_connection_error));
                            }
                        }
                    }
            );
            //following line will help you make your asyncTask running parallel with the
            //asyncTasks running on thread pool executor
            mChildListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {//show dialog
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }

    /**
     * When isVisible is true, the cancel and yes icons are shown; when false, a single OK text is
     * shown. Only the yes icon starts a delete, for the row position captured when the dialog was
     * opened.
     */
    public void showDialog(Context context, String title, String message, boolean isVisible, final int position) {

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
            tvDialogSingle.setVisibility(View.VISIBLE);
            llButtonSelect.setVisibility(View.GONE);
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


                deleteAuthorizePerson(position);
                // The delete success handler removes the row at this index.
                mPosition = position;


            }
        });


        // Called after the content is set, so the dialog spans the full screen width with a height
        // that fits its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Sends the id of the row at position to the delete endpoint. On a success flag it removes the
     * row at mPosition from authPersonModel's list, redraws the adapter, toasts the server
     * message, and switches to the no-data text once the last row is gone. On a failing flag it
     * only toasts the message and the list is unchanged.
     */
    private void deleteAuthorizePerson(int position) {

        if (Util.isNetworkAvailable(mHomeActivity)) {

            MyAsyncTask mMyAsyncTask = new MyAsyncTask(mHomeActivity, Request.authorizePersonDelete(authPersonModel.getAUTHPERDETA().get(position).getId()), Request.BaseUrl + Request.DeleteAuthorizePerson, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {

                    if (result != null && !result.equalsIgnoreCase("")) {

                        try {

                            Log.d(TAG, result);
                            Gson gson = new Gson();
                            MessageData messageData = gson.fromJson(result, MessageData.class);
                            if (messageData.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                // Removing from authPersonModel's list keeps later item clicks and
                                // deletes indexing the rows that remain. The adapter is then told
                                // to redraw.
                                authPersonModel.getAUTHPERDETA().remove(mPosition);
                                authListAdapter.notifyDataSetChanged();


                                Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();


                                // Picks the list view or the no-data text from the count left
                                // after the removal.
                                if (authPersonModel.getAUTHPERDETA().size() > 0) {

                                    lvAuthorizeList.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);

                                } else {

                                    lvAuthorizeList.setVisibility(View.GONE);
                                    tvNoDataFound.setVisibility(View.VISIBLE);

                                }
                            } else {
                                Toast.makeText(mHomeActivity, messageData.getMESSAGE(), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure or a missing flag shows an error dialog, and the row
                            // stays in the list.
                            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.server_connection_error), false);
                        }


                    } else {
                        // Reached when the delete response is null or empty.
                        Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.server_connection_error), false);
                    }
                }
            });
            mMyAsyncTask.execute();
        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);
        }

    }


}
