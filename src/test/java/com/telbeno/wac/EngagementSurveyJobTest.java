package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.Ids;
import app.ads.InsightsManager;
import app.ads.ResourceIds;
import app.common.AppPreferences;
import app.common.PrefKeys;
import sdkserver.SdkServer;
import survey.SuccessScreenView;
import survey.SurveyBottomSheet;

/**
 * Job 40: for a user who accepted the terms, AnalyticsManager.init (as the splash calls it) starts
 * the engagement SDK, which loads its config from the SDK server and hooks the activities. An
 * event the stored survey waits for shows it on the open screen; both answers reach the server
 * and the thank-you text follows.
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementSurveyJobTest {
    private SdkServer sdk;

    @Before
    public void startServer() throws Exception {
        sdk = new SdkServer(0).start();
        sdk.addStudy(JsonParser.parseString("{\"id\":\"study-1\",\"triggers\":[\"Test_mixpanel_refer\"],"
                + "\"thankYouScreenText\":\"Thanks for taking part\",\"questions\":["
                + "{\"id\":\"q1\",\"type\":\"MCQ_SINGLE_CHOICE\",\"title\":\"How was your week?\",\"options\":["
                + "{\"optionId\":\"good\",\"optionText\":\"Good\"},{\"optionId\":\"bad\",\"optionText\":\"Bad\"}]},"
                + "{\"id\":\"q2\",\"type\":\"TEXT\",\"title\":\"What should we add?\"}]}").getAsJsonObject());
    }

    @After
    public void stopServer() {
        sdk.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTriggeredSurveyIsShownAndItsAnswersAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Segment, behind AnalyticsManager, refuses to start without it.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        AppPreferences.setTermsAccepted(app, true);
        AppPreferences.saveString(app, PrefKeys.userId, "user-40");
        InsightsManager.getInstance().setBaseUrl(sdk.baseUrl());
        AnalyticsManager.instance.setContext(app);
        AnalyticsManager.instance.init();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        waitFor(() -> InsightsManager.getInstance().getTrackingEnabled());

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.Test_mixpanel_refer, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SurveyBottomSheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout options = sheet.findViewById(Ids.optionsContainer);
        assertEquals(2, options.getChildCount());
        options.getChildAt(0).performClick();
        waitFor(() -> sheet.findViewById(Ids.answerInput) != null);
        EditText answer = sheet.findViewById(Ids.answerInput);
        answer.setText("Tips in the weekly total");
        sheet.findViewById(Ids.submitButton).performClick();

        waitFor(() -> sdk.responses().size() == 2);
        List<JsonObject> stored = sdk.responses();
        assertEquals("q1", stored.get(0).get("questionId").getAsString());
        assertEquals("good", stored.get(0).getAsJsonArray("answer").get(0).getAsString());
        assertEquals("Tips in the weekly total", stored.get(1).getAsJsonArray("answer").get(0).getAsString());
        assertTrue(stored.get(1).get("isCompleted").getAsBoolean());
        assertEquals("user-40", stored.get(1).get("user").getAsString());
        LinearLayout container = sheet.findViewById(ResourceIds.question_container);
        waitFor(() -> container.getChildAt(0) instanceof SuccessScreenView);
        TextView thanks = (TextView) ((SuccessScreenView) container.getChildAt(0)).getChildAt(0);
        assertEquals("Thanks for taking part", thanks.getText().toString());
    }
}
