/*
 * Lets a parent register a person authorized for one of their children, with name, document
 * number, optional phone, a set of weekdays and an optional cropped photo, and posts it to the
 * server as a multipart form. The child list comes from shared preferences and fills a spinner,
 * and the parent id is read from the same store. A photo goes camera or gallery, then the system
 * crop activity, then store_and_set_image, which fills the bitmap and ImageChanged fields that the
 * upload task reads. Pressing the add menu item checks the network, validates the form, then runs
 * addAuthImage. That task builds the static qs map in onPreExecute, drains it in doInBackground,
 * and finishes the screen with RESULT_OK when the server reports success.
 */
package talrovia.tops.com.talrovia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.adapter.CustomPhotoSpinner;
import talrovia.tops.com.talrovia.model.ChildListData;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields read by the upload task. It also shares the static
 * Util.image_path_add_auth with other code, and clears it on back press and after a successful
 * upload.
 */
public class AddAuthActivity extends AppCompatActivity
{
    private Toolbar mToolbar;
    private TextView tvToolbarTitle;
    private TextView tvAuthMon, tvAuthTue, tvAuthWed, tvAuthThu, tvAuthFri;
    private ImageView ivAuthImage, ivAuthPicEdit;

    private EditText tvAuthNameDetail, tvDocNumberDetail, tvPhoneNumberDetail;
    private Spinner spAuthorizeDetail;
    private ScrollView svAuthDetail;
    /**
     * Children decoded from the stored JSON string; spinner index i maps to mChildList.get(i),
     * whose child id is sent to the server.
     */
    private ArrayList<ChildListData> mChildList;
    private CustomPhotoSpinner mCustomPhotoSpinner;
    /**
     * Spinner index to preselect, taken from the launching intent (0 when the extra is absent).
     */
    private int position;
    private ImageView prevMonth, nextMonth;
    private Menu menu;
    /**
     * parentId is read once in onCreate (empty string when not stored); childId is assigned only
     * by the spinner selection listener.
     */
    private String parentId, childId;
    /**
     * Static request fields, rebuilt as a new map by makeQueryString and emptied entry by entry
     * while the multipart body is built.
     */
    private static HashMap<String, String> qs;
    /**
     * Cropped photo to upload; it is only read when ImageChanged is true, and both are set
     * together in store_and_set_image.
     */
    private Bitmap bitmap = null;
    private boolean ImageChanged = false;
    /**
     * Server language tag sent as the lang field, either spanish or english.
     */
    private String language;
    String dateselected = "";

    /**
     * Selected weekday codes in click order, "1" for Monday through "5" for Friday; each code is
     * present at most once because a day is appended only when its flag was false.
     */
    private ArrayList<String> mListDateAdded;
    /**
     * Toggle state for each weekday button, kept in step with mListDateAdded and the button
     * background.
     */
    private boolean selectMon = false;
    private boolean selectTue = false;
    private boolean selectWed = false;
    private boolean selectThu = false;
    private boolean selectFri = false;

    /**
     * The camera intent is started with request code 100, and onActivityResult matches that
     * literal rather than this constant.
     */
    public  static  final  int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int CROP = 3;
    public  static  final  int REQUEST_CODE_GALLERY = 1;
    private static final String TAG = AddAuthActivity.class.getName();
    /**
     * Request code shared by the storage permission request and its result callback.
     */
    private static final int REQUEST_READ_STORAGE = 112;
    /**
     * URI handed to the camera as EXTRA_OUTPUT and then passed to the cropper; for gallery picks
     * it is overwritten with the picked content URI.
     */
    private Uri outputImageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth);
        mListDateAdded = new ArrayList<>();
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        parentId = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, "");
        // Must run before initView, because the spinner adapter is built from mChildList.
        childListData();

        // Any system language other than es, such as en or fr, falls back to english.
        if(TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es"))
        {
            language = "spanish";
        }
        else
        {
            language = "english";
        }

       if (getIntent() != null)
        {
            position = getIntent().getIntExtra(Util.SPINNER_POSITION, 0);
            System.out.println("Spinner postion============="+position);

        }

        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Binds views, installs the toolbar with a back arrow that goes through onBackPressed, wires
     * the child spinner, the photo edit button and the five weekday toggles.
     */
    private void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvToolbarTitle = (TextView) mToolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.add_auth));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.back_arrow_icon);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        tvAuthMon = (TextView) findViewById(R.id.tvAuthMon);
        tvAuthTue = (TextView) findViewById(R.id.tvAuthTue);
        tvAuthWed = (TextView) findViewById(R.id.tvAuthWed);
        tvAuthThu = (TextView) findViewById(R.id.tvAuthThu);
        tvAuthFri = (TextView) findViewById(R.id.tvAuthFri);

        ivAuthImage = (ImageView) findViewById(R.id.ivAuthImage);
        ivAuthPicEdit = (ImageView) findViewById(R.id.ivAuthPicEdit);

        prevMonth = (ImageView) findViewById(R.id.prevMonth);
        nextMonth = (ImageView) findViewById(R.id.nextMonth);

        tvAuthNameDetail = (EditText) findViewById(R.id.tvAuthNameDetail);
        tvDocNumberDetail = (EditText) findViewById(R.id.tvDocNumberDetail);
        tvPhoneNumberDetail = (EditText) findViewById(R.id.tvPhoneNumberDetail);
        spAuthorizeDetail = (Spinner) findViewById(R.id.spAuthorizeDetail);

        svAuthDetail = (ScrollView) findViewById(R.id.svAuthDetail);

        // The adapter uses mChildList directly, so the list must already be loaded.
        mCustomPhotoSpinner = new CustomPhotoSpinner(this, R.layout.spinner_rows, mChildList);
        mCustomPhotoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAuthorizeDetail.setAdapter(mCustomPhotoSpinner);
        // Preselects the child index passed in the intent and tells the adapter which row is
        // current.
        spAuthorizeDetail.setSelection(position);
        mCustomPhotoSpinner.itemId(spAuthorizeDetail.getSelectedItemPosition());
        spAuthorizeDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // The chosen child's id goes into the child_id field, and the adapter is told the
                // new index so it can mark that row.
                childId = mChildList.get(position).getChild_id();
                mCustomPhotoSpinner.itemId(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        ivAuthPicEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // From Android 6 onward storage permissions are granted at runtime; if they are
                // missing the chooser opens later from onRequestPermissionsResult instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (checkAndRequestPermissions())
                    {
                        showDialog();
                    }
                }
                else
                {
                    showDialog();
                }
            }
        });

        // Monday toggle: selecting sets the active background and appends "1"; deselecting removes
        // the "1" entry and restores the inactive background. For example, clicking Wed then Mon
        // gives ["3","1"], and clicking Mon again leaves ["3"].
        tvAuthMon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectMon)
                {
                    if (mListDateAdded != null && mListDateAdded.size()>0)
                    {
                        for (int i = 0; i<mListDateAdded.size(); i++)
                        {
                            if (mListDateAdded.get(i).equalsIgnoreCase("1"))
                            {
                                System.out.println("Date match========" + i);
                                mListDateAdded.remove(i);
                            }
                        }
                    }
                    System.out.println("==============" + selectMon);
                    tvAuthMon.setBackgroundResource(R.drawable.textview_week_inactive);
                    selectMon = false;
                }
                else
                {
                    System.out.println("==============" + selectMon);
                    tvAuthMon.setBackgroundResource(R.drawable.textview_week_active);
                    selectMon = true;
                    mListDateAdded.add("1");
                }
            }
        });

        // Same toggle as Monday, using code "2".
        tvAuthTue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectTue)
                {
                    if (mListDateAdded != null && mListDateAdded.size()>0)
                    {
                        for (int i = 0; i<mListDateAdded.size(); i++)
                        {
                            if (mListDateAdded.get(i).equalsIgnoreCase("2"))
                            {
                                System.out.println("Date match========" + i);
                                mListDateAdded.remove(i);
                            }
                        }
                    }


                    tvAuthTue.setBackgroundResource(R.drawable.textview_week_inactive);
                    selectTue = false;
                }
                else
                {
                    tvAuthTue.setBackgroundResource(R.drawable.textview_week_active);
                    selectTue = true;
                    mListDateAdded.add("2");
                }
            }
        });

        // Same toggle as Monday, using code "3".
        tvAuthWed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectWed)
                {
                    if (mListDateAdded != null && mListDateAdded.size()>0)
                    {
                        for (int i = 0; i<mListDateAdded.size(); i++)
                        {
                            if (mListDateAdded.get(i).equalsIgnoreCase("3"))
                            {
                                System.out.println("Date match========" + i);
                                mListDateAdded.remove(i);
                            }
                        }
                    }
                    tvAuthWed.setBackgroundResource(R.drawable.textview_week_inactive);
                    selectWed = false;
                }
                else
                {
                    tvAuthWed.setBackgroundResource(R.drawable.textview_week_active);
                    selectWed = true;
                    mListDateAdded.add("3");
                }
            }
        });

        // Same toggle as Monday, using code "4".
        tvAuthThu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectThu)
                {
                    if (mListDateAdded != null && mListDateAdded.size()>0)
                    {
                        for (int i = 0; i<mListDateAdded.size(); i++)
                        {
                            if (mListDateAdded.get(i).equalsIgnoreCase("4"))
                            {
                                System.out.println("Date match========" + i);
                                mListDateAdded.remove(i);
                            }
                        }
                    }
                    tvAuthThu.setBackgroundResource(R.drawable.textview_week_inactive);
                    selectThu = false;
                }
                else
                {
                    tvAuthThu.setBackgroundResource(R.drawable.textview_week_active);
                    selectThu = true;
                    mListDateAdded.add("4");
                }
            }
        });

        // Same toggle as Monday, using code "5".
        tvAuthFri.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (selectFri)
                {
                    if (mListDateAdded != null && mListDateAdded.size()>0)
                    {
                        for (int i = 0; i<mListDateAdded.size(); i++)
                        {
                            if (mListDateAdded.get(i).equalsIgnoreCase("5"))
                            {
                                System.out.println("Date match========" + i);
                                mListDateAdded.remove(i);
                            }
                        }
                    }
                    tvAuthFri.setBackgroundResource(R.drawable.textview_week_inactive);
                    selectFri = false;
                }
                else
                {
                    tvAuthFri.setBackgroundResource(R.drawable.textview_week_active);
                    selectFri = true;
                    mListDateAdded.add("5");
                }
            }
        });
    }

    /**
     * Replaces mChildList with the list Gson decodes from the stored JSON; with no stored string
     * Gson yields null, so the list must have been saved before this screen opens.
     */
    private void childListData()
    {
        SharedPreferencesCustom mSharedPreferencesCustom = SharedPreferencesCustom.getInstance(this);
        mChildList = new ArrayList<>();
        String json = mSharedPreferencesCustom.getString(SharedPreferencesConstant.ChildListString, null);
        Type type = new TypeToken<ArrayList<ChildListData>>(){}.getType();
        mChildList = new Gson().fromJson(json, type);
    }

    /**
     * Three-option chooser; the tapped row is matched by its label text, so the labels in items
     * and in the comparisons below must stay identical.
     */
    protected void showDialog()
    {
        final String[] items = {"Take Photo", "Choose Existing", "Cancel"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(AddAuthActivity.this, R.layout.custom_layout, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                if (items[item].equals("Take Photo"))
                {
                    onCamera();

                }
                else if (items[item].equals("Choose Existing"))
                {
                    onGallery();
                }
                else if (items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Launches the camera to write a full-size JPEG to <parent path>Images/<current millis>.jpg,
     * creating the directory first so the camera can write the file.
     */
    public void onCamera()
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String path = new Util().getparentPath(this) + "Images";
        File f = new File(path);
        if (!f.exists())
        {
            f.mkdirs();
        }
        // The path is kept in the shared static as well, so it names the photo part later unless
        // store_and_set_image replaces it.
        Util.image_path_add_auth = path + File.separator + "" + System.currentTimeMillis() + ".jpg";
         outputImageUri = Uri.parse("file://" + Util.image_path_add_auth);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageUri);
        startActivityForResult(intent, 100);
    }

    /**
     * Opens a picker for any image in external media; the result returns with
     * REQUEST_CODE_GALLERY.
     */
    public void onGallery()
    {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                REQUEST_CODE_GALLERY);
    }

    /**
     * Final step of both photo paths: writes the cropped bitmap as a JPEG to Util.getImagePath,
     * shows it and marks the photo for upload.
     */
    public void store_and_set_image(Bitmap thumbnail)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 applies only to the file on disk; the upload recompresses the in-memory
        // bitmap at 60.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String path = new Util().getImagePath(this);
        File destination = new File(path);
        try
        {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
            // The shared path changes only after a successful write; on an IO error the old path
            // stays, but the bitmap is still shown and marked changed below.
            Util.image_path_add_auth = path;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        ivAuthImage.setImageBitmap(thumbnail);
        bitmap = thumbnail;
        ImageChanged = true;
    }

    /**
     * Requests a square 256 by 256 crop of picUri and asks for the bitmap itself in the result,
     * which onActivityResult reads from the data extra under CROP.
     */
    public void cropCapturedImage(Uri picUri) throws Exception
    {
        //call the standard crop action intent (the user device may not support it)
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        //indicate image type and Uri
        cropIntent.setDataAndType(picUri, "image/*");

        //set crop properties
        cropIntent.putExtra("crop", "true");

        //indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        //indicate output X and Y
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);

        //retrieve data on return
        cropIntent.putExtra("return-data", true);

        //start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, CROP);
    }

    /**
     * Handles only successful results: camera result 100 goes to the cropper with the file URI; a
     * gallery pick is decoded, copied into the media store and then cropped; a crop result is
     * stored and shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (resultCode == RESULT_OK)
        {
            if(resultCode == RESULT_OK)
            {

                if (requestCode == 100)
                {
                    try
                    {
                        // The camera wrote its image to outputImageUri, so that URI is cropped
                        // rather than anything in data.
                        cropCapturedImage(outputImageUri);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (requestCode == REQUEST_CODE_GALLERY)
                {
                    try
                    {
                        outputImageUri = data.getData();

                        try
                        {
                            InputStream imageStream = getContentResolver().openInputStream(outputImageUri);
                            Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                            // The picked image is decoded and written back through the media store
                            // so the cropper receives a fresh content URI.
                            Uri tempUri = getImageUri(AddAuthActivity.this,yourSelectedImage);
                            cropCapturedImage(tempUri);

                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception a)
                        {
                            a.printStackTrace();
                        }

                    }
                    catch (Exception e)
                    {
                        // Reached when data itself is missing, which makes data.getData() throw;
                        // the user sees an image-not-found message.
                        e.printStackTrace();
                        Toast.makeText(this,getString(R.string.image_path_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                else  if (requestCode == CROP)
                {
                    try
                    {
                        // Present because the crop intent set return-data to true.
                        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                        store_and_set_image(thumbnail);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this,getString(R.string.image_path_not_found), Toast.LENGTH_LONG).show();
                    }
                }

            }
            // Runs only for RESULT_OK, after the branch above has handled the result.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops any pending photo path and restores the placeholder before the activity closes.
     */
    @Override
    public void onBackPressed()
    {
        Util.image_path_add_auth = "";
        ivAuthImage.setImageResource(R.drawable.placeholder);
        super.onBackPressed();
    }

    /* returns URI of  bitmap */
    public Uri getImageUri(Context inContext, Bitmap inImage)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection under the title Title and
        // returns its content URI as a string, which is parsed here.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Copies form values into a fresh qs map. Days are joined with commas: ["3","1"] becomes
     * "3,1," and then "3,1" once the last character is cut off; with no day selected days stays
     * "".
     */
    public void makeQueryString()
    {
        String dateAdded = "";
        System.out.println("size dates=======================>"+mListDateAdded.size());
        qs = new HashMap<String,String>();
        qs.put("parents_id", parentId);
        // May be null if the spinner listener has not fired.
        qs.put("child_id", childId);
        qs.put("person_name", tvAuthNameDetail.getText().toString().trim());
        qs.put("document_number", tvDocNumberDetail.getText().toString().trim());
        qs.put("phone_number", tvPhoneNumberDetail.getText().toString().trim());
        // Sent empty on every add, together with flag.
        qs.put("old_profile_pic" , "");
        qs.put("flag", "");
        qs.put("lang", language);

        if(mListDateAdded.size() > 0)
        {
            for(int i = 0; i < mListDateAdded.size(); i++)
            {
                dateAdded = dateAdded + mListDateAdded.get(i)+",";
            }
            dateAdded = dateAdded.trim();
            // Safe only inside the size check, because the string then ends with a comma to cut;
            // an empty string would make substring throw.
            dateAdded = dateAdded.substring(0, dateAdded.length()-1);
        }
        System.out.println("Dated added service=================>"+dateAdded);
        qs.put("days", dateAdded);
    }

    /**
     * Inflates the add action and keeps the menu reference.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_auth_add, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Hides the keyboard, then requires a network connection and a valid form before
            // starting the upload; otherwise an error dialog or field errors appear and nothing is
            // sent.
            case R.id.aut_add:
                View view = getCurrentFocus();
                Util.hideKeyBoard(this, view);
                if (Util.isNetworkAvailable(this))
                {
                    System.out.println("image path==================>" + Util.image_path_add_auth);

                    if (formValidated())
                    {
                        new addAuthImage(this).execute();
                    }
                }
                else
                {
                    Util.showDialog(this, getString(R.string.error), getString(R.string.internet_not_available), false);
                }
                break;
        }
        return true;
    }

    /**
     * Checks both required fields without stopping at the first failure, so both error markers can
     * show at once; the phone number and weekdays are optional here.
     */
    private boolean formValidated()
    {
        boolean isValid = true;

        if(tvAuthNameDetail.getText().toString().trim().length() == 0)
        {
            tvAuthNameDetail.setError(getString(R.string.enter_person_name));
            isValid = false;
        }

        if(tvDocNumberDetail.getText().toString().trim().length() == 0)
        {
            tvDocNumberDetail.setError(getString(R.string.enter_document_no));
            isValid = false;
        }

        return isValid;
    }


    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * just the missing ones with REQUEST_READ_STORAGE and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions()
    {
        boolean flag = false;
        int permissionREAD = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWRITE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionREAD != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWRITE != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_READ_STORAGE);
            flag = false;
        }
        else
        {
            flag = true;
        }
        return flag;
    }


    /**
     * Both buttons share okListener, which tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener).create().show();

    }

    /**
     * Opens the photo chooser once both storage permissions are granted. A denial that may still
     * be re-asked gets an explanation dialog whose OK asks again; a permanent denial only shows a
     * toast. Empty grantResults, as when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "persmision response");

        switch (requestCode)
        {
            // Check for both storage permissions
            case REQUEST_READ_STORAGE:
            {
                // Both entries start as granted because only missing permissions were requested;
                // if just WRITE was asked for, READ keeps this preset value and the check below
                // depends only on the WRITE result.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0)
                {
                    // Results arrive in the same order as the permissions array, so index i
                    // matches between the two.
                    for (int i = 0; i < permissions.length; i++)
                    {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Check for READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE permissions
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {
                        Log.d(TAG, "sms & location services permission granted");
                        showDialog();
                    }
                    else
                    {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        // shouldShowRequestPermissionRationale will return true
                        //show the dialog saying its necessary and try again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            showDialogOK(getString(R.string.require_permission),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            switch (which)
                                            {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Asks again through the same path, so a grant then
                                                    // leads back to showDialog.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Util.showToast(AddAuthActivity.this, getString(R.string.permission_enable));
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else
                        {
                            Util.showToast(AddAuthActivity.this, getString(R.string.permission_enable));
                        }
                    }
                }
            }
        }

    }

    /**
     * Uploads the form on a background thread behind a non-cancelable progress dialog. The query
     * map is built on the UI thread, the multipart POST and response read run in doInBackground,
     * and the JSON reply is handled back on the UI thread.
     */
    private class addAuthImage extends AsyncTask<Void, Void, String>
    {
        private Context context;
        private String imguser;
        /**
         * Holds the outcome for onPostExecute: the body text, or the markers TIMEOUT or UNWANTED;
         * the value doInBackground returns is not read.
         */
        private String response = "";
        private String url = Request.BaseUrl + Request.AddAuthorizePersonDate;
        private MyProgressDialog dialog;

        public addAuthImage(Context context)
        {
            this.context = context;
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread so the EditText values are read before the background work
            // begins.
            makeQueryString();
            super.onPreExecute();
            dialog = new MyProgressDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... args)
        {
            try
            {
                MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Each form value becomes a UTF-8 text/plain part; removing entries as they are
                // sent leaves qs empty afterwards.
                Iterator it = qs.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry pairs = (Map.Entry) it.next();
                    System.out.println(pairs.getKey() + " = " + pairs.getValue());
                    entity.addPart((String) pairs.getKey(), new StringBody((String) pairs.getValue(), ContentType.create("text/plain", "UTF-8")));
                    it.remove(); // avoids a ConcurrentModificationException
                }

                // The photo part is added only after a crop has finished, so a form without a
                // photo sends text fields alone.
                if (ImageChanged)
                {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                    byte[] data = bos.toByteArray();
                    // The shared path serves only as the part's filename; the bytes come from the
                    // bitmap compressed at quality 60.
                    ByteArrayBody bab = new ByteArrayBody(data, Util.image_path_add_auth);
                    entity.addPart("photo", bab);
                }
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParameters = new BasicHttpParams();
                // The same wait time bounds both connecting and waiting for data.
                int timeoutConnection = Webservices.WAIT_TIME;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = Webservices.WAIT_TIME;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                httpClient.setParams(httpParameters);
                HttpPost oHttpPost = new HttpPost(url);
                oHttpPost.setEntity(entity.build());
                HttpResponse oResponse = httpClient.execute(oHttpPost);
                InputStream oInput = oResponse.getEntity().getContent();
                int readBytes = 0;
                byte[] sBuffer = new byte[255];
                ByteArrayOutputStream sContentBuffer = new ByteArrayOutputStream();
                // Reads the response in 255-byte chunks until end of stream, then decodes the
                // whole buffer as UTF-8.
                while ((readBytes = oInput.read(sBuffer)) != -1) {
                    sContentBuffer.write(sBuffer, 0, readBytes);
                }
                response = sContentBuffer.toString("UTF-8");
                oInput.close();

            } catch (ConnectTimeoutException e) {
                // Connect and read timeouts are both mapped to TIMEOUT, which onPostExecute skips
                // without a message.
                response = "TIMEOUT";
            } catch (SocketTimeoutException e) {
                response = "TIMEOUT";
            } catch (Exception e) {
                e.printStackTrace();
                response = "UNWANTED";
                Util.showToast(AddAuthActivity.this, getString(R.string.server_connection_error));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed first on every outcome, including timeouts and errors.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            if (!response.equals("TIMEOUT")) {
                if (!response.equals("UNWANTED")) {
                    try {
                        JSONObject obj_result = new JSONObject(response);
                        Log.d(TAG, response);
                        // Success requires the FLAG field to be the string "true"; any other value
                        // shows nothing and leaves the form open, and a body that is not JSON or
                        // lacks FLAG raises the connection error toast.
                        if (obj_result.getString("FLAG").equals("true")) {
                            Toast.makeText(context, obj_result.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                            // Clears the shared path and returns RESULT_OK so the calling screen
                            // knows a person was added.
                            Util.image_path_add_auth = "";
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToast(AddAuthActivity.this, getString(R.string.server_connection_error));
                    }
                }
            }
        }
    }

}
