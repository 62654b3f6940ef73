/*
 * Supplies Google Places autocomplete predictions to a text field through an ArrayAdapter. The
 * Filter's performFiltering calls fetchPredictions, which sends one Places request and blocks
 * until it answers or 60 seconds pass. publishResults then swaps the displayed list and notifies
 * the view. The predictions field is what getCount, getItem and getView read. allPredictions keeps
 * the last successful response so that an empty or failed fetch can fall back to it.
 */
package com.telbeno.wac;

import com.google.android.gms.location.places.Places;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import app.common.SessionState;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlacesAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> {

    /**
     * predictions is the displayed list and stays null until the first publish; allPredictions is
     * replaced only when a fetch succeeds.
     */
    private ArrayList<AutocompletePrediction> predictions, allPredictions;
    private PlacesClient placesClient;


    PlacesAutocompleteAdapter(Context context, PlacesClient placesClient) {
        // The built-in two-line layout supplies text1 and text2, which getView fills with the
        // prediction's primary and secondary text.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.placesClient = placesClient;
        allPredictions = new ArrayList<>();
    }

    private ArrayList<AutocompletePrediction> fetchPredictions(CharSequence charSequence) {
        // Fixed default bias rectangle, used unless a workplace location is known.
        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(53.801277, -1.548567),
                new LatLng(53.841277, -1.508567));

        if (SessionState.locationAvailable) {
            // Both corners are the same workplace point, so the bias becomes a single point rather
            // than an area.
            bounds = RectangularBounds.newInstance(new LatLng(SessionState.workplaceLatitude, SessionState.workplaceLongitude), new LatLng(SessionState.workplaceLatitude, SessionState.workplaceLongitude));
        }


        // A new token is made for every query, so each keystroke's request starts its own session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        FindAutocompletePredictionsRequest.Builder requestBuilder = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(bounds)
                .setCountries("")
                .setSessionToken(token)
                .setQuery(charSequence.toString());


        Task<FindAutocompletePredictionsResponse> responseTask = placesClient.findAutocompletePredictions(requestBuilder.build());

        try {
            // Tasks.await blocks the calling thread and cannot be used on the main thread, so this
            // depends on the Filter running performFiltering on a worker thread; on timeout or
            // failure it falls through to the success check below.
            Tasks.await(responseTask, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        // Only a successful response refreshes allPredictions, so earlier results survive failed
        // requests.
        if (responseTask.isSuccessful() && responseTask.getResult() != null) {
            allPredictions = new ArrayList<>();
            new StringBuilder().append(responseTask.getResult().getAutocompletePredictions().size()).append("");
            allPredictions.addAll(responseTask.getResult().getAutocompletePredictions());
            new StringBuilder().append(allPredictions.size()).append("");
            return (ArrayList<AutocompletePrediction>) responseTask.getResult().getAutocompletePredictions();
        }
        // Null signals failure; performFiltering turns it into a count of zero.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = super.getView(position, convertView, parent);

        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);

        if (item != null) {
            textView1.setText(item.getPrimaryText(null));
            textView2.setText(item.getSecondaryText(null));
        }
        return row;
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // Reads predictions directly; callers only reach this when getCount is positive, which
        // needs a non-null list.
        return predictions.get(position);
    }

    @Override
    public int getCount() {
        // Returns zero until the first results have been published.
        return predictions == null ? 0 : predictions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // A chosen prediction is written into the field as its full text rather than
                    // the object's toString.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Fetches autocomplete predictions for the typed text from the Places SDK.

                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();

                // A null constraint sends no request and yields an empty list.
                if (charSequence != null) {
                    filterData = fetchPredictions(charSequence);
                }

                results.values = filterData;
                if (filterData != null) {
                    results.count = filterData.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Shows the new results, or falls back to the last fetched predictions.

                if (filterResults != null && filterResults.count > 0) {
                    // Non-empty results replace the displayed list outright.
                    predictions = (ArrayList<AutocompletePrediction>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    // On empty results the last successful predictions are shown again if there
                    // are any.
                    if (allPredictions.size() != 0) {
                        predictions = allPredictions;
                        notifyDataSetChanged();
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
