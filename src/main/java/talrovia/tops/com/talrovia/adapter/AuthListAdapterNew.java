/*
 * Feeds AuthPerData records to a ListView through BaseAdapter, showing a photo, name, document
 * number and a Mon-to-Fri strip that marks the days listed in each record's days_details. getView
 * inflates row_item_auth_list only when no view is offered, caches its child views in a Holder
 * stored as the view's tag, and reads them back on later calls before filling the row. Because
 * getItemViewType returns the position itself, a recycled view is only ever handed back to the
 * same position. No click handling is set on rows.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.model.AuthPerData;
import talrovia.tops.com.talrovia.model.AuthPersonModel;

import java.util.ArrayList;

public class AuthListAdapterNew extends BaseAdapter {
    private ArrayList<AuthPerData> mList;
    private Context context;
    private AuthPersonModel authPersonModel;
    /**
     * Obtained once from the context's system service and reused for every inflated row.
     */
    private final LayoutInflater inflater;



    /**
     * Reassigned on each getView call to the holder of the row being filled, so it only has
     * meaning during that call.
     */
    private Holder holder;
    private int pos = 0;
    public AuthListAdapterNew(Context context, ArrayList<AuthPerData> mList) {
        this.context = context;
        this.mList = mList;
        this.pos= pos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        // The position doubles as the item id, so ids shift whenever items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * One view type per row, matching getItemViewType, which returns the position itself. A list
     * must have at least one view type, even when it is empty.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // First use of a row: inflate it and cache the child view lookups in a Holder tag, so
        // later calls skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.row_item_auth_list, parent, false);

            holder.ivAuthImage = (ImageView) convertView.findViewById(R.id.ivAuthImage);
            holder.rowAuthList = (RelativeLayout) convertView.findViewById(R.id.rowAuthList);
            holder.tvAuthName = (TextView) convertView.findViewById(R.id.tvAuthName);
            holder.tvAuthId = (TextView) convertView.findViewById(R.id.tvAuthId);
            holder.tvAuthMon = (TextView) convertView.findViewById(R.id.tvAuthMon);
            holder.tvAuthTue = (TextView) convertView.findViewById(R.id.tvAuthTue);
            holder.tvAuthWed = (TextView) convertView.findViewById(R.id.tvAuthWed);
            holder.tvAuthThu = (TextView) convertView.findViewById(R.id.tvAuthThu);
            holder.tvAuthFri = (TextView) convertView.findViewById(R.id.tvAuthFri);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }
        // A null or empty photo URL shows the app icon. Otherwise any earlier load on this
        // ImageView is cancelled before the new one starts, and an IllegalArgumentException from
        // Picasso also falls back to the icon.
        if (mList.get(position).getSmall_photo() != null && !mList.get(position).getSmall_photo().equalsIgnoreCase("")) {
            try {
                Picasso.with(context).cancelRequest(holder.ivAuthImage);
                Picasso.with(context).load(mList.get(position).getSmall_photo()).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).into(holder.ivAuthImage);

            }catch (IllegalArgumentException e){
                e.printStackTrace();
                holder.ivAuthImage.setImageResource(R.mipmap.app_icon);
            }
        } else {
            holder.ivAuthImage.setImageResource(R.mipmap.app_icon);
        }

        holder.tvAuthName.setText(mList.get(position).getPerson_name());
        holder.tvAuthId.setText(mList.get(position).getDocument_number());

        // Each entry is a day number as text. "1" to "5" give Mon to Fri the active background;
        // other numbers change nothing; non-numeric text throws NumberFormatException. Example:
        // ["1","3"] highlights Mon and Wed. A reused row keeps its markers, so all start inactive.
        for (TextView day : new TextView[]{holder.tvAuthMon, holder.tvAuthTue, holder.tvAuthWed, holder.tvAuthThu, holder.tvAuthFri}) {
            day.setBackgroundResource(R.drawable.textview_week_inactive);
        }
        // Entries are read in list order, and a repeated number just sets the same background
        // again. A null days list throws here.
        for (int i = 0; i <mList.get(position).getDays_details().size() ; i++) {
            switch (Integer.parseInt(mList.get(position).getDays_details().get(i))) {
                case 1:
                    holder.tvAuthMon.setBackgroundResource(R.drawable.textview_week_active);
                    break;
                case 2:
                    holder.tvAuthTue.setBackgroundResource(R.drawable.textview_week_active);
                    break;
                case 3:
                    holder.tvAuthWed.setBackgroundResource(R.drawable.textview_week_active);
                    break;
                case 4:
                    holder.tvAuthThu.setBackgroundResource(R.drawable.textview_week_active);
                    break;
                case 5:
                    holder.tvAuthFri.setBackgroundResource(R.drawable.textview_week_active);
                    break;
            }
        }

        return convertView;
    }

    /**
     * View cache stored as the row view's tag. It is static, so it holds no reference to the
     * adapter.
     */
    private static class Holder {

        private ImageView ivAuthImage;
        private TextView tvAuthName, tvAuthId;
        private RelativeLayout rowAuthList;
        private TextView tvAuthMon,tvAuthTue,tvAuthWed,tvAuthThu,tvAuthFri;
    }

}
