/*
 * Keeps allCountries, a copy made once at construction, as the list every filter pass searches.
 * Each result is written back into countries, the caller's list, which the rows read.
 * performFiltering builds the matches off the main thread; publishResults then replaces the
 * contents of countries and notifies the view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telbeno.wac.model.invoice.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the country picker, one country name each. Filtering narrows the very list the
 * screen handed in, so the screen's list and the rows keep the same positions.
 */
public class CountryAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater inflater;
    private final int resource;
    private final List<Country> countries;
    private final List<Country> allCountries;

    public CountryAdapter(Context context, int resource, List<Country> countries) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing.
        this.countries = countries == null ? new ArrayList<>() : countries;
        this.allCountries = new ArrayList<>(this.countries);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, since the view is cast to one directly.
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(resource, parent, false));
        row.setText(countries.get(position).getCountryName());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                // Lowercased once here with Locale.ROOT so matching ignores case. Example: "ger"
                // matches "Germany" and "Niger". Null or empty text matches every country.
                String text = typed == null ? "" : typed.toString().trim().toLowerCase(Locale.ROOT);
                List<Country> matches = new ArrayList<>();
                for (Country country : allCountries) {
                    String name = country.getCountryName();
                    // A country whose name is null never matches, not even for empty text.
                    if (name != null && name.toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(country);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                // The caller's list is replaced in place, so its positions stay equal to row
                // positions after each filter.
                countries.clear();
                countries.addAll((List<Country>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
