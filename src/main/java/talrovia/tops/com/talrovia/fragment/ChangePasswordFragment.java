/*
 * Lets the signed-in user change their password. The form is checked on the device first, then a
 * background task posts the old and new password, the stored login id and a language tag, and the
 * JSON reply decides the next screen. onCreate gathers the login id, an optional status argument
 * and the language before any view exists. ChangePassword passes its outcome through its own
 * response field: onPreExecute shows a progress dialog and copies the fields, doInBackground fills
 * response with the reply or a TIMEOUT/UNWANTED marker, and onPostExecute reads it.
 */
package talrovia.tops.com.talrovia.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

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

public class ChangePasswordFragment extends Fragment {
	private TextView tvChangepassword;
	private EditText etOldPassword;
	private EditText etNewPasword;
	private EditText etConfirmPassword;
	private HomeActivity mHomeActivity;
	private String mStringLoginId;
	/**
	 * Filled from the fragment arguments. After a successful change, only the value "0" clears the
	 * back stack and opens NotificationFragment; any other value, including this empty default,
	 * returns to the previous screen.
	 */
	private String changePasswordStatus = "";
	/**
	 * Sent to the server as the lang form field.
	 */
	private String language;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
		mHomeActivity = (HomeActivity) getActivity();
		SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom
				.getInstance(mHomeActivity);
		// Falls back to an empty string when no login id has been stored.
		mStringLoginId = sharedPreferencesCustom.getString(
				SharedPreferencesConstant.LoginId, "");
		if (getArguments() != null) {
			changePasswordStatus = getArguments().getString("changePasswordStatus");
		}
		// Only a system language of "es" (in any case) selects "spanish"; every other language is
		// sent as "english".
		if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es")) {
			language = "spanish";
		} else {
			language = "english";
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.changepassword, container,
				false);

		mHomeActivity.setTitle(getString(R.string.change_password));
		tvChangepassword = (TextView) rootView
				.findViewById(R.id.tvChangepassword);
		etOldPassword = (EditText) rootView.findViewById(R.id.etOldPassword);
		etNewPasword = (EditText) rootView.findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) rootView
				.findViewById(R.id.etConfirmPassword);
		tvChangepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (formValidated()) {
					// The keyboard is hidden through the focused view's window token, so the step
					// is skipped when no view has focus.
					View view = mHomeActivity.getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) mHomeActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					new ChangePassword().execute();
				}
			}
		});
		return rootView;
	}

	/**
	 * Runs every check instead of stopping at the first, so each field can show its error at once;
	 * returns true only when none failed. Later checks on the new-password field overwrite earlier
	 * errors: with old "ABC" and new "abc", the same-password error is set first and then replaced
	 * by the length error.
	 */
	private boolean formValidated() {
		boolean isValid = true;
		if (etOldPassword.getText().toString().trim().length() == 0) {
			etOldPassword.setError("Please Enter Password");
			isValid = false;
		}
		if (etNewPasword.getText().toString().trim().length() == 0) {
			etNewPasword.setError("Please Enter New Password");
			isValid = false;
		}
		if (etOldPassword.getText().toString().trim().length() > 0 && etNewPasword.getText().toString().trim().length() > 0) {
			// The comparison ignores case, so "Secret1" and "secret1" count as the same password.
			if (etOldPassword.getText().toString().trim().equalsIgnoreCase(etNewPasword.getText().toString().trim())) {
				etNewPasword.setError("New password cannot be same as old password");
				isValid = false;
			}
		}

		if (etConfirmPassword.getText().toString().trim().length() == 0) {
			etConfirmPassword.setError("Please Enter Confirm New Password");
			isValid = false;
		}

		// Length is measured after trimming, so "12345 " counts as 5 characters and fails.
		if ((etNewPasword.getText().toString().trim().length() > 0) && (etNewPasword.getText().toString().trim().length() < 6)) {
			etNewPasword.setError("Password length cannot be less than 6 characters");
			isValid = false;
		}

		if ((etNewPasword.getText().toString().trim().length() > 0) && (etConfirmPassword.getText().toString().trim().length() > 0)) {
			// Unlike the old/new check, this match is exact and case-sensitive.
			if (!etNewPasword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
				etConfirmPassword.setError("New Password and Confirm New Password should be same");
				isValid = false;
			}
		}
		return isValid;
	}

	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the swap happen even after the activity has saved its
		// state, where a plain commit would throw IllegalStateException.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Its result travels through the response field, not the AsyncTask result type.
	 */
	private class ChangePassword extends AsyncTask<Void, Void, String> {
		private String response = "";
		private MyProgressDialog dialog;
		private String oldpassword, newpassword;

		@Override
		protected String doInBackground(Void... unsued) {
			try {
				// Passwords are form-encoded so characters like '&' or '+' reach the server intact
				String envelope = "&login_id=" + mStringLoginId;
				envelope += "&old_password=" + URLEncoder.encode(oldpassword, "UTF-8");
				envelope += "&password=" + URLEncoder.encode(newpassword, "UTF-8") + "&lang=" + language;

				StringEntity entity;
				entity = new StringEntity(envelope, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
				entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/x-www-form-urlencoded;charset=UTF-8"));

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpParams httpParameters = new BasicHttpParams();
				// Both the connect and the read wait are limited to Webservices.WAIT_TIME, and
				// either limit ends in the TIMEOUT marker below.
				HttpConnectionParams.setConnectionTimeout(httpParameters, Webservices.WAIT_TIME);
				HttpConnectionParams.setSoTimeout(httpParameters, Webservices.WAIT_TIME);
				httpClient.setParams(httpParameters);
				HttpPost oHttpPost = new HttpPost(
						Request.BaseUrl + Request.ChangePassword);
				oHttpPost.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(oHttpPost);
				InputStream inputStream = httpResponse.getEntity().getContent();
				// Bytes are gathered in 255-byte chunks and decoded once at the end, so a
				// multi-byte UTF-8 character split across two chunks still decodes correctly.
				byte[] buffer = new byte[255];
				ByteArrayOutputStream sbBuffer = new ByteArrayOutputStream();
				int n = 0;
				while ((n = inputStream.read(buffer)) != -1) {
					sbBuffer.write(buffer, 0, n);
				}
				response = sbBuffer.toString("UTF-8");
				inputStream.close();
			} catch (ConnectTimeoutException cte) {
				response = "TIMEOUT";
			} catch (SocketTimeoutException ste) {
				response = "TIMEOUT";
			} catch (Exception ex) {
				response = "UNWANTED";
			}
			// onPostExecute ignores this value and reads response instead.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new MyProgressDialog(mHomeActivity);
			dialog.setCancelable(false);
			dialog.show();
			// The fields are read here, on the main thread, before the background work starts.
			oldpassword = etOldPassword.getText().toString().trim();
			newpassword = etNewPasword.getText().toString().trim();
		}

		@Override
		protected void onProgressUpdate(Void... unsued) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Anything other than the two markers is treated as a JSON reply.
			if (!response.equals("TIMEOUT") && !response.equals("UNWANTED")) {
				try {
					System.out.println("Resopnse=================>"
							+ response);
					JSONObject obj_result = new JSONObject(response);
					// FLAG is compared as the string "true", so a reply without FLAG throws and
					// falls into the catch below.
					if ((obj_result.getString("FLAG")).equals("true")) {
						Toast.makeText(mHomeActivity, getString(R.string.password_changed), Toast.LENGTH_LONG).show();
						// Records in shared preferences that the password has been changed.
						SharedPreferencesCustom.getInstance(mHomeActivity).putString(SharedPreferencesConstant.ChangePwdStatus, "1");
						mHomeActivity.openDrawer(true);
						System.out.println("changePasswordStatus=========================>" + changePasswordStatus);
						if (changePasswordStatus.equalsIgnoreCase("0")) {
							// Pops every back-stack entry, then adds NotificationFragment, which
							// becomes the only entry.
							getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							NotificationFragment notificationFragment = new NotificationFragment();
							replaceFragment(notificationFragment);
						} else {
							System.out.println("ondsetroyyyyyyyyyyyyyyyyyy");
							mHomeActivity.onBackPressed();
						}
					} else {
						// On a failed change the server's MESSAGE text is shown as is.
						Toast.makeText(mHomeActivity, obj_result.getString("MESSAGE"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception E) {
					E.printStackTrace();
					// Unparseable JSON or a missing MESSAGE key gets the same generic
					// connection-error toast as a timeout.
					Util.showToast(
							mHomeActivity,
							getString(R.string.server_connection_error));
				}
			} else {
				Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
			}
		}
	}
}
