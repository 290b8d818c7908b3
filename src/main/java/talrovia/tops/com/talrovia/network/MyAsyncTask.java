/*
 * Runs one HTTP request off the main thread and passes the raw string result to a NetworkResponse
 * callback. The constructor only stores the URL, parameter pairs, callback and dialog choice.
 * onPreExecute may show a progress dialog, doInBackground calls Util.makeHttpRequest, and
 * onPostExecute closes the dialog before calling onResult.
 */
package talrovia.tops.com.talrovia.network;

import android.content.Context;
import android.os.AsyncTask;

import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.interfaces.NetworkResponse;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.util.List;

import org.apache.http.NameValuePair;

public class MyAsyncTask extends AsyncTask<Void, Void, String> {
	private String mStringUrl;
	private NetworkResponse networkResponse;
	private Context context;
	private MyProgressDialog dialog;
	private List<NameValuePair> mList;
	private boolean isVisible;

	public MyAsyncTask(Context con, List<NameValuePair> mList,
			String mStringUrl, boolean isloadbar, NetworkResponse nw) {

		networkResponse = nw;
		context = con;
		this.mList = mList;
		isVisible = isloadbar;
		this.mStringUrl = mStringUrl;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isVisible) {
			dialog = new MyProgressDialog(context);
			// Cannot be cancelled, so the dialog stays up until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {

		return Util.makeHttpRequest(mStringUrl, mList);

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Exceptions from dismissing the dialog or thrown inside onResult are printed and
		// swallowed here.
		try {
			if (isVisible)
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			networkResponse.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
