/*
 * Lets the user pick a workplace location on a Google map and sends it to the server. onCreate
 * checks location permissions and asks for the map. onMapReady stores the map, may center it on
 * the device, then calls init to build the Places client, the suggestion adapter, the camera
 * listeners and the recenter button. Each time the camera stops, the map center is reverse
 * geocoded into the shared address fields and shown in the search box. The next button opens a
 * confirm dialog that also takes a map snapshot; confirming uploads that snapshot when it is ready
 * and sends the address fields, opening step three on success.
 */
package com.telbeno.wac.workplace;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.GooglePlaceAutocompleteActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.resources.PlaceInfo;
import app.resources.PlacesAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.PermissionUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import timber.log.Timber;

public class StepTwoActivity extends WacBaseActivity implements OnMapReadyCallback,
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener {


    private final int mode = 1;

    /**
     * Passed to PlacesAdapter in init as its bounds; the southwest corner is (-40, -168) and the
     * northeast corner is (71, 136).
     */
    private final static LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(
            new LatLng(-40, -168), new LatLng(71, 136));

    /**
     * Set true by checkLocationPermissions, onRequestPermissionsResult or the recenter button, and
     * read by onMapReady and requestDeviceLocation. It starts as false, so unboxing it never meets
     * null.
     */
    private Boolean locationPermissionGranted = false;

    /**
     * Null until onMapReady runs. init, moveCamera, reverseGeocodeCenter, loadMapSnapshot and the
     * location callback all dereference it, so they must run only after the map is ready.
     */
    private GoogleMap mapController;
    private PlacesAdapter placesAdapter;
    /**
     * Built once in init. onStart connects it and onPause disconnects it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Filled by updatePlaceDetailsCallback from the looked-up place.
     */
    private PlaceInfo placeDetails;

    private FusedLocationProviderClient locationClient;

    /**
     * Taken from the workplace_id extra in onResume and sent as the workplace id in both requests
     * of submitWorkplace.
     */
    String workplaceId = null;
    /**
     * Written asynchronously by the loadMapSnapshot callback. submitWorkplace uploads it only when
     * it is non-null, so a confirm that comes before the snapshot is ready sends no image.
     */
    Bitmap mapImage = null;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.input_search)
    EditText mSearchText;

    @BindView(R.id.recenter_button)
    ImageButton recenterButton;

    /**
     * Views of the confirm dialog, looked up again each time showConfirmAddressDialog inflates a
     * fresh layout.
     */
    Button confirmButton;
    TextView addressTV;
    TextView nameTV;

    /**
     * reverseGeocodeCenter writes the address fields and submitWorkplace sends them. The place
     * fields are written by updatePlaceDetailsCallback. Any field stays null if the camera has
     * never gone idle.
     */
    String placeId = null 
            ,placeName = null,
            placeAddress = null,

    address = null,
            subLocality = null,
            city = null,
            state = null,
            country = null,
            latitude = null,
            longitude = null,
            landmark = null,
            postalCode = null,
            fullAddress = null;
    private FirebaseAnalytics analytics;

    /**
     * Starts as an empty string, so the confirm dialog shows an empty name when the intent carries
     * no workplace extras.
     */
    private String workplaceName = "";

    /**
     * Hides the keyboard, then looks up the full place for the clicked suggestion's id. The result
     * arrives asynchronously in updatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener placeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            hideKeyboard();
            String selectedPlaceId = placesAdapter.getItem(position).getPlaceId();
            Places.GeoDataApi.getPlaceById(googleApiClient, selectedPlaceId)
                    .setResultCallback(updatePlaceDetailsCallback);
        }
    };

    private ResultCallback<PlaceBuffer> updatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            // Cleared first, so a failed lookup leaves placeId null instead of keeping the
            // previous place's id.
            placeId = null;
            // On a failed query the buffer is released and nothing is read from it.
            if (!places.getStatus().isSuccess()) {
                Timber.d("onResult: Place query did not complete successfully: " + places.getStatus().toString());
                places.release();
                return;
            }
            final Place place = places.get(0);

            // Fields are copied in order, so a null value ends the block at that point;
            // placeDetails keeps every field set before it and has none set after it.
            try {
                placeDetails = new PlaceInfo();
                placeDetails.setName(place.getName().toString());
                Timber.d("onResult: name: " + place.getName());
                placeName = place.getName().toString();
                placeDetails.setAddress(place.getAddress().toString());
                placeAddress = place.getAddress().toString();
                Timber.d("onResult: address: " + place.getAddress());
                placeDetails.setId(place.getId());
                placeId = place.getId();
                Timber.d("onResult: id:" + place.getId());
                placeDetails.setLatLng(place.getLatLng());
                Timber.d("onResult: latlng: " + place.getLatLng());
                placeDetails.setRating(place.getRating());
                Timber.d("onResult: rating: " + place.getRating());
                placeDetails.setPhoneNumber(place.getPhoneNumber().toString());
                Timber.d("onResult: phone number: " + place.getPhoneNumber());
                placeDetails.setWebsiteUri(place.getWebsiteUri());
                Timber.d("onResult: website uri: " + place.getWebsiteUri());

                Timber.d("onResult: place: " + placeDetails.toString());
            } catch (NullPointerException e) {
                Timber.e("onResult: NullPointerException: " + e.getMessage());
            }

            // Jumps to the center of the place's viewport at zoom 19 and drops a marker titled
            // with the place name.
            moveCamera(new LatLng(place.getViewport().getCenter().latitude,
                    place.getViewport().getCenter().longitude), 19, placeDetails.getName());

            // The Place was taken from this buffer, so all reads from it happen above this
            // release.
            places.release();
        }
    };


    /**
     * Called from onMapReady, because it registers listeners on mapController. The client is built
     * only when it is still null, so a second map-ready call reuses it. enableAutoManage ties the
     * client to this activity and sends connection failures to onConnectionFailed.
     */
    private void init() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient
                    .Builder(this)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .enableAutoManage(this, this)
                    .build();
        }

        // A filter built with no options, so suggestions are not limited to any place type.
        AutocompleteFilter placeFilter = new AutocompleteFilter.Builder().build();

        placesAdapter = new PlacesAdapter(this, googleApiClient, DEFAULT_BOUNDS, placeFilter);

        // Only the idle and move listeners do any work; the move-started and move-canceled
        // callbacks are empty.
        mapController.setOnCameraMoveStartedListener(this);
        mapController.setOnCameraIdleListener(this);
        mapController.setOnCameraMoveListener(this);
        mapController.setOnCameraMoveCanceledListener(this);

        // With fine location already granted, the button centers the map on the device at once.
        // Otherwise it asks for the permission through RxPermissions and centers only if the user
        // grants it; a denial does nothing.
        recenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.hasFineLocationPermission(StepTwoActivity.this)) {
                    locationPermissionGranted = true;
                    requestDeviceLocation();
                } else {
                    new RxPermissions(StepTwoActivity.this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::onPermissionResult);
                }
            }

            private void onPermissionResult(Boolean granted) {
                if (granted) {
                    locationPermissionGranted = true;
                    requestDeviceLocation();
                }
            }
        });

        hideKeyboard();
    }

    /**
     * Gets the last known location and, on success, moves the camera there at zoom 19 and stores
     * the coordinates in SessionState. Moving the camera fires onCameraIdle, which reverse
     * geocodes the new center into the address fields. Nothing happens while the flag is false.
     */
    private void requestDeviceLocation() {

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        try {
            if (locationPermissionGranted) {
                Task location = locationClient.getLastLocation();
                location.addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {

                        // getLastLocation can succeed with a null result, for example when the
                        // device has no recent fix; that case also shows the toast.
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location loc = (Location) task.getResult();

                            float zoomLevel = mapController.getCameraPosition().zoom;
                            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 19));

                            // Marks that the workplace needs a location and records the device
                            // coordinates for other screens that read SessionState.
                            SessionState.isLocationRequired = true;
                            SessionState.workplaceLatitude = loc.getLatitude();
                            SessionState.workplaceLongitude = loc.getLongitude();
                        } else {
                            Toast.makeText(StepTwoActivity.this, "Unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Timber.e("getDeviceLocation: SecurityException: " + e.getMessage());
        }

    }

    /**
     * Calls initMap only when both fine and coarse location are granted. Otherwise it requests
     * both under code 1234, which onRequestPermissionsResult handles. onCreate calls initMap again
     * right after this, so with both permissions granted the map is requested twice.
     */
    private void checkLocationPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
                initMap();
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions, 1234);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions, 1234);
        }
    }

    /**
     * getMapAsync calls onMapReady once the fragment's map is ready, so each call leads to one
     * onMapReady.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    /**
     * Moves without animation and adds a new marker on every call, so markers pile up. A title of
     * exactly "My Location" adds no marker. The title must not be null, because equals is called
     * on it.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        Timber.d("moveCamera: moving the camera to: lat: " + latLng.latitude
                + ", lng: " + latLng.longitude);
        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions().position(latLng).title(title);
            mapController.addMarker(options);
        }

        hideKeyboard();
    }

    /**
     * Sends two separate requests: the image upload, only when a snapshot exists, and the address
     * update. One progress dialog is shown, and whichever callback runs first dismisses it. Only
     * the address response decides whether step three opens.
     */
    private void submitWorkplace() {
        AppUtils.showProgressDialog(this);

        if (mapImage != null) {
            // create a file to write bitmap data
            File f = new File(this.getCacheDir(), "map_image");
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

//Convert bitmap to byte array
            Bitmap bitmap = mapImage;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 60 keeps the upload small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] bitmapdata = bos.toByteArray();

//write the bytes in file
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), f);
            MultipartBody.Part locationImage = MultipartBody.Part.createFormData("workplace[location_image]", f.getName(), requestFile);

            ApiClient2.getClient(this).create(WorkplaceApi.class).putWorkplaceImage(workplaceId, locationImage)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onResponse(
                                @NonNull Call<WorkplaceResponse> call,
                                @NonNull Response<WorkplaceResponse> response) {

                            AppUtils.dismissProgressDialog();

                            // Retrofit leaves body() null for non-2xx responses, so those replies
                            // reach the outer else and show the generic error dialog.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // A 2xx reply whose success flag is false shows the server's
                                    // errors with the status code.
                                    if (!response.body().getSuccess()) {
                                        Timber.e("" + response.body().getErrors());

                                        ErrorDialogs.showServerError(StepTwoActivity.this, response.code(), response.body().getErrors());
                                    }
                                } else {
                                    Timber.e("" + response.body().getErrors());
                                    ErrorDialogs.showErrorDialog(StepTwoActivity.this, null, null);

                                }
                            } else {
                                ErrorDialogs.showErrorDialog(StepTwoActivity.this, null, null);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<WorkplaceResponse> call, @NonNull Throwable t) {
                            // A transport failure only closes the progress dialog and shows no
                            // message.
                            AppUtils.dismissProgressDialog();
                        }
                    }
                    );
        }

        try {
            // Sends the fields from the last reverse geocode, with two positions passed as empty
            // strings. If the camera never went idle, these arguments are null.
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .updateWorkplaceAddress(workplaceId, address, "", subLocality, city, state, country, fullAddress,latitude, longitude,"",postalCode)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(@NonNull Call<WorkplaceResponse> call, @NonNull Throwable t) {
                            AppUtils.dismissProgressDialog();
                            //open server down
                            openServerDown();

                        }

                        @Override
                        public void onResponse(
                                @NonNull Call<WorkplaceResponse> call,
                                @NonNull Response<WorkplaceResponse> response) {

                            AppUtils.dismissProgressDialog();

                            int statusCode = response.code();

                            // A 500 status opens the server-down screen before the body is
                            // checked.
                            if (statusCode == 500) {
                                openServerDown();
                                return;
                            }

                            if (response.body() != null) {
                                if (response.isSuccessful()) {

                                    String request = new Gson().toJson(response.body());
                                    Timber.e("--" + new Gson().toJson(response.body()));


                                    WorkplaceResponse model = response.body();
                                    // On success, step three opens and the step-two end event is
                                    // logged with the device id and the stored user id.
                                    if (model.getSuccess()) {
                                        openStepThree();

                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(StepTwoActivity.this, PrefKeys.userId));

                                        analytics.logEvent("ob_workplace_add_step_2_end", params);

                                    } else {
                                        // A reply with success false shows the server's errors and
                                        // notice.
                                        ErrorDialogs.showErrorDialog(StepTwoActivity.this, model.getErrors(), model.getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showServerError(StepTwoActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                //open server down
                                openServerDown();
                            }
                        }
                    });
        } catch (NullPointerException e){
        System.out.print("Caught the NullPointerException");
    }
    }

    /**
     * Reads the workplace extras on every resume. They are also copied into the SessionState
     * fields activeWorkplaceId and activeWorkplaceName.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Without the extra, the id and name from an earlier resume stay in place.
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
            workplaceName = getIntent().getStringExtra("workplace_name");

            SessionState.activeWorkplaceId = workplaceId;
            SessionState.activeWorkplaceName = workplaceName;
        }

    }

    /**
     * Inflates a fresh layout each time, showing the workplace name and the current address. It
     * starts the map snapshot before the dialog appears, so the bitmap can be ready by the time
     * the user confirms. Touching outside the dialog dismisses it.
     */
    private void showConfirmAddressDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_confirm_map_address, null);

        confirmButton = alertLayout.findViewById(R.id.button_next);
        addressTV = alertLayout.findViewById(R.id.address_tv);
        nameTV = alertLayout.findViewById(R.id.name_tv);

        nameTV.setText(workplaceName);
        addressTV.setText(address);

        loadMapSnapshot();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        String updateButtonText = "";
        String cancelButtonText = "";

        alert.setPositiveButton(updateButtonText, null);
        alert.setNegativeButton(cancelButtonText, null);

        alert.setView(alertLayout);

        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Closes the dialog first, then submits only when a network is available; otherwise it
        // shows the no-internet message, whose button just cancels it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (ErrorDialogs.isNetworkAvailable(StepTwoActivity.this)) {
                    submitWorkplace();
                } else {
                    Activity activity = StepTwoActivity.this;
                    AppUtils.showMessageDialog(activity,
                            activity.getString(R.string.error_no_internet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }
                    );
                }

            }
        });
    }


    /**
     * Geocodes the center of the visible map region and asks for at most one address, on the
     * calling thread. If the first result has an address line, that line becomes both address and
     * fullAddress. Otherwise both are built from locality, admin area, country and postal code.
     * For example, Springfield, Ohio, USA and 45501 give "Springfield, Ohio, ,USA, 45501", and a
     * missing part appears as "null".
     */
    private void reverseGeocodeCenter() {
        LatLngBounds bounds = mapController.getProjection().getVisibleRegion().latLngBounds;

        double lattitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().latitude;
        double centerLongitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().longitude;
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;

        android.content.Context context = getApplicationContext();
        String northeastText = Objects.toString(ne);
        CharSequence text = Objects.toString(sw);

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // An IOException, such as when the geocoding service is unreachable, leaves addresses
            // null.
            addresses = geocoder.getFromLocation(lattitude, centerLongitude, 1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }


        try {
            if (addresses != null || !addresses.isEmpty() || !addresses.equals("")) {

                if (addresses.size() > 0) {

                    if ((addresses.get(0).getAddressLine(0) != null) && (addresses.get(0).getAddressLine(0).length() > 0)) {

                        String addressLine = addresses.get(0).getAddressLine(0);
                        String txtCity = addresses.get(0).getLocality();
                        String txtState = addresses.get(0).getAdminArea();
                        String txtCountry = addresses.get(0).getCountryName();
                        String aPostalCode = addresses.get(0).getPostalCode();
                        String aSubLocality = addresses.get(0).getSubLocality();
                        // The coordinates come from the geocoded Address rather than from the
                        // camera center, and are stored as text; for example, 53.8 becomes "53.8".
                        String aLatitude = String.valueOf(addresses.get(0).getLatitude());
                        String aLongitude = String.valueOf(addresses.get(0).getLongitude());
                        String thoroughfafres = addresses.get(0).getFeatureName();

                        Timber.e("Robin: check val" + addressLine);
                        Timber.e("Robin: check val" + txtCity);
                        Timber.e("Robin: check val" + txtState);
                        Timber.e("Robin: check val" + txtCountry);
                        Timber.e("Robin: check val" + aPostalCode);
                        Timber.e("Robin: check val" + addresses.get(0).getSubLocality());
                        Timber.e("Robin: check val" + addresses.get(0).getLatitude());
                        Timber.e("Robin: check val" + addresses.get(0).getLongitude());

                        //full address
                         fullAddress = addressLine;
                         address = addressLine;
                         subLocality = aSubLocality; // Neighbourhood
                         city = txtCity;
                         state = txtState;
                         country = txtCountry;
                         postalCode = aPostalCode;
                         latitude = aLatitude; //Latitude.
                         longitude = aLongitude; //Longitude.

                        // Shows the resolved address in the search box, replacing any text an
                        // autocomplete result put there.
                        mSearchText.setText(fullAddress);
                    } else {
                        String txtCity = addresses.get(0).getLocality();
                        String txtState = addresses.get(0).getAdminArea();
                        String txtCountry = addresses.get(0).getCountryName();
                        String aPostalCode = addresses.get(0).getPostalCode();
                        String aSubLocality = addresses.get(0).getSubLocality();
                        String aLatitude = String.valueOf(addresses.get(0).getLatitude());
                        String aLongitude = String.valueOf(addresses.get(0).getLongitude());
                        String thoroughfafres = addresses.get(0).getFeatureName();

                        Timber.e("Robin: check val" + txtCity);
                        Timber.e("Robin: check val" + txtState);
                        Timber.e("Robin: check val" + txtCountry);
                        Timber.e("Robin: check val" + aPostalCode);
                        Timber.e("Robin: check val" + addresses.get(0).getSubLocality());
                        Timber.e("Robin: check val" + addresses.get(0).getLatitude());
                        Timber.e("Robin: check val" + addresses.get(0).getLongitude());

                        //full address
                        address = txtCity + ", " + txtState + ", ," + txtCountry + ", " + aPostalCode;
                        subLocality = aSubLocality; // Neighbourhood
                        city = txtCity;
                        state = txtState;
                        country = txtCountry;
                        postalCode = aPostalCode;
                        latitude = aLatitude; //Latitude.
                        longitude = aLongitude; //Longitude.

                        //full address
                        fullAddress = txtCity + ", " + txtState + ", ," + txtCountry + ", " + aPostalCode;

                        mSearchText.setText(fullAddress);
                    }
                }

            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void openStepThree() {
        startActivity(new Intent(this, StepThreeActivity.class));
    }

    private void openServerDown() {
        startActivity(new Intent(this, ServerDownMessageActivity.class));
    }

    /**
     * The snapshot is taken asynchronously. Its callback stores the bitmap in mapImage, which
     * submitWorkplace reads later.
     */
    public void loadMapSnapshot() {
        com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            Bitmap mBitmap;

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                mBitmap = snapshot;
                mapImage = snapshot;

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), mBitmap);
            }
        };
        mapController.snapshot(callback);
    }

    /**
     * Request code 1 is the autocomplete screen started from the search box. On RESULT_OK it shows
     * the returned address, then moves the camera to SessionState.workplaceLatLng, not to
     * coordinates from the intent. The move fires onCameraIdle, whose reverse geocode then
     * overwrites the search text and address fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Timber.e("" + data.getStringExtra("place_name"));
                mSearchText.setText(data.getStringExtra("place_address"));
                moveCamera(SessionState.workplaceLatLng, 19, data.getStringExtra("place_name"));
            }
        }
    }

    /**
     * One listener serves both bound buttons: back finishes the screen and next opens the confirm
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_next:
                showConfirmAddressDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind before any use of the bound
        // views below.
        setContentView(R.layout.activity_step_two);

        Window window = this.getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);

        checkLocationPermissions();
        initMap();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: " + "OB WP  Step 2", null);

        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(StepTwoActivity.this, PrefKeys.userId));

        analytics.logEvent("ob_workplace_add_step_2_start", params);

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        actionTV.setVisibility(View.VISIBLE);
        actionTV.setText(getResources().getString(R.string.step_two));

        // Any exception while building or sending this event is swallowed, so analytics cannot
        // stop the screen from opening.
        try {
            JSONObject params1 = new JSONObject();
            params1.put("industry_type", SessionState.selectedWorkplaceName);
            params1.put("job_type", SessionState.selectedRotaId);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A18_user_workplace_step_2, params1);
        } catch (Exception ignore) {
        }

        Map<String, Object> values = new HashMap<>();
        values.put("job_type", SessionState.selectedRotaId);
        values.put("industry_type", SessionState.selectedWorkplaceName);

        Bundle params2 = new Bundle();
        params2.putString("job_type", SessionState.selectedRotaId);
        params2.putString("industry_type", SessionState.selectedWorkplaceName);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A18_user_workplace_step_2, values, params2);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Tapping the search field opens the autocomplete screen with request code 1 instead of
        // letting the user type; onActivityResult handles the answer.
        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                Intent intent = new Intent(StepTwoActivity.this, GooglePlaceAutocompleteActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * The client disconnects while the screen is hidden, and onStart connects it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient.disconnect();
        }
    }

    /**
     * The flag is cleared first. For code 1234 every result must be granted, and then the map is
     * requested. An empty result array, which means the request was interrupted, leaves the flag
     * false and requests nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationPermissionGranted = false;

        switch (requestCode) {
            case 1234: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            locationPermissionGranted = false;
                            return;
                        }
                    }

                    locationPermissionGranted = true;
                    //initialize our map
                    initMap();

                }
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * The next button is shown only once the map exists. With permission, the map is centered on
     * the device and the my-location dot is enabled. The built-in button is hidden because the
     * recenter button takes its place.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        nextButton.setVisibility(View.VISIBLE);

        mapController = googleMap;

        if (locationPermissionGranted) {
            requestDeviceLocation();

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                // When neither location permission is held, this returns before init, so the
                // camera listeners and the recenter button are not set up.
                return;
            }

            mapController.setMyLocationEnabled(true);
            mapController.getUiSettings().setMyLocationButtonEnabled(false);
        }

        init();
    }


    /**
     * Sets the window's soft input mode to always hidden instead of dismissing the input method
     * directly.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
    }

    @Override
    public void onCameraIdle() {

        //Get Location address
        reverseGeocodeCenter();
    }

    /**
     * This callback will be invoked when map camera is moving.
     */
    @Override
    public void onCameraMove() {
        // Clears the stored address while the map moves, so it stays null until the next idle
        // geocode fills it again.
        address = null;
    }

    /**
     * This callback will be invoked when map camera move is canceled.
     */
    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onBackPressed() {
        // Closes this step without going through the base class's back handling.
        finish();
    }
    }
