// Stand-in for play-services-places (legacy Places API). The place service is not rebuilt: a place
// id is the typed address itself, and its position is 0,0 unless the text reads "lat,lng".
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeoDataApi {

    /**
     * Makes no lookup and always reports SUCCESS, where the Places API queries Google's service
     * and can fail.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String id : placeIds) {
            places.add(new TypedPlace(id));
        }
        return new Done<>(new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places));
    }

    /** The typed query as the one prediction; nothing when the query is empty. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        // Bounds and filter are ignored here; the Places API limits its predictions by them.
        List<AutocompletePrediction> list = new ArrayList<>();
        if (query != null && !query.trim().isEmpty()) {
            list.add(new AutocompletePrediction(query.trim()));
        }
        return new Done<>(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), list));
    }

    static final class TypedPlace implements Place {
        private final String address;

        TypedPlace(String address) {
            this.address = address;
        }

        @Override
        public String getId() {
            return address;
        }

        @Override
        public CharSequence getName() {
            return address;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            String[] parts = address.split(",");
            if (parts.length == 2) {
                try {
                    return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                } catch (NumberFormatException ignored) {
                    // an address, not a position
                }
            }
            return new LatLng(0, 0);
        }

        @Override
        public LatLngBounds getViewport() {
            return new LatLngBounds(getLatLng(), getLatLng());
        }

        @Override
        public float getRating() {
            // Always 0 here; the Places API gives a negative value for a place without a rating.
            return 0f;
        }

        @Override
        public CharSequence getPhoneNumber() {
            return "";
        }

        @Override
        public Uri getWebsiteUri() {
            return null;
        }
    }

    /** A result that is already there: callbacks run at once. */
    static final class Done<R extends com.google.android.gms.common.api.Result> extends PendingResult<R> {
        private final R result;

        Done(R result) {
            this.result = result;
        }

        /**
         * Returns at once; the Places PendingResult.await blocks and throws on the main thread.
         */
        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            callback.onResult(result);
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            callback.onResult(result);
        }
    }
}
