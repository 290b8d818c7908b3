/*
 * Binds a list of AuthPerData records to RecyclerView rows that show a photo, the person name and
 * the document number. onCreateViewHolder inflates row_item_auth_list, and ViewHolder looks up its
 * child views once per row. onBindViewHolder fills those views for one position and sets a click
 * handler on the row. A tap clears the shared Util.CallAuthList flag and opens
 * AuthDetailActivityNew with the tapped record and the pos value given to the constructor.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.AuthDetailActivityNew;
import talrovia.tops.com.talrovia.model.AuthPerData;

import java.util.ArrayList;

public class AuthListAdapter extends RecyclerView.Adapter<AuthListAdapter.ViewHolder> {
    private ArrayList<AuthPerData> mList;
    private Context context;
    /**
     * Passed unchanged to the detail screen as the "auth_pos" extra, so every row sends the same
     * value rather than its own position.
     */
    private int pos=0;

    public AuthListAdapter(Context context, ArrayList<AuthPerData> mList,int pos) {
        this.context = context;
        this.mList = mList;
        this.pos=pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_auth_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // A null or empty photo URL shows the app icon directly. Otherwise any pending load on
        // this recycled ImageView is cancelled first, so a request started for an earlier row
        // cannot finish later and replace this row's image. An IllegalArgumentException from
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

        holder.rowAuthList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.CallAuthList=false;
                // Logging the days list size throws if getDays_details returns null, so a record
                // needs that list before its row is tapped.
                System.out.println("Size==========================>"+mList.get(position).getDays_details().size());
                Intent i = new Intent(context, AuthDetailActivityNew.class);
                // The record travels as an Intent extra, so AuthPerData has to be Serializable or
                // Parcelable for putExtra to accept it.
                i.putExtra(Util.AUTH_DETAIL_DATA, mList.get(position));
                i.putExtra("auth_pos",pos);
                System.out.println("postion adapter=============="+pos);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAuthImage;
        private TextView tvAuthName, tvAuthId;
        private RelativeLayout rowAuthList;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAuthImage = (ImageView) itemView.findViewById(R.id.ivAuthImage);
            rowAuthList = (RelativeLayout) itemView.findViewById(R.id.rowAuthList);
            tvAuthName = (TextView) itemView.findViewById(R.id.tvAuthName);
            tvAuthId = (TextView) itemView.findViewById(R.id.tvAuthId);
        }
    }

}
