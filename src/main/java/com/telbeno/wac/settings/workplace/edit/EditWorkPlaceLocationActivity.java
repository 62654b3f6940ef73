/*
 * Lets the user move an existing workplace's pin on a Google map and sends the new address to the
 * server. onCreate checks location permissions and requests the map. onMapReady centres the camera
 * on the workplace's stored coordinates, or on the device's last known location, and then calls
 * init() to attach the camera listeners and the recenter button. Each time the camera settles,
 * onCameraIdle reverse-geocodes the centre into shared address fields. showConfirmDialog displays
 * those fields and takes a map snapshot, and saveWorkplace sends the fields and, if the snapshot
 * has arrived, the image. The search box opens an autocomplete screen, and onActivityResult
 * recentres the map from its result.
 */
package com.telbeno.wac.settings.workplace.edit;

import com.telbeno.wac.AnalyticsManager;

import retrofit2.Callback;

import retrofit2.Call;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.FusedLocationProviderClient;

import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.maps.CameraUpdateFactory;

import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.GoogleMap;

import androidx.activity.result.contract.ActivityResultContracts;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.GooglePlaceAutocompleteActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.resources.PlaceInfo;
import app.resources.PlacesAdapter;

import ui.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okhttp3.MediaType;

import com.google.android.gms.location.LocationServices;

import retrofit2.Response;

import com.google.android.gms.location.places.Places;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.tbruyelle.rxpermissions2.RxPermissions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Screen for moving an existing workplace's pin. The address fields are filled by
 * reverse-geocoding the map in onCameraIdle(). Confirming sends them with saveWorkplace(), and on success the
 * updated Workplace is returned to the caller under the "workplace" extra.
 */
public class EditWorkPlaceLocationActivity extends WacBaseActivity implements OnMapReadyCallback, View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener {

    /**
     * Set in onResume from the "workplace" intent extra. Both requests in saveWorkplace use it as
     * the workplace identifier, so it stays null when the extra is absent.
     */
    String workplaceId = null;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.dayTv)
    TextView dayTv;
    @BindView(R.id.addButton)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button nextButton;
    /**
     * These three views are not bound by ButterKnife; showConfirmDialog assigns them from a
     * freshly inflated dialog layout every time it runs.
     */
    Button confirmButton;
    TextView confirmAddressView;
    TextView confirmNameView;
    @BindView(R.id.places_autocomplete_search_input)
    EditText mSearchText;
    /**
     * Filled asynchronously by the snapshot callback in setMapImage. saveWorkplace uploads it only
     * when it is non-null, so a confirm tap that comes before the snapshot arrives sends only the
     * address update.
     */
    Bitmap mapImage = null;
    /**
     * Registered in onCreate, with handleActivityResult as the callback for its results.
     */
    private ActivityResultLauncher<Intent> locationResultLauncher;
    @BindView(R.id.ic_gps)
    ImageButton recenterButton;
    private GoogleMap mapController;
    /**
     * Passed to PlacesAdapter as the bounds for autocomplete, with the southwest corner at (-40,
     * -168) and the northeast corner at (71, 136).
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(-40, -168), new LatLng(71, 136));
    private GoogleApiClient googleApiClient;
    private PlacesAdapter placesAdapter;
    /**
     * The autocomplete launch in onCreate and the case in onActivityResult both use the literal 1,
     * which matches this value; onActivityResult's parameter of the same name hides this field.
     */
    private final int requestCode = 1;
    private FusedLocationProviderClient locationClient;
    /**
     * Read by getDeviceLocation() and onMapReady(). onRequestPermissionsResult() sets it true only when
     * every requested permission was granted.
     */
    private Boolean locationPermissionGranted = false;
    /**
     * Parcelled workplace read from the intent in onResume; onMapReady uses its address lat/lng
     * strings to place the first camera position.
     */
    Workplace workplace;
    /**
     * onResume copies this name into SessionState.activeWorkplaceId, which is the text
     * showConfirmDialog shows as the name.
     */
    String workplaceName;
    /**
     * placeDetailsCallback sets these three from the selected place; placeId is reset to null at
     * the start of each callback, so a failed lookup leaves it null.
     */
    String placeId = null;
    String placeName = null;
    String placeAddress = null;
    /**
     * These fields are written only by onCameraIdle() and are sent as-is by saveWorkplace(). Until the first
     * geocode they are null.
     */
    String currentAddress = null;
    String latitudeText = null;
    String longitudeText = null;
    String subLocality = null;
    String locality = null;
    String adminArea = null;
    String countryName = null;
    String extraText = null;
    String postalCode = null;
    String fullAddress = null;
    /**
     * Built by placeDetailsCallback; its name becomes the marker title when the camera moves to
     * the selected place.
     */
    private PlaceInfo placeInfo;
    /**
     * Created in onCreate. The success path of saveWorkplace logs through it, so it must exist
     * before any save can finish.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Runs from onMapReady(), after mapController has been assigned, because the calls below use it. The
     * null check means a later call reuses the existing GoogleApiClient.
     */
    private void init() {
        if (googleApiClient == null) {
            // enableAutoManage ties the client to this activity and sends connection failures to
            // onConnectionFailed; onPause stops auto-management and disconnects, and onStart
            // reconnects only once the client has been built here.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .enableAutoManage(this, this)
                    .build();
        }

        // A filter built with no options, so autocomplete is limited only by BOUNDS.
        AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().build();
        // Recreated on every init call, unlike the client above.
        placesAdapter = new PlacesAdapter(this, googleApiClient, BOUNDS, autocompleteFilter);
        // Registering these listeners is what drives reverse-geocoding: onCameraMove clears the
        // address and onCameraIdle fills it in again.
        mapController.setOnCameraIdleListener(this);
        mapController.setOnCameraMoveStartedListener(this);
        mapController.setOnCameraMoveListener(this);
        mapController.setOnCameraMoveCanceledListener(this);
        recenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fine location already granted, the flag is set and the location fetched at
                // once; otherwise RxPermissions asks, and onPermissionResult continues only if the
                // user allows it.
                if (PermissionUtils.hasFineLocationPermission(EditWorkPlaceLocationActivity.this)) {
                    locationPermissionGranted = true;
                    getDeviceLocation();
                } else {
                    new RxPermissions(EditWorkPlaceLocationActivity.this)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(this::onPermissionResult);
                }
            }

            // A denial leaves locationPermissionGranted unchanged and the camera where it is.
            private void onPermissionResult(Boolean grant) {
                if (grant) {
                    locationPermissionGranted = true;
                    getDeviceLocation();
                }
            }

        });
        // Keeps the soft keyboard hidden once the map is interactive.
        resetSoftInputMode();
    }

    /**
     * Sets the result and finishes in one step. It is called only from the success branch of the
     * address update, so a pending image-upload callback may still arrive afterwards.
     */
    private void returnWorkplaceResult(Workplace workplace) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("workplace", workplace);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Required by OnCameraMoveStartedListener; nothing happens when a move starts.
     */
    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * Does nothing unless locationPermissionGranted is true. On success it jumps the camera to the
     * last known fix at zoom 19 and records that fix in SessionState. When the task fails or there
     * is no cached fix (a null result), it shows a toast instead.
     */
    private void getDeviceLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // getLastLocation throws SecurityException if the permission is missing at call time; the
        // catch below absorbs it, so the map stays where it was.
        try {
            if (locationPermissionGranted) {
                locationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if (task.isSuccessful() && task.getResult() != null) {

                            Location lastknownLocation = (Location) task.getResult();
                            float currentZoomLevel = mapController.getCameraPosition().zoom;
                            // Always uses zoom 19, whatever the zoom level read on the line above.
                            mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastknownLocation.getLatitude(), lastknownLocation.getLongitude()), 19.0F));

                            // These static values are shared session state; onMapReady writes the
                            // same three fields when it centres on the stored workplace.
                            SessionState.isLocationRequired = true;
                            SessionState.workplaceLatitude = lastknownLocation.getLatitude();
                            SessionState.workplaceLongitude = lastknownLocation.getLongitude();
                        } else {
                            Toast.makeText(EditWorkPlaceLocationActivity.this, "Unable to get current location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } catch (
                SecurityException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("getDeviceLocation: SecurityException: ");
            sb.append(e.getMessage());
        }
    }

    /**
     * Both fine and coarse location must be granted for the flag to be set here. If either is
     * missing, both are requested under code 1234, and onRequestPermissionsResult handles the
     * answer.
     */
    private void checkLocationPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = true;
                setupMapFragment();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 1234);
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1234);
        }
    }

    /**
     * Looks up the map fragment by R.id.map and requests the map asynchronously. Every call leads
     * to a separate onMapReady, so when permissions are already granted, onCreate's two paths here
     * produce two onMapReady calls.
     */
    private void setupMapFragment() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    /**
     * Only result code 1000 is acted on; it is passed on to this activity's own caller through
     * finishWithSuccess. Any other code is ignored.
     */
    private void handleActivityResult(ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            finishWithSuccess();
        }
    }

    /**
     * Moves the camera instantly, with no animation, and adds a marker titled with the title,
     * except when the title is exactly "My Location". The title must be non-null because equals is
     * called on it.
     */
    private void moveCamera(LatLng latLng, float zoom, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append("moveCamera: moving the camera to: lat: ");
        sb.append(latLng.latitude);
        sb.append(", lng: ");
        sb.append(latLng.longitude);

        // Each call adds a new marker without removing earlier ones, so repeated searches leave
        // several pins on the map.
        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

        if (!title.equals("My Location")) {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .title(title);
            mapController.addMarker(options);
        }
        resetSoftInputMode();
    }



    /**
     * Shows one progress dialog, then starts up to two independent requests: an optional image
     * upload and the address update that is always sent. Either callback dismisses the dialog, and
     * only a successful address update closes the screen.
     */
    private void saveWorkplace() {

        AppUtils.showProgressDialog(EditWorkPlaceLocationActivity.this);

        if (mapImage!=null){
            // The snapshot goes to a single file named map_image in the cache directory.
            // createNewFile returns false when the file already exists, and the FileOutputStream
            // below truncates it, so each save overwrites the previous image.
            File myDir = new File(getCacheDir(), "map_image");
            try {
                myDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bmp = mapImage;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // JPEG at quality 60 keeps the upload smaller than the raw bitmap.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] byteArray = bos.toByteArray();

            FileOutputStream fos = null;
            try{
                fos = new FileOutputStream(myDir);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }

            try{
                fos.write(byteArray);
                fos.flush();
                fos.close();
            }catch (IOException e){
                e.printStackTrace();
            }


            RequestBody imageName = RequestBody.create(MediaType.parse("image/*"), myDir);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part file = MultipartBody.Part.createFormData("workplace[location_image]", myDir.getName(), imageName);

            // A successful image upload shows nothing; only transport failures, empty bodies or a
            // false success flag lead to an error dialog.
            ApiClient2.getClient(this).create(WorkplaceApi.class).putWorkplaceImage(workplaceId,file).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> apiCall, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(EditWorkPlaceLocationActivity.this,null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> apiCall, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null)
                    {
                        if (response.isSuccessful()) {
                            if (!response.body().getSuccess()) {
                                String erroString = "" + response.body().getErrors();
                                ErrorDialogs.showResponseError(EditWorkPlaceLocationActivity.this, response.code(), response.body().getErrors());
                            }
                        } else
                        {
                            String erroString = "" + response.body().getErrors();
                            ErrorDialogs.showError(EditWorkPlaceLocationActivity.this,null,null);
                        }
                    } else
                        ErrorDialogs.showError(EditWorkPlaceLocationActivity.this,null,null);
                }
            });
        }


        // The fields come from the last onCameraIdle run. If the camera has moved without a
        // successful geocode since then, currentAddress is null. The second and eleventh arguments
        // are always empty strings.
        try {
            Call<WorkplaceResponse> call = ApiClient2.getClient(this).create(WorkplaceApi.class).updateWorkplaceAddress(
                    workplaceId, currentAddress , "", subLocality, locality, adminArea,
                    countryName, fullAddress, latitudeText, longitudeText, "", postalCode);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> apiCall, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(EditWorkPlaceLocationActivity.this,null, null);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> apiCall, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // An empty body is treated as a failure and shows a generic error dialog.
                    if (response.body() != null)
                    {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();

                            String json = gson.toJson(response.body());
                            String s = "--" + new Gson().toJson(response.body());


                            // The server's success flag, not just the HTTP status, decides
                            // success. On success a finish event is logged with the device
                            // ANDROID_ID and the stored user id, and then the workplace from the
                            // response is returned.
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(
                                        getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(EditWorkPlaceLocationActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("edit_workplace_location_start_end", bundle);
                                returnWorkplaceResult(response.body().getWorkplace());
                            } else
                            {
                                // HTTP succeeded but the server reported failure, so its errors
                                // and notice are shown and the screen stays open for another try.
                                ErrorDialogs.showError(EditWorkPlaceLocationActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else
                        {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(EditWorkPlaceLocationActivity.this, response.code(), response.body().getErrors());
                        }
                    } else
                    {
                        ErrorDialogs.showError(EditWorkPlaceLocationActivity.this,null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Takes the place id of the tapped prediction from PlacesAdapter and asks the Places API for
     * its details; placeDetailsCallback receives the answer.
     */
    private AdapterView.OnItemClickListener placeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            resetSoftInputMode();

            final String placeId = placesAdapter.getItem(i).getPlaceId();
            Places.GeoDataApi.getPlaceById(googleApiClient, placeId).setResultCallback(placeDetailsCallback);
        }
    };

    //callback for google places api controlling placeitem in placesAdapter
    private ResultCallback<com.google.android.gms.location.places.PlaceBuffer> placeDetailsCallback = new ResultCallback<com.google.android.gms.location.places.PlaceBuffer>() {
        @Override
        public void onResult(com.google.android.gms.location.places.PlaceBuffer placeBuffer ) {
            // Cleared first so that a failed query does not leave the previous selection's id
            // behind.
            placeId = null;
            if (!placeBuffer.getStatus().isSuccess()) {
                StringBuilder sb = new StringBuilder();
                sb.append("onResult: Place query did not complete successfully: ");
                sb.append(placeBuffer.getStatus().toString());
                // placeBuffer.release() is called on both exits of this callback.
                placeBuffer.release();
                return;
            }
            // Only the first place in the buffer is used.
            final com.google.android.gms.location.places.Place place = placeBuffer.get(0);

            // If any field read here is null (for example, a place with no phone number), the
            // NullPointerException skips the remaining setters, but the camera still moves below.
            try {
                placeInfo = new PlaceInfo();
                placeInfo.setName(place.getName().toString());
                StringBuilder sb = new StringBuilder();
                sb.append("onResult: name: ");
                sb.append((Object) place.getName());
                // placeName and placeAddress are kept as plain fields as well as in placeInfo.
                placeName = place.getName().toString();

                placeInfo.setAddress(place.getAddress().toString());
                placeAddress = place.getAddress().toString();
                sb = new StringBuilder();
                sb.append("onResult: address: ");
                sb.append((Object) place.getAddress());

                placeInfo.setId(place.getId());
                placeId = place.getId();
                sb = new StringBuilder();
                sb.append("onResult: id:");
                sb.append(place.getId());

                placeInfo.setLatLng(place.getLatLng());
                sb = new StringBuilder();
                sb.append("onResult: latlng: ");
                sb.append(place.getLatLng());

                placeInfo.setRating(place.getRating());
                sb = new StringBuilder();
                sb.append("onResult: rating: ");
                sb.append(place.getRating());

                placeInfo.setPhoneNumber(place.getPhoneNumber().toString());
                sb = new StringBuilder();
                sb.append("onResult: phone number: ");
                sb.append((Object) place.getPhoneNumber());

                placeInfo.setWebsiteUri(place.getWebsiteUri());
                sb = new StringBuilder();
                sb.append("onResult: website uri: ");
                sb.append(place.getWebsiteUri());

                sb = new StringBuilder();
                sb.append("onResult: place: ");
                sb.append(placeInfo.toString());

            }
            catch (NullPointerException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("onResult: NullPointerException: ");
                sb.append(e.getMessage());
            }
            // The camera centres on the middle of the bounds from place.getViewport() at zoom 19. The place
            // name is the title, so moveCamera() never receives "My Location" from here.
            moveCamera(new LatLng(place.getViewport().getCenter().latitude,
                            place.getViewport().getCenter().longitude),
                    19.0F,
                    placeInfo.getName());
            placeBuffer.release();
        }
    };


    /**
     * Builds a new dialog each time from custom_confirm_map_address. The name line shows
     * SessionState.activeWorkplaceId, which onResume set to the workplace name. The address line
     * shows currentAddress, which is blank when the camera has moved since the last successful
     * geocode.
     */
    private void showConfirmDialog()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_confirm_map_address, null);

        confirmButton = dialogLayout.findViewById(R.id.button_next);
        confirmAddressView = dialogLayout.findViewById(R.id.address_tv);
        confirmNameView = dialogLayout.findViewById(R.id.name_tv);
        // Starts the snapshot here; it arrives later through the callback and fills both the
        // dialog's image and mapImage for the upload.
        setMapImage(dialogLayout.findViewById(R.id.map_iv));
        confirmNameView.setText(SessionState.activeWorkplaceId);
        confirmAddressView.setText(currentAddress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog's own buttons have empty labels and no listeners, so confirmation goes
        // through the layout's button_next. setCancelable(false) blocks dismissal with the back
        // key, while the line below still lets a tap outside close the dialog.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogLayout);

        AlertDialog confirmDialog = builder.create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // saveWorkplace runs only when the network is available; otherwise a message
                // dialog appears that simply closes itself on tap.
                if(ErrorDialogs.isNetworkAvailable(EditWorkPlaceLocationActivity.this))
                {
                    saveWorkplace();
                } else {
                    AppUtils.showMessageDialog(EditWorkPlaceLocationActivity.this,
                            getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }
            }
        });

    }

    /**
     * Clears currentAddress. Only onCameraIdle() sets it again.
     */
    @Override
    public void onCameraMove() {
        currentAddress = null;
    }

    @Override
    public void onCameraMoveCanceled(){

    }

    /**
     * Reverse-geocodes the centre of the visible region with Geocoder, which blocks while it looks
     * up the address. It fills every address field that saveWorkplace sends, and mirrors the
     * address line into the search box.
     */
    @Override
    public void onCameraIdle() {
        LatLngBounds latLngBounds = mapController.getProjection().getVisibleRegion().latLngBounds;
        // The latitude and longitude are the centre of the visible bounds, which is where the user
        // perceives the pin.
        double currentlatitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().latitude;
        double currentlongitude = mapController.getProjection().getVisibleRegion().latLngBounds.getCenter().longitude;
        LatLng southwest = latLngBounds.northeast;
        LatLng northeast = latLngBounds.southwest;
        getApplicationContext();
        String southwestS = Objects.toString(southwest);
        String northS = Objects.toString(northeast);

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // At most one result is requested, and only index 0 is ever read.
            List<Address> listAddresses = geocoder.getFromLocation(currentlatitude, currentlongitude, 1);
            try {
                if (listAddresses != null || !listAddresses.isEmpty() || !listAddresses.equals("")) {
                    if (listAddresses.size() > 0) {
                        // This branch uses the geocoder's first address line as both
                        // currentAddress and fullAddress.
                        if (listAddresses.get(0).getAddressLine(0) != null && listAddresses.get(0).getAddressLine(0).length() > 0) {
                            String addressline = listAddresses.get(0).getAddressLine(0);
                            String city = listAddresses.get(0).getLocality();
                            String state = listAddresses.get(0).getAdminArea();
                            String country = listAddresses.get(0).getCountryName();
                            String postalcode = listAddresses.get(0).getPostalCode();
                            String local = listAddresses.get(0).getSubLocality();
                            String latitude = String.valueOf(listAddresses.get(0).getLatitude());
                            String longitude = String.valueOf(listAddresses.get(0).getLongitude());
                            String landmark = listAddresses.get(0).getFeatureName();
                            currentAddress = addressline;
                            subLocality = local;
                            locality = city;
                            adminArea = state;
                            countryName = country;
                            postalCode = postalcode;
                            fullAddress = addressline;
                            // The saved coordinates are those of the matched address returned by
                            // the geocoder, not the exact camera centre.
                            latitudeText = latitude;
                            longitudeText = longitude;
                            mSearchText.setText(addressline);
                        } else {
                            String city = listAddresses.get(0).getLocality();
                            String state = listAddresses.get(0).getAdminArea();
                            String country = listAddresses.get(0).getCountryName();
                            String postalcode = listAddresses.get(0).getPostalCode();
                            String local = listAddresses.get(0).getSubLocality();
                            String latitude = String.valueOf(listAddresses.get(0).getLatitude());
                            String longitude = String.valueOf(listAddresses.get(0).getLongitude());
                            String landmark = listAddresses.get(0).getFeatureName();
                            // When the address line is missing, a line is built from its parts.
                            // For example, locality Lyon, admin area Auvergne, country France and
                            // postal code 69001 give "Lyon, Auvergne, ,France, 69001". A null part
                            // is written as the text "null" by string concatenation.
                            String addressline = city + ", " + state + ", ," + country + ", " + postalcode;
                            currentAddress = addressline;
                            subLocality = local;
                            locality = city;
                            adminArea = state;
                            countryName = country;
                            postalCode = postalcode;
                            fullAddress = addressline;
                            latitudeText = latitude;
                            longitudeText = longitude;
                            mSearchText.setText(addressline);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

        } catch (IOException e) {
            // On IOException, for example when no geocoding backend is reachable, nothing is
            // updated, so currentAddress stays null from onCameraMove.
            e.printStackTrace();
        }
    }

    /**
     * Needs mapController, which is set in onMapReady; that method is also what reveals the next
     * button leading here.
     */
    public void setMapImage(ImageView imageView) {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            Bitmap bitmap;

            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                bitmap = snapshot;
                // Storing the snapshot in mapImage is what makes saveWorkplace include the image
                // upload.
                mapImage = snapshot;
                imageView.setImageBitmap(bitmap);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            }
        };
        mapController.snapshot(callback);
    }

    /**
     * Required by enableAutoManage; connection failures get no handling here.
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    /**
     * Returns the custom code 1000 rather than RESULT_OK, with an empty intent, and closes the
     * screen.
     */
    public void finishWithSuccess() {
        // Prepare data intent
        Intent intent = new Intent();
        // Activity finished ok, return the data
        setResult(1000, intent);
        finish();
    }

    /**
     * Handles the autocomplete screen launched with request code 1. On RESULT_OK, data must be
     * non-null, because its extras are read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1): {
                if (resultCode == Activity.RESULT_OK) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("" + data.getStringExtra("lat_long"));
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("" + data.getStringExtra("place_name"));
                    mSearchText.setText(data.getStringExtra("place_address"));
                    // The position comes from SessionState.workplaceLatLng, not from the intent,
                    // so the autocomplete screen must set it before finishing. Once the move ends,
                    // onCameraIdle geocodes the new centre and replaces the search text set just
                    // above.
                    moveCamera(SessionState.workplaceLatLng, 19.0F, data.getStringExtra("place_name"));
                }
                break;
            }
        }
    }

    /**
     * Handles the back button and the next button; next opens the confirmation dialog.
     */
    @Override
    public void onClick(View view) {
        int clickedViewId = view.getId();
        switch (clickedViewId){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_two);
        // Views must be bound before the setup below touches dayTv, addButton and the click
        // listeners.
        ButterKnife.bind(this);
        checkLocationPermissions();
        // Called regardless of the permission outcome, so the map always loads. Without
        // permission, onMapReady skips centring the camera but still runs init.
        setupMapFragment();
        dayTv.setText("Pin your job");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Created before the start event is logged here and before any save can log its finish
        // event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Edit Location", null);
        Bundle bundle = new Bundle();
        // The start event carries the device ANDROID_ID and the stored user id; the finish event
        // in saveWorkplace uses the same two keys.
        bundle.putString("device_id", Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(EditWorkPlaceLocationActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("edit_workplace_location_start", bundle);
        EventTracker.instance.setContext(EditWorkPlaceLocationActivity.this);
        AnalyticsManager.instance.setContext(EditWorkPlaceLocationActivity.this);

        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetSoftInputMode();
                Intent intent;
                intent = new Intent(EditWorkPlaceLocationActivity.this, GooglePlaceAutocompleteActivity.class);

                // Request code 1 is the case that onActivityResult handles.
                EditWorkPlaceLocationActivity.this.startActivityForResult(intent, 1);
            }
        });

        // registerForActivityResult must be called before the activity reaches the STARTED state,
        // which is why it is in onCreate.
        locationResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result));

    }

    @Override
    public void onPause() {
        super.onPause();
        // The client exists only after init has run, so a pause before the map is ready does
        // nothing here.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Cleared first, so any outcome other than every permission being granted leaves it false.
        locationPermissionGranted = false;

        switch (requestCode) {
            case 1234: {
                // An empty grantResults, as when the request is interrupted, leaves the flag false
                // without setting up the map. With [GRANTED, DENIED], the loop returns at index 1
                // with the flag false.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            locationPermissionGranted = false;
                            return;
                        }
                    }
                    locationPermissionGranted = true;
                    // Only after every permission is granted does the map fragment get set up
                    // again, leading to another onMapReady with the flag true.
                    setupMapFragment();
                }
            }
        }
    }

    /**
     * Re-reads the workplace extra on every resume and publishes the id and name through
     * SessionState; the confirmation dialog reads the name from there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("workplace")){
            workplace = getIntent().getParcelableExtra("workplace");
            workplaceId = workplace.getId();
            workplaceName = workplace.getName();
            SessionState.selectedRotaId = workplaceId;
            SessionState.activeWorkplaceId = workplaceName;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, init has not yet built the client, so no connection is made here;
        // later starts reconnect the client that onPause disconnected.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onMapReady(GoogleMap map){
        nextButton.setVisibility(View.VISIBLE);
        this.mapController = map;

        if (locationPermissionGranted) {
            Workplace workplaceForLocation = workplace;
            // The stored coordinates are strings. Both must be non-empty for the workplace
            // position to be used, and Double.parseDouble throws NumberFormatException on
            // non-numeric text such as "n/a".
            if (workplaceForLocation != null && workplaceForLocation.getAddress() != null && !TextUtils.isEmpty(workplace.getAddress().getLat()) && !TextUtils.isEmpty(workplace.getAddress().getLng())){
                double lat = Double.parseDouble(workplace.getAddress().getLat());
                double lng = Double.parseDouble(workplace.getAddress().getLng());
                LatLng latlng = new LatLng(lat,lng);
                mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 19.0F));

                SessionState.isLocationRequired = true;
                SessionState.workplaceLatitude = Double.parseDouble(workplace.getAddress().getLat());
                SessionState.workplaceLongitude = Double.parseDouble(workplace.getAddress().getLng());
            } else {
                // Without usable stored coordinates, the camera goes to the device's last known
                // fix instead.
                getDeviceLocation();
            }
            // setMyLocationEnabled needs one of the location permissions; returning here also
            // skips init below, leaving the camera listeners and the recenter button unset.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            mapController.setMyLocationEnabled(true);
            // The blue location dot is shown, but the built-in button is hidden; recenterButton
            // does that job through getDeviceLocation.
            mapController.getUiSettings().setMyLocationButtonEnabled(false);

        }
        // Runs whether or not location permission was granted, so geocoding and autocomplete work
        // with either starting position.
        init();
    }
    /**
     * Hides the soft keyboard; it is called after map setup, after place selection and before
     * opening autocomplete.
     */
    private void resetSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default RESULT_CANCELED
        // with no data.
        finish();
    }
}
