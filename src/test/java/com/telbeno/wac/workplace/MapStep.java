/*
 * Drives the map step from a test the way a user would. The helpers search a place, drag the map,
 * tap Next and confirm the dialog's name and address. DeviceGeocoder replaces Geocoder for tests
 * that list it in @Config(shadows), answering every reverse lookup with the one address
 * geocoderFinds stored. A test sets that address before it drags or searches, because the step
 * reads the geocoder once the map settles.
 */
package com.telbeno.wac.workplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telbeno.wac.GooglePlaceAutocompleteActivity;
import com.telbeno.wac.R;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The map step (both wizards' step two and a workplace's location), worked as the user works it. */
public final class MapStep {
    private MapStep() {
    }

    /**
     * The device's geocoder, for @Config(shadows): each point gives what the test set.
     * Robolectric's own keeps an answer per Geocoder, and the app makes a new one each time.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so every Geocoder the app creates gives the same answer; reset clears it between
         * tests, leaving an empty list.
         */
        private static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A copy of at most maxResults addresses: with one address set and maxResults 1 it
            // gives that one; with none set it gives an empty list.
            return new ArrayList<>(found.subList(0, Math.min(maxResults, found.size())));
        }

        @Resetter
        public static void reset() {
            found = Collections.emptyList();
        }
    }

    /** What the device's geocoder finds under the map's centre: one address at its position. */
    public static void geocoderFinds(String line, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        DeviceGeocoder.found = Collections.singletonList(address);
    }

    /**
     * Taps the search field, types the place, taps its suggestion and hands the pick back; returns
     * what the search field shows then, before the map settles on the place.
     */
    public static String search(Activity step, String place) throws InterruptedException {
        step.findViewById(R.id.input_search).performClick();
        // The search field starts GooglePlaceAutocompleteActivity, and its intent is popped so the
        // result can be matched to it.
        Intent toSearch = shadowOf(step).getNextStartedActivity();
        assertEquals(GooglePlaceAutocompleteActivity.class.getName(), toSearch.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(GooglePlaceAutocompleteActivity.class, toSearch).setup().get();
        AutoCompleteTextView text = search.findViewById(R.id.input_search);
        text.setText(place);
        // Robolectric filters on the calling thread, where the adapter's Tasks.await refuses to
        // wait; a device filters the typed text on a worker thread
        Filter filter = ((Filterable) text.getAdapter()).getFilter();
        // The filter runs on a new thread, and join waits until it has finished, so the adapter
        // holds its suggestions before one is tapped.
        Thread worker = new Thread(() -> filter.filter(place, text));
        worker.start();
        worker.join();
        // The listener is called directly for position 0, the first suggestion, with no view or
        // parent.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The pick finishes the search screen after its lookup, so the test waits until it is
        // finishing.
        SignedInBackend.waitFor(search::isFinishing);
        // The search screen's result is handed back under the original intent, as Android would do
        // on return.
        shadowOf(step).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The field is read before idling, since the queued work that moves the map replaces this
        // text.
        String shown = text(step, R.id.input_search);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** Drags a finger across the map and lifts it. */
    public static void drag(Activity step) {
        View map = step.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (100, 100), moves to (60, 140) 50 ms later and lifts there, a
        // drag of 40 px left and 40 px down.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 140, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 140, 0));
        // Idling lets the map's reaction to the drag run, including the geocoder lookup under its
        // new centre.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Next (shown once the map is ready) and returns the confirm dialog. */
    public static Dialog next(Activity step) {
        assertEquals(View.VISIBLE, step.findViewById(R.id.button_next).getVisibility());
        step.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is taken as the latest one shown, so no other dialog may appear after
        // Next.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The map has settled on the address: it stands in the search field, Next's dialog shows the
     * workplace's name and that address, and the user confirms it.
     */
    public static void confirm(Activity step, String name, String address) {
        assertEquals(address, text(step, R.id.input_search));
        Dialog confirm = next(step);
        assertEquals(name, text(confirm, R.id.name_tv));
        assertEquals(address, text(confirm, R.id.address_tv));
        confirm.findViewById(R.id.button_next).performClick();
    }

    public static String text(Object screen, int id) {
        // Anything other than an Activity is cast to Dialog, so another type throws
        // ClassCastException.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
