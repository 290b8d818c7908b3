/*
 * Shows the photo list passed in the intent in a swipeable pager that opens at the given position,
 * and saves the current photo to external storage. The page indicator's scroll callback keeps
 * mPosition and the "n of total" toolbar title in step with the pager, and downloadPhoto later
 * reads mPosition to choose which photo to fetch. The download menu item goes through
 * requestPermissions, and its TedPermission listener calls downloadPhoto only after storage
 * permissions are granted. BasicImageDownload reports progress and then the bitmap, which is
 * written as a timestamped JPEG and passed to the media scanner.
 */
package talrovia.tops.com.talrovia.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.viewpagerindicator.CirclePageIndicator;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.BasicImageDownload;
import talrovia.tops.com.talrovia.adapter.ChildImageAdapter;
import talrovia.tops.com.talrovia.model.PhotoListDetail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoDetailActivity extends AppCompatActivity {

    private static final String TAG = PhotoDetailActivity.class.getName();
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private ViewPager vpChildImage;
    private CirclePageIndicator indicator;

    /**
     * Replaced by the intent's myimages list; the adapter, the title count and the download all
     * index into it.
     */
    private ArrayList<PhotoListDetail> mListImages;
    /**
     * Index of the photo in view: seeded from the position extra, updated while paging, and used
     * by downloadPhoto to pick the photo.
     */
    private int mPosition;

    private int id = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        mListImages = new ArrayList<PhotoListDetail>();

        if (getIntent() != null) {
            mListImages = getIntent().getParcelableArrayListExtra("myimages");
            mPosition = getIntent().getExtras().getInt("position");
        }

        initView();
    }

    private void initView() {

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        vpChildImage = (ViewPager) findViewById(R.id.vpChildImage);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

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

        ChildImageAdapter adapter = new ChildImageAdapter(mListImages, this);
        vpChildImage.setAdapter(adapter);

        // The indicator is bound to the pager and then moved to mPosition, so the pager opens on
        // the chosen photo rather than the first one.
        indicator.setViewPager(vpChildImage);
        indicator.setCurrentItem(mPosition);

        // The listener is set on the indicator, which is attached to the pager, so page events
        // reach it through the indicator.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The title is 1-based and refreshed on every scroll callback; at position 0 of a
                // 5-photo list it reads "1 of 5". The title is written only here and by the
                // download callbacks.
                tvToolbarTitle.setText(String.valueOf(position + 1) + " of " + mListImages.size());
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menuDownload:
                String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                String packageName = getPackageName();
                // The download starts from the permission callback, not here, so it runs only
                // after storage access is granted.
                requestPermissions();
                break;
            default:
                break;
        }
        return true;
    }

    public void downloadPhoto() {

        // The photo at mPosition supplies the file name passed to download, and the results arrive
        // through this listener's callbacks.
        new BasicImageDownload(new BasicImageDownload.OnImageLoaderListener() {
            @Override
            public void onError(BasicImageDownload.ImageError error) {
                Toast.makeText(PhotoDetailActivity.this, getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgressChange(int percent) {
                // Shows the downloading string followed by the percentage, for example 42%.
                tvToolbarTitle.setText(getString(R.string.downloading) + " " + String.valueOf(percent) + "%");

            }

            @Override
            public void onComplete(Bitmap result) {

                // The timestamp pattern has one-second resolution, so two saves within the same
                // second get the same name. JPEG's enum name in lower case gives the jpg
                // extension.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'_'HHmmss");
                final String timeStamp = dateFormat.format(new Date());
                final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

                // Files go into a folder named after the app-name string at the root of external
                // storage.
                final File myImageFile = new File(Environment.getExternalStorageDirectory().
                        getAbsolutePath() + File.separator + getResources()
                        .getString(R.string.app_name) + File.separator + timeStamp + "." + mFormat.name().toLowerCase());

                // On success, a toast shows the path and the media scanner is asked to index the
                // file as image/jpeg so gallery apps can list it; on failure, a toast shows the
                // error code and message.
                BasicImageDownload.writeToDisk(myImageFile, result, new BasicImageDownload.OnBitmapSaveListener() {
                    @Override
                    public void onBitmapSaved() {
                        Toast.makeText(PhotoDetailActivity.this, "Image saved as: " + myImageFile.getAbsolutePath(),
                                Toast.LENGTH_LONG).show();


                        MediaScannerConnection.scanFile(PhotoDetailActivity.this,
                                new String[]{myImageFile.getPath()},
                                new String[]{"image/jpeg"}, null);
                    }

                    @Override
                    public void onBitmapSaveError(BasicImageDownload.ImageError error) {
                        Toast.makeText(PhotoDetailActivity.this, "Error code " + error.getErrorCode() + ": " +
                                error.getMessage(), Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, mFormat, false);

                // Set as soon as writeToDisk returns, whether or not onBitmapSaved has already
                // run; the next page scroll overwrites it.
                tvToolbarTitle.setText(getString(R.string.download_complete));
            }
        }).download(mListImages.get(mPosition).getPhoto_file_name(), true);
    }

    /**
     * Used by requestPermissions: a grant starts downloadPhoto, and a denial toasts the names of
     * the denied permissions.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            downloadPhoto();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(PhotoDetailActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks for read and write external storage. TedPermission shows the denied message and reports
     * the result to permissionlistener.
     */
    public void requestPermissions() {

        TedPermission.with(this)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .check();
    }
}
