/*
 * Binds message summaries to row_item_message_list rows for a ListView, with a color array that
 * shares the list's positions and each row's views cached in a Holder stored in the view's tag.
 * Each bind first styles the row from the item's is_read flag: "0" gives a heavy font, a larger
 * name and a grey background, and "1" gives a medium font, a smaller name and a white background.
 * It then draws the letter tile and fills in name, subject and date. The unread-count check at the
 * end sets those same three properties again, so when the two disagree the unread count decides
 * the final look.
 */
package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import talrovia.tops.com.talrovia.model.MessageListData;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageListAdminAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes made by the owner show after notifyDataSetChanged.
	 */
	private ArrayList<MessageListData> mList;
	private Context context;
	private final LayoutInflater inflater;
	private Holder holder;
	/**
	 * Must have at least as many entries as mList, since getView reads arrayColor[position]
	 * directly.
	 */
	private int[] arrayColor=null;

	public MessageListAdminAdapter(Context context, ArrayList<MessageListData> mList, int[] array) {

		this.mList = mList;
		this.context = context;
		this.arrayColor = array;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public MessageListData getItem(int position) {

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
			convertView = inflater.inflate(R.layout.row_item_message_list, parent, false);
			holder.llMessageRowList = (LinearLayout) convertView.findViewById(R.id.llMessageRowList);
			holder.ivMesssageLetter = (ImageView) convertView.findViewById(R.id.ivMesssageLetter);
			holder.tvMessageName = (TextView) convertView.findViewById(R.id.tvMessageName);
			holder.tvMessageText = (TextView) convertView.findViewById(R.id.tvMessageText);
			holder.tvMessageDate = (TextView) convertView.findViewById(R.id.tvMessageDate);
			holder.tvMessageCount = (TextView) convertView.findViewById(R.id.tvMessageCount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The comparison ignores case; a value other than "0" or "1" skips both branches and
		// leaves the styling to the unread check below.
		if (mList.get(position).getIs_read().equalsIgnoreCase("0")) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Heavy.ttf");
			holder.tvMessageName.setTypeface(typeface);
			holder.tvMessageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_18));
			holder.llMessageRowList.setBackgroundColor(Color.parseColor("#EBEBEB"));
		}else if (mList.get(position).getIs_read().equalsIgnoreCase("1")) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Medium.ttf");
			holder.tvMessageName.setTypeface(typeface);
			holder.tvMessageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
			holder.llMessageRowList.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		TextDrawable.IBuilder builder = TextDrawable.builder()
				.beginConfig()
				.endConfig()
				.rect();

		// Builds a rectangular tile showing the title text on the color at this row's position; a
		// shorter color array throws ArrayIndexOutOfBoundsException here.
		TextDrawable letterDrawable = builder.build(mList.get(position).getTitle(), arrayColor[position]);

		holder.ivMesssageLetter.setImageDrawable(letterDrawable);
		holder.tvMessageName.setText(mList.get(position).getFirst_name()+" "+mList.get(position).getLast_name());
		// Concatenating with "" turns a null subject into the text "null" before unescapeJava
		// converts escape sequences into real characters.
		holder.tvMessageText.setText(StringEscapeUtils.unescapeJava(""+mList.get(position).getSubject()));
		holder.tvMessageDate.setText(mList.get(position).getCreated_date());

		// Example: an unread count of 3 shows "(3)" with the bold grey style; a count of 0 sets
		// the count view to GONE so it takes no space.
		if (mList.get(position).getUnread()!=0){
			holder.tvMessageCount.setVisibility(View.VISIBLE);
			holder.tvMessageCount.setText("("+mList.get(position).getUnread()+")");

			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Heavy.ttf");
			holder.tvMessageName.setTypeface(typeface);
			holder.tvMessageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_18));
			holder.llMessageRowList.setBackgroundColor(Color.parseColor("#EBEBEB"));

		} else {
			holder.tvMessageCount.setVisibility(View.GONE);
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Medium.ttf");
			holder.tvMessageName.setTypeface(typeface);
			holder.tvMessageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));
			holder.llMessageRowList.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}


		return convertView;
	}

	@Override
	public int getViewTypeCount() {

		// BaseAdapter reports a single view type by default, which keeps the Holder cast in
		// getView valid.
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	private static class Holder {
		private LinearLayout llMessageRowList;
		private ImageView ivMesssageLetter;
		private TextView tvMessageName,tvMessageText,tvMessageDate,tvMessageCount;
	}
}
