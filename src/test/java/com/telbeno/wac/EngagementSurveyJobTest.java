package com.telbeno.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.Ids;
import app.ads.PlotlineWidget;
import app.ads.InsightsManager;
import app.ads.ResourceIds;
import app.common.AppPreferences;
import app.common.PrefKeys;
import app.engine.EventsBatchUploader;
import app.model.AdSpec;
import app.model.ElementPosition;
import app.model.Event;
import app.overlay.OverlayView;
import app.story.StoryDialog;
import app.story.WidgetView;
import sdkserver.SdkServer;
import survey.SuccessScreenView;
import survey.SurveyBottomSheet;

/**
 * For a signed-in user who accepted the terms, the splash's AnalyticsManager.init starts
 * the engagement SDK (its endpoint setting pointed at the SDK server stand-in), which hooks the
 * dashboard. Opening the Get On This tab fires the event the stored survey waits for; the survey
 * shows on the dashboard, both answers reach the server and the thank-you text follows. A stories
 * widget placed by the host shows the stored stories; a tap opens that story's slides.
 */
@RunWith(RobolectricTestRunner.class)
public class EngagementSurveyJobTest {
    private SdkServer sdk;
    private SignedInBackend backend;
    private ActivityController<DashboardActivity> dashboardRun;

    @Before
    public void startServers() throws Exception {
        // the SDK's state lives in static fields; each test starts it as a fresh app process does
        InsightsManager.instance = null;
        sdk = new SdkServer(0).start();
        sdk.addStudy(JsonParser.parseString("{\"id\":\"study-1\",\"triggers\":[\"MP01_get_on_this_opened\"],"
                + "\"thankYouScreenText\":\"Thanks for taking part\",\"questions\":["
                + "{\"id\":\"q1\",\"type\":\"MCQ_SINGLE_CHOICE\",\"title\":\"How was your week?\",\"options\":["
                + "{\"optionId\":\"good\",\"optionText\":\"Good\"},{\"optionId\":\"bad\",\"optionText\":\"Bad\"}]},"
                + "{\"id\":\"q2\",\"type\":\"TEXT\",\"title\":\"What should we add?\"}]}").getAsJsonObject());
        backend = new SignedInBackend("+447700900340");
    }

    @After
    public void stopServers() {
        sdk.stop();
        backend.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTriggeredSurveyIsShownOnTheDashboardAndItsAnswersAreStored() throws Exception {
        DashboardActivity dashboard = startSdkOnTheDashboard();

        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.get_on_this);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SurveyBottomSheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        Context host = sheet.getContext();
        while (!(host instanceof Activity)) host = ((ContextWrapper) host).getBaseContext();
        assertSame(dashboard, host);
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

    /** The host places the stories widget for its element id on the dashboard; returns its row of stories. */
    private LinearLayout storiesOnTheDashboard() throws Exception {
        DashboardActivity dashboard = startSdkOnTheDashboard();
        // the story opens with an animation on its window's decor view, which Robolectric's own
        // stand-in for view animations can't run
        ShadowView.setUseRealViewAnimations(true);
        PlotlineWidget widget = new PlotlineWidget(dashboard);
        ((ViewGroup) dashboard.findViewById(android.R.id.content)).addView(widget);
        widget.setElementId("home_stories");
        waitFor(() -> widget.getChildCount() == 1);
        LinearLayout row = (LinearLayout) ((WidgetView) widget.getChildAt(0)).getChildAt(0);
        return row;
    }

    @Test
    public void aPlacedStoriesWidgetShowsTheStoredStoriesAndOpensOne() throws Exception {
        sdk.addWidget(JsonParser.parseString("{\"widgetId\":\"w-1\",\"widgetType\":\"STORIES\",\"clientElementId\":\"home_stories\","
                + "\"properties\":{\"cacheable\":true},\"settings\":{\"enabled\":true,\"style\":{\"padding\":[8,12,8,12]},\"stories\":["
                + "{\"id\":\"st-1\",\"name\":\"Payday\",\"title\":\"Payday tips\",\"slides\":[{\"id\":\"sl-1\",\"type\":\"IMAGE\",\"element\":{}}]},"
                + "{\"id\":\"st-2\",\"name\":\"Rights\",\"title\":\"Know your rights\",\"slides\":["
                + "{\"id\":\"sl-2\",\"type\":\"IMAGE\",\"backgroundColor\":\"#2E7D32\",\"element\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Breaks count as work\"}]}},"
                + "{\"id\":\"sl-3\",\"type\":\"IMAGE\",\"element\":{}}]}]}}").getAsJsonObject());
        LinearLayout row = storiesOnTheDashboard();
        assertEquals(2, row.getChildCount());
        assertEquals("Payday", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Rights", ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(1)).getText().toString());

        row.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StoryDialog && ShadowDialog.getLatestDialog().isShowing());
        StoryDialog story = (StoryDialog) ShadowDialog.getLatestDialog();
        assertEquals("Know your rights", story.titleText.getText().toString());
        assertEquals(2, story.pager.getAdapter().getItemCount());
        assertEquals(2, story.progressContainer.getChildCount());
    }

    /**
     * A story slide with no picture of its own (text on a coloured page) stays for its time, its
     * bar fills, and the next slide follows.
     */
    @Test
    public void aStorySlideWithoutAPictureShowsItsTextThenTheNextSlideFollows() throws Exception {
        sdk.addWidget(JsonParser.parseString("{\"widgetId\":\"w-2\",\"widgetType\":\"STORIES\",\"clientElementId\":\"home_stories\","
                + "\"properties\":{\"cacheable\":true},\"settings\":{\"enabled\":true,\"stories\":["
                + "{\"id\":\"st-3\",\"name\":\"Breaks\",\"title\":\"Your breaks\",\"slides\":["
                + "{\"id\":\"sl-4\",\"type\":\"IMAGE\",\"backgroundColor\":\"#2E7D32\",\"duration\":3000,\"element\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Breaks count as work\"}]}},"
                + "{\"id\":\"sl-5\",\"type\":\"IMAGE\",\"backgroundColor\":\"#2E7D32\",\"element\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Ask for a paid break\"}]}}]}]}}").getAsJsonObject());
        LinearLayout row = storiesOnTheDashboard();

        row.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StoryDialog && ShadowDialog.getLatestDialog().isShowing());
        StoryDialog story = (StoryDialog) ShadowDialog.getLatestDialog();
        assertEquals("Breaks count as work", textIn(story.currentSlideView));
        waitFor(() -> story.pager.getCurrentItem() == 1);
        assertEquals(100, ((android.widget.ProgressBar) story.progressContainer.getChildAt(0)).getProgress());
        assertEquals("Ask for a paid break", textIn(story.currentSlideView));
    }

    /**
     * Turning the phone while a story's video is still loading draws the dashboard again, and
     * the app stays open on it when the video can't be played.
     */
    @Test
    public void turningThePhoneWhileAStoryVideoLoadsKeepsTheAppOpenWhenTheVideoFails() throws Exception {
        // a media server that takes the request and never answers keeps the video loading
        try (ServerSocket media = new ServerSocket(0)) {
            sdk.addWidget(JsonParser.parseString("{\"widgetId\":\"w-4\",\"widgetType\":\"STORIES\",\"clientElementId\":\"home_stories\","
                    + "\"properties\":{\"cacheable\":true},\"settings\":{\"enabled\":true,\"stories\":["
                    + "{\"id\":\"st-4\",\"name\":\"Pay\",\"title\":\"Your pay\",\"slides\":["
                    + "{\"id\":\"sl-6\",\"type\":\"VIDEO\",\"mediaUrl\":\"http://127.0.0.1:" + media.getLocalPort() + "/overtime.mp4\",\"element\":{}},"
                    + "{\"id\":\"sl-7\",\"type\":\"IMAGE\",\"element\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Overtime is paid\"}]}}]}]}}").getAsJsonObject());
            LinearLayout row = storiesOnTheDashboard();
            row.getChildAt(0).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof StoryDialog && ShadowDialog.getLatestDialog().isShowing());
            StoryDialog story = (StoryDialog) ShadowDialog.getLatestDialog();
            waitFor(() -> story.pager.getChildCount() > 0);
            assertEquals(0, story.pager.getCurrentItem());

            dashboardRun.recreate();
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView payslip = dashboardRun.get().findViewById(R.id.txtPaySlipNoJobHeading);
        assertEquals("Add your workplace to see your payslip estimate", payslip.getText().toString());
    }

    /**
     * A banner widget the host places and then sets to its element again (as on a refresh) is
     * drawn once more, not once for each setting, when a user attribute it follows changes: the
     * host hears its new size once.
     */
    @Test
    public void aBannerWidgetSetAgainIsRedrawnOnceWhenItsAttributeChanges() throws Exception {
        sdk.addWidget(JsonParser.parseString("{\"widgetId\":\"w-3\",\"widgetType\":\"DEFAULT\",\"clientElementId\":\"home_banner\","
                + "\"properties\":{\"cacheable\":true},\"adSpec\":{\"id\":\"s-3\",\"elementId\":\"home_banner\",\"attributeKeys\":[\"plan\"],"
                + "\"element\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Track every paid break\"}]}}}").getAsJsonObject());
        DashboardActivity dashboard = startSdkOnTheDashboard();
        PlotlineWidget widget = new PlotlineWidget(dashboard);
        List<String> sizes = new ArrayList<>();
        widget.setPlotlineWidgetListener((width, height) -> sizes.add(width + "x" + height));
        ((ViewGroup) dashboard.findViewById(android.R.id.content)).addView(widget);
        widget.setElementId("home_banner");
        waitFor(() -> sizes.size() == 1);
        widget.setElementId("home_banner");
        waitFor(() -> sizes.size() == 2);
        assertEquals("Track every paid break", textIn(widget));

        InsightsManager.identifyUser(new JSONObject().put("plan", "pro"));
        waitFor(() -> sizes.size() >= 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, sizes.size());
        assertEquals("Track every paid break", textIn(widget));
    }

    /**
     * A coachmark step with a time limit points at the Record tab of the bottom bar when the user
     * opens that tab; it shows its text while its time runs, then closes on its own.
     */
    @Test
    public void aCoachmarkWithATimeLimitClosesOnItsOwnWhenTheTimeIsUp() throws Exception {
        sdk.addFlow(JsonParser.parseString("{\"id\":\"flow-2\",\"triggers\":[\"C01_user_record_monthly\"],\"flowSteps\":["
                + "{\"id\":\"step-1\",\"type\":\"COACHMARK\",\"elementId\":\"CD_Record\",\"timeout\":2,"
                + "\"root\":{\"children\":[{\"type\":\"TEXT\",\"text\":\"Your records live here\"}]}}]}").getAsJsonObject());
        DashboardActivity dashboard = startSdkOnTheDashboard();
        ViewGroup decor = (ViewGroup) dashboard.getWindow().getDecorView();

        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.wac_record);
        waitFor(() -> coachmarkIn(decor) != null);
        assertEquals("Your records live here", textIn(coachmarkIn(decor)));
        waitFor(() -> coachmarkIn(decor) == null);
    }

    /** The coachmark laid over the window, or null. */
    private static OverlayView coachmarkIn(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof OverlayView) return (OverlayView) decor.getChildAt(i);
        }
        return null;
    }

    /** The text of the first TextView in the view's tree, or null. */
    private static String textIn(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /**
     * A campaign whose element, a button's link or its action comes as JSON null still parses;
     * the missing parts are left out.
     */
    @Test
    public void aCampaignWithNullPartsStillParses() throws Exception {
        AdSpec spec = new AdSpec(new JSONObject("{\"id\":\"c-1\",\"element\":null,\"root\":{\"children\":["
                + "{\"type\":\"BUTTON\",\"text\":\"Open my rota\",\"link\":null,\"action\":null}]}}"), "flow-1");
        assertNull(spec.element);
        ElementPosition button = spec.root.children.get(0);
        assertEquals("Open my rota", button.text);
        assertNull(button.link);
        assertNull(button.action);
    }

    /** Events that the SDK server didn't take stay stored and go with the next upload. */
    @Test
    public void eventsTheServerDidNotTakeAreKeptForTheNextUpload() throws Exception {
        InsightsManager insights = InsightsManager.getInstance();
        insights.initDatabase(backend.context);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        insights.setBaseUrl("http://127.0.0.1:" + closedPort);
        EventsBatchUploader uploader = new EventsBatchUploader(100, 3600);
        uploader.storeEvent(new Event("MP01_get_on_this_opened", new JSONObject()));
        assertEquals(1, uploader.eventStore.loadEvents(100).size());

        flush(uploader);
        assertEquals(1, uploader.eventStore.loadEvents(100).size());

        insights.setBaseUrl(sdk.baseUrl());
        flush(uploader);
        assertEquals(0, uploader.eventStore.loadEvents(100).size());
        uploader.scheduler.shutdownNow();
        uploader.executor.shutdownNow();
    }

    /** One upload on the uploader's own thread, run to its end. */
    private static void flush(EventsBatchUploader uploader) throws InterruptedException {
        uploader.flushAsync();
        java.util.concurrent.Future<?> done = uploader.executor.submit(() -> { });
        waitFor(done::isDone);
    }

    /** A signed-in user who accepted the terms starts the app; the SDK starts with it. */
    private DashboardActivity startSdkOnTheDashboard() throws Exception {
        Context context = backend.context;
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        AppPreferences.saveLoginState(context, true, "mobile");
        AppPreferences.setTermsAccepted(context, true);
        AppPreferences.saveString(context, PrefKeys.userId, "user-40");
        context.getSharedPreferences("insights_sdk", Context.MODE_PRIVATE).edit()
                .putString("endpoint", sdk.baseUrl()).commit();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        dashboardRun = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup();
        DashboardActivity dashboard = dashboardRun.get();
        waitFor(() -> InsightsManager.getInstance().getTrackingEnabled());
        return dashboard;
    }
}
