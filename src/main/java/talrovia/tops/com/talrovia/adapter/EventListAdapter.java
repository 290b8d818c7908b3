/*
 * Feeds a ListView one row per EventListData and reuses recycled rows. Each getView call fills the
 * logo through Picasso, or the app icon when there is no logo, and sets the title, time and venue
 * texts. The list is held by reference, so changes show after notifyDataSetChanged.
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

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.EventListData;

import java.util.ArrayList;

/**
 * ListView adapter for the events of a day: logo, title, time and venue.
 */
public class EventListAdapter extends BaseAdapter {
    private final ArrayList<EventListData> mList;
    private final Context context;

    public EventListAdapter(Context context, ArrayList<EventListData> mList) {
        this.context = context;
        this.mList = mList;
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_event_list, parent, false);
        }
        EventListData event = mList.get(position);
        ImageView ivEventLogo = (ImageView) convertView.findViewById(R.id.ivEventLogo);
        // A null or empty logo sets the icon at once; otherwise the icon serves as the placeholder
        // and as the fallback when loading fails.
        if (event.getLogo() != null && event.getLogo().length() > 0) {
            Picasso.with(context).load(event.getLogo()).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).into(ivEventLogo);
        } else {
            ivEventLogo.setImageResource(R.mipmap.app_icon);
        }
        ((TextView) convertView.findViewById(R.id.tvEventTitle)).setText(event.getTitle());
        ((TextView) convertView.findViewById(R.id.tvEventTime)).setText(event.getTime());
        ((TextView) convertView.findViewById(R.id.tvEventVenue)).setText(event.getVenue());
        return convertView;
    }
}
