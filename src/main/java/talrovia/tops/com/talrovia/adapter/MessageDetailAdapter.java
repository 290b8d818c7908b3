/*
 * Lists the messages of a thread in a ListView. Each row shows a coloured letter tile from the
 * sender's first name, the sender's full name, the creation date and a one-line plain-text
 * preview. getView builds or reuses a row through a Holder tag, styles it as unread or read, and
 * wires the reply icon to open MessageReplyActivity for a result under StartReplyMessageActivity.
 * The host activity must forward its own onActivityResult to this adapter so that a successful
 * reply redraws the list. The constructor reads the parent id from shared preferences once.
 */
package talrovia.tops.com.talrovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.activity.MessageReplyActivity;
import talrovia.tops.com.talrovia.model.MessageDetailData;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageDetailAdapter extends BaseAdapter {

    private ArrayList<MessageDetailData> mList;
    private ArrayList<Boolean> mListBool;
    private Context context;
    private final LayoutInflater inflater;
    private Holder holder;
    /**
     * Request code for the reply screen; onActivityResult matches incoming results against it.
     */
    public static final int StartReplyMessageActivity = 100;

    /**
     * One tile colour per message, indexed by position, so it needs at least as many entries as
     * mList.
     */
    private int[] arrayColor = null;
    private String mStringChildId;
    private String parentId = "";

    public MessageDetailAdapter(Context context, ArrayList<MessageDetailData> mList, ArrayList<Boolean> mListBool, int[] arrayColor, String mStringChildId) {
        this.context = context;
        this.mList = mList;
        this.mListBool = mListBool;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayColor = arrayColor;
        this.mStringChildId = mStringChildId;

        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(context);
        parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.row_item_message_detail, parent, false);

            holder.ivDetailLetter = (ImageView) convertView.findViewById(R.id.ivDetailLetter);
            holder.ivMessageReply = (ImageView) convertView.findViewById(R.id.ivMessageReply);
            holder.tvMessageDetailName = (TextView) convertView.findViewById(R.id.tvMessageDetailName);
            holder.tvMessageDetailDate = (TextView) convertView.findViewById(R.id.tvMessageDetailDate);
            holder.tvMessageDetailText = (TextView) convertView.findViewById(R.id.tvMessageDetailText);
            holder.tvMessageDetailReply = (TextView) convertView.findViewById(R.id.tvMessageDetailReply);
            holder.llMessageDetail = (LinearLayout) convertView.findViewById(R.id.llMessageDetail);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        // Rectangular tiles with a border thickness of 2, filled with arrayColor[position].
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .endConfig()
                .rect();

        // The tile shows the first character of the upper-cased first name, so a name starting
        // with "j" gives "J". An empty first name throws here.
        String letter = String.valueOf(mList.get(position).getSender_data().getFirst_name().toUpperCase().charAt(0));

        TextDrawable letterDrawable = builder.build(letter, arrayColor[position]);
        holder.ivDetailLetter.setImageDrawable(letterDrawable);


        // A row is drawn as unread (heavier font at 18sp on a shaded background) only when is_read
        // is "0" and send_from is "1". Every other row gets the medium font at 16sp. Both branches
        // set font, size and background, so a reused row never keeps the other style.
        if (mList.get(position).getIs_read().equalsIgnoreCase("0") && mList.get(position).getSend_from().equalsIgnoreCase("1")) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Heavy.ttf");
            holder.tvMessageDetailName.setTypeface(typeface);
            holder.tvMessageDetailName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.llMessageDetail.setBackgroundColor(Color.parseColor("#EBEBEB"));
        } else {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Medium.ttf");
            holder.tvMessageDetailName.setTypeface(typeface);
            holder.tvMessageDetailName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.llMessageDetail.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.tvMessageDetailName.setText(mList.get(position).getSender_data().getFirst_name() + " " + mList.get(position).getSender_data().getLast_name());
        holder.tvMessageDetailDate.setText(mList.get(position).getCreated_date());

        holder.tvMessageDetailText.setMaxLines(1);
        holder.tvMessageDetailText.setEllipsize(TextUtils.TruncateAt.END);

        // Each img tag becomes the phrase " click to see image " before the remaining tags are
        // stripped, so an image-only message still shows a preview. Example: "Hi<img src=x>"
        // becomes "Hi click to see image  ".
        String messageStr = mList.get(position).getMessage().replaceAll("<img.+?>", " click to see image  ");
        // After the tags go, Java-style escapes are unescaped and Html.fromHtml decodes entities
        // such as &amp;. toString drops any styling.
        holder.tvMessageDetailText.setText(Html.fromHtml(StringEscapeUtils.unescapeJava("" + messageStr.replaceAll("\\<[^>]*>", "")).toString()));

        holder.ivMessageReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message goes along as an extra, so MessageDetailData must be Serializable or
                // Parcelable. The context must be an Activity for the cast below.
                Intent i = new Intent(context, MessageReplyActivity.class);
                i.putExtra("messagedetaildata", mList.get(position));
                i.putExtra("mStringChildId", mStringChildId);
                ((Activity) context).startActivityForResult(i, StartReplyMessageActivity);
            }
        });

        return convertView;
    }

    /**
     * Calls notifyDataSetChanged, which redraws the rows from the current mList, only for a
     * RESULT_OK under this adapter's request code. Other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == StartReplyMessageActivity && resultCode == Activity.RESULT_OK) {
            notifyDataSetChanged();
        }
    }

    /**
     * Static view cache attached to each row as its tag.
     */
    private static class Holder {
        private ImageView ivDetailLetter, ivMessageReply;
        private TextView tvMessageDetailName, tvMessageDetailDate, tvMessageDetailText, tvMessageDetailReply;
        private LinearLayout llMessageDetail;
    }
}
