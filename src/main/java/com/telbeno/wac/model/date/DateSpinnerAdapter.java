/*
 * Spinner adapter over a fixed DateModel array that shows each title in black in a list-item
 * layout. It builds a new row on every call and does not reuse convertView. Counts and items come
 * straight from the array given to the constructor.
 */
package com.telbeno.wac.model.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;

public class DateSpinnerAdapter extends ArrayAdapter<DateModel> {

    private Context context;
    private DateModel[] values;

    LayoutInflater inflator;

    public DateSpinnerAdapter(Context context, int resource, DateModel[] objects) {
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

        // A position past the end of the array leaves the text as inflated instead of throwing.
        if (position < values.length) {
            tv.setText(values[position].getTitle());
        }
        tv.setTextColor(context.getResources().getColor(R.color.app_black));
        return v;

    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public DateModel getItem(int position) {
        return values[position];
    }

    @Override
    public int getCount() {
        return values.length; // total number of elements in the list
    }

}
