/*
 * Binds a list of message summaries to rows of row_item_message_list for an Android ListView. The
 * caller supplies the data list and a color array that shares the list's positions. getView
 * recycles rows through a Holder stored in each view's tag, draws a rectangular letter tile from
 * the item's title on its color, and fills in sender name, subject and date. A nonzero unread
 * count switches the row to a heavy font, a larger name and a grey background; zero restores the
 * medium font and white background.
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

public class MessageListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so every count and bind reads the caller's current list, and
	 * changes need notifyDataSetChanged.
	 */
	private ArrayList<MessageListData> mList;
	private Context context;
	private final LayoutInflater inflater;
	private Holder holder;
	/**
	 * Needs at least as many entries as mList, because getView indexes it with the row position
	 * and no bounds check.
	 */
	private int[] arrayColor=null;

	public MessageListAdapter(Context context, ArrayList<MessageListData> mList, int[] array) {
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
		// Child views are looked up once per inflated row; recycled rows reuse the Holder from
		// their tag, which is sound because only one view type is reported.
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

		TextDrawable.IBuilder builder = TextDrawable.builder()
				.beginConfig()
				.endConfig()
				.rect();

		TextDrawable letterDrawable = builder.build(mList.get(position).getTitle(), arrayColor[position]);

		holder.ivMesssageLetter.setImageDrawable(letterDrawable);
		holder.tvMessageName.setText(mList.get(position).getFirst_name()+" "+mList.get(position).getLast_name());
		// Concatenating with "" turns a null subject into the text "null"; unescapeJava then
		// converts escape sequences such as a backslash-n into the real character.
		holder.tvMessageText.setText(StringEscapeUtils.unescapeJava(""+mList.get(position).getSubject()));
		holder.tvMessageDate.setText(mList.get(position).getCreated_date());

		// Both branches set every styled property, so a recycled row never keeps the look of the
		// item it showed before.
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
