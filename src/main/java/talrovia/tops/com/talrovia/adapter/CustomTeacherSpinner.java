/*
 * Gives the closed spinner and the drop-down the same row, because getDropDownView simply calls
 * getView. Each row is spinner_rows with a 50x50 photo and "first_name last_name". A recycled row
 * is reused, so every call overwrites both the image and the name.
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
import talrovia.tops.com.talrovia.model.TeacherDetailData;

import java.util.ArrayList;

/**
 * Spinner adapter for the teacher to write to: each row shows the photo and "first_name last_name"
 * in spinner_rows.
 */
public class CustomTeacherSpinner extends ArrayAdapter<TeacherDetailData> {

    public CustomTeacherSpinner(Context context, int textViewResourceId, ArrayList<TeacherDetailData> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegates so the open list shows the same photo-and-name row as the closed spinner.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when nothing is recycled; a recycled row is refilled below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_rows, parent, false);
        }
        TeacherDetailData item = getItem(position);
        ImageView ivSpinnerChildImage = (ImageView) convertView.findViewById(R.id.ivSpinnerChildImage);
        // A null or empty photo path sets the icon at once, so a recycled row does not show the
        // previous teacher's photo.
        if (item.getProfile_photo() != null && item.getProfile_photo().length() > 0) {
            Picasso.with(getContext()).load(item.getProfile_photo()).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).resize(50, 50).into(ivSpinnerChildImage);
        } else {
            ivSpinnerChildImage.setImageResource(R.mipmap.app_icon);
        }
        ((TextView) convertView.findViewById(R.id.tvSpinnerName)).setText(item.getFirst_name() + " " + item.getLast_name());
        return convertView;
    }
}
