/*
 * Observes activity lifecycle to keep the current resumed activity, report screen routes, run
 * registered pause and resume callbacks, and detect when the whole app goes to the background.
 * startedCount goes up on each activity start and down on each stop. When it drops to zero, a
 * runnable is posted 200 ms later on the stopping activity's decor view, and a start inside that
 * window cancels it. On each resume a fresh back-press callback is installed on fragment
 * activities, so pending campaign events are forwarded before the activity handles the back press.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.DebugLog;

import so.plotline.insights.Activities.PlotlinePushActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only in handleResume and never cleared on pause or destroy, so it can still hold an
     * activity that is no longer on screen.
     */
    public Activity currentActivity;
    /**
     * Callbacks are held weakly: an entry whose runnable was collected is skipped when run, but it
     * stays in the list until removed.
     */
    public List<WeakReference<Runnable>> onResumeCallbacks = new ArrayList();
    public List<WeakReference<Runnable>> onPauseCallbacks = new ArrayList();
    /**
     * Number of activities between onStart and onStop; zero means no activity is started.
     */
    public int startedCount = 0;
    public boolean firstActivity = true;
    /**
     * Runnable posted when startedCount reaches zero, kept so the next onActivityStarted can
     * cancel it.
     */
    public Runnable pendingStop = null;
    /**
     * The one back callback this tracker has added; it is removed before another is added.
     */
    private OnBackPressedCallback backCallback = null;

    public static void flushPendingEvents() {
        // Forwards only when a campaign view exists and is showing; otherwise nothing happens.
        if (CampaignManager.getInstance().currentView != null && CampaignManager.getInstance().currentView.isShowing()) {
            CampaignManager.getInstance().currentView.forwardEvent(CampaignManager.getCurrentCampaignId(), null, null, null, null, true, false);
        }
    }

    private void onBackground() {
        try {
            // Resetting firstActivity makes the next start count as the first of a new foreground
            // period.
            this.firstActivity = true;
            refreshSession();
        } catch (Exception exception) {}
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
        // The push activity is excluded from both pause and resume handling, so it neither marks
        // the screen stopped nor replaces currentActivity.
        if (activity instanceof PlotlinePushActivity) {
            return;
        }
        flushPendingEvents();
        if (InsightsManager.getInstance().getCurrentScreen() != null) {
            InsightsManager.getInstance().getCurrentScreen().setStopped(true);
        }
        try {
            // An exception from one callback ends the loop, so later callbacks in the list do not
            // run for this pause.
            for (Iterator iterator = this.onPauseCallbacks.iterator(); iterator.hasNext(); ) {
                Runnable runnable = (Runnable) ((WeakReference) iterator.next()).get();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleResume(Activity activity) {
        this.currentActivity = activity;
        // On the native platform the route is the activity's class name; otherwise the last
        // reported route is reopened, and an empty route opens nothing.
        if (InsightsManager.getInstance().getPlatform().equals("NATIVE")) {
            InsightsManager.openRoute(activity.getLocalClassName());
        } else if (!InsightsManager.getInstance().getCurrentRoute().isEmpty()) {
            InsightsManager.openRoute(InsightsManager.getInstance().getCurrentRoute());
        }
        CampaignManager.registerFocusListener(activity);
        DebugLog.debug("Activity onResume:" + activity.getLocalClassName());
        // Removing the previous callback first keeps at most one tracker callback registered
        // across activities.
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback = null;
        }
        // No back callback is installed for non-fragment activities or while the manager is
        // paused.
        if (activity instanceof FragmentActivity && !InsightsManager.getInstance().isPaused()) {
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;
            this.backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    flushPendingEvents();
                    // Step aside so the activity's own back handling runs, then come back shortly after.
                    setEnabled(false);
                    fragmentActivity.onBackPressed();
                    // new Handler() binds to the calling thread's looper, the main thread during
                    // back dispatch; after 200 ms the callback is enabled again so the next back
                    // press is intercepted.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            reenable();
                        }
                    }, 200L);
                }

                private void reenable() {
                    try {
                        setEnabled(true);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
            fragmentActivity.getOnBackPressedDispatcher().addCallback(this.backCallback);
        }
    }

    public void addPauseCallback(WeakReference<Runnable> weakReference) {
        try {
            this.onPauseCallbacks.add(weakReference);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns a new list, empty when there is no current activity or it is not a FragmentActivity.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        Activity activity = this.currentActivity;
        if (activity != null && (activity instanceof FragmentActivity)) {
            List<Fragment> fragmentAvList = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            fragments.addAll(fragmentAvList);
        }
        return fragments;
    }

    public void addResumeCallback(WeakReference<Runnable> weakReference) {
        try {
            this.onResumeCallbacks.add(weakReference);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * WeakReference does not override equals, so removal matches only the same reference object
     * that was added, not another one wrapping the same runnable.
     */
    public void removePauseCallback(WeakReference<Runnable> weakReference) {
        try {
            this.onPauseCallbacks.remove(weakReference);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The same identity rule as in removePauseCallback applies here.
     */
    public void removeResumeCallback(WeakReference<Runnable> weakReference) {
        try {
            this.onResumeCallbacks.remove(weakReference);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resets the session count and, if an uploader exists, starts an asynchronous flush of queued
     * events; any exception is ignored.
     */
    public final void refreshSession() {
        try {
            InsightsManager.getInstance().resetSessionCount();
            if (InsightsManager.getInstance().getEventsBatchUploader() != null) {
                InsightsManager.getInstance().getEventsBatchUploader().flushAsync();
            }
        } catch (Exception exception) {}
    }

    public void onActivityResumed(Activity activity) {
        if (activity instanceof PlotlinePushActivity) {
            return;
        }
        // handleResume runs before the resume callbacks, so they already see the new
        // currentActivity and route.
        handleResume(activity);
        try {
            for (Iterator iterator = this.onResumeCallbacks.iterator(); iterator.hasNext(); ) {
                Runnable runnable = (Runnable) ((WeakReference) iterator.next()).get();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityStarted(Activity activity) {
        try {
            this.startedCount++;
            if (this.firstActivity) {
                this.firstActivity = false;
            }
            // Example: going from activity A to B starts B (count 2) before A stops (count 1), so
            // no runnable is posted; this cancel only matters when a start follows a stop that
            // reached zero.
            if (this.pendingStop != null) {
                activity.getWindow().getDecorView().removeCallbacks(this.pendingStop);
                this.pendingStop = null;
            }
        } catch (Exception exception) {
        }
    }

    public void onActivityStopped(Activity activity) {
        try {
            // Example: the only visible activity goes home, so the count drops from 1 to 0 and the
            // runnable is posted. If the user returns within 200 ms, the start removes it;
            // otherwise onBackground resets firstActivity and refreshes the session.
            int i = this.startedCount - 1;
            this.startedCount = i;
            // No activity is started any more: treat the app as backgrounded after a short delay.
            if (i == 0) {
                this.pendingStop = new Runnable() {
                    @Override
                    public void run() {
                        onBackground();
                    }
                };
                activity.getWindow().getDecorView().postDelayed(this.pendingStop, 200L);
            }
        } catch (Exception ignored) {
        }
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }
}
