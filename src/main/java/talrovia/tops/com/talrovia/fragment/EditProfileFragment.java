/*
 * Lets the signed-in user edit their profile. onCreateView fills the form from values cached in
 * SharedPreferencesCustom, and the spinners and date picker store the chosen gender code, relation
 * id and a yyyy-MM-dd birth date in fields. The photo flow goes from camera or gallery to the
 * system crop action and then to store_and_set_image, which keeps the cropped bitmap and sets
 * ImageChanged. When the update button is tapped and formValidated passes, Register builds the
 * static qs map and posts it as a multipart request, adding the photo only if it changed. On
 * success it writes the returned parent_details back to the same preferences and swaps in
 * MyProfileFragment.
 */
package talrovia.tops.com.talrovia.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import talrovia.tops.com.talrovia.TalroviaApplication;
import talrovia.tops.com.talrovia.Utility.Request;
import talrovia.tops.com.talrovia.R;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesConstant;
import talrovia.tops.com.talrovia.Utility.SharedPreferencesCustom;
import talrovia.tops.com.talrovia.Utility.Util;
import talrovia.tops.com.talrovia.activity.HomeActivity;
import talrovia.tops.com.talrovia.adapter.CustomGenderSpinner;
import talrovia.tops.com.talrovia.adapter.CustomRelationSpinner;
import talrovia.tops.com.talrovia.model.RelationData;
import talrovia.tops.com.talrovia.network.Webservices;
import talrovia.tops.com.talrovia.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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
 * Must be hosted by HomeActivity, because onCreate casts getActivity() to it and every later step
 * uses that reference for resources, preferences and dialogs.
 */
public class EditProfileFragment extends Fragment {
    private static final String TAG = EditProfileFragment.class.getName();
    private ImageView imguser;
    private TextView editpic;
    private TextView tvEmail, tvUpdateDetail;
    private EditText etFirstname, etLastname, etAddress, etBirthday, etContactno;
    private File mFileTemp;
    /**
     * Relation choices decoded from the RELATION_LIST JSON. The relation spinner's adapter uses
     * this same list, so a spinner position is also an index into it.
     */
    private ArrayList<RelationData> mListRelation;
    private Toolbar mToolbar;
    private Spinner spGender, spRelation;
    /**
     * Either "spanish" or "english"; it is sent to the server as the lang parameter.
     */
    private String language;
    /**
     * Set by the spinner listeners, which Android also calls for the initial selection once the
     * spinner is laid out. Gender holds "1" or "2" and relation holds the selected entry's id;
     * both go into qs.
     */
    private String mStringGender, mStringRelation;
    private String[] mStringGenderList;
    private CustomGenderSpinner mCustomGenderSpinner;
    private CustomRelationSpinner mCustomRelationSpinner;
    private HomeActivity mHomeActivity;
    /**
     * Starts at the current date and is the date the picker opens on. It is overwritten with each
     * date the user picks.
     */
    private Calendar myCalendar;
    /**
     * The birth date in yyyy-MM-dd form, sent as dob. It is seeded with the stored DateOfBirth, so
     * a save without touching the picker resends the stored value.
     */
    private String mStringBirthdateServer;
    /**
     * Matched in onActivityResult for images picked through onGallery or openGallery.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;	/* Image choose from gallery */
    /**
     * Request code used by takePicture.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2; /* Image take from camera */
    private Uri outputImageUri;
    /**
     * Filled by makeQueryString just before each request. Register's loop removes every entry as
     * it turns it into a part, so the map is empty after a send and must be rebuilt.
     */
    private static HashMap<String, String> qs;
    /**
     * The latest cropped image. It is recompressed and uploaded only while ImageChanged is true,
     * and that flag is set once a crop result has been stored.
     */
    private Bitmap bitmap = null;
    private boolean ImageChanged = false;
    /**
     * Request code for the crop activity started by cropCapturedImage.
     */
    public static final int CROP = 3;
    /**
     * Request code that links checkAndRequestPermissions to its case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_STORAGE = 112;

    /**
     * Runs before onCreateView, so the activity reference, gender labels and calendar are ready
     * when the form is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeActivity = (HomeActivity) getActivity();
        mStringGenderList = mHomeActivity.getResources().getStringArray(R.array.gender);
        myCalendar = Calendar.getInstance();
        mListRelation = new ArrayList<RelationData>();
        // Only "es", compared ignoring case, selects Spanish; any other system language falls back
        // to English.
        if (TalroviaApplication.sDefSystemLanguage.equalsIgnoreCase("es")) {
            language = "spanish";
        } else
            language = "english";
    }

    /**
     * Inflates the form, fills it from cached profile values and wires the spinners, date field,
     * update button and photo button.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_user_profile, container, false);
        mHomeActivity.setTitle(getString(R.string.edit_profile));
        mToolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        imguser = (ImageView) rootView.findViewById(R.id.ivUser);
        editpic = (TextView) rootView.findViewById(R.id.editpic);
        tvEmail = (TextView) rootView.findViewById(R.id.tvemail);
        tvUpdateDetail = (TextView) rootView.findViewById(R.id.tvUpdateDetail);
        imguser = (ImageView) rootView.findViewById(R.id.imguser);
        editpic = (TextView) rootView.findViewById(R.id.editpic);
        tvEmail = (TextView) rootView.findViewById(R.id.tvemail);
        tvUpdateDetail = (TextView) rootView.findViewById(R.id.tvUpdateDetail);
        etFirstname = (EditText) rootView.findViewById(R.id.edtFirstname);
        etLastname = (EditText) rootView.findViewById(R.id.edtLastname);
        spGender = (Spinner) rootView.findViewById(R.id.spGender);
        spRelation = (Spinner) rootView.findViewById(R.id.spRelation);
        etContactno = (EditText) rootView.findViewById(R.id.edtContactno);
        etBirthday = (EditText) rootView.findViewById(R.id.edtBirthday);
        etAddress = (EditText) rootView.findViewById(R.id.edtAddress);
        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        String profilePhoto = sharedPreferencesCustom.getString(SharedPreferencesConstant.ProfilePhoto, "");
        // The photo is loaded only when a stored URL is non-empty. Picasso shows the app icon
        // while loading and on error, and scales the image to 60x60.
        if (profilePhoto != null && !profilePhoto.equalsIgnoreCase("")) {
            Picasso.with(mHomeActivity).load(profilePhoto).placeholder(R.mipmap.app_icon)
                    .error(R.mipmap.app_icon)
                    .resize(60, 60)
                    .into(imguser);
        }
        Gson gson = new Gson();
        String json = sharedPreferencesCustom.getString(SharedPreferencesConstant.RELATION_LIST, "");
        // The TypeToken keeps the generic element type, so Gson builds RelationData objects rather
        // than untyped maps.
        Type type = new TypeToken<ArrayList<RelationData>>() {
        }.getType();
        mListRelation = gson.fromJson(json, type);
        mCustomGenderSpinner = new CustomGenderSpinner(mHomeActivity, R.layout.spinner_rows, mStringGenderList);
        mCustomGenderSpinner.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(mCustomGenderSpinner);
        mCustomRelationSpinner = new CustomRelationSpinner(mHomeActivity, R.layout.spinner_rows, mListRelation);
        mCustomRelationSpinner.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spRelation.setAdapter(mCustomRelationSpinner);
        // A stored gender of "1" selects the first entry; any other value, including an empty one,
        // selects the second. This mirrors the listener, which maps position 0 to "1".
        if (sharedPreferencesCustom.getString(SharedPreferencesConstant.Gender, "").equals("1")) {
            spGender.setSelection(0);
        } else {
            spGender.setSelection(1);
        }
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Child 0 is the view showing the current choice in the collapsed spinner. It is
                // restyled in black with the asset font every time the selection changes.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.BLACK);// change text color

                    Typeface type = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                    selectedText.setTypeface(type);
                }
                // Position 0 maps to "1" and position 1 to "2". Any other position leaves the
                // previous code in place.
                if (position == 0) {
                    mStringGender = "1";
                } else if (position == 1) {
                    mStringGender = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Stored relation ids "1", "2" and "3" select positions 0 to 2. Any other value, including
        // an empty one, selects position 3.
        if (sharedPreferencesCustom.getString(SharedPreferencesConstant.RelationId, "").equals("1")) {
            spRelation.setSelection(0);
        } else if (sharedPreferencesCustom.getString(SharedPreferencesConstant.RelationId, "").equals("2")) {
            spRelation.setSelection(1);
        } else if (sharedPreferencesCustom.getString(SharedPreferencesConstant.RelationId, "").equals("3")) {
            spRelation.setSelection(2);
        } else
            spRelation.setSelection(3);
        spRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.BLACK);// change text color

                    Typeface type = Typeface.createFromAsset(mHomeActivity.getAssets(), "fonts/Avenir-Book.ttf");
                    selectedText.setTypeface(type);
                }
                // Sends the id of the list entry at the selected position, not the position
                // itself. For example, position 3 sends whatever id the fourth RelationData
                // carries.
                mStringRelation = mListRelation.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // With no input type the soft keyboard does not open, so the date can only be changed
        // through the picker.
        etBirthday.setInputType(InputType.TYPE_NULL);
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date. Its max date of now stops a future
                // birthday from being picked.
                DatePickerDialog mDatePicker = new DatePickerDialog(mHomeActivity, birthDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });
        mStringBirthdateServer = sharedPreferencesCustom.getString(SharedPreferencesConstant.DateOfBirth, "");
        tvEmail.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.Email, ""));
        etFirstname.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.FirstName, ""));
        etLastname.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.LastName, ""));
        // The stored server date is shown in display form. In an English locale, "2015-03-07"
        // appears as "Mar 07,2015".
        etBirthday.setText(setDateFormat(sharedPreferencesCustom.getString(SharedPreferencesConstant.DateOfBirth, "")));
        etAddress.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.Adress, ""));
        etContactno.setText(sharedPreferencesCustom.getString(SharedPreferencesConstant.ContactNo, ""));
        tvUpdateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register starts only when every required field passes. Otherwise formValidated
                // has already put inline errors on the failing fields.
                if (formValidated())
                    new Register().execute();
            }
        });
        editpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, the chooser waits until storage permissions are granted. If
                // they are missing, the request's result comes back to onRequestPermissionsResult,
                // which opens the chooser on success. Older versions open it directly.
                int currentApiVersion = Build.VERSION.SDK_INT;
                if (currentApiVersion >= Build.VERSION_CODES.M) {
                    if (checkAndRequestPermissions()) {
                        showDialog();
                    }
                } else {
                    showDialog();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns true only when both read and write storage are already granted. Otherwise it
     * requests just the missing permissions through the fragment's requestPermissions, so the
     * result reaches this fragment, and returns false so the caller does not open the chooser yet.
     */
    private boolean checkAndRequestPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(mHomeActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(mHomeActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<String>();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_READ_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mHomeActivity)
                .setMessage(message)
                .setPositiveButton(mHomeActivity.getString(R.string.ok), okListener)
                .setNegativeButton(mHomeActivity.getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "persmision response");
        switch (requestCode) {
            case REQUEST_READ_STORAGE: {
                // Both permissions start as granted, so a permission left out of this request
                // because it was already held still counts as granted. For example, if only WRITE
                // was requested and denied, READ stays granted and WRITE denied, and the else
                // branch runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, leaves everything as
                // it is.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "sms & location services permission granted");
                        showDialog();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        // A rationale is offered when the system says one should be shown for
                        // either permission. The dialog then lets the user retry. Otherwise only
                        // the permission_enable toast appears.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK(mHomeActivity.getString(R.string.require_permission), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Requests again, which returns here with the new
                                                    // result.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.permission_enable));
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Util.showToast(mHomeActivity, mHomeActivity.getString(R.string.permission_enable));
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a stored yyyy-MM-dd date into the MMM dd,yyyy display form. A parse failure is only
     * logged and leaves date null. Both formatters use the default locale, while updateBirthDay
     * uses Locale.US.
     */
    private String setDateFormat(String mStringDate) {
        String myFormat = "MMM dd,yyyy";
        String serverFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(serverFormat);
        Date date = null;
        SimpleDateFormat sdfAfterChange = new SimpleDateFormat(myFormat);
        try {
            date = sdf.parse(mStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // an empty or unparsable stored date shows as an empty field
        if (date == null) {
            return "";
        }
        return sdfAfterChange.format(date);
    }

    /**
     * Copies the picked date into myCalendar. monthOfYear is zero-based, like Calendar.MONTH, so
     * no offset is needed. The two set forms write the same values.
     */
    DatePickerDialog.OnDateSetListener birthDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker mDatePicker, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            myCalendar.set(year, monthOfYear, dayOfMonth);
            updateBirthDay();
        }
    };

    /**
     * Formats myCalendar twice with Locale.US: once as the server value sent as dob and once as
     * the text shown in the field. For example, year 2015, month 2, day 7 gives "2015-03-07" and
     * "Mar 07,2015".
     */
    private void updateBirthDay() {
        String myFormat = "MMM dd,yyyy";
        String serverFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat serverSdf = new SimpleDateFormat(serverFormat, Locale.US);
        mStringBirthdateServer = serverSdf.format(myCalendar.getTime());
        etBirthday.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Choices are matched by their label text, so the strings in items and in the equals checks
     * must stay identical.
     */
    protected void showDialog() {
        final String[] items = {"Take Photo", "Choose Existing", "Cancel"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mHomeActivity, R.layout.custom_layout, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    onCamera();
                } else if (items[item].equals("Choose Existing")) {
                    onGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a target path ending in Images/<current millis>.jpg under the parent path and creates
     * the folder if needed. It stores the path in Util.image_path and as outputImageUri, then
     * launches the camera with request code 100, which onActivityResult sends on to the crop step.
     */
    public void onCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = new Util().getparentPath(mHomeActivity) + "Images";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        Util.image_path = path + File.separator + System.currentTimeMillis() + ".jpg";
        outputImageUri = Uri.parse("file://" + Util.image_path);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputImageUri);
        startActivityForResult(intent, 100);

    }

    /**
     * Opens a chooser over the external image collection. The picked image comes back under
     * REQUEST_CODE_GALLERY.
     */
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_CODE_GALLERY);
    }

    /**
     * Compresses the thumbnail as JPEG at quality 90 and writes it to getImagePath.
     * Util.image_path is updated only if the write succeeds. The preview, the bitmap field and
     * ImageChanged are set whatever the outcome, and the upload later recompresses the bitmap
     * rather than reading this file.
     */
    public void store_and_set_image(Bitmap thumbnail) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String path = new Util().getImagePath(mHomeActivity);
        File destination = new File(path);
        try {
            destination.createNewFile();
            FileOutputStream fo;

            fo = new FileOutputStream(destination);


            fo.write(bytes.toByteArray());
            fo.close();
            Util.image_path = path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imguser.setImageBitmap(thumbnail);
        bitmap = thumbnail;
        ImageChanged = true;
    }

    /**
     * Asks for a square 1:1 crop scaled to 256x256. return-data makes the cropped bitmap come back
     * in the result's "data" extra, which the CROP case reads. If no activity handles the action,
     * startActivityForResult throws, and callers catch that as Exception.
     */
    public void cropCapturedImage(Uri picUri) throws Exception {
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
     * Asks the camera to write into mFileTemp under REQUEST_CODE_TAKE_PICTURE. If no camera app is
     * present, nothing happens.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * A plain image pick without a chooser. It shares the gallery request code, so results go down
     * the same path.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller owns
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Only RESULT_OK is handled. Cancelled or failed results do nothing, and in that case the
     * superclass is not called either.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == AppCompatActivity.RESULT_OK) {

            getActivity();
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // Code 100 is onCamera's request. The photo is already at outputImageUri, so it
                // goes straight to cropping.
                if (requestCode == 100) {
                    try {
                        cropCapturedImage(outputImageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQUEST_CODE_GALLERY) {
                    // The picked content uri is decoded into a bitmap. That bitmap is re-inserted
                    // into MediaStore through getImageUri, and the uri returned there is what the
                    // crop action receives.
                    outputImageUri = data.getData();

                    try {
                        InputStream imageStream = mHomeActivity.getContentResolver().openInputStream(outputImageUri);
                        Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                        Uri uri = getImageUri(mHomeActivity, yourSelectedImage);
                        cropCapturedImage(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == CROP) {
                    // get the returned data
                    Bundle extras = data.getExtras();
                    // get the cropped bitmap
                    Bitmap thumbnail = (Bitmap) extras.get("data");
                    //display the returned cropped image
                    store_and_set_image(thumbnail);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inserts the bitmap into the device's MediaStore image collection with the title "Title" and
     * returns the uri of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once. The
     * contact number must be at least 6 characters after trimming: "12345" gets
     * invalid_contact_no, while an empty value gets enter_contact_no. Gender and relation are not
     * checked here.
     */
    private boolean formValidated() {
        boolean mBooleanValidated = true;
        if (etFirstname.getText().toString().trim().length() == 0) {
            etFirstname.setError(mHomeActivity.getString(R.string.enter_first_name));
            mBooleanValidated = false;
        }
        if (etLastname.getText().toString().trim().length() == 0) {
            etLastname.setError(mHomeActivity.getString(R.string.enter_last_name));
            mBooleanValidated = false;
        }
        if (etContactno.getText().toString().trim().length() == 0) {
            etContactno.setError(mHomeActivity.getString(R.string.enter_contact_no));
            mBooleanValidated = false;
        } else if (etContactno.getText().toString().trim().length() < 6) {
            etContactno.setError(mHomeActivity.getString(R.string.invalid_contact_no));
            mBooleanValidated = false;
        }
        if (etBirthday.getText().toString().trim().length() == 0) {
            etBirthday.setError(mHomeActivity.getString(R.string.enter_birthday));
            mBooleanValidated = false;
        }
        if (etAddress.getText().toString().trim().length() == 0) {
            etAddress.setError(mHomeActivity.getString(R.string.enter_address));
            mBooleanValidated = false;
        }

        return mBooleanValidated;
    }

    /**
     * Builds qs from the trimmed field text and the values chosen in the spinners and picker.
     * old_profile_pic is the text after the last "/" of the stored photo URL, so
     * ".../uploads/abc.jpg" gives "abc.jpg". With no "/", lastIndexOf returns -1 and the whole
     * string is kept; an empty value stays empty.
     */
    public void makeQueryString() {
        SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
        qs = new HashMap<>();
        qs.put("parent_id", sharedPreferencesCustom.getString(SharedPreferencesConstant.ParentId, ""));
        qs.put("first_name", etFirstname.getText().toString().trim());
        qs.put("last_name", etLastname.getText().toString().trim());
        qs.put("gender", mStringGender);
        qs.put("address", etAddress.getText().toString().trim());
        qs.put("contact_no", etContactno.getText().toString().trim());
        qs.put("dob", mStringBirthdateServer);
        qs.put("relation_id", mStringRelation);
        String old_pic = sharedPreferencesCustom.getString(SharedPreferencesConstant.ProfilePhoto, "");
        String old_pic_name = old_pic.substring(old_pic.lastIndexOf("/") + 1);
        qs.put("old_profile_pic", old_pic_name);
        qs.put("lang", language);
    }

    /**
     * Posts the profile form to BaseUrl plus EDITPROFILEURL. The outcome travels through the
     * response field, not the return value: doInBackground returns null, and onPostExecute reads
     * the field.
     */
    private class Register extends AsyncTask<Void, Void, String> {
        private MyProgressDialog dialog;
        private String imguser;
        /**
         * Holds the server body after the request, or one of the markers "TIMEOUT" or "UNWANTED"
         * on failure.
         */
        private String response = "";
        private String url = Request.BaseUrl + Request.EDITPROFILEURL;


        @Override
        protected String doInBackground(Void... unsued) {
            try {
                MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);


                // Each qs entry becomes a UTF-8 text/plain part. Removing entries as the loop goes
                // leaves qs empty afterwards.
                Iterator iterator = qs.entrySet().iterator();

                while (iterator.hasNext()) {
                    HashMap.Entry pairs = (HashMap.Entry) iterator.next();
                    System.out.println(pairs.getKey() + " = " + pairs.getValue());

                    entity.addPart((String) pairs.getKey(), new StringBody((String) pairs.getValue(), ContentType.create("text/plain", "UTF-8")));

                    iterator.remove(); // avoids a ConcurrentModificationException
                }
                // always add image at last in query
                if (ImageChanged) {
                    // The bitmap is recompressed at JPEG quality 60. Util.image_path is used as
                    // the part's file name.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                    byte[] data = bos.toByteArray();
                    entity.addPart("profile_pic", new ByteArrayBody(data, Util.image_path));
                }
                DefaultHttpClient httpClient = new DefaultHttpClient();
                final HttpParams httpParameters = new BasicHttpParams();

                // Set the timeout in milliseconds until a connection is
                // established.
                int timeoutConnection = Webservices.WAIT_TIME;
                // The connect timeout and the read timeout both use Webservices.WAIT_TIME
                // milliseconds.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT) in milliseconds
                // which
                // is the timeout for waiting for data.
                int timeoutSocket = Webservices.WAIT_TIME;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                httpClient.setParams(httpParameters);
                HttpPost oHttpPost = new HttpPost(url);
                oHttpPost.setEntity(entity.build());
                HttpResponse mResponse = httpClient.execute(oHttpPost);
                InputStream inputStream = mResponse.getEntity().getContent();
                // The body is collected in 255-byte chunks and decoded as UTF-8 only once at the
                // end. Decoding at the end keeps multi-byte characters intact when they are split
                // across chunks.
                byte[] b = new byte[255];
                ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
                int hasRead = 0;
                while ((hasRead = inputStream.read(b)) != -1) {
                    stringBuffer.write(b, 0, hasRead);

                }
                response = stringBuffer.toString("UTF-8");
                inputStream.close();
            } catch (ConnectTimeoutException e) {
                // Both kinds of timeout map to the same "TIMEOUT" marker. Any other failure
                // becomes "UNWANTED".
                response = "TIMEOUT";
            } catch (SocketTimeoutException e) {
                response = "TIMEOUT";
            } catch (Exception e) {
                e.printStackTrace();
                response = "UNWANTED";
                Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Builds qs on the UI thread before the background work starts, so the widgets are
            // read there. The progress dialog cannot be cancelled, which blocks a second tap while
            // the request runs.
            makeQueryString();
            super.onPreExecute();
            dialog = new MyProgressDialog(mHomeActivity);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {
        }

        /**
         * Dismisses the dialog first. Only JSON with FLAG equal to "true" counts as success;
         * timeouts, the UNWANTED marker, bad JSON and any other FLAG all end in the
         * server_connection_error toast.
         */
        @Override
        protected void onPostExecute(String sResponse) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!response.equals("TIMEOUT")) {
                    if (!response.equals("UNWANTED")) {
                        try {
                            JSONObject obj_result = new JSONObject(response);
                            Log.d(TAG, response);
                            if (obj_result.getString("FLAG").equals("true")) {
                                Toast.makeText(mHomeActivity, obj_result.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                                JSONObject obj_parent_data = obj_result.getJSONObject("parent_details");
                                MyProfileFragment fragment = new MyProfileFragment();
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_container, fragment);
                                // commitAllowingStateLoss keeps the commit from throwing if the
                                // activity state has already been saved while the request was
                                // running.
                                fragmentTransaction.commitAllowingStateLoss();
                                mHomeActivity.setTitle(getString(R.string.my_profile));
                                SharedPreferencesCustom sharedPreferencesCustom = SharedPreferencesCustom.getInstance(mHomeActivity);
                                // Every parent_details field is copied back into the preferences
                                // this form reads from. getString throws if a key is missing, and
                                // the enclosing catch turns that into the error toast.
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.LoginId, obj_parent_data.getString("login_id"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.ParentId, obj_parent_data.getString("parent_id"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.Status, obj_parent_data.getString("status"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.FirstName, obj_parent_data.getString("first_name"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.LastName, obj_parent_data.getString("last_name"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.Email, obj_parent_data.getString("email"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.ContactNo, obj_parent_data.getString("contact_no"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.Gender, obj_parent_data.getString("gender"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.DateOfBirth, obj_parent_data.getString("date_of_birth"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.Adress, obj_parent_data.getString("address"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.ChangePwdStatus, obj_parent_data.getString("change_pwd_status"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.AdminId, obj_parent_data.getString("admin_id"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.ProfilePhoto, obj_parent_data.getString("profile_photo"));
                                sharedPreferencesCustom.putString(SharedPreferencesConstant.RelationId, obj_parent_data.getString("relation_id"));
                                // Passes the new photo URL to HomeActivity so its own copy of the
                                // picture is updated as well.
                                mHomeActivity.changeProfilePic(obj_parent_data.getString("profile_photo"));
                            } else
                                Util.showToast(mHomeActivity, getString(R.string.server_connection_error));

                        } catch (Exception e) {
                            Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                        }
                    } else {
                        Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                    }

                } else {
                    Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast(mHomeActivity, getString(R.string.server_connection_error));
            }
        }

    }

}
