/*
 * Each file it receives is stored in a list and answered with a content URI whose id is the file's
 * 1-based list position, and openFile turns that id back into the file. register() installs the
 * provider for the MediaStore authority in Robolectric, and call, insert and openFile share the
 * one list.
 */
package talrovia.tops.com.talrovia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: the phone's media store, which the host lacks. It maps content://media URIs to
 * files, as the platform does when it turns a camera's file:// output into a content URI and when
 * a picture is inserted.
 */
public class MediaProvider extends ContentProvider {

    /**
     * Index i holds the file for id i + 1. The list only grows, and delete removes nothing.
     */
    private final List<File> files = new ArrayList<>();

    /**
     * Call this before the code under test resolves a MediaStore URI, or the URI has no provider.
     */
    public static void register() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private Uri add(File file) {
        files.add(file);
        // The id is the size after adding, so the first file gets .../images/media/1 and the
        // second gets /2.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return out;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // An empty temporary file is created so that a later openFile on the returned URI has
            // something to open. The given values are ignored.
            return add(File.createTempFile("media", ".jpg"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            // Id 1 maps to index 0. An unknown id throws inside the try and surfaces as
            // IllegalStateException, while MODE_CREATE lets the open create the file if it is
            // missing.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1),
                    ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returning null means any query against this provider yields no cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a JPEG, whatever the file holds.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row updated without changing anything.
        return 1;
    }
}
