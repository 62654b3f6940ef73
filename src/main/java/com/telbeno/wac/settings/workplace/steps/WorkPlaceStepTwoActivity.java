/*
 * Lets the user pin a workplace by panning a map, then sends the chosen spot to the server for the
 * workplace whose id arrived in the launch intent. Location permission decides when the map
 * fragment is requested, and onMapReady then wires the camera listeners through init(). Each time
 * the camera settles, onCameraIdle() reverse-geocodes the map centre into the address fields, and
 * onCameraMove() clears the address line while the map is moving. The next button opens a confirm
 * dialog that takes a map snapshot. Confirming uploads the snapshot, if one has arrived, and the
 * address fields, and a successful address save opens step three; only a result of 1000 from step
 * three closes this screen with that same code.
 */
package com.telbeno.wac.settings.workplace.steps;

import okhttp3.MediaType;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import com.google.android.gms.location.places.Places;

import com.google.android.gms.common.api.ResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.GoogleMap;

import androidx.activity.result.contract.ActivityResultContracts;

import android.Manifest;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.GooglePlaceAutocompleteActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.resources.PlaceInfo;
import app.resources.PlacesAdapter;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import ui.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class WorkPlaceStepTwoActivity extends WacBaseActivity implements
        OnMapReadyCallback, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {
    /**
     * Fixed south-west and north-east corners, handed to PlacesAdapter in init() together with the
     * places client and an empty filter.
     */
    private static final LatLngBounds
            BOUNDS = new LatLngBounds(new LatLng(-40, -168), new LatLng(71, 136));
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled by resultCallback from a place lookup; fields after a missing detail stay unset.
     */
    private PlaceInfo placeInfo;
    private JSONObject jsonParams;
    private Bundle bundleParams;
    private Map<String, Object> paramsMap;
    @BindView(R.id.input_search)
    EditText mSearchText;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.recenter_button)
    ImageButton recenterButton;
    @BindView(R.id.button_next)
    Button nextButton;
    String workplaceName;
    @BindView(R.id.day_tv)
    TextView dayTv;
    /**
     * Null until onResume finds a workplace_id extra; both upload calls in submitWorkplace() send
     * this id as given.
     */
    String workplaceId = null;
    Button confirmButton;
    TextView confirmAddressView, confirmNameView;
    private PlacesAdapter placesAdapter;
    /**
     * Set only by the snapshot callback in loadMapSnapshot(), so it holds the most recent snapshot
     * and stays null until the first one arrives; submitWorkplace() uploads an image only when it
     * is non-null.
     */
    Bitmap mapImage = null;
    private GoogleMap mapController;
    private FusedLocationProviderClient locationClient;
    private final int requestCode = 1;
    /**
     * Set true by checkLocationPermission, onRequestPermissionsResult or the recenter button;
     * getDeviceLocation() and onMapReady act on location only when it is true.
     */
    private Boolean locationPermissionGranted = false;
    private GoogleApiClient googleApiClient;
    /**
     * Address fields shared between onCameraIdle(), which writes them, and submitWorkplace() and
     * showConfirmDialog(), which read them; each keeps its last geocoded value until the next idle
     * camera.
     */
    String placeId = null, placeName = null, placeAddress = null, addressText = null, subLocality = null, locality = null, adminArea = null, countryName = null, latitudeText = null, longitudeText = null, locationLabel = null, postalCode = null, fullAddress = null;

    /**
     * Looks up the full place behind the tapped autocomplete row by its place id; the answer comes
     * back asynchronously to resultCallback, which moves the camera.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setAdjustResizeMode();
            final String placeId = placesAdapter.getItem(position).getPlaceId();
            Places.GeoDataApi.getPlaceById(googleApiClient, placeId)
                    .setResultCallback(resultCallback);
        }
    };
    /**
     * Must be registered in onCreate, because an activity result launcher has to be registered
     * before the activity is started; launchStepThree() uses it after a successful address save.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> stepThreeLauncher;

    /**
     * Only result code 1000 from step three closes this screen, passing the same code back through
     * finishWithResult(); any other code leaves the user on the map.
     */
    private void onStepThreeResult(final androidx.activity.result.ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
    }

    /**
     * placeId is cleared first, so a failed lookup leaves no stale id. On failure the buffer is
     * released and the camera stays put.
     */
    private ResultCallback<com.google.android.gms.location.places.PlaceBuffer> resultCallback = new ResultCallback<com.google.android.gms.location.places.PlaceBuffer>() {
        @Override
        public void onResult(com.google.android.gms.location.places.PlaceBuffer places) {
            placeId = null;
            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }
            final com.google.android.gms.location.places.Place place = places.get(0);
            // The setters run in order. A null name, address or phone number throws before later
            // fields are set: a missing phone number, for example, leaves the website unset, while
            // name, address, id, position and rating are already stored.
            try {
                placeInfo = new PlaceInfo();
                placeInfo.setName(place.getName().toString());
                placeName = place.getName().toString();
                placeInfo.setAddress(place.getAddress().toString());
                placeAddress = place.getAddress().toString();
                placeInfo.setId(place.getId());
                placeId = place.getId();
                placeInfo.setLatLng(place.getLatLng());
                placeInfo.setRating(place.getRating());
                placeInfo.setPhoneNumber(place.getPhoneNumber().toString());
                placeInfo.setWebsiteUri(place.getWebsiteUri());
            } catch (NullPointerException e) {
                // place details that are missing are left unset
            }

            // The camera centres on the place viewport rather than on getLatLng(), at zoom 19,
            // with a marker titled with the place name.
            moveCamera(new LatLng(place.getViewport().getCenter().latitude,
                            place.getViewport().getCenter().longitude),
                    19.0F, placeInfo.getName());

            places.release();
        }
    };

    /**
     * Jumps the camera without animation. The title "My Location" is the only value that
     * suppresses the marker; any other title adds one, and earlier markers are not removed.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

        if (!title.equals("My Location")) {
            final MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .title(title);
            mapController.addMarker(options);
        }
        //hide soft keyboard :)
        setAdjustResizeMode();
    }

    /**
     * Shows one progress dialog, then enqueues up to two independent requests: the snapshot upload
     * and the address update. Neither waits for the other, so their responses can arrive in either
     * order, and each one dismisses the dialog when it returns.
     */
    private void submitWorkplace() {
        AppUtils.showProgressDialog(this);
        //map Image
        if (mapImage != null) {

            // The snapshot goes to the same cache file on every submit, so an earlier image is
            // overwritten.
            File file = new File(getCacheDir(), "map_image");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bmp = mapImage;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 60 keeps the upload smaller than the raw bitmap; the bytes are
            // written to the file because the multipart body is built from a File.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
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

            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The server reads the image from the form field workplace[location_image]; the file
            // name sent is the cache file's name.
            MultipartBody.Part fileMultipartBody = MultipartBody.Part.createFormData("workplace[location_image]", file.getName(), fileRequestBody);
            WorkplaceApi workplaceApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
            workplaceApi.putWorkplaceImage(workplaceId, fileMultipartBody)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> apiCall, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> apiCall, Response<WorkplaceResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // A successful image response shows nothing; only a body reporting
                            // failure, a non-2xx status or a missing body shows an error.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (!response.body().getSuccess()) {
                                        ErrorDialogs.showApiError(WorkPlaceStepTwoActivity.this, response.code(), response.body().getErrors());
                                    }
                                } else {
                                    ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, null, null);
                                }
                            } else {
                                ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, null, null);
                            }

                        }
                    });
        }

        //Address

        try {
        // The NullPointerException catch covers only the synchronous part, building and enqueueing
        // the call; the callbacks below run later, outside this try.
        WorkplaceApi workplaceApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
        // The address fields come from the last geocoding in onCameraIdle(). They stay null if the map has
        // not settled since the screen opened or since onCameraMove() cleared addressText.
        workplaceApi.updateWorkplaceAddress(workplaceId, addressText, "", subLocality, locality, adminArea, countryName, fullAddress, latitudeText, longitudeText, "", postalCode)
                .enqueue(new Callback<WorkplaceResponse>() {
                    @Override
                    public void onFailure(Call<WorkplaceResponse> apiCall, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, null, null);
                    }

                    @Override
                    public void onResponse(Call<WorkplaceResponse> apiCall, Response<WorkplaceResponse> response) {
                        AppUtils.dismissProgressDialog();
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                new com.google.gson.Gson().toJson(response.body());

                                // Step three opens before analytics are logged, so an analytics
                                // failure, swallowed below, cannot stop the flow.
                                if (response.body().getSuccess()) {
                                    launchStepThree();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceStepTwoActivity.this, PrefKeys.userId));
                                    firebaseAnalytics.logEvent("user_workplace_add_step_2_end", bundle);
                                    try {
                                        jsonParams = new JSONObject();
                                        paramsMap = new HashMap<>();
                                        bundleParams = new Bundle();
                                        // All three analytics payloads take the industry and job
                                        // type from SessionState, which earlier steps fill.
                                        jsonParams.put("industry_type", SessionState.selectedWorkplaceName);
                                        jsonParams.put("job_type", SessionState.selectedRotaId);


                                        paramsMap.put("industry_type", SessionState.selectedWorkplaceName);
                                        paramsMap.put("job_type", SessionState.selectedRotaId);

                                        bundleParams.putString("industry_type", SessionState.selectedWorkplaceName);
                                        bundleParams.putString("job_type", SessionState.selectedRotaId);

                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F07_user_profile_workplace_add_step_2, paramsMap, bundleParams);
                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F07_user_profile_workplace_add_step_2, jsonParams);

                                    } catch (Exception e) {
                                        // analytics failures are ignored
                                    }
                                } else {
                                    // A 2xx response whose body reports failure shows the server
                                    // errors and notice; a non-2xx response with a body goes to
                                    // showApiError with the status code instead.
                                    ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, response.body().getErrors(), response.body().getNotice());
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showApiError(WorkPlaceStepTwoActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showGenericError(WorkPlaceStepTwoActivity.this, null, null);
                        }
                    }
                });
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Left empty; the listeners are registered in init() because the map accepts this activity as
     * each listener type.
     */
    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    /**
     * Asks the window to keep the soft keyboard hidden; called after search clicks, place
     * selection and camera moves.
     */
    private void setAdjustResizeMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reverse-geocodes the centre of the visible region into the address fields and the search
     * box. Geocoder.getFromLocation runs synchronously here and asks for at most one match; an
     * IOException leaves every field at its previous value.
     */
    @Override
    public void onCameraIdle() {

        //latlng at the center of the visible map
        final LatLngBounds mapCenter = mapController.getProjection().getVisibleRegion().latLngBounds;
        double latitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().latitude;
        double longitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().longitude;
        LatLng northeast = mapCenter.northeast;
        LatLng southwest = mapCenter.southwest;

        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            try {
                if ((addresses != null) || !addresses.isEmpty() || !addresses.equals("")) {
                    String addressVal, locality, administrativeArea, countryName, postalCode, latitude_value, subLocality, longitude_value, featureName;

                    if (addresses.size() > 0) {
                        // A non-empty first address line is used as it is. Otherwise the line is
                        // assembled from its parts: locality "Leeds", admin area "England",
                        // country "United Kingdom" and postal code "LS1" give "Leeds, England,
                        // ,United Kingdom, LS1", and a null part appears as the text "null".
                        if ((addresses.get(0).getAddressLine(0) != null) && (addresses.get(0).getAddressLine(0).length() > 0)) {
                            addressVal = addresses.get(0).getAddressLine(0);
                            locality = addresses.get(0).getLocality();
                            administrativeArea = addresses.get(0).getAdminArea();
                            countryName = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            subLocality = addresses.get(0).getSubLocality();
                            // The coordinates sent to the server are those of the geocoded
                            // Address, not the camera centre.
                            latitude_value = String.valueOf(addresses.get(0).getLatitude());
                            longitude_value = String.valueOf(addresses.get(0).getLongitude());
                            featureName = addresses.get(0).getFeatureName();

                        } else {
                            locality = addresses.get(0).getLocality();
                            administrativeArea = addresses.get(0).getAdminArea();
                            countryName = addresses.get(0).getCountryName();
                            postalCode = addresses.get(0).getPostalCode();
                            subLocality = addresses.get(0).getSubLocality();
                            latitude_value = String.valueOf(addresses.get(0).getLatitude());
                            longitude_value = String.valueOf(addresses.get(0).getLongitude());
                            featureName = addresses.get(0).getFeatureName();
                            addressVal = locality + ", " + administrativeArea + ", " + "," + countryName + ", " + postalCode;
                        }
                        fullAddress = addressVal;
                        addressText = addressVal;
                        // The locals shadow the fields of the same names, so "this." is needed to
                        // copy the values into the shared state read by submitWorkplace().
                        this.subLocality = subLocality;
                        this.locality = locality;
                        this.adminArea = administrativeArea;
                        this.countryName = countryName;
                        this.postalCode = postalCode;
                        latitudeText = latitude_value;
                        longitudeText = longitude_value;
                        mSearchText.setText(addressVal);
                    }

                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs each time the map becomes ready; the places client is built only on the first call. It
     * needs mapController set, so onMapReady assigns it before calling here.
     */
    private void init() {
        // Reuses the existing client if the map becomes ready again. enableAutoManage ties the
        // client to this activity, with this activity as its connection-failure listener.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .enableAutoManage(this, this)
                    .build();
        }

        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().build();

        // A new adapter is built on every call, using the shared client and the fixed BOUNDS.
        placesAdapter = new PlacesAdapter(this, googleApiClient, BOUNDS, autocompleteFilter);

        mapController.setOnCameraIdleListener(this);

        mapController.setOnCameraMoveStartedListener(this);

        mapController.setOnCameraMoveListener(this);

        mapController.setOnCameraMoveCanceledListener(this);

        // Recenters on the device: with fine location already granted it goes straight to
        // getDeviceLocation(); otherwise it asks through RxPermissions, and a denial leaves the
        // camera unchanged.
        recenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.hasFineLocationPermission(WorkPlaceStepTwoActivity.this)) {
                    locationPermissionGranted = true;
                    getDeviceLocation();
                } else {
                    new RxPermissions(WorkPlaceStepTwoActivity.this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(b -> {
                                if (b) {
                                    locationPermissionGranted = true;
                                    getDeviceLocation();
                                }
                            });
                }
            }
        });

        setAdjustResizeMode();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * Reads the last known location, which can be null even with permission granted; then a toast
     * is shown and the camera stays put.
     */
    private void getDeviceLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        try {
            if (locationPermissionGranted) {
                Task location = locationClient.getLastLocation();
                location.addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Set the map's camera position to the current location of the device.
                            Location mlocation = (Location) task.getResult();
                            float zoomLevel = mapController.getCameraPosition().zoom;
                            // The camera jumps to zoom 19 whatever the current zoom is. The
                            // coordinates are also stored in SessionState and the location is
                            // marked as required.
                            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mlocation.getLatitude(), mlocation.getLongitude()), 19.0F));
                            SessionState.isLocationRequired = true;
                            SessionState.workplaceLatitude = mlocation.getLatitude();
                            SessionState.workplaceLongitude = mlocation.getLongitude();
                        } else {
                            Toast.makeText(WorkPlaceStepTwoActivity.this, "Unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // location permission is missing; the camera is left where it is
        }
    }

    /**
     * Both fine and coarse location must already be granted for initMap() to run here. Otherwise
     * both are requested under code 1234, and onRequestPermissionsResult decides whether the map
     * is requested.
     */
    private void checkLocationPermission() {

        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (androidx.core.content.ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
                initMap();
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        1234);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    1234);
        }
    }

    /**
     * getMapAsync delivers the map to onMapReady. onCreate also calls this directly after
     * checkLocationPermission, so the map is requested even without permission, and once more when
     * permission is granted.
     */
    private void initMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * The snapshot arrives asynchronously; it fills the dialog's image and becomes mapImage, the
     * image uploaded on confirm. Until it arrives, mapImage still holds the previous snapshot, or
     * null.
     */
    public void loadMapSnapshot(final ImageView streetViewImage) {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;

                mapImage = snapshot;
                streetViewImage.setImageBitmap(snapshot);
                // When snapshot is taken, copy bitmap to myImageView.
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            }
        };


        mapController.snapshot(callback);
    }

    /**
     * Shows the workplace name and the current addressText, which is null if the camera has moved
     * since its last idle geocode.
     */
    private void showConfirmDialog() {
        final View dialoglayout = getLayoutInflater().inflate(R.layout.custom_confirm_map_address, null);
        confirmButton = dialoglayout.findViewById(R.id.button_next);
        confirmAddressView = dialoglayout.findViewById(R.id.address_tv);
        confirmNameView = dialoglayout.findViewById(R.id.name_tv);
        loadMapSnapshot(dialoglayout.findViewById(R.id.map_iv));
        // onResume took this workplace name from the launch intent.
        confirmNameView.setText(SessionState.activeWorkplaceName);
        confirmAddressView.setText(addressText);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The positive and negative buttons have empty labels; confirmation goes through the
        // layout's own button. Not cancelable means the back key does not close the dialog, but a
        // tap outside it still does.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(dialoglayout);

        final androidx.appcompat.app.AlertDialog dialog = builder.create(); // Get the alert dialog after it has changed
        dialog.setCanceledOnTouchOutside(true); // Now we can set the property

        dialog.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Without a network connection nothing is submitted; a message dialog is shown,
                // and the dialog is already dismissed.
                if (ErrorDialogs.isNetworkConnected(WorkPlaceStepTwoActivity.this)) {
                    submitWorkplace();
                } else {
                    AppUtils.showMessageDialog(WorkPlaceStepTwoActivity.this,
                            getString(R.string.error_no_internet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
            }
        });
    }

    private void launchStepThree() {
        final var intent = new Intent(this, WorkPlaceStepThreeActivity.class);
        stepThreeLauncher.launch(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the autocomplete launch in onCreate. The camera target is read from
        // SessionState.workplaceLatLng, not from the returned intent.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                mSearchText.setText(data.getStringExtra("place_address"));
                moveCamera(SessionState.workplaceLatLng, 19.0F, data.getStringExtra("place_name"));
            }
        }
    }

    /**
     * Routes only the back and next buttons, which are the two views given this activity as click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                showConfirmDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_two);
        ButterKnife.bind(this);
        // This may request the map right away if permission is granted; otherwise the permission
        // result triggers initMap().
        checkLocationPermission();

        initMap();
        // The step header reuses the day TextView, and the add button is hidden on this step.
        dayTv.setText("Pin your job");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(WorkPlaceStepTwoActivity.this, "CurrentScreen: User WP  Step 2", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        // Device id and stored user id go with the start event, matching the step-2 end event sent
        // after a successful save.
        firebaseAnalytics.logEvent("user_workplace_add_step_2_start", bundle);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        // When the user clicks, we open the Google Places auto-complete activity.
        mSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAdjustResizeMode();
                Intent myIntent = new Intent(WorkPlaceStepTwoActivity.this, GooglePlaceAutocompleteActivity.class);
                // Request code 1 ties the result to the check in onActivityResult.
                startActivityForResult(myIntent, 1);
            }
        });
        stepThreeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onStepThreeResult);

    }


    /**
     * Unregisters this listener and disconnects the places client while the activity is paused;
     * onStart reconnects it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Reset first, so any answer other than full approval leaves location off. Every entry
        // must be granted: [GRANTED, DENIED] returns at index 1 with no map request, and an empty
        // array, as when the request is interrupted, changes nothing.
        locationPermissionGranted = false;
        switch (requestCode) {
            case 1234: {
                if (grantResult.length > 0) {
                    for (int i = 0; i < grantResult.length; i++) {
                        if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                            locationPermissionGranted = false;
                            return;
                        }
                    }
                    locationPermissionGranted = true;
                    initMap();
                }

            }

        }
    }

    /**
     * Reads the intent extras again on each resume, and only when workplace_id is present;
     * SessionState gets the same id and name, and showConfirmDialog reads the name from there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
            workplaceName = getIntent().getStringExtra("workplace_name");
            SessionState.activeWorkplaceId = workplaceId;
            SessionState.activeWorkplaceName = workplaceName;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null on the first start, because the client is built only once the map is ready.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * Result code 1000 is passed on unchanged, matching the code onStepThreeResult checks for.
     */
    public void finishWithResult() {
        final var intent = new Intent();
        setResult(1000, intent);
        finish();
    }

    /**
     * Finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCameraMove() {
        // Once addressText is cleared, the confirm dialog and the address upload carry no line
        // until onCameraIdle() geocodes again.
        addressText = null;
    }

    /**
     * The next button appears only once a map exists, since the confirm dialog needs the map for
     * its snapshot. My-location is enabled only with permission; its built-in button is hidden,
     * leaving the recenter button in its place. init() runs in every case.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        nextButton.setVisibility(View.VISIBLE);

        mapController = map;

        if (locationPermissionGranted) {
            getDeviceLocation();

            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    androidx.core.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mapController.setMyLocationEnabled(true);
            mapController.getUiSettings().setMyLocationButtonEnabled(false);
        }
        init();
    }
}
