/*
 * Title-less dialog with a custom theme and the row_progressbar layout, which MyAsyncTask shows
 * while a request runs.
 */
package talrovia.tops.com.talrovia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import talrovia.tops.com.talrovia.R;

public class MyProgressDialog extends Dialog {
    public MyProgressDialog(Context context) {
        super(context, R.style.Theme_CustomDialog_new);

        // Must come before setContentView, or Android throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.row_progressbar);
    }

}
