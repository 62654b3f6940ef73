/*
 * Spinner adapter over a fixed DayModel array that renders each day's title in black in a
 * list-item layout, inflating a new row on each call. getItem, getCount and getItemId all read the
 * array handed to the constructor.
 */
package com.telbeno.wac.model.day;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;

public class DaySpinnerAdapter extends ArrayAdapter<DayModel> {

    private Context context;
    private DayModel[] values;

    LayoutInflater inflator;

    public DaySpinnerAdapter(Context context, int resource, DayModel[] objects) {
        super(context, resource, objects);
        this.context = context;
        values = objects;

        inflator = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = inflator.inflate(R.layout.ms__list_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tinted_spinner);
        tv.setTextColor(context.getResources().getColor(R.color.app_black));
        tv.setText(values[position].getTitle());
        tv.setPadding(24, 0, 0, 0);

        return v;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflator.inflate(R.layout.ms__list_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tinted_spinner);
        tv.setText(values[position].getTitle());
        tv.setTextColor(context.getResources().getColor(R.color.app_black));

        return v;

    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public DayModel getItem(int position) {
        return values[position];
    }

    @Override
    public int getCount() {
        return values.length; // total number of elements in the list
    }

}
