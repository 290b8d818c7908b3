/*
 * Shows one message in a dialog: the sender's full name, the creation date, a round letter avatar,
 * the message body and, when present, the reply. Both texts are rendered as HTML in web views. The
 * MessageDetailData is read from the "messageDetailData" parcelable argument in onCreate, and
 * initView dereferences it unchecked, so the dialog must be created with that argument.
 */
package talrovia.tops.com.talrovia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.MessageDetailData;
import talrovia.tops.com.talrovia.view.CustomWebView;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Dialog to view message detail.
 */
public class MessageDetailDialog extends DialogFragment {

    private TextView tvMessageDialogName, tvMessageDialogDate;
    private ImageView ivMessageDialogLetter;
    private static final String TAG = MessageDetailDialog.class.getName();
    private CustomWebView wVMessageDetailDialogText;
    private CustomWebView wVMessageDetailDialogReply;
    private MessageDetailData messageDetailData;
    /**
     * Both web views load their text with this MIME type and encoding.
     */
    private String mime = "text/html";
    private String encoding = "utf-8";

    /**
     * The framework needs a public no-argument constructor to re-create the dialog, so data comes
     * only through the arguments.
     */
    public MessageDetailDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("messageDetailData") != null)
            messageDetailData = getArguments().getParcelable("messageDetailData");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_detail_dialog, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // requestFeature must run before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        tvMessageDialogName = (TextView) view.findViewById(R.id.tvMessageDialogName);
        tvMessageDialogDate = (TextView) view.findViewById(R.id.tvMessageDialogDate);
        ivMessageDialogLetter = (ImageView) view.findViewById(R.id.ivMessageDialogLetter);
        wVMessageDetailDialogText = (CustomWebView) view.findViewById(R.id.wVMessageDetailDialogText);
        wVMessageDetailDialogReply = (CustomWebView) view.findViewById(R.id.wVMessageDetailDialogReply);

        tvMessageDialogName.setText(messageDetailData.getSender_data().getFirst_name() + " " + messageDetailData.getSender_data().getLast_name());
        tvMessageDialogDate.setText(messageDetailData.getCreated_date());
        ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT

        // charAt(0) needs a non-empty first name.
        String letter = String.valueOf(messageDetailData.getSender_data().getFirst_name().toUpperCase().charAt(0));
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(letter, generator.getRandomColor());
        ivMessageDialogLetter.setImageDrawable(drawable);
        wVMessageDetailDialogText.getSettings().setJavaScriptEnabled(false);
        wVMessageDetailDialogText.loadDataWithBaseURL("", StringEscapeUtils.unescapeJava("" + messageDetailData.getMessage()), mime, encoding, null);

        // The reply view appears only for a non-empty reply and is removed from the layout
        // otherwise.
        if (!messageDetailData.getReply_msg().equalsIgnoreCase("")) {
            wVMessageDetailDialogReply.setVisibility(View.VISIBLE);
            wVMessageDetailDialogReply.setBackgroundColor(Color.TRANSPARENT);
            // This later call replaces the transparent background, so replies show on light grey.
            wVMessageDetailDialogReply.setBackgroundColor(Color.parseColor("#d3d3d3"));
            wVMessageDetailDialogReply.loadDataWithBaseURL("", StringEscapeUtils.unescapeJava("" + messageDetailData.getReply_msg()), mime, encoding, null);
        } else {
            wVMessageDetailDialogReply.setVisibility(View.GONE);
        }
    }

}
