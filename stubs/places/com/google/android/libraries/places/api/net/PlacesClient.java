// Stand-in for the Places SDK client: predictions and place details come from the typed text.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** Offers the typed query as the single prediction; its place id is the address itself. */
    final class TypedAddressClient implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            List<AutocompletePrediction> list = new ArrayList<>();
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            if (!query.isEmpty()) {
                list.add(new AutocompletePrediction(query));
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(list));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // Any place id succeeds here, even null, where the SDK fails the task for an unknown
            // id.
            return Tasks.forResult(new FetchPlaceResponse(new Place(request.getPlaceId())));
        }
    }
}
