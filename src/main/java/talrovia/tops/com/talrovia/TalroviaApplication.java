package talrovia.tops.com.talrovia;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

/**
 * The application: keeps the system language and sets up the image loader.
 */
public class TalroviaApplication extends Application {

    /** The phone's two-letter language code ("es" switches the app to Spanish). */
    public static String sDefSystemLanguage = Locale.getDefault().getLanguage();

    @Override
    public void onCreate() {
        super.onCreate();
        sDefSystemLanguage = Locale.getDefault().getLanguage();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
