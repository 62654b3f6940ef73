/*
 * Decides how a campaign described by an AdSpec is displayed, and routes the user's actions on it.
 * startCampaign waits spec.delay, loads media, picks a host activity and calls displayCampaign.
 * displayCampaign builds one ActionListener for the campaign, records the spec as currentCampaign,
 * then either anchors the campaign to a matched on-screen element or builds a dialog-style view
 * through createPresenter. The resulting view goes to a Presenter, normally ShowCallback, which
 * stores it in the singleton's currentView, shows it on the main thread and arms an optional
 * timeout; the listener reads currentView and currentTimer to close the view, stop audio and
 * tracking, run the chosen action and report clicks. While an insights session is active, a
 * floating preview dialog showing the current route is also kept on screen.
 */
package app.ads;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import app.api.ApiRequests;
import app.badge.BadgeView;
import app.coachmark.CoachmarkView;
import app.engine.DelayedTask;
import app.engine.TaskRunner;
import app.engine.ViewLoadTask;
import app.fullpage.FullPageDialog;
import app.log.DebugLog;
import app.log.ListenerHub;
import app.log.MediaLoader;
import app.log.RewardCallbacks;
import app.log.ViewUtils;
import app.model.AdLink;
import app.model.AdSpec;
import app.campaign.Campaign;
import app.campaign.AnchoredFlowCampaign;
import app.model.ElementSnapshot;
import app.modal.ModalDialog;
import app.overlay.OverlayBuilder;
import app.overlay.OverlayView;
import app.sheet.BottomSheetDialog;
import app.ui.AdDialog;
import app.ui.AudioPlayer;
import app.ui.CampaignTracker;
import app.ui.ElementCallback;
import app.ui.ElementMatcherService;
import app.ui.FloaterDialog;
import app.ui.ScreenUtils;
import app.ui.ViewHierarchyCallback;
import survey.FloatingSurveyDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import so.plotline.insights.FlowViews.FullPageDialog.FlowActivity;

/**
 * Holds the shared state for the campaign on screen; the static methods reach it through
 * getInstance, so all campaigns share currentView, currentTimer, highlightRect and
 * currentCampaign.
 */
public class CampaignManager {

    /**
     * Created lazily by getInstance on first use; no other code in this class assigns it.
     */
    public static CampaignManager instance;
    /**
     * The FlowView from the last non-null present call; the action listener dismisses it on
     * closeCampaign and the timeout task forwards its close event through it. Cleared to null when
     * showing it throws.
     */
    public FlowView currentView = null;
    /**
     * Target rectangle of the last anchored campaign, set in AnchoredElementCallback.onFound and
     * reset to null by startCampaign before each new campaign.
     */
    public RectF highlightRect;
    public float offsetX, offsetY;
    /**
     * Pending timeout task from ShowCallback.present; any event reaching the action listener
     * cancels it, so a user action stops the automatic close.
     */
    public DelayedTask currentTimer = null;
    /**
     * Static so that registerFocusListener can tell its first call (still null, preview dialog
     * shown at once) from later ones.
     */
    public static ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    /**
     * Set by displayCampaign before any element lookup, so getCurrentCampaignId already returns
     * the new id when the listener first runs.
     */
    public AdSpec currentCampaign = null;

    /**
     * Receives the view to display, or null when nothing should be shown; ShowCallback treats null
     * as a reason to turn logging off and show nothing.
     */
    public interface Presenter {
        void present(FlowView fv, AudioPlayer ap, CampaignTracker st);
    }

    /**
     * Handles the element lookup for anchored types: checks the located rectangle, then builds a
     * coachmark, badge or overlay around it and passes the result to the presenter.
     */
    private static class AnchoredElementCallback implements ElementCallback {
        private Presenter presenter;
        private Activity activity;
        private ActionListener listener;
        private AdSpec ad;
        private FlowCallback flowCallback;
        private AudioPlayer player;
        private CampaignTracker tracker;

        protected AnchoredElementCallback(Presenter presenter, AudioPlayer player, CampaignTracker tracker, AdSpec spec, Activity a, FlowCallback flowCallback, ActionListener listener) {
            this.presenter = presenter;
            this.player = player;
            this.tracker = tracker;
            this.ad = spec;
            this.activity = a;
            this.flowCallback = flowCallback;
            this.listener = listener;
        }

        /**
         * Closing the overlay reports endSession with a null idx. The action listener then stops
         * audio, ends tracking and runs the ad's position link. No click is tracked because idx is
         * null.
         */
        private static class TooltipListener extends OverlayView.OverlayListener {

            private AnchoredElementCallback outer;

            public TooltipListener(AnchoredElementCallback outer) {
                this.outer = outer;
            }

            @Override
            public void onOpen(OverlayView view) {
                super.onOpen(view);
            }

            @Override
            public void onClose(OverlayView view) {
                // closeCampaign is false here, so the listener skips currentView.dismiss and only
                // the end-session steps run.
                super.onClose(view);
                if (outer.listener != null) {
                    outer.listener.onEvent(outer.ad.campaignId, null, null, null, null, false, true);
                }
            }

            @Override
            public void onStateChange(final OverlayView view, boolean state) {
                super.onStateChange(view, state);
            }
        }

        @Override
        public void onFound(ElementSnapshot es) {
            // A missing snapshot still calls present, with null, so ShowCallback turns logging off
            // instead of leaving the campaign half started.
            if (es == null) {
                presenter.present(null, player, tracker);
                return;
            }

            RectF targetRect = es.locate(ad.position.x, ad.position.y);
            RectF elementRect = es.locate(ad.position.x, ad.position.y);

            // A target outside the area allowed by ad.inBounds ends the flow through onEnd before
            // presenting null.
            if (!ScreenUtils.fitsInside(this.activity, targetRect, ad.inBounds)) {
                if (flowCallback != null) {
                    flowCallback.onEnd(ad.campaignId);
                }

                presenter.present(null, player, tracker);
                return;
            }

            if (elementRect == null || targetRect == null) {
                presenter.present(null, player, tracker);
                return;
            }

            // Stored on the singleton for the campaign now being shown; startCampaign clears it
            // before the next one.
            getInstance().highlightRect = targetRect;
            String adType = ad.type;

            // Chooses the view from ad.type; the three text-style types share one CoachmarkView
            // built from both rectangles and the listener.
            switch (adType) {
                case "BANNER":
                case "SPOTLIGHT":
                case "TOOLTIP":
                    CoachmarkView cmView = new CoachmarkView.Builder(activity)
                            .withSpec(ad)
                            .withElementRect(elementRect)
                            .withTargetRect(targetRect)
                            .withListener(listener)
                            .build();
                    presenter.present(cmView, player, tracker);
                    break;
                case "BADGE":
                    // The badge attaches to the real View found by fragment and element id, not to
                    // the located rectangle.
                    View tv = ElementMatcherService.getInstance().getViewFinder().findView(activity, ad.fragmentId, ad.elementId);
                    BadgeView bv = new BadgeView(activity, tv, ad, listener);

                    presenter.present(bv, player, tracker);
                    break;
                case "COACHMARK":
                    // The radius is half the target width, converted by toDp; a target 200 wide
                    // gives 100 before conversion.
                    int radius = (int) ScreenUtils.toDp((targetRect.right - targetRect.left) / 2.0f);
                    // The casts cut float bounds to int, e.g. a left edge of 10.7 becomes 10.
                    Rect er = new Rect((int) elementRect.left, (int) elementRect.top, (int) elementRect.right, (int) elementRect.bottom);
                    OverlayBuilder builder = OverlayBuilder.create(er, "", "").setRadius(radius).withSpec(ad, activity).withListener(listener);

                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                    // The overlay gets both the decor view and the content view, plus a
                    // TooltipListener that reports its close back through the action listener.
                    OverlayView layout = new OverlayView(activity, decorView, contentView, builder, new TooltipListener(this));

                    // show adds the overlay to the decor view at full size. dismiss closes it
                    // through the overlay rather than removing it here.
                    FlowView flowView = new FlowView() {
                        @Override
                        public void show() {
                            decorView.addView(layout, params);
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return layout != null && layout.isActive();
                        }

                        @Override
                        public void dismiss() {
                            layout.close(true);
                        }
                    };

                    presenter.present(flowView, player, tracker);
                    break;
            }
        }
    }

    /**
     * Returns the id of the campaign last passed to displayCampaign, or an empty string when none
     * is set or its id is null; the listener compares event ids against this value.
     */
    public static String getCurrentCampaignId() {
        if (getInstance().currentCampaign != null && getInstance().currentCampaign.campaignId != null) {
            return getInstance().currentCampaign.campaignId;
        }

        return "";
    }

    /**
     * Looks up a view by element id, inside the fragment whose simple class name equals fragmentId
     * or else in the activity's content view. Returns null for a null activity, or when the
     * overlap check finds the element covered by a visible fragment.
     */
    public static View findElement(Activity a, String fragmentId, String elementId) {
        DebugLog.log("Finding Element Id: " + elementId + "with FragmentId: " + fragmentId + "in function getElementInActivity");
        if (a == null) {
            return null;
        }
        boolean fragmentFlag = false;

        View element = null;
        // The fragment search runs only for a non-empty fragmentId on the NATIVE platform; any
        // other case searches the whole content view.
        if (!fragmentId.equals("") && InsightsManager.getInstance().getPlatform().equals("NATIVE")) {
            try {
                Fragment fragment;
                for (Fragment fragment2 : ViewUtils.getAllFragments()) {
                    fragment = fragment2;
                    // A NavHostFragment stands in for its primary navigation fragment, unless the
                    // caller asks for the host itself by name.
                    if ((fragment instanceof NavHostFragment) && !fragmentId.equals("NavHostFragment")) {
                        fragment = fragment.getChildFragmentManager().getPrimaryNavigationFragment();
                    }
                    // The loop does not stop at a match, so a later matching fragment's result
                    // replaces an earlier one.
                    if (fragment != null && fragment.getClass().getSimpleName().equals(fragmentId) && fragment.isVisible() && fragment.getView() != null) {
                        element = ViewUtils.findElementView(a, fragment.getView(), elementId);
                    }
                }
                // When no listed fragment gave an element, the matcher's current fragment is
                // tried; fragmentFlag then skips the overlap check below.
                if (element == null && (fragment = ElementMatcherService.getCurrentFragment()) != null && fragment.getClass().getSimpleName().equals(fragmentId)) {
                    element = ViewUtils.findElementView(a, fragment.getView(), elementId);
                    fragmentFlag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View decorView = a.findViewById(android.R.id.content);
            element = ViewUtils.findElementView(a, decorView, elementId);
        }

        // Overlap is checked only when enabled and the element did not come from the
        // current-fragment fallback; a covered element is reported as not found.
        if (element != null && !fragmentFlag && InsightsManager.getInstance().isOverlapCheckEnabled()) {
            if (ViewUtils.isOverlapped(element, fragmentId, ViewUtils.getVisibleFragmentRects()))
                return null;
        }
        return element;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
        }

        return instance;
    }

    /**
     * Acts only while a session is active. The preview dialog is shown at once on the first call,
     * while focusListener is still null; after that, each window focus change while the session
     * stays active shows it again.
     */
    public static void registerFocusListener(final Activity ac) {
        if (InsightsManager.getInstance().getSessionActive()) {
            ListenerHub.getInstance().notifyListeners();
            if (focusListener == null) {
                showPreviewDialog(ac);
            }

            // The field is replaced on every call and the new listener is added to this activity's
            // content view, so each registered activity keeps its own listener.
            focusListener = hasFocus -> {
                if (InsightsManager.getInstance().getSessionActive()) {
                    refreshPreviewDialog(ac);
                }
            };

            View top = ac.findViewById(android.R.id.content);
            top.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        }

    }

    /**
     * Turns the session on and registers the focus listener on the current activity when the page
     * capture object holds flag as true. A missing key or false value changes nothing; a
     * non-boolean value throws on the cast and is caught.
     */
    public static void showIfFlagSet(String flag) {
        try {
            JSONObject obj = InsightsManager.getInstance().getPageCaptureUsers();
            if (obj != null && obj.has(flag) && (Boolean) obj.get(flag)) {
                InsightsManager.getInstance().setSessionActive(true);
                registerFocusListener(InsightsManager.getInstance().getCurrentActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or refreshes the floating preview dialog and wires its click to capture the screen's
     * matched views and hierarchy before showing the dialog again.
     */
    public static void showPreviewDialog(Activity ac) {
        try {
            // Read before newInstance so it tells whether a dialog already existed; an existing
            // one keeps its place, a new one is centred.
            boolean showing = FloatingSurveyDialog.hasInstance();
            final FloatingSurveyDialog dialog = FloatingSurveyDialog.newInstance(ac);

            if (!dialog.isShowing()) {
                dialog.show();
            }

            if (showing) {
                dialog.restorePosition();
            } else {
                dialog.centerWindow();
            }


            // The dialog is dismissed before the capture runs and is shown again by ViewLoadTask's
            // completion callback, after match and findHierarchy have both returned; the capture
            // itself is scheduled through TaskRunner with a delay of 1.
            dialog.contentLayout.setOnClickListener((view) -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                DelayedTask dt = new DelayedTask(() -> ElementMatcherService.getInstance().getMatcher().match(ac, (views) ->
                        ElementMatcherService.getInstance().getViewFinder().findHierarchy(ac, new ViewHierarchyCallback() {
                            @Override
                            public void onResult(JSONArray values) {
                                ViewLoadTask task = new ViewLoadTask(ac, () -> {
                                    dialog.show();
                                }, views, values);

                                task.execute();
                            }
                        })), 1);

                TaskRunner.schedule(dt);
            });

            // Shows the current route, and the route listener keeps the text in step as the route
            // changes.
            TextView t = (TextView) dialog.findViewById(Ids.routeText);
            t.setText(removeAliasPrefix(InsightsManager.getInstance().getCurrentRoute()));
            InsightsManager.getInstance().setRouteListener((route) -> {
                t.setText(removeAliasPrefix(route));
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips one leading "a:": "a:home" gives "home", "home" stays as is, and null gives an empty
     * string.
     */
    public static String removeAliasPrefix(String value) {
        if (value == null) {
            return "";
        }

        if (value.startsWith("a:")) {
            value = value.substring(2);
        }

        return value;
    }

    /**
     * Notifications to the campaign's caller: onShown after the view shows, onEnd when a flow ends
     * through an action or a failed bounds check, and onSkip with the SKIP action's data.
     */
    public interface FlowCallback {
        void onSkip(String cid, String link);
        void onEnd(String cid);
        void onShown(String cid);
    }

    public interface CallbackListener {
        void onCallback(String link);
    }

    /**
     * Common face over the display types, so the listener and the timeout can dismiss a view or
     * forward events to it without knowing which kind is on screen.
     */
    public interface FlowView {
        void show();

        void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession);

        void dismiss();

        boolean isShowing();
    }

    /**
     * closeCampaign asks for the current view to be dismissed; endSession or closeCampaign stops
     * audio and tracking. idx names the clicked action, or is null for a close without a click.
     */
    public interface ActionListener {
        void onEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession);
    }

    /**
     * Builds the single ActionListener for this campaign, records the spec as current, then finds
     * the anchor element if needed and hands a view to the presenter. The audio player and tracker
     * are created once here and shared by the listener and the presenter.
     */
    public static void displayCampaign(Activity ac, AdSpec spec, FlowCallback cb, Presenter callback) {
        AudioPlayer audioPlayer = new AudioPlayer(ac, spec);
        CampaignTracker tracker = new CampaignTracker(ac, spec);

        ActionListener listener = (campaignId, elementId, idx, data, platform, closeCampaign, endSession) -> {
            String action = idx;
            // Events for a campaign other than the current one are dropped unless the spec is
            // persistent; e.g. with current id B, a close from A on a non-persistent spec does
            // nothing.
            if (!campaignId.equals(getCurrentCampaignId()) && !spec.persistent)
                return;

            // Any event cancels the pending timeout, so it cannot fire after the user has acted.
            if (CampaignManager.getInstance().currentTimer != null) {
                CampaignManager.getInstance().currentTimer.cancel(true);
            }

            // Only closeCampaign dismisses the view; a failure while dismissing is printed so the
            // rest of the handling still runs.
            if (CampaignManager.getInstance().currentView != null && closeCampaign) {
                try {
                    CampaignManager.getInstance().currentView.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Audio is stopped only if it is playing; audio and tracking both end on endSession or
            // closeCampaign.
            if (endSession || closeCampaign) {
                if (audioPlayer.playing) {
                    audioPlayer.stop();
                }
            }

            if (endSession || closeCampaign) {
                tracker.endTracking();
            }


            // User and session ids are read from the story store at event time and sent with the
            // click.
            String uid = InsightsManager.getInstance().getStoryStore().userId;

            String cId = spec.campaignId;
            String sessId = InsightsManager.getInstance().getStoryStore().sessionId;

            // Only a granted reward passes its data on to the click event.
            String trackedData = null;

            // A null idx with endSession comes from the timeout or an overlay close. The action,
            // data and platform then come from the ad's position link instead of the event.
            if (idx == null && endSession) {
                AdLink link = spec.position.link;
                String name = link.name;
                action = link.action;
                data = link.data;
                platform = link.platform;
            }

            if (action != null) {
                // Each action is skipped when its required data is missing; the two ANDEND cases
                // call onEnd and then fall through to their base action.
                switch (action) {
                    // Falls through into REDIRECT after onEnd, so the URL is still opened.
                    case "REDIRECTANDEND":
                        if (cb != null) {
                            cb.onEnd(spec.campaignId);
                        }
                    case "REDIRECT":
                        // Only links meant for ANDROID are opened; a lifecycle observer, when
                        // present, takes the URL in place of a plain ACTION_VIEW intent.
                        if (data != null && platform.equals("ANDROID")) {
                            try {
                                if (InsightsManager.getInstance().getLifecycleObserver() != null) {
                                    InsightsManager.getInstance().getLifecycleObserver().openUrl(data);
                                } else {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(data));
                                    ac.startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "END":
                        if (cb != null) {
                            cb.onEnd(spec.campaignId);
                        }
                        break;
                    // A null or empty data string skips onSkip entirely.
                    case "SKIP":
                        if (data != null && !data.equals("")) {
                            if (cb != null) {
                                cb.onSkip(spec.campaignId, data);
                            }
                        }
                        break;
                    case "CALLBACKANDEND":
                        if (cb != null) {
                            cb.onEnd(spec.campaignId);
                        }
                    // data must be a JSON object; each key is copied with its value read as a
                    // string, and the map goes to the session monitor. Invalid JSON is caught and
                    // printed.
                    case "CALLBACK":
                        if (data != null && platform.equals("ANDROID")) {
                            try {
                                JSONObject json = new JSONObject(data);
                                if (InsightsManager.getInstance().getSessionMonitor() != null) {
                                    HashMap<String, String> map = new HashMap<>();
                                    Iterator keys = json.keys();
                                    while (keys.hasNext()) {
                                        String k = (String) keys.next();
                                        map.put(k, json.getString(k));
                                    }
                                    InsightsManager.getInstance().getSessionMonitor().update(map);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The reward callback uses spec.rewardId, not data; data is kept as
                    // trackedData for the click event below.
                    case "REWARD":
                        if (data != null && platform.equals("ANDROID")) {
                            RewardCallbacks.getInstance().onReward(spec.rewardId);
                            trackedData = data;
                        }
                        break;
                    // data is a JSON object with copyText for the clipboard and copyToast for a
                    // long toast; a missing copyText throws before the copy, a missing copyToast
                    // after it.
                    case "COPY_TEXT":
                        if (data != null) {
                            try {
                                JSONObject json = new JSONObject(data);
                                ClipboardManager clipboard = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Acme", json.getString("copyText"));
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(ac, json.getString("copyToast"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // data only has to be non-null here; its content is not read. The settings
                    // case below works the same way.
                    case "REQUEST_PUSH_PERMISSION":
                        if (data != null) {
                            try {
                                PushPermissionManager.openPushPrompt(ac);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "REDIRECT_TO_SETTINGS":
                        if (data != null) {
                            try {
                                PushPermissionManager.openNotificationSettings(ac);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Sends eventName with properties, or with an empty object when properties is
                    // absent.
                    case "TRACK_EVENT":
                        if (data != null) {
                            try {
                                JSONObject json = new JSONObject(data);
                                String eventName = json.getString("eventName");
                                JSONObject propertiesJson = new JSONObject();
                                if (json.has("properties")) {
                                    propertiesJson = json.getJSONObject("properties");
                                }

                                InsightsManager.notifyRouteData(eventName, propertiesJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "IDENTIFY_USER":
                        if (data != null) {
                            try {
                                JSONObject json = new JSONObject(data);
                                InsightsManager.trackEvent(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Looks up the flow by flowId in the story store and runs it through
                    // CampaignTrigger, with userRewardId inside rewardObj when present. An empty
                    // flowId or an unknown campaign launches nothing.
                    case "LAUNCH_CAMPAIGN":
                        if (data != null) {
                            try {
                                JSONObject json = new JSONObject(data);
                                String toLaunchFlowId = json.getString("flowId");
                                String userRewardId = null;
                                if (json.has("userRewardId")) {
                                    userRewardId = json.getString("userRewardId");
                                }

                                if (!toLaunchFlowId.isEmpty()) {
                                    AnchoredFlowCampaign campaign = InsightsManager.getInstance().getStoryStore().findCampaign(toLaunchFlowId);
                                    JSONObject rewardObj = new JSONObject();
                                    if(userRewardId != null){
                                        rewardObj.put("userRewardId", userRewardId);
                                    }
                                    if (campaign != null) {
                                        CampaignTrigger.executeCampaigns(Arrays.asList(new Campaign[]{campaign}), null, null ,rewardObj, InsightsManager.getInstance().getCurrentActivity(),true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Logging is switched off after any action except REWARD, unless the spec is
            // persistent; a REWARD leaves it on.
            if ((action == null || !action.equals("REWARD")) && !spec.persistent) {
                InsightsManager.getInstance().setLogEnabled(false);
            }

            // Only real clicks are tracked. The end flag is true when idx is END, REDIRECTANDEND
            // or CALLBACKANDEND: idx "REDIRECT" sends false, "END" sends true.
            if (idx != null) {
                ApiRequests.trackFlowAction(uid, cId, sessId, "click", elementId, idx.equals("END") || idx.equals("REDIRECTANDEND") || idx.equals("CALLBACKANDEND"), trackedData, spec.rewardId);
            }
        };

        // Recorded before the lookup so events from this campaign pass the id check in the
        // listener.
        getInstance().currentCampaign = spec;
        // Anchored types go through AnchoredElementCallback; other types need an element only when
        // elementId is set.
        if (AdSpec.elementTypes.contains(spec.type)) {
            ElementMatcherService.getInstance().getViewFinder().findElement(ac, spec.fragmentId, spec.elementId, new AnchoredElementCallback(callback, audioPlayer, tracker, spec, ac, cb, listener));
        } else {
            if (spec.elementId.isEmpty()) {
                createPresenter(spec, ac, listener, callback, audioPlayer, tracker);
            } else {
                // Here the found element only decides whether to display: the same null and bounds
                // checks run, then createPresenter builds a view that is not placed on the
                // element.
                ElementMatcherService.getInstance().getViewFinder().findElement(ac, spec.fragmentId, spec.elementId, new ElementCallback() {
                    @Override
                    public void onFound(ElementSnapshot es) {
                        if (es == null) {
                            callback.present(null, audioPlayer, tracker);
                            return;
                        }

                        RectF targetRect = es.locate(spec.position.x, spec.position.y);
                        RectF elementRect = es.locate(spec.position.x, spec.position.y);

                        if (!ScreenUtils.fitsInside(ac, targetRect, spec.inBounds)) {
                            if (cb != null) {
                                cb.onEnd(spec.campaignId);
                            }

                            callback.present(null, audioPlayer, tracker);
                            return;
                        }

                        if (elementRect == null || targetRect == null) {
                            callback.present(null, audioPlayer, tracker);
                            return;
                        }

                        createPresenter(spec, ac, listener, callback, audioPlayer, tracker);
                    }
                });
            }
        }
    }

    /**
     * Wraps the dialog for spec.type in a FlowView and passes it to callback. A factory that
     * returns null is reported as present(null, null, null).
     */
    public static void createPresenter(AdSpec spec, Activity ac, ActionListener listener, Presenter callback, AudioPlayer audioPlayer, CampaignTracker tracker) {
        switch (spec.type) {
            case "FLOATER":
                FloaterDialog fv = FloaterDialog.create(ac, spec, listener);
                if (fv == null) {
                    callback.present(null, null, null);
                } else {
                    FlowView flowView = new FlowView() {
                        @Override
                        public void show() {
                            fv.show();
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return fv.isShowing();
                        }

                        @Override
                        public void dismiss() {
                            try {
                                fv.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    callback.present(flowView, audioPlayer, tracker);
                }
                break;
            case "ACTIVITY":
                Intent intent = new Intent(ac, FlowActivity.class);
                // The spec and listener are handed to FlowActivity statically before the intent
                // starts, so the activity finds them when it opens.
                FlowActivity.setFlow(spec, listener);
                FlowView flowView = new FlowView() {
                    @Override
                    public void show() {
                        ac.startActivity(intent);
                        InsightsManager.getInstance().setLogEnabled(false);
                    }

                    @Override
                    public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                        if (listener != null) {
                            listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                        }
                    }


                    @Override
                    public boolean isShowing() {
                        // The showing state comes from FlowActivity's static flag, not from this
                        // wrapper.
                        return FlowActivity.isOpen();
                    }

                    @Override
                    public void dismiss() {
                        FlowActivity.finishFlow();
                    }
                };

                callback.present(flowView, audioPlayer, tracker);
                break;
            case "FULLPAGECONTENT":
            case "FULLPAGEMODAL":
                FullPageDialog fpv = FullPageDialog.create(ac, spec, listener);
                if (fpv == null) {
                    callback.present(null, null, null);
                } else {
                    FlowView flowViewPage = new FlowView() {
                        @Override
                        public void show() {
                            fpv.show();
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return fpv != null && fpv.isShowing();
                        }

                        @Override
                        public void dismiss() {
                            try {
                                fpv.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    callback.present(flowViewPage, audioPlayer, tracker);
                }
                break;
            case "MODAL":
                ModalDialog md = ModalDialog.create(ac, spec, listener);
                if (md == null) {
                    callback.present(null, null, null);
                } else {
                    FlowView modalView = new FlowView() {
                        @Override
                        public void show() {
                            try {
                                md.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return md != null && md.isShowing();
                        }

                        @Override
                        public void dismiss() {
                            try {
                                md.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    callback.present(modalView, audioPlayer, tracker);
                }
                break;
            case "PIPVIDEO":
                AdDialog pv = AdDialog.create(ac, listener, spec);
                if (pv == null) {
                    callback.present(null, null, null);
                } else {
                    FlowView pipView = new FlowView() {
                        @Override
                        public void show() {
                            pv.show();
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return pv != null && pv.isShowing();
                        }

                        @Override
                        public void dismiss() {
                            try {
                                pv.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    callback.present(pipView, audioPlayer, tracker);
                }
                break;
            case "BOTTOMSHEET":
                BottomSheetDialog bsv = BottomSheetDialog.create(ac, spec, listener);
                if (bsv == null) {
                    callback.present(null, null, null);
                } else {
                    FlowView sheetView = new FlowView() {
                        @Override
                        public void show() {
                            bsv.show();
                        }

                        @Override
                        public void forwardEvent(String uid, String elementId, String idx, String data, String platform, boolean closeCampaign, boolean endSession) {
                            if (listener != null) {
                                listener.onEvent(uid, elementId, idx, data, platform, closeCampaign, endSession);
                            }
                        }

                        @Override
                        public boolean isShowing() {
                            return bsv != null && bsv.isShowing();
                        }

                        @Override
                        public void dismiss() {
                            try {
                                bsv.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    callback.present(sheetView, audioPlayer, tracker);
                }
                break;
        }
    }

    /**
     * Returns at once when isLoggingAllowed is true; otherwise turns logging on, clears the old
     * highlight and schedules the display after spec.delay, once media assets are loaded.
     */
    public static void startCampaign(Activity ac, AdSpec spec, FlowCallback cb) {
        if (InsightsManager.getInstance().isLoggingAllowed())
            return;
        InsightsManager.getInstance().setLogEnabled(true);
        getInstance().highlightRect = null;

        DelayedTask task = new DelayedTask(() -> {
            MediaLoader.loadAssets(ac, spec, () -> {
                // A native host that is not resumed shows the campaign on the current activity instead.
                Activity a = ac;
                if (ac instanceof FragmentActivity && ((FragmentActivity) ac).getLifecycle().getCurrentState() != Lifecycle.State.RESUMED && InsightsManager.getInstance().getPlatform().equals("NATIVE") && InsightsManager.getInstance().getCurrentActivity() != null) {
                    a = InsightsManager.getInstance().getCurrentActivity();
                }

                // ShowCallback reports onShown, plays audio and arms the timeout once a view
                // exists.
                displayCampaign(a, spec, cb, new ShowCallback(cb, spec));
            });
        }, spec.delay);

        TaskRunner.schedule(task);
    }

    /**
     * Called by the focus listener on each focus change while the session is active; it shows the
     * preview dialog again.
     */
    public static void refreshPreviewDialog(Activity ac) {
        showPreviewDialog(ac);
    }

    /**
     * Default presenter: stores the view in currentView, shows it on the main thread and schedules
     * the timeout close.
     */
    private static class ShowCallback implements Presenter {
        private FlowCallback flowCallback;
        private AdSpec spec;

        /**
         * Runs on the main looper; after a successful show it calls onShown, starts audio and
         * records the show, all three only when a FlowCallback exists.
         */
        private static class ShowRunnable implements Runnable {
            private ShowCallback outer;
            private AudioPlayer player;
            private CampaignTracker tracker;

            @Override
            public void run() {
                try {
                    getInstance().currentView.show();
                    if (outer.flowCallback != null) {
                        outer.flowCallback.onShown(outer.spec.campaignId);
                        player.play();
                        tracker.recordShown();
                    }
                } catch (Exception e) {
                    // A failure to show turns logging off and clears currentView, which also makes
                    // a pending timeout task return without acting.
                    e.printStackTrace();
                    InsightsManager.getInstance().setLogEnabled(false);
                    getInstance().currentView = null;
                }
            }

            public ShowRunnable(ShowCallback outer, AudioPlayer player, CampaignTracker tracker) {
                this.outer = outer;
                this.player = player;
                this.tracker = tracker;
            }
        }

        public ShowCallback(FlowCallback flowCallback, AdSpec spec) {
            this.flowCallback = flowCallback;
            this.spec = spec;
        }

        @Override
        public void present(FlowView fv, AudioPlayer audioPlayer, CampaignTracker listener) {
            // Nothing is shown for a null view or when opt-in is enabled; logging is turned off
            // instead.
            if (fv == null || InsightsManager.getInstance().getOptInEnabled()) {
                InsightsManager.getInstance().setLogEnabled(false);
            } else {
                getInstance().currentView = fv;
                // Android views must be shown on the main thread, so the show is posted to the
                // main looper rather than run on the caller's thread.
                new Handler(Looper.getMainLooper()).post(new ShowRunnable(this, audioPlayer, listener));
                // A positive timeout schedules a close: after spec.timeout the current view gets
                // an event with null idx and both flags true, which the listener turns into the
                // position link's action. A timeout of 0 or less leaves the view open until the
                // user acts.
                if (spec.timeout > 0) {
                    DelayedTask d = new DelayedTask(() -> {
                        // Does nothing if a failed show has already cleared the view.
                        if (getInstance().currentView == null)
                            return;
                        getInstance().currentView.forwardEvent(spec.campaignId, null, null, null, null, true, true);

                    }, spec.timeout);

                    getInstance().currentTimer = d;
                    TaskRunner.schedule(d);
                }
            }
        }
    }
}
