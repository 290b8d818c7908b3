package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.R;

/**
 * Drawer adapter with one header row at position 0 showing the name and profile image, followed by
 * one row per title. Every row position after the header is one more than its index into
 * mNavTitles and mIcons.
 */
public class SideBarAdapter extends RecyclerView.Adapter<SideBarAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0; // Declaring Variable to Understand which View is being worked on IF the viewType is 0 than view is the header else the Item of the navigation drawer
    private static final int TYPE_ITEM = 1;
    public static int selected_item = 0;
    private static MyClickListener myClickListener;
    private String[] mNavTitles;
    private int[] mIcons;
    private String name;
    private String profile;
    private Context context;

    public SideBarAdapter(String Titles[], int Icons[], String Name, String Profile, Context context) { // SideBarAdapter Constructor with titles and icons parameter

        // titles, nameTextView and profile information .. will be passed here

        mNavTitles = Titles;
        mIcons = Icons;
        name = Name;
        profile = Profile;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {      //this method is called when viewholder is created

        View v; //creating view

        ViewHolder vhHeader = null; //creating viewholder object

        if (viewType == TYPE_ITEM) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_side_menu, parent, false); //Inflating the layout

            vhHeader = new ViewHolder(v, viewType, context); //creating vhHeader and passing the object of view alongwith the view type

            return vhHeader; //returning the object created;
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false); //Inflating the layout

            vhHeader = new ViewHolder(v, viewType, context); //creating ViewHolder and passing the view object

            return vhHeader; //returning the object created

        }
        // Reached only for a view type other than 0 or 1, and then returns null; getItemViewType
        // never yields any other value.
        return vhHeader;
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Item rows are shifted by the header, so position 3 shows mNavTitles[2] and mIcons[2].
        // mIcons must hold at least as many entries as mNavTitles.
        if (holder.Holderid == 1) {
            // Setting the text of titles through ViewHolder widgets using  position variable
            holder.tvSideMenu.setText(mNavTitles[position - 1]);

            // Setting the icons through ViewHolder widgets using  position variable
            holder.ivSideMenu.setImageResource(mIcons[position - 1]);

            // selected_item counts the header, so 1 highlights the first title and the default 0
            // highlights no item row. It is static, so all instances share one selection.
            if (position == selected_item) {
                holder.llRowItem.setBackgroundColor(context.getResources().getColor(R.color.drawer_selected_item_background));
            } else {
                holder.llRowItem.setBackgroundColor(context.getResources().getColor(R.color.drawer_default_item_background));

            }
        } else if (holder.Holderid == 0) {
            // The image is loaded only for a non-empty profile URL, scaled to 60 by 60 pixels.
            // Otherwise the header keeps whatever image its layout already shows.
            if (profile != null && !profile.equalsIgnoreCase("")) {
                Picasso.with(context).load(profile).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).resize(60,60).into(holder.ivMenuProfile);

            }
            holder.tvMenuName.setText(name);

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty title array still shows the header alone.
        return mNavTitles.length + 1; // This method returns the number of rows in the list

    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        // Stored in a static field, so the listener set last receives clicks from every instance.
        SideBarAdapter.myClickListener = myClickListener;
    }

    // Interface to receive callbacks when Item is clicked
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    // Creating a ViewHolder which extends the RecyclerView View Holder // ViewHolder are used to to store the inflated views in order to recycle them
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int Holderid; //Declaring Variable to Understand which View is being worked on  IF the viewType is 0 than view is the header else the Item of the navigation drawer
        private LinearLayout llRowItem;
        private TextView tvSideMenu; //Declaring Menu Item TextView
        private ImageView ivSideMenu; //Declaring Menu Item ImageView
        private TextView tvMenuName; //Declaring header name TextView
        private ImageView ivMenuProfile; //Declaring header profile ImageView
        private Context contxt;

        public ViewHolder(View itemView, int ViewType, Context c) { // Creating ViewHolder constructor with View and viewType As a parameter
            super(itemView);

            contxt = c;

            // Here we set the appropriate view in accordance with the the view type as passed when the holder object is created

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            // Only the widgets of the given view type are looked up and the others stay null.
            // Holderid tells onBindViewHolder which set it may touch.
            if (ViewType == TYPE_ITEM) {
                llRowItem = (LinearLayout) itemView.findViewById(R.id.llRowItem);
                tvSideMenu = (TextView) itemView.findViewById(R.id.tvSideMenu); // Creating TextView object with the id of textView from item_row_side_menu.xml
                ivSideMenu = (ImageView) itemView.findViewById(R.id.ivSideMenu);// Creating ImageView object with the id of ImageView from item_row_side_menu.xml
                Holderid = 1;
            } else {
                tvMenuName = (TextView) itemView.findViewById(R.id.tvMenuName); // Creating Text View object from header.xml for name
                ivMenuProfile = (ImageView) itemView.findViewById(R.id.ivMenuProfile);// Creating ImageView object from header.xml for profile pic
                Holderid = 0;    //  Setting holder id = 0 as the view is Header in this case
            }
        }

        @Override
        public void onClick(View v) {
            // The reported position counts the header, so a header click reports 0 and the first
            // title reports 1.
            myClickListener.onItemClick(getPosition(), v);

        }

    }
}
