/*
 * Renders ChildListData entries in a Spinner as a photo plus full name, using spinner_rows for the
 * closed spinner and spinner_row_indicator, which adds an indicator icon, for the open drop-down.
 * getView and getDropDownView each forward to their own builder method. Each builder inflates its
 * layout on first use and keeps the child views in a Holder tag. The caller marks the chosen entry
 * by passing its position to itemId, and the drop-down then shows the indicator on that row alone.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.ChildListData;

import java.util.ArrayList;

public class CustomPhotoSpinner extends ArrayAdapter<ChildListData> {

    private ArrayList<ChildListData> objects;
    private Context context;
    /**
     * Shared by both builder methods and reassigned on each call to the holder of the row being
     * filled.
     */
    private Holder holder;
    private final LayoutInflater inflater;
    /**
     * Position that gets the drop-down indicator. It stays 0 until itemId is called, so the first
     * entry is marked by default.
     */
    private int id;

    public CustomPhotoSpinner(Context context, int textViewResourceId, ArrayList<ChildListData> objects) {
        // The text view id is handed to ArrayAdapter, but both overrides inflate their own layouts
        // instead.
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        return getCustomDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.spinner_rows, parent, false);

            holder.tvSpinnerName = (TextView) convertView.findViewById(R.id.tvSpinnerName);
            holder.ivSpinnerChildImage = (ImageView) convertView.findViewById(R.id.ivSpinnerChildImage);
            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        String proPic = objects.get(position).getProfile_photo();
        // With no photo URL the row shows the app icon. Otherwise the image is resized to 50 by
        // 50 pixels before display.
        if (proPic != null && proPic.length() > 0) {
            Picasso.with(context).load(proPic).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).resize(50, 50).into(holder.ivSpinnerChildImage);
        } else {
            // Cancelling first stops an earlier load started for this reused ImageView from
            // finishing later and replacing the icon.
            Picasso.with(context).cancelRequest(holder.ivSpinnerChildImage);
            holder.ivSpinnerChildImage.setImageResource(R.mipmap.app_icon);
        }

        // First and last name are joined with one space, and a null part appears as the text
        // "null".
        holder.tvSpinnerName.setText(objects.get(position).getFirst_name() + " " + objects.get(position).getLast_name());
        return convertView;
    }

    public View getCustomDropDownView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.spinner_row_indicator, parent, false);

            holder.tvSpinnerName = (TextView) convertView.findViewById(R.id.tvSpinnerName);
            holder.ivSpinnerChildImage = (ImageView) convertView.findViewById(R.id.ivSpinnerChildImage);
            holder.spIndicator = (ImageView) convertView.findViewById(R.id.spIndicator);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        String proPic = objects.get(position).getProfile_photo();
        if (proPic != null && proPic.length() > 0) {
            Picasso.with(context).load(proPic).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).resize(50, 50).into(holder.ivSpinnerChildImage);
        } else {
            Picasso.with(context).cancelRequest(holder.ivSpinnerChildImage);
            holder.ivSpinnerChildImage.setImageResource(R.mipmap.app_icon);
        }

        holder.tvSpinnerName.setText(objects.get(position).getFirst_name() + " " + objects.get(position).getLast_name());

        // Runs on every call, so a reused row loses the indicator once it is no longer the chosen
        // position. Example: after itemId(2), only the third row shows spIndicator.
        if (id == position) {
            holder.spIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.spIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void itemId(int id) {
        this.id = id;
    }

    private static class Holder {

        private ImageView ivSpinnerChildImage, spIndicator;
        private TextView tvSpinnerName;
    }
}
