/*
 * Runs the delayed step of the auto-fill. It hands the stored response body and the dates copied
 * from an AutoFillCallback to the activity's fillFromLastWeek, then records the use in both
 * analytics services.
 */
package com.telbeno.wac.settings.rota;

import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import retrofit2.Response;

class AutoFillRunnable implements Runnable {
    public void run() {
        activity.fillFromLastWeek(apiResponse.body(), startDate, endDate);
        AnalyticsManager.instance.setUserFlag("copy_from_last_week_used", true);
        // The tracker's context is set to this activity before logEvent, so the event is logged
        // with the screen that triggered it.
        EventTracker.instance.setContext(activity.context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F27_user_profile_rota_autofill, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F27_user_profile_rota_autofill, null, null);
    }
    final String startDate;
    final RotaEditActivity activity;
    final String endDate;
    final Response<WorkplaceResponse> apiResponse;

    AutoFillRunnable(final AutoFillCallback autoFillCallback, final Response<WorkplaceResponse> apiResponse) {
        this.startDate = autoFillCallback.startDate; this.activity = autoFillCallback.activity; this.endDate = autoFillCallback.endDate; this.apiResponse = apiResponse;
    }
}
