/*
 * Plays an onboarding video above an offer message and, when started for an existing user, leads
 * on to the premium onboarding screen. onCreate reads the source and newFlowForOldUser extras,
 * picks the title, builds the heading around the stored launch date with both date mentions in
 * bold, wires the controls and loads the video address from preferences. isPlaying is the shared
 * playback state that the play, pause and image branches of onClick update alongside the
 * VideoView. A RESULT_OK from the onboarding screen is passed back to this activity's caller and
 * closes it; in old_user_flow the close button is hidden and back presses are ignored.
 */
package com.telbeno.wac.subscription;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import ui.TypefaceSpan;

import java.util.Locale;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

  @BindView(R.id.videoView)
  VideoView videoView;     // Video player view
  @BindView(R.id.playButton)
  Button playButton;
  @BindView(R.id.pauseButton)
  Button pauseButton;
  @BindView(R.id.fullScreenButton)
  Button fullScreenButton;
  @BindView(R.id.buttonNext)
  Button buttonNext;
  @BindView(R.id.imgClose)
  ImageView imgClose;
  @BindView(R.id.btnPlayPause)
  ImageView btnPlayPause;
  @BindView(R.id.btnLandScape)
  ImageView btnLandScape;
  @BindView(R.id.imgVideo)
  ImageView imgVideo;
  @BindView(R.id.txtVideoPlayerHeading)
  TextView txtVideoPlayerHeading;
  @BindView(R.id.animationView)
  LottieAnimationView animationView;
  @BindView(R.id.txtTitle)
  TextView txtTitle;

  /**
   * Holds this activity; used wherever a Context is needed for preferences, analytics and intents.
   */
  Context activityContext;
  /**
   * Launch date read from preferences and reformatted before it is inserted into the heading text.
   */
  String expiryDate;
  /**
   * Starts false, so the first tap on btnPlayPause starts playback rather than pausing it.
   */
  private boolean isPlaying = false;      // Flag to track play/pause
  private boolean isFullScreen = false;  // Flag to track fullscreen mode
  /**
   * Position in milliseconds that onPrepared seeks to when positive; at 0 the control is faded
   * instead of seeking.
   */
  int seekPosition = 0;
  /**
   * Defaults to home when no source extra is given; only old_user_flow changes the screen's
   * behaviour.
   */
  String source = "home";
  /**
   * Chooses the title and heading wording; read from the extra of the same name and forwarded to
   * the onboarding screen.
   */
  boolean newFlowForOldUser = false;
  String headingText = "";

  /**
   * Registered in onCreate; launches the onboarding screen and receives its result.
   */
  ActivityResultLauncher<Intent> resultLauncher;

  /**
   * Makes the play/pause control fully visible on top of the video, then fades it to transparent
   * over five seconds; each call restarts from full opacity. The control stays clickable at zero
   * alpha, so tapping its faded area still toggles playback.
   */
  private void fadeOutPlayPause() {
    btnPlayPause.bringToFront();
    btnPlayPause.setAlpha(1f);
    btnPlayPause.animate()
      .alpha(0f)
      .setDuration(5000);
  }

  /**
   * Next-button handler: only in old_user_flow does it open the onboarding screen, passing
   * newFlowForOldUser along; for any other source the tap does nothing.
   */
  private void openPremiumHome(View view) {
    if (source.equalsIgnoreCase("old_user_flow")) {
      Intent intent = new Intent(activityContext, PremiumHomeOnBoardingActivity.class);
      intent.putExtra("newFlowForOldUser", newFlowForOldUser);
      resultLauncher.launch(intent);
    }
  }

  // Logs the existing-user explainer flow event to both analytics trackers
  public static void logExistingUserFlow(Context activityContext) {
    // The bundle stays empty, so both trackers receive the event with no parameters; each
    // singleton gets the context before its event call.
    Bundle bundle = new Bundle();
    AnalyticsManager.instance.setContext(activityContext);
    EventTracker.instance.setContext(activityContext);
    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SP11_existing_user_explainer_flow, AppUtils.bundleToJson(bundle));
    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SP11_existing_user_explainer_flow, AppUtils.bundleToMap(bundle), bundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up every bound view in it and
    // throws for any that is missing.
    setContentView(com.telbeno.wac.R.layout.activity_video_player);

    activityContext = this;

    // View Binding
    ButterKnife.bind(this);

    // Activity result launchers must be registered before the activity reaches STARTED, which is
    // why this happens in onCreate rather than in the Next handler.
    resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
      @Override
      public void onActivityResult(ActivityResult result) {
        // Only a successful result is forwarded with its data and closes this screen; a cancel
        // leaves the user here.
        if (result.getResultCode() == RESULT_OK) { // Check if the result is OK
          setResult(RESULT_OK, result.getData());
          finish();
        }
      }
    });

    // A source extra replaces the default home and must be a non-null string, since
    // equalsIgnoreCase is called on it here and later. old_user_flow removes the close button,
    // shows the animation and Next button, and logs the explainer event each time onCreate runs.
    if (getIntent().hasExtra("source")) {
      source = getIntent().getStringExtra("source");
      if (source.equalsIgnoreCase("old_user_flow")) {
        imgClose.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        buttonNext.setVisibility(View.VISIBLE);
        logExistingUserFlow(activityContext);
      }
    }
    // A missing extra keeps false, which selects the welcome title and the thank-you heading.
    if (getIntent().hasExtra("newFlowForOldUser")) {
      newFlowForOldUser = getIntent().getBooleanExtra("newFlowForOldUser", false);
    }

    if (newFlowForOldUser) {
      txtTitle.setText("" + getString(R.string.dont_lose_access_to_wac_premium));
    } else {
      txtTitle.setText("" + getString(R.string.welcome_to_wac_premium));
    }

    // The heading is built only when a launch date is stored; otherwise txtVideoPlayerHeading
    // keeps the text from the layout.
    if (!TextUtils.isEmpty(AppPreferences.getStringValue(activityContext, PrefKeys.launchedDate))) {
      expiryDate = AppPreferences.getStringValue(activityContext, PrefKeys.launchedDate);
      // Passes the stored pattern yyyy-MM-dd and the target pattern dd/MM/yyyy to
      // AppUtils.reformatDate; its result is what gets inserted and bolded below.
      expiryDate = AppUtils.reformatDate(expiryDate, "yyyy-MM-dd", "dd/MM/yyyy");

      // Both variants embed expiryDate twice, at the end of the family-plan sentence and at the
      // end of the closing sentence.
      if (newFlowForOldUser) {
        headingText = "You are running out of time before you are downgraded. We don’t want you to miss out on the huge lifetime discount on Acme Premium.\n\n" +
          " Because you joined Acme in the early days, we consider you family, so we've put you on an exclusive family plan which you'll keep if you subscribe " +
          "to premium using your special lifetime discount by " + expiryDate + ".\n\nWe can only offer this for a limited time before you lose access to some existing " +
          "features and the shiny new additions. To keep premium access subscribe by " + expiryDate + ".";
      } else {
        headingText = "Thank you for being part of our journey so far! We're a tiny company on a huge mission to support you " +
          "and every other hourly-paid worker across the globe.\n\n Because you joined Acme in the early days, we consider you family, " +
          "so we've put you on an exclusive family plan which you'll keep if you subscribe to premium using your special lifetime " +
          "discount by " + expiryDate + ".\n\nWe can only offer this for a limited time before you lose access to some existing features " +
          "and the shiny new additions. To keep premium access subscribe by " + expiryDate + ".";
      }

      // indexOf finds the first mention and lastIndexOf the second, each span ending
      // expiryDate.length() characters later; with a ten-character date first found at index 300,
      // that span covers 300 to 310. If the date occurs only once, both spans cover the same
      // range.
      if (headingText.contains(expiryDate)) {
        int startIndex = headingText.indexOf(expiryDate);
        int endIndex = headingText.indexOf(expiryDate) + expiryDate.length();
        int startIndex2 = headingText.lastIndexOf(expiryDate);
        int endIndex2 = headingText.lastIndexOf(expiryDate) + expiryDate.length();
        AssetManager am = activityContext.getApplicationContext()
          .getAssets();
        SpannableString spannableString = new SpannableString(headingText);
        // Loads the bold font from the asset path fonts/avenir_next_bold.ttf; both spans share
        // this one typeface.
        Typeface typeface = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "avenir_next_bold.ttf"));
        spannableString.setSpan(new TypefaceSpan(typeface), startIndex2, endIndex2, 0);
        spannableString.setSpan(new TypefaceSpan(typeface), startIndex, endIndex, 0);
        txtVideoPlayerHeading.setText(spannableString);
      }
    }

    imgVideo.setOnClickListener(this);
    btnLandScape.setOnClickListener(this);
    pauseButton.setOnClickListener(this);     // Listener for Pause button
    fullScreenButton.setOnClickListener(this);
    imgClose.setOnClickListener(this);
    btnPlayPause.setOnClickListener(this);
    // Next goes through openPremiumHome, while the other controls share onClick, which dispatches
    // on view id.
    buttonNext.setOnClickListener(this::openPremiumHome);
    // When the video is prepared, resume from the saved position or fade out the play/pause control
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(@NonNull MediaPlayer mediaPlayer) {
        // seekTo restores a saved position without starting playback, and the fade is skipped in
        // that case.
        if (seekPosition > 0) {
          videoView.seekTo(seekPosition);

        } else {
          fadeOutPlayPause();
        }
      }
    });

    videoView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch on the video re-shows the control and starts a new five-second fade; returning
        // true consumes the event so the VideoView does not handle it itself.
        fadeOutPlayPause();
        return true;
      }
    });

    // The explainer is the onboarding video address that the home screen's check-in stored.
    videoView.setVideoURI(Uri.parse(AppPreferences.getStringPref(activityContext, PrefKeys.oldUserOnboardingVideoUrl)));
  }

  @Override
  public void onClick(View v) {
    // Each playback branch changes isPlaying together with the matching VideoView call, so the
    // flag follows the last control action.
    switch (v.getId()) {
      case com.telbeno.wac.R.id.playButton:
        // Guarded by isPlaying so repeated taps do nothing; updatePlayPauseButtons then enables
        // only the opposite button.
        if (!isPlaying) {
          videoView.start();
          isPlaying = true;
          updatePlayPauseButtons();
        }
        break;
      case com.telbeno.wac.R.id.pauseButton:
        if (isPlaying) {
          videoView.pause();
          isPlaying = false;
          updatePlayPauseButtons();
        }
        break;
      case com.telbeno.wac.R.id.fullScreenButton:
        toggleFullScreen();
        break;
      // Routes through onBackPressed, so the close button obeys the same old_user_flow rule as the
      // system back button.
      case com.telbeno.wac.R.id.imgClose:
        onBackPressed();
        break;
      // The icon shows the action the next tap will take: play while paused, pause while playing;
      // either way the control fades out again.
      case com.telbeno.wac.R.id.btnPlayPause:
        if (isPlaying) {
          btnPlayPause.setImageDrawable(getDrawable(R.drawable.baseline_play_circle_outline_24));
          videoView.pause();
          isPlaying = false;
          fadeOutPlayPause();
        } else {
          btnPlayPause.setImageDrawable(getDrawable(R.drawable.baseline_pause_circle_outline_24));
          videoView.start();
          isPlaying = true;
          fadeOutPlayPause();
        }
        break;
      // Playback is paused first so the inline player stops while the full-screen player takes
      // over; its current position in milliseconds is sent under the duration key with request
      // code 1010.
      case com.telbeno.wac.R.id.imgVideo:
        if (isPlaying) {
          btnPlayPause.setImageDrawable(getDrawable(R.drawable.baseline_play_circle_outline_24));
          videoView.pause();
          isPlaying = false;
        }
        Intent intent = new Intent(VideoPlayerActivity.this, FullScreenVideoPlayerActivity.class);
        intent.putExtra("duration", (int) videoView.getCurrentPosition());
        startActivityForResult(intent, 1010);
    }
  }

  /**
   * Keeps exactly one of the play and pause buttons enabled, matching isPlaying.
   */
  private void updatePlayPauseButtons() {
    if (isPlaying) {
      playButton.setEnabled(false);
      pauseButton.setEnabled(true);
    } else {
      playButton.setEnabled(true);
      pauseButton.setEnabled(false);
    }
  }

  /**
   * Hides or shows the support action bar and swaps the button label, flipping isFullScreen so
   * consecutive calls alternate.
   */
  private void toggleFullScreen() {
    if (!isFullScreen) {
      // Hide UI elements to set the Activity to full-screen
      getSupportActionBar().hide();
      // Set button text to "Exit Full Screen"
      fullScreenButton.setText("Exit Full Screen");
      isFullScreen = true;
    } else {
      // Restore UI elements
      getSupportActionBar().show();
      // Set button text back to "Full Screen"
      fullScreenButton.setText("Full Screen");
      isFullScreen = false;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onBackPressed() {
    // In old_user_flow back is swallowed, so the user leaves this screen through Next rather than
    // back.
    if (!source.equalsIgnoreCase("old_user_flow"))
      super.onBackPressed();
  }
}
