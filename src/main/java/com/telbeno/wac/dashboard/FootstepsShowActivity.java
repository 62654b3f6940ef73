/*
 * Draws a recorded route on a Google Map. Control runs from onCreate through getMapAsync to
 * onMapReady, which stores the map and calls loadFootsteps. That method starts an asynchronous
 * Firestore read. Its success listener uses the intent extras and the document content to either
 * draw the route or show the "message" extra in a finishing dialog. The map field is shared
 * between the map callback and the Firestore listener, so the read starts only once the map is
 * ready.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telbeno.wac.R;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads route points for the stored userId and SessionState.openRecordId from Firestore and draws
 * them on the map. Otherwise it shows the "message" extra in a dialog that finishes the activity.
 */
public class FootstepsShowActivity extends WacBaseActivity implements OnMapReadyCallback, View.OnClickListener {
    @BindView(R.id.partially_layout)
    LinearLayout partiallyLayout;
    @BindView(R.id.partially_tv)
    TextView partiallyTv;
    @BindView(R.id.close_button)
    ImageButton closeButton;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    FirebaseFirestore firestore;
    /**
     * Null until onMapReady; the Firestore success listener draws on it.
     */
    private GoogleMap map;
    /**
     * Kept so the dialog paths can hide the map's view when no route is shown.
     */
    SupportMapFragment mapFragment;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // map must be assigned before loadFootsteps, because the success listener dereferences it
        // when adding markers and the polyline.
        map = googleMap;
        loadFootsteps();
    }

    ConstraintLayout constraintLayout;

    /**
     * The query is keyed by the userId preference and SessionState.openRecordId, so both must be
     * set before this runs.
     */
    private void loadFootsteps() {
        // A null userId or record id makes the document() call throw NullPointerException at once,
        // and the catch at the end handles it by hiding the map and showing the dialog. Exceptions
        // thrown later inside the listeners are not covered by that catch, because the listeners
        // run after this method has returned.
        String userId = AppPreferences.getStringValue(this, PrefKeys.userId);
        String trackDocId = SessionState.openRecordId;

        try {
            StringBuilder userLog = (new StringBuilder()).append("userid");
            userLog = userLog.append(userId).append(trackDocId);
            this.firestore = FirebaseFirestore.getInstance();
            // Reads the single document users/{userId}/track_hours/{trackDocId}; without an
            // executor, the listeners are called back on the main thread.
            this.firestore.collection("users").document(userId).collection("track_hours").document(trackDocId).get().addOnSuccessListener((new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot it) {
                    // Three outcomes end in the finishing dialog: tracking off (the map view is
                    // also hidden), tracking on but not tracked, and tracked with no "data" field.
                    // Only a tracked record with data draws the route.
                    if (getIntent().getExtras().getBoolean("isLocationTracking")) {
                        if (getIntent().getExtras().getBoolean("isLocationTracked")) {
                            LatLng currentLatLng = null;
                            // getData() is null when the document does not exist, which leads to
                            // the dialog branch below.
                            final Map dataArrayList = it.getData();
                            double strLat = 0.0;
                            double strLng = 0.0;
                            if (dataArrayList != null && dataArrayList.get("data") != null) {
                                // "data" must hold a list of maps, each with "lat" and "lng".
                                ArrayList geoPointList = (ArrayList) dataArrayList.get("data");

                                // Points are appended in list order, so the line follows the
                                // stored sequence.
                                PolylineOptions op = new PolylineOptions();

                                op.geodesic(true);
                                op.color(ContextCompat.getColor(getApplicationContext(), R.color.warm_purple));
                                op.width(10.0F);

                                int i = 0;
                                while (i < geoPointList.size()) {
                                    // Each value is turned into text and then parsed, so a stored
                                    // number and a numeric string both work: 51.5 becomes "51.5"
                                    // and then 51.5. A missing key yields "null", and parseDouble
                                    // throws NumberFormatException.
                                    strLng = Double.parseDouble("" + ((Map) (geoPointList.get(i))).get("lng"));
                                    strLat = Double.parseDouble("" + ((Map) (geoPointList.get(i))).get("lat"));
                                    currentLatLng = new LatLng(strLat, strLng);

                                    op.add(new LatLng(
                                            strLat,
                                            strLng
                                    ));
                                    // Index 0 gets the start marker and the last index the end
                                    // marker, so with three points, point 1 appears only in the
                                    // line. A single-point list gets only the start marker,
                                    // because the first test wins when 0 is also the last index.
                                    if (i == 0) {
                                        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).title("Start Point").icon(
                                                BitmapDescriptorFactory.fromResource(R.drawable.startpoint_icon));
                                        map.addMarker(markerOptions);

                                    } else if (i == geoPointList.size() - 1) {

                                        MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng).title("End Point").icon(
                                                BitmapDescriptorFactory.fromResource(R.drawable.endpoint));
                                        map.addMarker(markerOptions);
                                    }
                                    i += 1;
                                }
                                StringBuilder lastLngLog = new StringBuilder().append("last lng ").append(0.0D);
                                new StringBuilder().append(String.valueOf(strLat)).append(strLng);
                                // currentLatLng ends as the last point, so the camera centres on
                                // the end of the route at zoom 30. An empty list leaves it null
                                // and the camera unchanged, but an empty polyline is still added.
                                if (currentLatLng != null) {
                                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 30.0f));
                                }
                                map.addPolyline(op);
                                if(getIntent().getExtras().getBoolean("isLocationTrackedPartially"))
                                {
                                    // These fields are looked up with findViewById right before
                                    // they are shown, so this branch fills them itself.
                                    partiallyLayout=(LinearLayout) findViewById(R.id.partially_layout);
                                    partiallyTv=(TextView) findViewById(R.id.partially_tv) ;
                                    partiallyLayout.setVisibility(View.VISIBLE );
                                    partiallyTv.setText(getResources().getString(R.string.partially_tracking_note)+getIntent().getExtras().getString("message"));

                                }
                            } else {
                                getIntent().getExtras().getString("message");
                                AppUtils.showMessageDialog(FootstepsShowActivity.this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        finish();
                                    }
                                });
                            }
                        } else {
                            getIntent().getExtras().getString("message");
                            AppUtils.showMessageDialog(FootstepsShowActivity.this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    finish();
                                }
                            });
                        }
                    } else {
                        // getView() may return null, hence the catch; hiding the map leaves only
                        // the dialog in view.
                        try {
                            mapFragment.getView().setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppUtils.showMessageDialog(FootstepsShowActivity.this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                finish();
                            }
                        });
                    }
                    return;
                }
            })).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception it) {
                    // A failed read shows only this toast; the activity stays open with the map
                    // and no route.
                    Toast.makeText(FootstepsShowActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            try {
                mapFragment.getView().setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.showMessageDialog(FootstepsShowActivity.this, getIntent().getExtras().getString("message"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footsteps_show);
        // loadFootsteps starts from onMapReady, so map is assigned before the result is drawn.
        constraintLayout = findViewById(R.id.constraint_layout);
        // The layout must contain a SupportMapFragment with id map, or the cast or the next call
        // fails.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onClick(View view) {

    }
}
