/*
 * Tracks the last resumed activity in a static field. onResume stores it, and onPause clears it
 * only while it still refers to this activity, so a newer activity's entry survives.
 * getCurrentActivity may return null after a pause.
 */
package com.telbeno.wac.dashboard;

import androidx.appcompat.app.AppCompatActivity;

public class WacBaseActivity extends AppCompatActivity {
    private static AppCompatActivity currentActivity;
    private void clearAppWidgetIdIfCurrent( ) {

        if ( equals( getCurrentActivity( ) ) ) {
            currentActivity = null;
        }

    }

    @Override protected void onPause( ) {

        clearAppWidgetIdIfCurrent( );
        super.onPause( );

    }

    @Override protected void onResume( ) {

        super.onResume( );
        currentActivity = this;

    }

    public static AppCompatActivity getCurrentActivity( ) {

        return currentActivity;

    }
}
