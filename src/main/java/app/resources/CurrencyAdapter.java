/*
 * Binds a list of Currency objects to a spinner-style widget, showing each as its symbol, a dash
 * and its name in black text. The closed view and the drop-down rows inflate the same layout and
 * fill the same TextView. Only drop-down rows get extra left padding. Item lookup and count read
 * the list kept here, which is the same reference handed to the ArrayAdapter base.
 */
package app.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.currency.Currency;

import java.util.ArrayList;

public class CurrencyAdapter extends ArrayAdapter<Currency> {

    private ArrayList<Currency> currencies;
    private Context context;
    LayoutInflater inflater;


    public CurrencyAdapter(Context context, int resourceId,
                           ArrayList<Currency> objects){
        super(context, resourceId, objects);
        this.context = context;
        currencies = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ms__list_item_otp, null);
        TextView tv_tinted_spinner = (TextView) view.findViewById(R.id.tv_tinted_spinner);
        tv_tinted_spinner.setTextColor(context.getResources().getColor(R.color.app_black));
        tv_tinted_spinner.setText(currencies.get(position).getSymbol() + " - " +currencies.get(position).getName());
        // Padding is in pixels and sets all four sides, so the left becomes 24 and the top, right
        // and bottom are reset to 0.
        tv_tinted_spinner.setPadding(24,0,0,0);
        return view; }

        @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ms__list_item_otp, null);
        TextView tv_tinted_spinner = (TextView) view.findViewById(R.id.tv_tinted_spinner);
        tv_tinted_spinner.setText(currencies.get(position).getSymbol() + " - " + currencies.get(position).getName());
        tv_tinted_spinner.setTextColor(context.getResources().getColor(R.color.app_black));
        return view;
    }

    @Override
    public Currency getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public int getCount()
    {
        return currencies.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes if the list is reordered or
        // items are removed.
        return position;
    }
}
