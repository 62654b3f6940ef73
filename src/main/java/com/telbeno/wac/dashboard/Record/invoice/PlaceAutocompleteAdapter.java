/*
 * Shows address suggestions for typed text in a RecyclerView and turns a tapped suggestion into
 * full place details. The Filter from getFilter runs findPredictions on Filter's worker thread,
 * which queries the Places client limited to the country and bounds rectangle and blocks until the
 * answer arrives. publishResults then replaces the prediction list and redraws. A row click
 * fetches details for that row's place id and passes the Place to the listener given to
 * setListener, so a listener must be set before rows are tapped.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.telbeno.wac.R;
import com.telbeno.wac.model.geocodeaddress.Bounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PlaceViewHolder> implements Filterable {

    /**
     * Built once in the constructor with Places.createClient, which requires the Places SDK to
     * have been initialized before this adapter is created.
     */
    private final PlacesClient placesClient;
    private CharacterStyle plainStyle;
    /**
     * Both corners are read on every query, so bounds and its northeast and southwest corners must
     * be non-null before filtering starts.
     */
    Bounds bounds;
    private String country, region;
    /**
     * Starts empty, so getItemCount is 0 until the first filter result is published;
     * publishResults replaces it as a whole.
     */
    private ArrayList<PlacePrediction> predictions = new ArrayList<>();
    private Context context;
    /**
     * Null until setListener is called; the fetch success callback calls it without a null check.
     */
    private PlaceSelectListener listener;

    private CharacterStyle boldStyle;

    public PlaceAutocompleteAdapter(Context context, String country, String region, Bounds bounds) {
        this.context = context;
        boldStyle = new StyleSpan(Typeface.BOLD);
        plainStyle = new StyleSpan(Typeface.NORMAL);
        placesClient = Places.createClient(context);
        this.country = country;
        this.region = region;
        this.bounds = bounds;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.place_recycler_item_layout, parent, false);
        return new PlaceViewHolder(view);
    }

    public void setListener(PlaceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and each Filter instance queues and runs its own
        // requests.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null, so publishResults keeps the previous list;
                // an empty list from findPredictions still counts as a result and clears the rows.
                if (constraint != null) {
                    ArrayList<PlacePrediction> found = findPredictions(constraint);
                    if (found != null) {
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    // values is only ever set by performFiltering to an ArrayList of
                    // PlacePrediction, so this unchecked cast holds.
                    predictions = (ArrayList<PlacePrediction>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }


    @Override
    public int getItemCount() {
        return predictions.size();
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // Only the full prediction text is shown, as a plain String produced by findPredictions.
        holder.areaText.setText(predictions.get(position).fullText);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView areaText;
        private TextView addressText;
        private LinearLayout itemLayout;

        PlaceViewHolder(View itemView) {
            super(itemView);
            areaText = itemView.findViewById(R.id.place_area);
            addressText = itemView.findViewById(R.id.place_address);
            itemLayout = itemView.findViewById(R.id.place_item_view);
            // The listener is on the row's root view, so onClick acts only if that root carries
            // the id place_item_view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (predictions != null && !predictions.isEmpty()) {
                // The row position indexes the current predictions list, which publishResults may
                // have replaced since the row was bound.
                PlacePrediction selectedPredictions = predictions.get(getAdapterPosition());
                if (view.getId() == R.id.place_item_view) {
                    // Only these five fields are requested, so only they are filled on the Place
                    // handed to the listener.
                    final FetchPlaceRequest placeRequest = FetchPlaceRequest.builder(
                            String.valueOf(selectedPredictions.placeId), Arrays.asList(
                                    Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS,
                                    Place.Field.ADDRESS_COMPONENTS))
                            .build();
                    // With no executor given, both callbacks run on the main thread, which is
                    // where the listener and the Toast are invoked.
                    placesClient.fetchPlace(placeRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                                @Override
                                public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                                    final Place place = fetchPlaceResponse.getPlace();
                                    listener.onPlaceSelected(place);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Only ApiException failures show a toast; any other failure
                                    // ends with no feedback.
                                    if (e instanceof ApiException) {
                                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        }
    }

    private ArrayList<PlacePrediction> findPredictions(CharSequence constraint) {

        ArrayList<PlacePrediction> resultList = new ArrayList<>();
        // A fresh session token is made for every query, so successive keystrokes do not share a
        // session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // north and south hold the northeast and southwest corners; RectangularBounds.newInstance
        // takes southwest first, then northeast, which is the order used below.
        LatLng north = new LatLng(bounds.getNortheast().getLat(), bounds.getNortheast().getLng());
        LatLng south = new LatLng(bounds.getSouthwest().getLat(), bounds.getSouthwest().getLng());

        // Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationRestriction(RectangularBounds.newInstance(south, north))
                .setTypeFilter(TypeFilter.ADDRESS)
                .setCountry(country)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();

        final Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);

        // Blocks the filtering thread until the predictions arrive or the wait times out.
        try {
            // Tasks.await throws if called on the main thread, so this method must run only on the
            // worker thread that performFiltering uses. On timeout or error the trace is printed
            // and isSuccessful below is false, because the task failed or is unfinished, so an
            // empty list is returned.
            Tasks.await(task, 60L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if (task.isSuccessful()) {
            FindAutocompletePredictionsResponse prediction = task.getResult();

            if (prediction != null) {

                for (AutocompletePrediction autoCompletePrediction : prediction.getAutocompletePredictions()) {
                    autoCompletePrediction.getPlaceId();
                    // The primary text is kept for toString and the full text for the row display;
                    // toString drops the style spans.
                    resultList.add(new PlacePrediction(autoCompletePrediction.getPlaceId(),
                            autoCompletePrediction.getPrimaryText(plainStyle).toString(),
                            autoCompletePrediction.getFullText(boldStyle).toString()));
                }
            }
        }
        return resultList;
    }

    public class PlacePrediction {

        /**
         * Kept as CharSequence; the click handler turns placeId into a String with String.valueOf
         * for the fetch request.
         */
        public CharSequence placeId;
        public CharSequence primaryText;
        public CharSequence fullText;

        PlacePrediction(CharSequence placeId, CharSequence primaryText, CharSequence fullText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.fullText = fullText;
        }

        @Override
        public String toString() {
            // Gives only the primary text, not the full text shown in the row.
            return primaryText.toString();
        }
    }

    public interface PlaceSelectListener {
        /**
         * Called on the main thread with the Place holding the fields requested in onClick.
         */
        void onPlaceSelected(Place place);
    }
}
