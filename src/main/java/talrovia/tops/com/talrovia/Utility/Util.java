package talrovia.tops.com.talrovia.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.List;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.network.Webservices;

/**
 * Helpers and process-wide state shared by the screens.
 */
public class Util {

    /** True while the office (admin) tab of the messages is the chosen one. */
    public static boolean ADMIN_SELECTED = false;
    /** The unread notification count, mirrored in prefs BADGE_COUNT. */
    public static int badgeCount;
    /** The device token, filled by RegistrationIntentService and sent at sign-in. */
    public static String token = "";
    public static String deviceType = "android";
    public static String image_path;
    public static String image_path_add_auth;
    public static String SPINNER_POSITION = "spinner_position";
    public static String AUTH_DETAIL_DATA = "auth_detail_data";
    public static boolean CallAuthList;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's message dialog: title, message and, for isVisible false, one OK button.
     */
    public static void showDialog(Context context, String title, String message, boolean isVisible) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
        TextView tvDialogSingle = (TextView) dialog.findViewById(R.id.tvDialogSingle);
        tvDialogSingle.setText(context.getString(R.string.ok));
        tvDialogSingle.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.llButtonSelect).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        tvDialogSingle.setOnClickListener(dismiss);
        dialog.findViewById(R.id.ivDialogCancel).setOnClickListener(dismiss);
        dialog.findViewById(R.id.ivDialogYes).setOnClickListener(dismiss);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void showToast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyBoard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts the pairs as a form to url and returns the reply body, or "" when the request fails.
     */
    public static String makeHttpRequest(String url, List<NameValuePair> params) {
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, Webservices.WAIT_TIME);
            HttpConnectionParams.setSoTimeout(httpParams, Webservices.WAIT_TIME);
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The app's folder, ending with a separator. */
    public String getparentPath(Context context) {
        return context.getExternalFilesDir(null) + File.separator;
    }

    /** A new JPEG path in the app's Images folder, which is created if needed. */
    public String getImagePath(Context context) {
        File dir = new File(getparentPath(context) + "Images");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
