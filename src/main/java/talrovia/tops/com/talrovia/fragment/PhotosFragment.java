/*
 * Displays a parent's child photos in sticky-header grids, with one tab for the child's own photos
 * and one for playgroup photos. onCreate reads the parent id from shared preferences and an
 * optional child id from the arguments. onCreateView starts the child-list request, and only its
 * callback calls initView, so the spinner, tabs and buttons get their listeners after that
 * response arrives. Picking a child or a tab calls photoListData with mStringPhotoId, which
 * rebuilds listImages; the grid adapter, item clicks and Download All all read that list. Download
 * All first asks for storage permissions, then downloads every image at once and counts down
 * totalFile to close the progress dialog.
 */
package talrovia.tops.com.talrovia.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.BasicImageDownload;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.PhotoDetailActivity;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.adapter.GridAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.model.PhotoListData;
import talrovia.tops.com.talrovia.model.PhotoListDetail;
import talrovia.tops.com.talrovia.model.PhotoListResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as item-click listener for both grids; the header-click and long-click methods
 * are also implemented here.
 */
public class PhotosFragment extends Fragment implements StickyGridHeadersGridView.OnHeaderClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = PhotosFragment.class.getName();
    private Toast mToast;
    private RelativeLayout rlMyChildPhoto, rlPlaygroupPhoto;
    private StickyGridHeadersGridView gvMyChildPhoto, gvPlaygroupPhoto;
    private TextView tvNoDataFound, tvPlaygroupPhoto, tvMyChildPhoto;
    private View viewMychildLine, viewPlaygroupLine;
    /**
     * Tab selector sent as the third request argument: "0" for the My Child tab, "1" for the
     * Playgroup tab. photoListData also uses it to pick which grid receives the adapter.
     */
    private String mStringPhotoId = "0";
    private boolean isFromNotification = false;
    private ArrayList<ChildListData> childlist;

    private HomeActivity mHomeActivity;
    private ArrayList<PhotoListData> mListHeaderPhoto;
    private ArrayList<PhotoListDetail> mListPhoto;
    private PhotoListData mPhotoListData;
    private PhotoListDetail mPhotoListDetail;
    private GridAdapter mGridAdapter;

    private View mView;

    private Spinner spChildList;
    private ArrayList<ChildListData> mChildList;
    private CustomPhotoSpinner mCustomPhotoSpinner;
    /**
     * Starts as the child id from the arguments, used once to preselect the spinner, and is then
     * overwritten by every spinner selection.
     */
    private String childId;
    private String parentId;
    private ImageView ivDownloadAll, ivSpinner;
    private int mDownloadFile;
    private LinearLayout llChildListSpinner;
    private ArrayList<ChildListData> arrayList = null;
    /**
     * Index of the child to preselect; it stays 0 when no child id matches, so the first child is
     * shown.
     */
    private int position = 0;
    /**
     * Every photo of the current response, flattened in month order; the grid adapter,
     * PhotoDetailActivity and downloadAll all index into this list.
     */
    private ArrayList<PhotoListDetail> listImages;
    private MyProgressDialog myProgressDialog;
    /**
     * Downloads still pending; each success or error lowers it by one and the progress dialog
     * closes once it reaches zero or below.
     */
    private int totalFile = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        mHomeActivity = ((HomeActivity) getActivity());
        mListHeaderPhoto = new ArrayList<PhotoListData>();
        mListPhoto = new ArrayList<PhotoListDetail>();

        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        // Falls back to an empty string when no parent id has been stored.
        parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");

        // Arguments are optional; without them childId stays null and initView skips the
        // preselection.
        if (getArguments() != null) {
            isFromNotification = getArguments().getBoolean("isFromNotification");
            childId = getArguments().getString("childId");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_photo_list, container, false);

        mHomeActivity.selectedMenu(4);
        mHomeActivity.setTitle(getString(R.string.photos));
        // initView is not called here but from the child-list callback, so when the network is
        // unavailable the views are never wired.
        childListData(parentId);
        return mView;
    }

    /*Init View*/
    private void initView(View view) {
        spChildList = (Spinner) view.findViewById(R.id.spChildList);
        rlMyChildPhoto = (RelativeLayout) view.findViewById(R.id.rlMyChildPhoto);
        rlPlaygroupPhoto = (RelativeLayout) view.findViewById(R.id.rlPlaygroupPhoto);
        gvMyChildPhoto = (StickyGridHeadersGridView) view.findViewById(R.id.gvMyChildPhoto);
        gvPlaygroupPhoto = (StickyGridHeadersGridView) view.findViewById(R.id.gvPlaygroupPhoto);
        tvNoDataFound = (TextView) view.findViewById(R.id.tvNoDataFound);
        tvPlaygroupPhoto = (TextView) view.findViewById(R.id.tvPlaygroupPhoto);
        tvMyChildPhoto = (TextView) view.findViewById(R.id.tvMyChildPhoto);
        viewMychildLine = view.findViewById(R.id.viewMychildLine);
        viewPlaygroupLine = view.findViewById(R.id.viewPlaygroupLine);
        ivDownloadAll = (ImageView) view.findViewById(R.id.ivDownloadAll);
        ivSpinner = (ImageView) view.findViewById(R.id.ivSpinner);
        llChildListSpinner = (LinearLayout) view.findViewById(R.id.llChildListSpinner);

        // Built from mChildList, which childListData fills from shared preferences immediately
        // before calling initView.
        mCustomPhotoSpinner = new CustomPhotoSpinner(mHomeActivity, R.layout.spinner_rows, mChildList);
        mCustomPhotoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChildList.setAdapter(mCustomPhotoSpinner);
        // Passes the spinner's current selection index to the adapter, as onItemSelected does
        // after each change.
        mCustomPhotoSpinner.itemId(spChildList.getSelectedItemPosition());

        // Keeps the last matching index. For example, a child id equal to the third child's id
        // gives position 2 and setSelection(2).
        if (childId != null && !childId.equalsIgnoreCase("")) {
            for (int i = 0; i < mChildList.size(); i++) {
                if (childId.equalsIgnoreCase(mChildList.get(i).getChild_id())) {
                    position = i;
                }
            }
            spChildList.setSelection(position);
        }

        // The spinner also reports its initial selection through this listener after layout, so
        // this is where the first photo request is made.
        spChildList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                childId = mChildList.get(position).getChild_id();
                // Clears the previous child's photos and download counter before the new request,
                // so Download All does nothing until the new response fills the list.
                listImages = new ArrayList<>();
                totalFile = 0;
                // Fetches for the currently selected tab, so switching child keeps the active tab.
                photoListData(mStringPhotoId);
                mCustomPhotoSpinner.itemId(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // My Child tab: heavy font and white text on this label, book font and black on the other,
        // its own underline shown, tab id set to "0", then a refetch.
        rlMyChildPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fonts are loaded from assets again on every click.
                Typeface typeMyChild = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Heavy.ttf");
                tvMyChildPhoto.setTypeface(typeMyChild);
                Typeface typePlaygroup = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                tvPlaygroupPhoto.setTypeface(typePlaygroup);
                tvMyChildPhoto.setTextColor(Color.WHITE);
                tvPlaygroupPhoto.setTextColor(Color.BLACK);
                viewMychildLine.setVisibility(View.VISIBLE);
                viewPlaygroupLine.setVisibility(View.GONE);
                mStringPhotoId = "0";
                photoListData(mStringPhotoId);

                // Grid visibility is switched at once; the response sets it again when it arrives.
                gvMyChildPhoto.setVisibility(View.VISIBLE);
                gvPlaygroupPhoto.setVisibility(View.GONE);
            }
        });
        rlPlaygroupPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface typeMyChild = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                tvMyChildPhoto.setTypeface(typeMyChild);
                Typeface typePlaygroup = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Heavy.ttf");
                tvPlaygroupPhoto.setTypeface(typePlaygroup);
                tvMyChildPhoto.setTextColor(Color.BLACK);
                tvPlaygroupPhoto.setTextColor(Color.WHITE);
                viewMychildLine.setVisibility(View.GONE);
                viewPlaygroupLine.setVisibility(View.VISIBLE);
                // Playgroup tab mirrors the My Child tab, with tab id "1".
                mStringPhotoId = "1";
                photoListData(mStringPhotoId);

                gvMyChildPhoto.setVisibility(View.GONE);
                gvPlaygroupPhoto.setVisibility(View.VISIBLE);
            }
        });
        // Both grids send taps to onItemClick, which opens the detail screen.
        gvMyChildPhoto.setOnItemClickListener(this);
        gvPlaygroupPhoto.setOnItemClickListener(this);

        ivDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download only starts from permissionlistener once storage access is granted.
                requestPermissions();
            }
        });

        ivSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow icon and its container both open the spinner's dropdown, as if the
                // spinner itself was tapped.
                spChildList.performClick();
            }
        });

        llChildListSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spChildList.performClick();
            }
        });
    }

    /**
     * Starts one BasicImageDownload per entry of listImages, all inside the loop without waiting
     * for earlier ones. Each callback lowers totalFile, so with 3 images, 2 successes and 1 error
     * bring it from 3 to 0 and close the dialog.
     */
    private void downloadAll() {
        try {
            // Runs only while the fragment is attached, because the callbacks and the catch block
            // use the activity and its resources.
            if (isAdded()) {
                System.out.println("listImages.size()=====================>" + listImages.size());
                if (listImages != null && listImages.size() > 0) {
                    myProgressDialog = new MyProgressDialog(mHomeActivity);
                    myProgressDialog.show();

                    // The counter is set to the full count before any download starts, so an early
                    // callback cannot drive it to zero too soon.
                    totalFile = listImages.size();
                    for (int i = 0; i < listImages.size(); i++) {

                        // A final copy of the loop index for the callbacks; it prefixes the file
                        // name so images saved within the same second get different names.
                        final int count = i;
                        mDownloadFile = count;
                        new BasicImageDownload(new BasicImageDownload.OnImageLoaderListener() {
                            @Override
                            public void onError(BasicImageDownload.ImageError error) {

                                error.printStackTrace();
                                // An error counts as a finished download, so the dialog still
                                // closes when some images fail.
                                totalFile = totalFile - 1;
                                System.out.println("totalFile============ryrtrt=========>" + totalFile);
                                if (totalFile <= 0 && myProgressDialog != null && myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                    myProgressDialog.cancel();
                                }

                            }

                            @Override
                            public void onProgressChange(int percent) {
                                // Each download reports its own percentage, so with parallel
                                // downloads the title shows whichever one reported last.
                                if (percent == 100) {
                                    mHomeActivity.setTitle(mHomeActivity.getString(R.string.download_complete));
                                } else {
                                    mHomeActivity.setTitle(mHomeActivity.getString(R.string.downloading) + " " + String.valueOf(percent) + "%");
                                }
                            }

                            @Override
                            public void onComplete(Bitmap result) {
                                totalFile = totalFile - 1;
                                System.out.println("Total file=========totalFile -1======>" + totalFile);
                                // Timestamp to the second. The file name becomes index + timestamp
                                // + ".jpeg", for example index 2 gives "2", then the timestamp,
                                // then ".jpeg".
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'_'HHmmss");
                                String timeStamp = dateFormat.format(new Date());
                                final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
                                // Saved in a folder named by the app_name string directly under
                                // the external storage root.
                                final File myImageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + mHomeActivity.getResources().getString(R.string.app_name) + File.separator + count + timeStamp + "." + mFormat.name().toLowerCase());
                                BasicImageDownload.writeToDisk(myImageFile, result, new BasicImageDownload.OnBitmapSaveListener() {
                                    @Override
                                    public void onBitmapSaved() {
                                        Toast.makeText(mHomeActivity, "Image saved as: " + myImageFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                        // Asks the media scanner to index the new JPEG so the
                                        // gallery can see it.
                                        MediaScannerConnection.scanFile(mHomeActivity, new String[]{myImageFile.getPath()}, new String[]{"image/jpeg"}, null);

                                    }

                                    @Override
                                    public void onBitmapSaveError(BasicImageDownload.ImageError error) {
                                        Toast.makeText(mHomeActivity, "Error code " + error.getErrorCode() + ": " + error.getMessage(), Toast.LENGTH_LONG).show();
                                        error.printStackTrace();
                                        System.out.println("totalFile=========eeror============>" + totalFile);

                                    }
                                }, mFormat, false);
                                // Closes the dialog once the last pending download has reported.
                                if (totalFile <= 0 && myProgressDialog != null && myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                    myProgressDialog.cancel();
                                }
                            }
                        }).download(listImages.get(i).getPhoto_file_name(), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while starting the downloads shows the generic server error toast.
            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
        }
    }

    /**
     * TedPermission asks for read and write storage together and reports the outcome to
     * permissionlistener; when it is denied, the denied message points the user to the settings
     * screen.
     */
    public void requestPermissions() {
        TedPermission.with(mHomeActivity)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .check();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set the Focusable Touch Mode
        getView().setFocusableInTouchMode(true);
        // The root view needs focus for the key listener below to receive the back key.
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is consumed and sent to the activity's onBackPressed;
                // key-up and all other keys return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mHomeActivity.onBackPressed();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onHeaderClick(AdapterView<?> adapterView, View headerView, long itemId) {
        // Clicks the header's date text, then shows its text in a toast. One Toast instance is
        // reused so repeated taps replace the text instead of queuing new toasts.
        headerView.findViewById(R.id.tvExpandableParentDate).performClick();
        String headerText = "Header " + ((TextView) headerView.findViewById(R.id.tvExpandableParentDate)).getText().toString() + " was tapped.";
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), headerText, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(headerText);
        }
        mToast.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mHomeActivity, PhotoDetailActivity.class);
        // Sends the whole flat list together with the tapped position, which the detail screen
        // uses as the index.
        intent.putParcelableArrayListExtra("myimages", listImages);
        intent.putExtra("position", position);
        startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Stored in a field so requestPermissions can hand it to TedPermission; a grant starts
     * downloadAll.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            downloadAll();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(mHomeActivity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /*Photo list service call*/
    private void photoListData(final String mStringChild) {
        // Without a network the request is skipped and an error dialog is shown.
        if (Util.isNetworkAvailable(mHomeActivity)) {
            // Sends parent id, selected child id and tab id; the result is handled on onResult.
            new MyAsyncTask(mHomeActivity, Request.myChildPhotoRequest(parentId, childId, mStringChild), Request.BaseUrl + Request.PhotosUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            System.out.println("Result================================>" + result);
                            Gson gson = new Gson();
                            PhotoListResponse photoListResponse = gson.fromJson(result, PhotoListResponse.class);
                            // Any FLAG other than Request.FLAG, or no photos, shows the no-data view and hides
                            // Download All.
                            if (photoListResponse != null && photoListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)
                                    && photoListResponse.getPhoto_list() != null && photoListResponse.getPhoto_list().size() > 0) {
                                if (photoListResponse.getPhoto_list() != null && photoListResponse.getPhoto_list().size() > 0) {
                                    gvMyChildPhoto.setVisibility(View.VISIBLE);
                                    tvNoDataFound.setVisibility(View.GONE);

                                    ivDownloadAll.setVisibility(View.VISIBLE);
                                    // Rebuilds the month groups, copying only the file name, id
                                    // and title of each photo into new objects.
                                    mListHeaderPhoto = new ArrayList<PhotoListData>();
                                    for (int i = 0; i < photoListResponse.getPhoto_list().size(); i++) {
                                        mPhotoListData = new PhotoListData();

                                        mPhotoListData.setMonth(photoListResponse.getPhoto_list().get(i).getMonth());

                                        mListPhoto = new ArrayList<PhotoListDetail>();
                                        for (int j = 0; j < photoListResponse.getPhoto_list().get(i).getPhoto().size(); j++) {
                                            mPhotoListDetail = new PhotoListDetail();

                                            mPhotoListDetail.setPhoto_file_name(photoListResponse.getPhoto_list().get(i).getPhoto().get(j).getPhoto_file_name());
                                            mPhotoListDetail.setPhoto_id(photoListResponse.getPhoto_list().get(i).getPhoto().get(j).getPhoto_id());
                                            mPhotoListDetail.setPhoto_title(photoListResponse.getPhoto_list().get(i).getPhoto().get(j).getPhoto_title());
                                            mListPhoto.add(mPhotoListDetail);

                                        }
                                        mPhotoListData.setPhoto(mListPhoto);
                                        mListHeaderPhoto.add(mPhotoListData);
                                    }

                                    // After the loop mListPhoto holds only the last month's
                                    // photos, so this is that month's count.
                                    mDownloadFile = mListPhoto.size();
                                    listImages = new ArrayList<>();
                                    // Flattens the months in order. For example, months with 3 and
                                    // 2 photos give 5 entries, and index 3 is the first photo of
                                    // the second month.
                                    for (PhotoListData photoListData : mListHeaderPhoto) {
                                        listImages.addAll(photoListData.getPhoto());
                                    }

                                    // Puts a new adapter, holding both the grouped and the flat
                                    // lists, into the grid of the active tab; any other tab id
                                    // leaves the adapters unchanged.
                                    if (mStringPhotoId.equalsIgnoreCase("0")) {

                                        gvMyChildPhoto.setVisibility(View.VISIBLE);
                                        gvPlaygroupPhoto.setVisibility(View.GONE);

                                        mGridAdapter = new GridAdapter(mListHeaderPhoto, mHomeActivity, listImages);
                                        gvMyChildPhoto.setAdapter(mGridAdapter);
                                    } else if (mStringPhotoId.equalsIgnoreCase("1")) {

                                        gvMyChildPhoto.setVisibility(View.GONE);
                                        gvPlaygroupPhoto.setVisibility(View.VISIBLE);
                                        mGridAdapter = new GridAdapter(mListHeaderPhoto, mHomeActivity, listImages);
                                        gvPlaygroupPhoto.setAdapter(mGridAdapter);
                                    }
                                }
                            } else {
                                // With no usable photos both grids and Download All are hidden and
                                // the no-data text is shown.
                                gvPlaygroupPhoto.setVisibility(View.GONE);
                                gvMyChildPhoto.setVisibility(View.GONE);
                                ivDownloadAll.setVisibility(View.GONE);
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A null or empty response body is treated as a server error.
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));

                        }

                    } catch (Exception e) {
                        // A JSON parse failure or a null field met while building the lists ends
                        // up here with the same toast.
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Util.showDialog(mHomeActivity, getString(R.string.error), getString(R.string.internet_not_available), false);

        }

    }

    /*Child list serveice call*/
    private void childListData(final String parentId) {
        // Without a network an error dialog is shown and initView is never reached.
        if (Util.isNetworkAvailable(mHomeActivity)) {
            new MyAsyncTask(mHomeActivity, Request.childList(parentId), Request.BaseUrl + Request.ChildListUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Gson gson = new Gson();
                            ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);
                            // Only a successful FLAG with at least one child overwrites the cached
                            // child list in shared preferences, stored as JSON.
                            if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                if (childListResponse.getChild_details() != null && childListResponse.getChild_details().size() > 0) {
                                    SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                    List<ChildListData> childList = new ArrayList<>();
                                    childList.addAll(childListResponse.getChild_details());
                                    String childListString = gson.toJson(childList);
                                    sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
                                }
                            }
                            // The list is always read back from preferences, so a failed or empty
                            // response falls back to the last cached list.
                            SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                            mChildList = new ArrayList<>();
                            String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
                            // A TypeToken keeps the generic ArrayList<ChildListData> type so Gson
                            // can rebuild the list elements.
                            Type type = new TypeToken<ArrayList<ChildListData>>() {
                            }.getType();
                            mChildList = gson.fromJson(json, type);
                            // Wires the views only now that mChildList exists, because the spinner
                            // adapter and the preselection loop both read it.
                            initView(mView);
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

}
