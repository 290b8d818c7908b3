/*
 * Supplies a sticky-header grid from two lists. mListHeader holds one PhotoListData per month,
 * each with its photos, and mListImages is the flat list of all those photos in the same order.
 * getCount and getView index the flat list, while getNumHeaders and getCountForHeader describe the
 * grouping, so the two lists are expected to agree. For example, months with 3 and 2 photos give
 * five flat positions: 0 to 2 under the first header and 3 to 4 under the second.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.PhotoListData;
import talrovia.tops.com.talrovia.model.PhotoListDetail;

import java.util.ArrayList;

/**
 * Grid adapter for the photos: one header per month, then that month's photos. Positions index
 * the flat list of all the photos.
 */
public class GridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private final ArrayList<PhotoListData> mListHeader;
    private final Context context;
    private final ArrayList<PhotoListDetail> mListImages;

    public GridAdapter(ArrayList<PhotoListData> mListHeader, Context context, ArrayList<PhotoListDetail> mListImages) {
        this.mListHeader = mListHeader;
        this.context = context;
        this.mListImages = mListImages;
    }

    @Override
    public int getCount() {
        return mListImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mListImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_photo, parent, false);
        }
        // row_item_photo's root is the ImageView itself, so the recycled view is cast and loaded
        // directly.
        Picasso.with(context).load(mListImages.get(position).getPhoto_file_name()).placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon).into((ImageView) convertView);
        return convertView;
    }

    @Override
    public int getNumHeaders() {
        return mListHeader.size();
    }

    @Override
    public int getCountForHeader(int header) {
        // header indexes mListHeader, not the flat list; the result is that month's photo count.
        return mListHeader.get(header).getPhoto().size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled apart from photo cells, and the month text is reset on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_photo_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvExpandableParentDate)).setText(mListHeader.get(position).getMonth());
        return convertView;
    }
}
