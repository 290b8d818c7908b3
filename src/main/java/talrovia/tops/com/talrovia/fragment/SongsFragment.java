/*
 * Shows the songs available for one child of the signed-in parent, with a spinner for switching
 * between children. When the view is created, the list of children is fetched and cached in shared
 * preferences. It is then read back into mChildList, and only after that does initView wire up the
 * spinner and the song list. Each spinner selection starts a SongList task that posts parent,
 * child and language to the server. The task then refills songList and mListBool in place; the
 * SongListAdapter holds these same two lists and redraws them after notifyDataSetChanged.
 */
package talrovia.tops.com.talrovia.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.activity.SongDetailActivity;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.adapter.SongListAdapter;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.model.ChildListResponse;
import talrovia.tops.com.talrovia.model.SongData;
import talrovia.tops.com.talrovia.network.MyAsyncTask;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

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

public class SongsFragment extends Fragment {

    private View view;
    private HomeActivity mHomeActivity;
    private ListView mListView;
    private TextView tvNodata;
    private SongListAdapter mAdapter;
    /**
     * Shared with the adapter and also handed whole to the detail screen as "tracklist", so it is
     * cleared and refilled rather than replaced.
     */
    private ArrayList<SongData> songList = new ArrayList<>();
    private String songLyrics;
    /**
     * One flag per song, kept index-aligned with songList and read by the adapter; every flag is
     * set back to false when the fragment stops or its view is destroyed.
     */
    private ArrayList<Boolean> mListBool;
    private Spinner spchildlist;
    private ImageView ivSpinner;
    /**
     * Starts from the "childId" argument, if one was given, and is then overwritten by each
     * spinner selection; SongList reads this field on its background thread.
     */
    private String child_id;
    private LinearLayout llChildListSpinner;
    private ArrayList<ChildListData> mChildList;
    private CustomPhotoSpinner mCustomPhotoSpinner;

    /**
     * Index of the child whose id matched the incoming child_id; stays 0 when nothing matches.
     */
    private int position = 0;
    private boolean isFromNotification = false;
    private String language;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeActivity = (HomeActivity) getActivity();
        mListBool = new ArrayList<>();

        // Case-insensitive check, so "es" or "ES" sends lang=spanish, and any other system
        // language, such as "fr", sends lang=english.
        if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es"))
            language="spanish";
        else
            language="english";

        // Without arguments, child_id stays null and the spinner keeps its default first entry.
        if (getArguments() != null) {
            isFromNotification = getArguments().getBoolean("isFromNotification");
            child_id = getArguments().getString("childId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.song_screen, container, false);
        mHomeActivity.selectedMenu(5);
        mHomeActivity.setTitle(getString(R.string.songs));

        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);

        // Falls back to an empty id when no parent has been stored.
        String parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");

        // The view is returned empty; its widgets are wired only later, when the child-list
        // callback calls initView.
        childListData(parentId);

        return view;
    }

    /**
     * Must run only after mChildList has been filled, because the spinner adapter, the id matching
     * and the selection listener all index into it.
     */
    private void initView(final View mView) {
        mListView = (ListView) mView.findViewById(R.id.mListView);
        tvNodata = (TextView) mView.findViewById(R.id.tvNoData);
        spchildlist = (Spinner) mView.findViewById(R.id.spchildlist);
        ivSpinner = (ImageView) view.findViewById(R.id.ivSpinner);
        llChildListSpinner = (LinearLayout) view.findViewById(R.id.llChildListSpinner);

        // set child list in spinner
        mCustomPhotoSpinner = new CustomPhotoSpinner(mHomeActivity, R.layout.spinner_rows, mChildList);
        mCustomPhotoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spchildlist.setAdapter(mCustomPhotoSpinner);
        mCustomPhotoSpinner.itemId(spchildlist.getSelectedItemPosition());

        Integer i = spchildlist
                .getSelectedItemPosition();

        // Last case-insensitive match wins; for example, child_id "12" found at index 2 gives
        // setSelection(2).
        if (child_id != null && !child_id.equalsIgnoreCase("")) {
            for (int index = 0; index < mChildList.size(); index++) {
                if (child_id.equalsIgnoreCase(mChildList.get(index).getChild_id())) {
                    position = index;
                }
            }
            spchildlist.setSelection(position);
        }

        /**
         * Handle the selected spinner value
         */
        spchildlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner fires this once after its adapter is set, which is what loads the
                // first song list; each later change starts another SongList for the new child.
                String strSelectedChildName = ((TextView) mView.findViewById(R.id.tvSpinnerName)).getText().toString();
                child_id = mChildList.get(position).getChild_id();
                new SongList().execute();
                // Tells the spinner adapter which row is now chosen, after the request has been
                // started.
                mCustomPhotoSpinner.itemId(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first child, so this needs a non-empty child list.
                child_id = mChildList.get(0).getChild_id();
                new SongList().execute();
            }
        });

        if (!mListView.equals(null)) {
            // The adapter receives the same list objects that SongList later clears and fills.
            mAdapter = new SongListAdapter(mHomeActivity, songList, mListBool);
            mListView.setAdapter(mAdapter);
        } else {
            tvNodata.setVisibility(View.VISIBLE);
        }

        /*Handle Song List item */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Playback is stopped before leaving; the detail screen gets the tapped song, its
                // index and the full list, so it can move between tracks.
                mAdapter.stopPlaying();
                Intent intent = new Intent(mHomeActivity, SongDetailActivity.class);
                intent.putExtra("song_data", (Parcelable) songList.get(position));
                intent.putExtra("index", position);
                intent.putParcelableArrayListExtra("tracklist", songList);
                startActivity(intent);
            }
        });

        // Tapping the arrow icon or the surrounding row opens the same dropdown as tapping the
        // spinner itself.
        ivSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spchildlist.performClick();
            }
        });


        llChildListSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spchildlist.performClick();
            }
        });

    }

    @Override
    public void onStop() {
        // Clears every flag and redraws, so rows show their reset state when the user returns.
        for (int pos = 0; pos < mListBool.size(); pos++) {
            mListBool.set(pos, false);
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Guarded because mAdapter is still null if the child list never loaded and initView never
        // ran.
        try {
            for (int pos = 0; pos < mListBool.size(); pos++) {
                mListBool.set(pos, false);
            }
            mAdapter.stopPlaying();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /*Async for Song listing */
    private class SongList extends AsyncTask<Void, Void, String> {

        /**
         * Holds either the raw reply text or one of the sentinels "TIMEOUT" or "UNWANTED".
         */
        private String response = "";
        private String url = Request.BaseUrl + Request.SONGLISTURL;
        private MyProgressDialog dialog;
        private String parent_id;
        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);

        @Override
        protected String doInBackground(Void... unsued) {
            String envelope;
            StringEntity se;
            try {
                // Builds a body like "&parent_id=7&child_id=12&lang=english" from the id read in
                // onPreExecute and the fragment's current child_id.
                envelope = "&parent_id=" + parent_id;
                envelope += "&child_id=" + child_id + "&lang=" + language;
                se = new StringEntity(envelope, "UTF-8");
                se.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                se.setContentEncoding(new BasicHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"));
                DefaultHttpClient oHttpClient = new DefaultHttpClient();
                HttpParams httpParameters = new BasicHttpParams();
                // The same WAIT_TIME limits both connecting and waiting for data.
                HttpConnectionParams.setConnectionTimeout(httpParameters, Webservices.WAIT_TIME);
                HttpConnectionParams.setSoTimeout(httpParameters, Webservices.WAIT_TIME);
                oHttpClient.setParams(httpParameters);
                HttpPost oHttpPost = new HttpPost(url);

                oHttpPost.setEntity(se);
                HttpResponse oHttpResponse = oHttpClient.execute(oHttpPost);
                // The reply is gathered in 255-byte chunks and decoded as UTF-8 only once at the
                // end, so a multi-byte character split across chunks still decodes correctly.
                byte[] b = new byte[255];

                int nConn = 0;
                InputStream oConn = oHttpResponse.getEntity().getContent();
                ByteArrayOutputStream oResponseBuffer = new ByteArrayOutputStream();
                while ((nConn = oConn.read(b)) != -1) {
                    oResponseBuffer.write(b, 0, nConn);
                }
                response = oResponseBuffer.toString("UTF-8");
                oConn.close();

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
            // Read on the UI thread before doInBackground starts, with an empty-string default.
            parent_id = sharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed first, whatever the outcome.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if ((response.equals("TIMEOUT")) || (response.equals("UNWANTED"))) {
                    Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                } else {
                    try {
                        System.out.println("songs response=============================>" + response);
                        JSONObject obj_result = new JSONObject(response);
                        // Another child's reply replaces the list, even when it has no songs.
                        songList.clear();
                        mListBool.clear();
                        // Only the exact string "true" counts as success; any other flag leaves
                        // the list empty, so the no-data text shows.
                        if (obj_result.getString("FLAG").equals("true")) {
                            JSONArray array_result = obj_result.getJSONArray("song_list");
                            for (int i = 0; i < array_result.length(); i++) {
                                JSONObject obj = array_result.getJSONObject(i);
                                SongData data = new SongData();
                                // Every key is read with getString, so a missing key throws. The
                                // catch below then skips the rest of the array, the no-data update
                                // and the redraw.
                                data.setTitle(obj.getString("title"));
                                data.setFile(obj.getString("file"));
                                data.setSong_image(obj.getString("song_image"));
                                data.setSong_image_big(obj.getString("song_image_big"));
                                data.setOriginal_name(obj.getString("original_name"));
                                data.setLyricss(obj.getString("lyricss"));
                                data.setDate(obj.getString("date"));
                                data.setDuration(obj.getString("duration"));
                                songList.add(data);
                                // Adds a matching flag so that mListBool stays the same length as
                                // songList.
                                mListBool.add(false);
                            }
                        }
                        // No-data text and list contents are updated together after each parsed
                        // reply.
                        tvNodata.setVisibility(songList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the network is unavailable, only an error dialog is shown and the screen stays empty.
     * Otherwise the request runs on the thread-pool executor, and the result is handled in the
     * callback below.
     */
    private void childListData(String parentId) {
        if (Util.isNetworkAvailable(mHomeActivity))
            new MyAsyncTask(mHomeActivity,
                    Request.childList(parentId),
                    Request.BaseUrl + Request.ChildListUrl,
                    true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        // A null or empty reply is treated as a connection error, and initView is
                        // not reached.
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Gson gson = new Gson();
                            ChildListResponse childListResponse = gson.fromJson(result, ChildListResponse.class);

                            // check status flag
                            if (childListResponse.getFLAG().equalsIgnoreCase(Request.FLAG)) {
                                // The cache is written only when the flag matches and at least one
                                // child is returned; otherwise the copy stored by an earlier call
                                // is used below.
                                if (childListResponse.getChild_details() != null && childListResponse.getChild_details().size() > 0) {

                                    // save in shared preference below
                                    SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                    List<ChildListData> childList = new ArrayList<>();
                                    // Copies the children into a plain list before serializing it
                                    // to JSON for storage.
                                    childList.addAll(childListResponse.getChild_details());
                                    String childListString = gson.toJson(childList);
                                    sharedPreferencesCustom.putString(SharedPreferencesConstant.ChildListString, childListString);
                                }
                            }

                            SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                            mChildList = new ArrayList<>();
                            // The spinner is always filled from the stored JSON, not directly from
                            // this reply.
                            String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, "");

                            Type type = new TypeToken<ArrayList<ChildListData>>() {
                            }.getType();
                            mChildList = gson.fromJson(json, type);
                            // This is the only caller of initView, so the spinner and song list
                            // exist only once a child list has been read back.
                            initView(view);

                        } else {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            Util.showDialog(mHomeActivity,getString(R.string.error),getString(R.string.internet_not_available),false);
    }

}
