/*
 * Lets a user ask for a password reset by email. onCreate picks the language parameter once from
 * TalroviaApplication.sDefSystemLanguage. Tapping tvLogin validates the address, hides the
 * keyboard and runs the ForgotPassword AsyncTask, which posts a form-encoded body with Apache
 * DefaultHttpClient in the background. The task passes the reply to onPostExecute through its
 * response field rather than its return value. A FLAG of "true" shows the server's message and
 * closes the screen; any other FLAG shows the message and stays.
 */
package talrovia.tops.com.talrovia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.network.Webservices;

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

public class ForgotPasswordActivity extends Activity
{
    private static final String TAG = ForgotPasswordActivity.class.getName();
	private TextView tvBackToSignIn, tvLogin;
	private EditText etEmailAddress;
	private String language;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		// The whole string must equal "es", ignoring case, so "ES" maps to spanish but "es_ES"
		// falls through to english.
		if(TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es"))
		{
			language = "spanish";
		}
		else
		{
			language = "english";
		}
		initView();
	}

	private void initView() 
	{
		tvBackToSignIn = (TextView) findViewById(R.id.tvBackToSignIn);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
		
		tvBackToSignIn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();				
			}
		});
		
		tvLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(formValidated())
				{
					// getCurrentFocus returns null when no view has focus, and then hiding the
					// keyboard is skipped.
					View view = ForgotPasswordActivity.this.getCurrentFocus();
					if (view != null) 
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(),0);
					}

					// A fresh task is created on each tap because an AsyncTask instance can be
					// executed only once.
					new ForgotPassword().execute();
				}
			}
		});
	}
	
	//---check form validation
	private boolean formValidated() 
	{
		// The empty check runs first, so a blank field shows "Enter Email " and never reaches the
		// format check; only one error is set per call.
		boolean result = true;
				
		if(etEmailAddress.getText().toString().trim().length() == 0)
		{
			etEmailAddress.setError("Enter Email ");
			result = false;
		}
		else if (!Util.validEmail(etEmailAddress.getText().toString().trim())) 
		{
			etEmailAddress.setError(getString(R.string.valid_email));
			result = false;
		}
		return result;
	}
	
	// IMPLEMENTATION FOR WEB SERVICE
	private class ForgotPassword extends AsyncTask<Void, Void, String> 
	{
		/**
		 * Holds the outcome for onPostExecute: the server body, or the sentinel "TIMEOUT" or
		 * "UNWANTED" when the request fails.
		 */
		private String response = "";
		private ProgressDialog oProgressDialog = null;
		private String url = Request.BaseUrl + Request.ForgotPassword;

		private String email;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			oProgressDialog = new ProgressDialog(ForgotPasswordActivity.this);
			oProgressDialog.setMessage("Please Wait..");
			oProgressDialog.setCancelable(false);
			oProgressDialog.show();
			// The email is read here on the UI thread, so doInBackground never touches the
			// EditText.
			email = etEmailAddress.getText().toString().trim();
		}

		@Override
		protected String doInBackground(Void... unsued) 
		{
			try 
			{
				// Create Request to server and get response
				String envelope = "&email=" + URLEncoder.encode(email, "UTF-8") + "&lang=" + language;

				// The body starts with "&", for example "&email=a%40b.com&lang=english"; only the
				// email is URL-encoded, since language is always one of two fixed words.
				StringEntity se = new StringEntity(envelope, HTTP.UTF_8);
				se.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded;charset=UTF-8"));

				DefaultHttpClient oDefaultHttpClient = new DefaultHttpClient();
				HttpParams oHttpParams = new BasicHttpParams();
				// Connect and read timeouts both use Webservices.WAIT_TIME, which
				// HttpConnectionParams reads as milliseconds.
				HttpConnectionParams.setConnectionTimeout(oHttpParams, Webservices.WAIT_TIME);
				HttpConnectionParams.setSoTimeout(oHttpParams, Webservices.WAIT_TIME);
				oDefaultHttpClient.setParams(oHttpParams);
				HttpPost oHttpPost = new HttpPost(url);
				oHttpPost.setEntity(se);
				HttpResponse oHttpResponse = oDefaultHttpClient.execute(oHttpPost);
				InputStream oInputStream = oHttpResponse.getEntity().getContent();

				// Reads in 255-byte chunks into a byte buffer and decodes as UTF-8 only once at
				// the end, so a multibyte character split across two chunks still decodes
				// correctly.
				byte[] bytes = new byte[255];
				int iRead = 0;
				ByteArrayOutputStream oStringBuffer = new ByteArrayOutputStream();
				while ((iRead = oInputStream.read(bytes)) != -1) 
				{
					oStringBuffer.write(bytes, 0, iRead);
				}
				response = oStringBuffer.toString("UTF-8");
				oInputStream.close();

			} 
			catch (ConnectTimeoutException e) 
			{
				// Connect and read timeouts map to the same sentinel, so the user sees one message
				// for both.
				response = "TIMEOUT";
			} 
			catch (SocketTimeoutException st) 
			{

				response = "TIMEOUT";
			} 
			catch (Exception e) 
			{
				// Any other failure, such as an unknown host or an I/O error, is marked with this
				// sentinel.
				response = "UNWANTED";

			}
			// The return value is unused; onPostExecute reads the response field instead.
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... unsued) 
		{
		}

		@Override
		protected void onPostExecute(String sResult) 
		{
			if (oProgressDialog.isShowing()) 
			{
				oProgressDialog.dismiss();
			}
			
			// Both sentinels show the same connection error toast, and the progress dialog is
			// already dismissed above in every case.
			if (response.equals("TIMEOUT") || response.equals("UNWANTED")) 
			{
				Util.showToast(ForgotPasswordActivity.this, getString(R.string.server_connection_error));
			}
			else 
			{
				try 
				{
					Log.e("response", response);
					JSONObject obj_result = new JSONObject(response);
					// Unlike the event screen, FLAG must equal "true" exactly and
					// case-sensitively; only then does the activity finish after the toast.
					if (obj_result.getString("FLAG").equals("true")) 
					{
						Toast.makeText(ForgotPasswordActivity.this, obj_result.getString("MESSAGE").toString(), Toast.LENGTH_LONG).show();
						finish();
					} 
					else 
					{
						Toast.makeText(ForgotPasswordActivity.this, obj_result.getString("MESSAGE").toString(), Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e) 
				{
                    // A non-JSON body or a missing FLAG or MESSAGE key throws JSONException and
                    // ends here with the connection error toast.
                    e.printStackTrace();
                    Util.showToast(ForgotPasswordActivity.this, getString(R.string.
                            server_connection_error));
				}
			}
		}
	}
}
