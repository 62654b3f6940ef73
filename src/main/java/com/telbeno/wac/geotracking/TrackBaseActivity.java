/*
 * Starts a foreground location-tracking service based on stored preference flags and on the
 * outcome of a location-permission request. onCreate checks the subscription and data-sync flags.
 * The permission callback runs a GPS check that either prompts the user to open location settings
 * or starts the service. Each service start first asks the system to exempt the app from battery
 * optimizations if it is not already exempt. A local status receiver is registered in onResume and
 * unregistered in onPause, so it is live only while the screen is in the foreground.
 */
package com.telbeno.wac.geotracking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.telbeno.wac.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.common.AppPreferences;
import app.tracking.TrackingService;

public class TrackBaseActivity extends AppCompatActivity {

  private Snackbar permissionSnackbar;
  private Snackbar gpsSnackbar;

  /**
   * The parameter of the same name in onRequestPermissionsResult shadows this static list, so that
   * method reads the array the system passes in.
   */
  private static String[] permissions = {
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };

  private void showGpsDisabledDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The dialog is not cancelable, so the user can leave it only through OK, which opens the
    // system location settings; nothing here rechecks GPS when the user returns.
    builder
      .setMessage(
        "Your GPS seems to be disabled, Please enable it to proceed further."
      )
      .setCancelable(false)
      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
          startActivity(
            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
          );
        }
      });
    final AlertDialog alert = builder.create();
    alert.show();
  }

  private void checkGpsEnabled() {
    LocationManager locationManager = (LocationManager) getSystemService(
      Context.LOCATION_SERVICE
    );
    final boolean isGps = locationManager.isProviderEnabled(
      LocationManager.GPS_PROVIDER
    );

    if (!isGps) {
      showGpsDisabledDialog();
    } else {
      dismissGpsSnackbar();
      startTrackingService();
    }
  }

  //check data sync status and start tracker
  private void startTrackingIfPermitted() {
    final boolean isDataSynced = AppPreferences.isDataSynced(this);
    if (isDataSynced) {
      startTrackingService();
    }
  }

  private void resumeTrackingIfStarted() {
    final boolean isSubscribed = AppPreferences.isSubscribed(this);

    if (isSubscribed) {
      // The value is the negation of isShiftTrackingStarted, so it is true only when shift
      // tracking is not flagged as started.
      boolean isTrackingStarted = !AppPreferences.isShiftTrackingStarted(this);
      final StringBuilder builder = new StringBuilder();
      builder.append("isTrackingStarted").append(isTrackingStarted);
      // Combined with the unsynced check, this covers a case that startTrackingIfPermitted, which
      // needs synced data, does not.
      if (isTrackingStarted && !AppPreferences.isDataSynced(this)) {
        startTrackingService();
      }
    }
  }

  private void dismissGpsSnackbar() {
    if (gpsSnackbar != null) {
      gpsSnackbar.dismiss();
      // Clearing the field makes later dismiss calls no-ops.
      gpsSnackbar = null;
    }
  }

  private void dismissPermissionSnackbar() {
    if (permissionSnackbar != null) {
      permissionSnackbar.dismiss();
      permissionSnackbar = null;
    }
  }

  private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Reads the int extra keyed by the R.string.status text and falls back to 0 when the
      // broadcast lacks that extra.
      final int status = intent.getIntExtra(
        TrackBaseActivity.this.getString(R.string.status),
        0
      );
      handleStatus(status);
    }
  };

  private void handleStatus(final int status) {}

  private void startTrackingService() {
    final PowerManager powerManager = (PowerManager) getSystemService(
      POWER_SERVICE
    );
    Intent intent = new Intent();
    // startActivity returns at once, so the service below starts whether or not the user grants
    // the exemption.
    if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) { //if your app is not already ignoring optimization
      intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      intent.setData(Uri.parse("package:" + getPackageName()));
      startActivity(intent);
    }

    final Intent trackingService = new Intent(this, TrackingService.class);
    startForegroundService(trackingService);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final boolean isSubscribed = AppPreferences.isSubscribed(this);

    // Both checks run for a subscribed user: the first starts tracking when data is synced, the
    // second when data is unsynced and shift tracking is not flagged as started.
    if (isSubscribed) {
      // start tracking if data is synced
      startTrackingIfPermitted();
      resumeTrackingIfStarted();
    }
  }

  @Override
  protected void onPause() {
    // Unregisters before super.onPause, pairing with the registration in onResume.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    String[] permissions,
    int[] grantResults
  ) {
    switch (requestCode) {
      case 1:
        // Only the fine-location entry matters; for results [FINE_LOCATION granted,
        // WRITE_EXTERNAL_STORAGE denied], index 0 leads to checkGpsEnabled and index 1 is ignored.
        for (int i = 0; i < permissions.length; i++) {
          if (
            permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
          ) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
              showGpsDisabledDialog();
            } else {
              // dismiss any permission request
              dismissPermissionSnackbar();
              checkGpsEnabled();
            }
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Matches only local broadcasts whose action is "status".
    LocalBroadcastManager.getInstance(this)
      .registerReceiver(statusReceiver, new IntentFilter("status"));
  }
}
