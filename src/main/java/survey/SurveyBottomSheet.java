/*
 * Shows a survey as a bottom sheet dialog, one question view at a time inside a scrollable
 * container. create builds the dialog and calls bind, which stores the study id, question list,
 * success settings and inline flag and then runs initContent; initContent reads those fields, so
 * bind must come first. initContent installs one AnswerCallback that every question view reports
 * to. That callback resolves the answered question's routes into a next index or an action, saves
 * the response, and then shows the next question or a success screen, opens a redirect URL, or
 * dismisses. Dismissing the dialog turns off InsightsManager logging.
 */
package survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdStyles;
import app.ads.ColorResources;
import app.ads.InsightsManager;
import app.ads.LayoutIds;
import app.ads.ResourceIds;

import app.api.ApiRequests;

import app.callback.AnswerCallback;

import app.log.StudyTheme;

import app.model.FontRequest;
import app.model.Node;
import app.campaign.StudyCampaign;
import app.model.Style;

import app.ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyBottomSheet extends BottomSheetDialog {

    public List<Node> questions;
    public Boolean hasSuccessScreen;
    public String successMessage;
    public Boolean inlineMode;
    /**
     * Holds the question currently shown, so the answer callback can remove its view before adding
     * the next one.
     */
    public QuestionContainer currentView;
    public AnswerCallback answerListener;
    public String studyId;

    public SurveyBottomSheet(@NonNull Context context) {
        // Inflates the sheet layout with no parent and installs it as the dialog content.
        super(context, AdStyles.BottomSheetTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(LayoutIds.survey_sheet, null));
        // Every dismissal, whatever path triggers it, disables InsightsManager logging.
        setOnDismissListener(dialog -> {
            InsightsManager.getInstance().setLogEnabled(false);
        });
    }

    // Collects the image urls of all questions and their option icons.
    public static List<String> collectImageUrls(List<Node> nodes) {
        List<String> imageUrls = new ArrayList<>();
        try {
            for (Node node : nodes) {
                if (node.imageUrl != null && !node.imageUrl.isEmpty()) {
                    imageUrls.add(node.imageUrl);
                }

                // node.options must be non-null. A JSONException, such as an icon without a url,
                // stops the whole scan, and the URLs found so far are returned.
                for (int j = 0; j < node.options.length(); j++) {
                    JSONObject option = node.options.getJSONObject(j);
                    if (option.has("icon") && !option.isNull("icon")) {
                        imageUrls.add(option.getJSONObject("icon").getString("url"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrls;
    }

    /**
     * Builds the dialog and binds its content immediately, so the first question has already been
     * added when create returns; a null or empty list dismisses it during bind.
     */
    public static SurveyBottomSheet create(
            Context context,
            String studyId,
            List<Node> questions,
            Boolean hasSuccessScreen,
            String successMessage,
            Boolean inlineMode
    ) {
        SurveyBottomSheet instance = new SurveyBottomSheet(context);
        instance.bind(studyId, questions, hasSuccessScreen, successMessage, inlineMode);
        return instance;
    }

    /**
     * Any exception thrown by dismiss is printed and swallowed, so the caller's flow continues.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the survey data and then builds the first question; initContent depends on these
     * fields being set.
     */
    public void bind(String studyId, List<Node> questions, Boolean hasSuccessScreen, String successMessage, Boolean inlineMode) {
        this.studyId = studyId;
        this.questions = questions;
        this.hasSuccessScreen = hasSuccessScreen;
        this.successMessage = successMessage;
        this.inlineMode = inlineMode;
        initContent();
    }

    /**
     * Sets up the container and defines the answer callback that drives all navigation, then shows
     * question 0, or dismisses when there is nothing to show.
     */
    public void initContent() {

        // Prepare NestedScrollView and Container
        NestedScrollView nestedScrollView = findViewById(ResourceIds.scroll_view);
        LinearLayout container = findViewById(ResourceIds.question_container);

        // Modal background
        int bgColor = StudyTheme.parseColor(getContext(), StudyTheme.backgroundColor, ColorResources.survey_background);
        container.setBackgroundColor(bgColor);

        // Handle moving to the next question
        currentView = new QuestionContainer();
        // The callback captures the container and scroll view from this call; each question view
        // receives it and calls it for an answer or a skip.
        answerListener =
                (String questionId, Integer index, Boolean skip, List answers) -> {

                    // A skip ends the whole survey without saving a response.
                    if (skip) {
                        // End and skip remaining questions
                        dismissSafely();
                        return;
                    }

                    // Routes of the answered question
                    JSONArray routes = questions.get(index).routes;

                    // Start with default next
                    Integer next = index + 1;

                    // Iterate through routes; a later match overrides an earlier one
                    String selectedEffect = null;
                    String selectedTarget = null;
                    // Each route needs action, effect and platform strings. A missing key throws
                    // JSONException, which stops reading, so later routes are ignored while
                    // choices from earlier routes stand.
                    for (int i = 0; i < routes.length(); i++) {
                        try {
                            JSONObject route = routes.getJSONObject(i);
                            String target_action = route.getString("action");
                            String target_effect = route.getString("effect");
                            String platform = route.getString("platform");

                            // Submit routes apply regardless of the answers
                            if (target_action.equals("SUBMIT")) {
                                // Effects that carry a target need a target key, and a redirect
                                // counts only for the ANDROID platform; END needs no target and
                                // does not clear a target chosen by an earlier route.
                                if ((target_effect.equals("SKIP")
                                        || target_effect.equals("TRACK_EVENT")
                                        || target_effect.equals("IDENTIFY_USER")
                                        || (target_effect.equals("REDIRECT") && platform.equals("ANDROID")))
                                        && route.has("target")) {
                                    selectedEffect = target_effect;
                                    selectedTarget = route.getString("target");
                                }
                                if (target_effect.equals("END")) {
                                    // End and skip remaining questions
                                    selectedEffect = target_effect;
                                }
                                continue;
                            }

                            // User has answered the question - check for matching target
                            for (Object answer : answers) {
                                // Other routes fire when their action text equals one of the
                                // answers, for example action "7" with answers ["7"]; with several
                                // answers, each match overrides the previous one.
                                if (target_action.equals(answer)) {
                                    if ((target_effect.equals("SKIP")
                                            || target_effect.equals("TRACK_EVENT")
                                            || target_effect.equals("IDENTIFY_USER")
                                            || (target_effect.equals("REDIRECT") && platform.equals("ANDROID")))
                                            && route.has("target")) {
                                        selectedEffect = target_effect;
                                        selectedTarget = route.getString("target");
                                    } else if (target_effect.equals("END")) {
                                        selectedEffect = target_effect;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Stop reading routes at a malformed one
                            break;
                        }
                    }

                    // Run action if target is found
                    if (selectedEffect != null) {
                        // Only the last selected effect runs. Example: a SUBMIT route with
                        // TRACK_EVENT followed by a route with action "7", effect SKIP and target
                        // "q5" leaves SKIP chosen for answer 7, so no event is sent and next
                        // becomes the position of q5.
                        switch (selectedEffect) {
                            case "SKIP":
                                if (selectedTarget != null) {
                                    // The last node whose id equals the target wins; when no id
                                    // matches, next stays index + 1.
                                    for (Node node : questions) {
                                        if (node.id.equals(selectedTarget)) next = questions.indexOf(node);
                                    }
                                }
                                break;

                            case "END":
                                // Setting next past the end marks this answer as the last and
                                // leads to the success screen or to dismissal.
                                next = questions.size();
                                break;

                            case "IDENTIFY_USER":
                                if (selectedTarget != null) {
                                    try {
                                        // The target is parsed as a JSON object and handed to
                                        // InsightsManager.trackEvent; a parse failure is printed,
                                        // and navigation continues to index + 1.
                                        JSONObject attributes = new JSONObject(selectedTarget);
                                        InsightsManager.trackEvent(attributes);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case "TRACK_EVENT":
                                if (selectedTarget != null) {
                                    try {
                                        // The target must be a JSON object with eventName;
                                        // properties is optional and defaults to an empty object.
                                        JSONObject jsonObject = new JSONObject(selectedTarget);
                                        String eventName = jsonObject.getString("eventName");
                                        JSONObject eventProps = jsonObject.has("properties")
                                                ? jsonObject.getJSONObject("properties")
                                                : new JSONObject();
                                        InsightsManager.notifyRouteData(eventName, eventProps);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case "REDIRECT":
                                if (selectedTarget != null) {
                                    // Moving next to the end makes the save below flag this as the
                                    // final response before the redirect opens.
                                    next = questions.size();
                                }
                                break;
                        }
                    }

                    if (!skip) {
                        // Example: with 3 questions, answering index 2 with no routes gives next
                        // 3, so the response is saved as the last one.
                        boolean isLastQuestion = (next == questions.size());

                        // Convert List<String> answers to a JSONArray
                        JSONArray input = new JSONArray();
                        for (String a : (List<String>) answers) {
                            input.put(a);
                        }

                        // Save response using list of answers
                        ApiRequests.saveStudyResponse(studyId, questions.get(index).id, input, isLastQuestion);

                        // On the last question a completion event is tracked with the study id
                        // and, when the study store holds this campaign, its payload; any failure
                        // is printed and does not stop navigation.
                        if (isLastQuestion) {
                            try {
                                StudyCampaign studyCampaign =
                                        InsightsManager.getInstance().getStudyStore().campaigns.get(studyId);
                                JSONObject pl = studyCampaign != null ? studyCampaign.payload : null;
                                JSONObject j = new JSONObject();
                                j.put("studyId", studyId);
                                app.log.ViewUtils.trackEvent("Acme Study Completed", j, pl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Handle navigation if REDIRECT exists in the array
                    if (selectedEffect != null && selectedEffect.equals("REDIRECT") && selectedTarget != null) {
                        // The dialog is dismissed before the URL is opened with ACTION_VIEW; if
                        // starting the activity throws, control falls through to the end handling
                        // below.
                        try {
                            dismissSafely();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(selectedTarget));
                            getContext().startActivity(intent);
                            return; // Stop further execution after navigating to the URL
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Dismiss survey
                    if (next >= questions.size()) {
                        // hasSuccessScreen is unboxed and must not be null. Without a success
                        // screen the dialog closes; otherwise the current question is replaced by
                        // a SuccessScreenView given the last index. The fade is set up before the
                        // add so that the change animates.
                        if (!hasSuccessScreen) {
                            dismissSafely();
                        } else {
                            container.removeView(currentView.getView());
                            SuccessScreenView successScreen =
                                    new SuccessScreenView(getContext(), questions.size() - 1, successMessage, answerListener, inlineMode);
                            TransitionManager.beginDelayedTransition(container, new Fade(Fade.IN));
                            container.addView(successScreen);
                        }
                    }

                    else {
                        // Load next question
                        container.removeView(currentView.getView());
                        // The next question view is built from the same list and callback; if its
                        // view is null, the dialog is dismissed instead.
                        currentView = new QuestionContainer(getContext(), next, questions, answerListener, inlineMode);
                        TransitionManager.beginDelayedTransition(container, new Fade(Fade.IN));
                        if (currentView.getView() != null) {
                            container.addView(currentView.getView());

                            // Scroll to the top of NestedScrollView
                            try {
                                // Resets the scroll so that a long previous question does not
                                // leave the new one scrolled partway down.
                                nestedScrollView.scrollTo(0, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Dismiss dialog if the question view can't be built
                            dismissSafely();
                        }
                    }
                };

        // Initialize the first question
        if (questions == null || questions.size() == 0) {
            dismissSafely();
            return;
        }

        // currentView is replaced so that the callback later removes the right view.
        currentView = new QuestionContainer(getContext(), 0, questions, answerListener, inlineMode);
        if (currentView.getView() != null) {
            container.addView(currentView.getView());

            // Expand bottomsheet
            try {
                // The sheet opens fully expanded. In landscape, when a landscape width is
                // configured (any value but -1), that value converted to pixels becomes the peek
                // height.
                getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                if (InsightsManager.getInstance().getStudyLandscapeWidth() != -1 && getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
                    int offset = (int) ViewUtils.toPixels(((InsightsManager.getInstance().getStudyLandscapeWidth())));
                    getBehavior().setPeekHeight(offset);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Dismiss dialog if the question view can't be built
            dismissSafely();
        }
    }

    /**
     * Builds font requests from the listed theme text styles, skipping null styles and requests
     * that report themselves invalid; each listed entry yields its own request, so a style listed
     * three times can appear three times.
     */
    public static List<FontRequest> getActiveRules() {
        List<FontRequest> fontRequests = new ArrayList<>();
        for (Style style : Arrays.asList(StudyTheme.titleStyle, StudyTheme.descriptionStyle, StudyTheme.descriptionStyle, StudyTheme.descriptionStyle)) {
            if (style != null) {
                FontRequest fontRequest = new FontRequest(style);
                if (fontRequest.isValid()) {
                    fontRequests.add(fontRequest);
                }
            }
        }
        return fontRequests;
    }
}
