/*
 * Spinner adapter over a fixed DateModel array that shows each title in black text and treats
 * position 0 specially. getView and getDropDownView both inflate a fresh row on each call and set
 * the text height to zero at position 0. The first entry therefore acts as a placeholder that
 * takes no space in the open list or in the closed spinner. getItem, getCount and getItemId read
 * the constructor's array directly.
 */
package com.telbeno.wac.model.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;

public class CutOffDateSpinnerAdapter extends ArrayAdapter<DateModel> {

    private Context context;
    private DateModel[] values;

    /**
     * Created once from the constructor's context and reused for every row.
     */
    LayoutInflater inflator;

    public CutOffDateSpinnerAdapter(Context context, int resource, DateModel[] objects) {
        super(context, resource, objects);
        this.context = context;
        values = objects;

        inflator = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (position == 0) {
            v = inflator.inflate(R.layout.custom_zero_height_layout, null);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_tinted_spinner);
            tv2.setTextColor(context.getResources().getColor(R.color.app_black));
            tv2.setText(values[position].getTitle());
            tv2.setPadding(24, 0, 0, 0);
            tv2.setHeight(0);

        } else {
            v = inflator.inflate(R.layout.ms__list_item, null);

            TextView tv = (TextView) v.findViewById(R.id.tv_tinted_spinner);
            tv.setTextColor(context.getResources().getColor(R.color.app_black));

            tv.setText(values[position].getTitle());
            tv.setPadding(24, 0, 0, 0);
        }

        return v;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;
        if (position == 0) {
            v = inflator.inflate(R.layout.custom_zero_height_layout, null);
            TextView tv2 = (TextView) v.findViewById(R.id.tv_tinted_spinner);

            if (position < values.length) {
                tv2.setText(values[position].getTitle());
            }

            tv2.setTextColor(context.getResources().getColor(R.color.app_black));
            tv2.setHeight(0);

        } else {
            v = inflator.inflate(R.layout.ms__list_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_tinted_spinner);

            if (position < values.length) {
                tv.setText(values[position].getTitle());
            }
            tv.setTextColor(context.getResources().getColor(R.color.app_black));
        }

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
