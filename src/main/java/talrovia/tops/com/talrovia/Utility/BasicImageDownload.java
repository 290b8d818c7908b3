/*
 * Runs two AsyncTasks on the thread pool. download reads the whole response into memory, decodes
 * it and hands the instance's listener either the Bitmap or an ImageError. writeToDisk compresses
 * a Bitmap into a file and reports to the listener passed in. Each background step returns its
 * outcome as a value rather than throwing, and onPostExecute picks the callback from that value.
 */
package talrovia.tops.com.talrovia.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image from a URL as a Bitmap and writes bitmaps to files. Every callback arrives on
 * the main thread.
 */
public class BasicImageDownload {

    public interface OnImageLoaderListener {
        void onError(ImageError error);

        void onProgressChange(int percent);

        void onComplete(Bitmap result);
    }

    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(ImageError error);
    }

    /**
     * Returned, not thrown; the code tells which step failed: 1 any exception while downloading, 2
     * bytes that are not an image, 3 file present with overwrite off, 4 any exception while
     * writing.
     */
    public static class ImageError extends Throwable {
        public static final int ERROR_DOWNLOAD = 1;
        public static final int ERROR_DECODE = 2;
        public static final int ERROR_FILE_EXISTS = 3;
        public static final int ERROR_WRITE = 4;
        private final int errorCode;

        public ImageError(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final OnImageLoaderListener listener;

    public BasicImageDownload(OnImageLoaderListener listener) {
        this.listener = listener;
    }

    public void download(final String imageUrl, final boolean displayProgress) {
        // The result type is Object so that one value can be either the Bitmap or the ImageError.
        new AsyncTask<Void, Integer, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // This is -1 when the server sends no length, and then no progress is
                    // published.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (displayProgress && length > 0) {
                            // Percentage of the bytes read so far: after two 8192-byte reads of a
                            // 32768-byte image, 16384 * 100 / 32768 gives 50.
                            publishProgress(out.size() * 100 / length);
                        }
                    }
                    in.close();
                    byte[] bytes = out.toByteArray();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // decodeByteArray returns null for bytes it cannot decode, and that becomes
                    // ERROR_DECODE rather than a null Bitmap.
                    return bitmap != null ? bitmap : new ImageError("Cannot decode " + imageUrl, ImageError.ERROR_DECODE);
                } catch (Exception e) {
                    // Any exception from the URL, connection, stream or decode ends here as
                    // ERROR_DOWNLOAD, carrying the exception's text.
                    return new ImageError(e.toString(), ImageError.ERROR_DOWNLOAD);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                listener.onProgressChange(values[0]);
            }

            @Override
            protected void onPostExecute(Object result) {
                // doInBackground returns only these two types, so the cast in the else branch
                // holds.
                if (result instanceof Bitmap) {
                    listener.onComplete((Bitmap) result);
                } else {
                    listener.onError((ImageError) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void writeToDisk(final File imageFile, final Bitmap image, final OnBitmapSaveListener listener,
                                   final Bitmap.CompressFormat format, final boolean shouldOverwrite) {
        new AsyncTask<Void, Void, ImageError>() {
            @Override
            protected ImageError doInBackground(Void... params) {
                // An existing file is left untouched unless shouldOverwrite is true.
                if (imageFile.exists() && !shouldOverwrite) {
                    return new ImageError(imageFile + " exists", ImageError.ERROR_FILE_EXISTS);
                }
                imageFile.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    // Quality 100; PNG ignores the quality value.
                    image.compress(format, 100, out);
                    out.close();
                    return null;
                } catch (Exception e) {
                    return new ImageError(e.toString(), ImageError.ERROR_WRITE);
                }
            }

            @Override
            protected void onPostExecute(ImageError error) {
                // null from doInBackground means the write succeeded.
                if (error == null) {
                    listener.onBitmapSaved();
                } else {
                    listener.onBitmapSaveError(error);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
