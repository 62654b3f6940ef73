// Plain stand-in for Google Maps (play-services-maps). The real map needs Google Play services and is
// a renderer, so it is not rebuilt: this one draws no map. It keeps its camera, markers and
// lines, tells the camera listeners of each move as a map does (started, move, then idle, on the
// main thread), and a finger dragged over its view pans the camera.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveCanceledListener moveCanceledListener;
    private OnCameraIdleListener idleListener;
    private float lastX;
    private float lastY;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> drag(event));
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /** The camera changes at once; the listeners hear of the move on the main thread. */
    public final void moveCamera(CameraUpdate update) {
        camera = update.position();
        main.post(() -> {
            started(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            moved();
            idle();
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public final Projection getProjection() {
        return new Projection(camera, view);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stored here: no location dot or button appears, and no SecurityException comes without
     * location permission, unlike the SDK.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** A blank bitmap of the map view's size, handed over on the main thread. */
    public final void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        main.post(() -> callback.onSnapshotReady(bitmap));
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public final void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** A drag pans the camera by the finger's travel; lifting the finger leaves the camera idle. */
    private boolean drag(MotionEvent event) {
        // Only one-finger panning is done; pinch, double tap and fling, which zoom or glide the
        // SDK's camera, do nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() == lastX && event.getY() == lastY) {
                    return true;
                }
                double degrees = Projection.degreesPerPixel(camera.zoom, view);
                LatLng target = camera.target;
                // Neither clamped nor wrapped, so a long drag can take latitude past 90 or
                // longitude past 180, which the SDK keeps in range. At zoom 2 and density 1, one
                // pixel is 360/1024, about 0.35 degrees, so a 100 px drag moves about 35 degrees.
                camera = new CameraPosition(new LatLng(target.latitude + (event.getY() - lastY) * degrees,
                        target.longitude - (event.getX() - lastX) * degrees), camera.zoom);
                lastX = event.getX();
                lastY = event.getY();
                if (!dragging) {
                    dragging = true;
                    started(OnCameraMoveStartedListener.REASON_GESTURE);
                }
                moved();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && moveCanceledListener != null) {
                        moveCanceledListener.onCameraMoveCanceled();
                    }
                    idle();
                }
                return true;
            default:
                return true;
        }
    }

    private void started(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void moved() {
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    private void idle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }
}
