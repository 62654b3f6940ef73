/*
 * An ArrayAdapter whose rows come from its own predictions list rather than from the array it
 * inherits. The Filter it returns asks for predictions of the typed text on the filter's worker
 * thread and copies them out of the result buffer. On the UI thread it then swaps them into
 * predictions and notifies the list. A chosen row converts to its full text.
 */
package app.resources;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions for the workplace search field: each filter pass asks the Places geo data
 * API for predictions of the typed text, inside the given bounds.
 */
public class PlacesAdapter extends ArrayAdapter<AutocompletePrediction> {

    private final GoogleApiClient googleApiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;
    private List<AutocompletePrediction> predictions = new ArrayList<>();

    public PlacesAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds,
                         AutocompleteFilter placeFilter) {
        // The two-line layout provides text1 and text2; text1 is the field ArrayAdapter binds, and
        // getView overwrites both.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    /**
     * getCount and getItem read predictions, so the list shows exactly what the last filter pass
     * published.
     */
    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills text1 from the item's toString; the
        // two lines below then overwrite text1 with the primary text and text2 with the secondary
        // text.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getPrimaryText(null));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getSecondaryText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> found = new ArrayList<>();
                // A null constraint publishes an empty list without making a request.
                if (constraint != null) {
                    // await blocks until the request ends, which is allowed because
                    // performFiltering runs on the filter's worker thread, not the UI thread.
                    AutocompletePredictionBuffer buffer = Places.GeoDataApi
                            .getAutocompletePredictions(googleApiClient, constraint.toString(), bounds, placeFilter).await();
                    try {
                        for (AutocompletePrediction prediction : buffer) {
                            // freeze copies each prediction out of the buffer, so the items
                            // outlive the release in the finally block, which runs even if
                            // iteration throws.
                            found.add(prediction.freeze());
                        }
                    } finally {
                        buffer.release();
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; null values become an empty list, so getCount and getItem
                // always have a list to read.
                predictions = results.values == null ? new ArrayList<>() : (List<AutocompletePrediction>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // The full text is what goes into the text field when a suggestion is chosen.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                }
                return super.convertResultToString(resultValue);
            }
        };
    }
}
