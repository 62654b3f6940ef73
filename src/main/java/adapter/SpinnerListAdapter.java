/*
 * Draws every row, closed or dropdown, through row(). Row text comes from ArrayAdapter's getItem,
 * so the options list given to the constructor is the only source.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;

import java.util.List;

/**
 * A spinner of plain text options, each row drawn from the given layout's tv_tinted_spinner text.
 */
public class SpinnerListAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final int resource;

    public SpinnerListAdapter(Context context, int resource, List<String> options) {
        super(context, resource, options);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a new view on every call and never reuses convertView. The view is not attached to
     * parent, because the adapter view adds it itself.
     */
    private View row(int position, ViewGroup parent) {
        View view = inflater.inflate(resource, parent, false);
        TextView text = view.findViewById(R.id.tv_tinted_spinner);
        text.setText(getItem(position));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, parent);
    }
}
