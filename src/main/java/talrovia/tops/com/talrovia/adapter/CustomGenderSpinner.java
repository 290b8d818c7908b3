package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter for the genders. The closed spinner shows the chosen gender as a drop-down row,
 * a TextView, which the screen restyles.
 */
public class CustomGenderSpinner extends ArrayAdapter<String> {

    public CustomGenderSpinner(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }
}
