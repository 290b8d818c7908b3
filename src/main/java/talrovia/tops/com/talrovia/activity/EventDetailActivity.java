/*
 * Shows the detail of one event fetched from the server. initView reads an event id and a
 * dd-MM-yyyy date from the intent, turns the date into an HTML toolbar title with a superscript
 * ordinal suffix, then calls eventDetailData. That method posts the id through MyAsyncTask on the
 * thread-pool executor, and its onResult callback parses the reply with Gson into
 * EventDetailResponse. On a matching FLAG the callback copies the fields into string members
 * before pushing them into the views; on a mismatch it shows the server's message. No network, an
 * empty reply or any exception inside the callback each end in an error dialog or toast.
 */
package talrovia.tops.com.talrovia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.model.EventDetailResponse;
import talrovia.tops.com.talrovia.network.MyAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is responsible for showing the detail of event
 */

public class EventDetailActivity extends AppCompatActivity {
    private static final String TAG = EventDetailActivity.class.getName();
    private Toolbar mToolbar;
    /**
     * The strings start as "", so when FLAG does not match, the views are still set to empty text
     * and the logo load gets an empty URI.
     */
    private String mStringEventLogo = "", mStringEventTime = "", mStringPlaygroupName = "",
            mStringVenue = "", mStringEventTitle = "", date, eventId;
    private ImageView ivImageEventLogo;
    private TextView tvEventTitleName, tvEventDetailTime, tvEventDetailPlaygroupName,
            tvWhen, tvEventDetailVenue, tvToolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        initView();
    }

    /**
     * Initialization
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        ivImageEventLogo = (ImageView) findViewById(R.id.ivImageEventLogo);
        tvEventTitleName = (TextView) findViewById(R.id.tvEventTitleName);
        tvEventDetailTime = (TextView) findViewById(R.id.tvEventDetailTime);
        tvWhen = (TextView) findViewById(R.id.tvWhen);
        tvEventDetailPlaygroupName = (TextView) findViewById(R.id.tvEventDetailPlaygroupName);
        tvEventDetailVenue = (TextView) findViewById(R.id.tvEventDetailVenue);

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

        if (getIntent() != null) {
            eventId = getIntent().getStringExtra("eventid");
            date = getIntent().getStringExtra("date");
            String formated = getFormatedDate();
            // Html.fromHtml is needed because the ordinal suffix is sup/small markup rather than
            // plain text.
            tvToolbarTitle.setText(Html.fromHtml(formated));
        }
        eventDetailData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Parses the dd-MM-yyyy string, then reformats it with the suffix as quoted literal text; for
     * example "21-03-2019" gives day 21, suffix "<sup>st</sup>", pattern " d'<sup>st</sup>' MMMM,
     * yyyy" and, in an English locale, " 21<sup>st</sup> March,  2019".
     */
    private String getFormatedDate() {
        SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy");
        Date modifiedDate = null;
        try {
            modifiedDate = parser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //---suffix and month name
        String p_date = date.split("-")[0];
        // The day number comes from the raw string's first dash-separated part, not from the
        // parsed Date, so "05-..." gives 5 and suffix th.
        String suffix = getDayNumberSuffix(Integer.parseInt(p_date));
        SimpleDateFormat formatter = new SimpleDateFormat(" d'" + suffix + "' MMMM,  yyyy");
        return formatter.format(modifiedDate.getTime());
    }

    private String getDayNumberSuffix(int p_date) {
        String suff;
        // Days 11 to 13 take "th" even though they end in 1 to 3, so 12 gives th while 22 gives
        // nd; this branch also wraps the suffix in small, unlike the others.
        if (p_date >= 11 && p_date <= 13) {
            suff = "<sup><small>th</small></sup>";
        } else {
            // Picks the suffix from the last digit, for example 3 gives rd and 30 gives th.
            switch (p_date % 10) {
                case 1:
                    suff = "<sup>st</sup>";
                    break;
                case 2:
                    suff = "<sup>nd</sup>";
                    break;
                case 3:
                    suff = "<sup>rd</sup>";
                    break;
                default:
                    suff = "<sup>th</sup>";
                    break;
            }
        }
        return suff;
    }

    /**
     * WebService for get event detail
     */
    private void eventDetailData() {
        if (Util.isNetworkAvailable(this)) {
            // The request body built from eventId goes to BaseUrl + EventDetailUrl, and onResult
            // receives the raw reply string.
            MyAsyncTask myAsyncTask = new MyAsyncTask(this, Request
                    .eventDetail(eventId), Request.BaseUrl + Request.EventDetailUrl, true, new NetworkResponse() {
                @Override
                public void onResult(String result) {
                    try {
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.d(TAG, result);
                            Gson gson = new Gson();
                            EventDetailResponse eventDetailResponse = gson.fromJson(result,
                                    EventDetailResponse.class);
                            // FLAG is compared case-insensitively with Request.FLAG.
                            if (eventDetailResponse.getFLAG().
                                    equalsIgnoreCase(Request.FLAG)) {
                                mStringEventLogo = eventDetailResponse.getEvent_list().getLogo();
                                mStringEventTitle = eventDetailResponse.getEvent_list().getTitle();
                                mStringEventTime = eventDetailResponse.getEvent_list().getTime();
                                mStringPlaygroupName = eventDetailResponse.getEvent_list().getPlaygroupname();
                                mStringVenue = eventDetailResponse.getEvent_list().getVenue();
                                // Commas in the venue become line breaks, so "Hall A, Main St" is
                                // shown as "Hall A" and " Main St" on two lines.
                                mStringVenue = mStringVenue.replace(",", "\n");
                            } else {
                                Util.showDialog(EventDetailActivity.this, getString(R.string.error), eventDetailResponse.getMESSAGE(), false);
                            }

                            // Runs whether or not FLAG matched; the options cache in memory and on
                            // disc, clear the view before loading, and show the app icon while
                            // loading, on failure and for an empty URI.
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .resetViewBeforeLoading(true)
                                    .showImageForEmptyUri(R.mipmap.app_icon)
                                    .showImageOnFail(R.mipmap.app_icon)
                                    .showImageOnLoading(R.mipmap.app_icon)
                                    .build();
                            imageLoader.displayImage(mStringEventLogo, ivImageEventLogo, options);

                            // An empty time hides both the time text and its tvWhen label;
                            // otherwise both are made visible again and the time is filled in.
                            if (TextUtils.isEmpty(mStringEventTime)) {
                                tvEventDetailTime.setVisibility(View.GONE);
                                tvWhen.setVisibility(View.GONE);
                            } else {
                                tvEventDetailTime.setVisibility(View.VISIBLE);
                                tvWhen.setVisibility(View.VISIBLE);
                                tvEventDetailTime.setText(mStringEventTime);
                            }
                            tvEventTitleName.setText(mStringEventTitle);
                            tvEventDetailPlaygroupName.setText(mStringPlaygroupName);
                            tvEventDetailVenue.setText(mStringVenue);
                        } else {
                            Util.showDialog(EventDetailActivity.this, getString(R.string.error), getString(R.string.
                                    server_connection_error), false);
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a missing FLAG or a null event_list all throw into this
                        // block, which shows a toast instead of a dialog.
                        e.printStackTrace();
                        Util.showToast(EventDetailActivity.this, getString(R.string
                                .server_connection_error));
                    }
                }
            });
            // THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue behind other
            // AsyncTasks on the default serial executor.
            myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // When offline, no request is sent and only the dialog appears.
            Util.showDialog(this, getString(R.string.error), getString(R.string.internet_not_available), false);
        }
    }
}
