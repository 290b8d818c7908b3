/*
 * Builds each page as a bare ImageView that Picasso fills from the photo's file name, adds it to
 * the container and returns it as the page's key. isViewFromObject and destroyItem both rely on
 * the page view being that key.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.PhotoListDetail;

import java.util.ArrayList;

/**
 * Pager adapter for the photos: one page per photo, showing the image.
 */
public class ChildImageAdapter extends PagerAdapter {
    private final ArrayList<PhotoListDetail> mList;
    private final Context context;

    /**
     * The list is held by reference, so changes to it show only after notifyDataSetChanged.
     */
    public ChildImageAdapter(ArrayList<PhotoListDetail> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The app icon shows while loading and stays if the load fails.
        Picasso.with(context).load(mList.get(position).getPhoto_file_name()).placeholder(R.mipmap.app_icon)
                .error(R.mipmap.app_icon).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
