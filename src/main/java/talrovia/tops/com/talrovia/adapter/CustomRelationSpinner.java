package talrovia.tops.com.talrovia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talrovia.tops.com.talrovia.model.RelationData;

import java.util.ArrayList;

/**
 * Spinner adapter for the parent's relation to the child. Each row, and the closed spinner, is a
 * drop-down TextView with the relation's name.
 */
public class CustomRelationSpinner extends ArrayAdapter<RelationData> {

    public CustomRelationSpinner(Context context, int textViewResourceId, ArrayList<RelationData> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getRelation());
        return view;
    }
}
