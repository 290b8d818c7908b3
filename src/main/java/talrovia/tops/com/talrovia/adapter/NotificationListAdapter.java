/*
 * Shows a list of notifications, each with HTML text, a time, a sender photo and either a delete
 * icon or a multi-select checkbox, chosen by the multiSelect flag fixed at construction. Tapping
 * the delete icon opens a confirmation dialog. Its Yes button runs DeleteNotification, which posts
 * the parent id, notification id and language to the delete endpoint on a background thread. On a
 * "true" FLAG it removes the row by position from this adapter's list and from the owning
 * fragment's mListSelected. Deleting an unread notification also lowers the stored launcher badge
 * count, and checkbox taps write the checked state into the item and report the position to the
 * fragment.
 */
package talrovia.tops.com.talrovia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.fragment.NotificationFragment;
import talrovia.tops.com.talrovia.gcm.BadgeIntentService;
import talrovia.tops.com.talrovia.model.NotificationListData;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class NotificationListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller by reference, so deletions made here are visible in the same list the
	 * fragment holds.
	 */
	private ArrayList<NotificationListData> mList;
	private Context context;
	private final LayoutInflater inflater;
	private Holder holder;
	private boolean multiSelect;
	/**
	 * Gets checkbox taps through setData and list visibility through showList after a delete; its
	 * mListSelected is trimmed at the same index as mList.
	 */
	private NotificationFragment notificationFragment;
	private String language;

	public NotificationListAdapter(Context context, ArrayList<NotificationListData> mList,boolean multiSelect,NotificationFragment notificationFragment) {
		this.context = context;
		this.mList = mList;
		this.multiSelect = multiSelect;
		this.notificationFragment = notificationFragment;

		/** Language sent with notification requests, based on the system language */
		if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es")) {
			// Only the code "es", in any letter case, selects "spanish"; every other system
			// language falls back to "english".
			language = "spanish";
		} else {
			language = "english";
		}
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
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		// Inflates and looks up child views only for a new row; recycled rows reuse the Holder
		// kept in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.row_item_notification_list, parent, false);
			holder.tvNotificationText = (TextView) convertView.findViewById(R.id.tvNotificationText);
			holder.tvNotificationTime = (TextView) convertView.findViewById(R.id.tvNotificationTime);
			holder.ivNotificationImage = (ImageView) convertView.findViewById(R.id.ivNotificationImage);
			holder.ivNotificationDelete = (ImageView) convertView.findViewById(R.id.ivNotificationDelete);
			holder.cbMultiDelete = (CheckBox) convertView.findViewById(R.id.cbMultiDelete);
			holder.rlRowNotifyList = (RelativeLayout) convertView.findViewById(R.id.rlRowNotifyList);
			convertView.setTag(holder);
			holder.cbMultiDelete.setTag(position);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Unread ("0") rows get heavy, larger text and a grey background, and read ("1") rows get
		// medium, smaller text and white. Any other value sets neither, so a recycled row keeps
		// the style of the item it showed before.
		if (mList.get(position).getIs_read().equalsIgnoreCase("0")) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Heavy.ttf");
			holder.tvNotificationText.setTypeface(typeface);
			holder.tvNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_18));

			holder.rlRowNotifyList.setBackgroundColor(Color.parseColor("#EBEBEB"));
		}else if (mList.get(position).getIs_read().equalsIgnoreCase("1")) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Medium.ttf");
			holder.tvNotificationText.setTypeface(typeface);
			holder.tvNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_14));

			holder.rlRowNotifyList.setBackgroundColor(Color.WHITE);
		}

		// The message is parsed as HTML, so markup such as bold tags is rendered instead of shown
		// as text.
		holder.tvNotificationText.setText((Html.fromHtml(mList.get(position).getMessage())));
		holder.tvNotificationTime.setText(mList.get(position).getCreated_date());

		if (multiSelect == false) {
			holder.ivNotificationDelete.setVisibility(View.VISIBLE);
			holder.cbMultiDelete.setVisibility(View.GONE);
		} else {
			holder.ivNotificationDelete.setVisibility(View.GONE);
			holder.cbMultiDelete.setVisibility(View.VISIBLE);
		}

		// A null or empty photo shows the app icon, and a load still pending for this recycled view
		// is cancelled.
		if (mList.get(position).getPhoto() == null || mList.get(position).getPhoto().equalsIgnoreCase("")) {
			Picasso.with(context).cancelRequest(holder.ivNotificationImage);
			holder.ivNotificationImage.setImageResource(R.mipmap.app_icon);
		} else {
			try {
			// Cancelling first stops an earlier, slower request for this recycled ImageView from
			// landing on the wrong row; the app icon serves as both placeholder and error image.
			Picasso.with(context).cancelRequest(holder.ivNotificationImage);
			Picasso.with(context).load(mList.get(position).getPhoto()).placeholder(R.mipmap.app_icon).error(R.mipmap.app_icon).into(holder.ivNotificationImage);

			}catch (IllegalArgumentException e){
				e.printStackTrace();
				holder.ivNotificationImage.setImageResource(R.mipmap.app_icon);
			}
		}

		// The listener captures this bind's position, so the dialog and the delete request act on
		// the item at that index when the icon is tapped.
		holder.ivNotificationDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(context,context.getString(R.string.delete_notification),context.getString(R.string.notification_delete_text),true,position);
			}
		});


		// Set in both cases because a recycled checkbox otherwise keeps the checked state of the
		// row it last showed.
		if (mList.get(position).isSelected())
			holder.cbMultiDelete.setChecked(true);
		else
			holder.cbMultiDelete.setChecked(false);

		// The item itself is the tag, so the click handler updates the data object rather than the
		// view, and the checked state survives recycling.
		holder.cbMultiDelete.setTag(mList.get(position));

		holder.cbMultiDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				NotificationListData notification = (NotificationListData) cb.getTag();
				notification.setSelected(cb.isChecked());
				notificationFragment.setData(position);
			}
		});

		return convertView;
	}


	private static class Holder {
		private TextView tvNotificationText, tvNotificationTime;
		private ImageView ivNotificationImage, ivNotificationDelete;
		private RelativeLayout rlRowNotifyList;
		private CheckBox cbMultiDelete;
	}


	/**
	 * With isButtonVisible true the Yes/Cancel pair is shown and the single OK text is hidden;
	 * false shows only OK, which just dismisses. Only the Yes button starts a delete, for the
	 * position passed in. The window is widened to the full screen width.
	 */
	public void showDialog(Context context, String title, String message, boolean isButtonVisible, final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_layout);

		TextView tvDialogTitle, tvDialogMessage, tvDialogSingle;
		ImageView ivDialogCancel, ivDialogYes;
		LinearLayout llButtonSelect;
		tvDialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
		tvDialogMessage = (TextView) dialog.findViewById(R.id.tvDialogMessage);
		tvDialogSingle = (TextView) dialog.findViewById(R.id.tvDialogSingle);
		llButtonSelect = (LinearLayout) dialog.findViewById(R.id.llButtonSelect);
		ivDialogCancel = (ImageView) dialog.findViewById(R.id.ivDialogCancel);
		ivDialogYes = (ImageView) dialog.findViewById(R.id.ivDialogYes);

		if (isButtonVisible) {
			llButtonSelect.setVisibility(View.VISIBLE);
			tvDialogSingle.setVisibility(View.GONE);

		} else {
			llButtonSelect.setVisibility(View.GONE);
			tvDialogSingle.setVisibility(View.VISIBLE);
		}
		tvDialogTitle.setText(title);
		tvDialogMessage.setText(message);
		tvDialogSingle.setText(context.getString(R.string.ok));
		tvDialogSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ivDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ivDialogYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new DeleteNotification(position).execute();

			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!dialog.isShowing())
			dialog.show();
	}


	private class DeleteNotification extends AsyncTask<Void, Void, String> {

		private MyProgressDialog dialog;
		private String parent_id;
		private String response = "";
		private String url = Request.BaseUrl + Request.NotificationDelete;
		int position;

		public DeleteNotification(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before the request, so the non-cancelable
			// progress dialog blocks input. parent_id is read from preferences here and is empty
			// if none is stored.
			dialog = new MyProgressDialog(context);
			dialog.setCancelable(false);
			dialog.show();
			SharedPreferencesCustom mPrefs = SharedPreferencesCustom.getInstance(context);

			parent_id = mPrefs.getString(SharedPreferencesConstant.ParentId, "");


		}

		@Override
		protected String doInBackground(Void... unsued) {

			try {

				// Example: parent id "12", notification id "5" and English give the body
				// "&parent_id=12&notification_id=5&lang=english".
				String envelope = "&parent_id=" + parent_id;
				envelope = envelope + "&notification_id=" + mList.get(position).getId() + "&lang=" + language;

				// Intialize stringEntity object
				StringEntity stringEntity = new StringEntity(envelope, "UTF-8");
				stringEntity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");

				stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"application/x-www-form-urlencoded;charset=UTF-8"));

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = new BasicHttpParams();
				// Both the connect timeout and the read timeout use Webservices.WAIT_TIME;
				// exceeding either one lands in the TIMEOUT branch.
				HttpConnectionParams.setConnectionTimeout(httpParameters, Webservices.WAIT_TIME);
				HttpConnectionParams.setSoTimeout(httpParameters, Webservices.WAIT_TIME);
				httpClient.setParams(httpParameters);

				HttpPost oHttpPost = new HttpPost(url);
				oHttpPost.setEntity(stringEntity);

				HttpResponse httpResponse = httpClient.execute(oHttpPost);
				InputStream inputStream = httpResponse.getEntity().getContent();
				byte[] responseData = new byte[255];

				ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();

				int length;
				// Reads the body in 255-byte chunks until the end of the stream, then decodes the
				// whole buffer as UTF-8 at once, so a multi-byte character split across chunks
				// still decodes correctly.
				while ((length = inputStream.read(responseData)) != -1) {
					stringBuffer.write(responseData, 0, length);
				}

				response = stringBuffer.toString("UTF-8");
				inputStream.close();

			} catch (ConnectTimeoutException | SocketTimeoutException e) {
				response = "TIMEOUT";
			} catch (Exception e) {
				response = "UNWANTED";
			}
			// The outcome travels in the response field rather than the return value, so
			// onPostExecute ignores its result argument.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// Either failure marker shows the connection error.
			if (response.equals("TIMEOUT") || response.equals("UNWANTED")) {
				Util.showToast(context, context.getString(R.string.server_connection_error));
			} else {
				try {
					System.out.println("notification response======================>"+ response);
					JSONObject obj_result = new JSONObject(response);

					// A FLAG other than "true" leaves the list unchanged and shows nothing. A
					// missing FLAG or invalid JSON throws and is caught below, showing the connection
					// error.
					if (obj_result.getString("FLAG").equals("true")) {
						Toast.makeText(context, obj_result.getString( "MESSAGE"),Toast.LENGTH_LONG).show();

						// Example: a stored badge count of 3 becomes 2, which is saved, applied to
						// the launcher icon and sent to BadgeIntentService; a count of 1 becomes 0
						// and the badge is removed. A stored 0 becomes -1, which is saved and also
						// takes the removal branch.
						if (mList.get(position).getIs_read().equalsIgnoreCase("0")) {
							SharedPreferencesCustom mPrefs = SharedPreferencesCustom.getInstance(context);
							Util.badgeCount = mPrefs.getInt(SharedPreferencesConstant.BADGE_COUNT, 0);
							Util.badgeCount--;
							mPrefs.putInt(SharedPreferencesConstant.BADGE_COUNT, Util.badgeCount);

							if (Util.badgeCount > 0) {
								ShortcutBadger.applyCount(context.getApplicationContext(), Util.badgeCount);
								context.startService(new Intent(context.getApplicationContext(), BadgeIntentService.class).putExtra("badgeCount", Util.badgeCount));
							} else {
								System.out.println("Removing count==========DeleteNotification==========");
								ShortcutBadger.removeCount(context);
							}
						}
						// Removes the same index from both lists, then refreshes the list view;
						// showList gets true while rows remain and false once the last one is
						// deleted.
						mList.remove(position);
						notificationFragment.mListSelected.remove(position);
						notifyDataSetChanged();
						if (mList.size() > 0)
							notificationFragment.showList(true);
						else
							notificationFragment.showList(false);

					}

				} catch (Exception E) {
					E.printStackTrace();
					Util.showToast(context, context.getString(R.string.server_connection_error));
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
