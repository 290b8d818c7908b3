/*
 * Shows one notification's text in a dialog. The caller passes the text as the "notification_text"
 * argument; onCreate copies it into a field, and onCreateView inflates the layout, styles the
 * dialog window, then hands the view to initView to display the text.
 */
package talrovia.tops.com.talrovia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import talrovia.tops.com.talrovia.R;

/**
 * This Dialog Class is used to set Text message of Notification item.
 */
public class NotificationDetailDialog extends DialogFragment {

    private static final String TAG = NotificationDetailDialog.class.getName();
    private String notificationText;
    private TextView tvNotificationDialogText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument leaves notificationText null, so the TextView ends up empty.
            if (getArguments().getString("notification_text") != null) {
                notificationText = getArguments().getString("notification_text");
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_detail_dialog, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The no-title feature must be requested before the dialog's content is set;
        // DialogFragment attaches the view only after onCreateView returns, so this call comes in
        // time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(rootView);

        return rootView;
    }

    /**
     * This method is used to initialize the view for the fragment
     */
    private void initView(View view) {

        tvNotificationDialogText = (TextView) view.findViewById(R.id.tvNotificationDialogText);
        tvNotificationDialogText.setText(notificationText);
    }
}
