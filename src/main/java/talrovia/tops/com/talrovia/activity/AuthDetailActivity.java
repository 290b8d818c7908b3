/*
 * Shows one person's record, passed in the launching intent as a parcelable extra, as a photo plus
 * name, document number and phone number fields. onCreate calls initView, which wires the toolbar,
 * fills the views through getDetail and then locks the fields with editPro(false). The edit menu
 * item unlocks the fields, and no path in the code sets isEditable back to false, so they stay
 * editable for the rest of the activity's life.
 */
package talrovia.tops.com.talrovia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.model.AuthPerData;
import talrovia.tops.com.talrovia.model.DaysDetailData;

import java.util.ArrayList;

public class AuthDetailActivity extends AppCompatActivity {
    private static final String TAG = AuthDetailActivity.class.getName();
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private EditText tvAuthNameDetail, tvDocNumberDetail, tvPhoneNumberDetail;
    private ImageView ivAuthImage;
    /**
     * Starts false so the screen opens read-only; onOptionsItemSelected is the only place that
     * flips it to true.
     */
    private boolean isEditable = false;
    private int count = 1000;
    private AuthPerData authPerData;

    private ArrayList<DaysDetailData> mListDays;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_detail);
        mListDays = new ArrayList<>();
        initView();
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        // The title TextView is looked up inside the toolbar, not the whole layout; setTitle below
        // writes to this same view.
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.auth_detail));
        ivAuthImage = (ImageView) findViewById(R.id.ivAuthImage);
        tvAuthNameDetail = (EditText) findViewById(R.id.tvAuthNameDetail);
        tvDocNumberDetail = (EditText) findViewById(R.id.tvDocNumberDetail);
        tvPhoneNumberDetail = (EditText) findViewById(R.id.tvPhoneNumberDetail);
        setSupportActionBar(mToolbar);
        // Hiding the built-in title and home icon leaves only the custom tvToolbarTitle and the
        // back arrow visible.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getDetail must run after the findViewById calls above because it writes into those
        // views, and editPro comes after it so the filled fields end up locked.
        getDetail();
        editPro(isEditable);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sets all three flags on each of the three fields, so with false a field takes focus neither
     * from keys nor from touch and accepts no input, and true restores all of them.
     */
    private void editPro(boolean b) {
        tvAuthNameDetail.setFocusable(b);
        tvAuthNameDetail.setFocusableInTouchMode(b);
        tvAuthNameDetail.setEnabled(b);

        tvDocNumberDetail.setFocusable(b);
        tvDocNumberDetail.setFocusableInTouchMode(b);
        tvDocNumberDetail.setEnabled(b);

        tvPhoneNumberDetail.setFocusable(b);
        tvPhoneNumberDetail.setFocusableInTouchMode(b);
        tvPhoneNumberDetail.setEnabled(b);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editProfileMenu:
                // Repeated taps do nothing once the fields are editable.
                if (!isEditable) {
                    System.out.println("Menu item clickedddddddddddddddddddddd");
                    isEditable = true;
                    editPro(isEditable);
                }
                break;
            default:
                break;
        }
        // Returns true for every item, including unmatched ids, so each selection is reported as
        // consumed.
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A null or empty title is ignored, so the toolbar keeps its current text while super
        // still records the title.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvToolbarTitle.setText(title);
        }
    }

    private void getDetail() {
        // When the activity starts without this extra, getDetail does nothing and the fields stay
        // empty.
        if (getIntent() != null && getIntent().getParcelableExtra(Util.AUTH_DETAIL_DATA) != null) {
            authPerData = getIntent().getParcelableExtra(Util.AUTH_DETAIL_DATA);

            if (authPerData != null) {
                System.out.println("Detail Name====================" + authPerData.getPerson_name());
                System.out.println("Detail date====================" + authPerData.getDays_details().size());

                //-------image
                if (authPerData.getBig_photo() != null && !authPerData.getBig_photo().equalsIgnoreCase("")) {
                    try {
                        // Cancels any pending Picasso load bound to this view before starting a
                        // new one; the placeholder and error images are both the app icon.
                        Picasso.with(this).cancelRequest(ivAuthImage);
                        Picasso.with(this).load(authPerData.getBig_photo()).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).into(ivAuthImage);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // A path made only of whitespace passes the check above but Picasso
                        // rejects it with IllegalArgumentException, so the app icon is shown
                        // instead.
                        ivAuthImage.setImageResource(R.mipmap.app_icon);
                    }
                } else {
                    // No photo URL at all, so the app icon is set directly without calling
                    // Picasso.
                    ivAuthImage.setImageResource(R.mipmap.app_icon);
                }

                tvAuthNameDetail.setText(authPerData.getPerson_name());
                tvDocNumberDetail.setText(authPerData.getDocument_number());
                tvPhoneNumberDetail.setText(authPerData.getPhone_number());

            }
        }
    }
}
