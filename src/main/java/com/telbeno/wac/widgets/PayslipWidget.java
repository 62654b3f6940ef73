/*
 * Builds each widget instance in two passes. updateAppWidget first pushes a full layout with the
 * saved workplace name and a tap target chosen from the sign-in state. Then, for a signed-in user,
 * fetchCurrentPayslip asks the server for the selected workplace's payslip and updates only the
 * dates and amount views when a successful answer arrives. Failures and unsuccessful answers
 * change nothing, so the first pass stays on screen.
 */
package com.telbeno.wac.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.widget.PaySlipWidgetResponse;

import app.common.AppPreferences;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home-screen widget for the current payslip of the workplace chosen in
 * PayslipWidgetConfigureActivity (getSelectedWorkplaceId). It shows that workplace's name and the
 * payslip's dates and amount from getCurrentPaySlip; a tap opens the dashboard, or onboarding when
 * nobody is signed in.
 */
public class PayslipWidget extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.payslip_widget);
        views.setTextViewText(R.id.payslip_widget_workplace_tv, PayslipWidgetConfigureActivity.getSavedWorkplaceName(context));
        Intent intent;
        if (AppPreferences.isUser(context)) {
            intent = new Intent(context, DashboardActivity.class);
        } else {
            intent = new Intent(context, OnBoardingActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the widget id as the request code keeps one PendingIntent per widget.
        // FLAG_UPDATE_CURRENT refreshes its intent, and recent Android releases require a
        // mutability flag such as FLAG_IMMUTABLE. The target is fixed at this update, so a later
        // sign-in changes it only at the next update.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.payslip_widget_root, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        if (AppPreferences.isUser(context)) {
            // The application context outlives this broadcast, so the callback can still use it
            // after the broadcast ends.
            fetchCurrentPayslip(context.getApplicationContext(), appWidgetManager, appWidgetId);
        }
    }

    /** A failed or empty answer leaves the payslip line as the layout's prompt. */
    private static void fetchCurrentPayslip(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        String workplaceId = PayslipWidgetConfigureActivity.getSelectedWorkplaceId(context);
        // If no workplace has been chosen yet, no request is sent.
        if (workplaceId.isEmpty()) {
            return;
        }
        ApiClient2.getClient(context).create(WorkplaceApi.class).getCurrentPaySlip(workplaceId).enqueue(new Callback<PaySlipWidgetResponse>() {
            @Override
            public void onResponse(Call<PaySlipWidgetResponse> call, Response<PaySlipWidgetResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    PaySlip paySlip = response.body().getPaySlip();
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.payslip_widget);
                    if (paySlip == null) {
                        views.setTextViewText(R.id.payslip_widget_amount_tv, context.getString(R.string.payslip_widget_none));
                    } else {
                        views.setTextViewText(R.id.payslip_widget_dates_tv, paySlip.getStart_date() + " - " + paySlip.getEnd_date());
                        String currency = AppPreferences.getStringValue(context, "currency_symbol");
                        // A missing symbol becomes an empty prefix: the symbol "$" with a total
                        // printed as 120.50 shows "$120.50".
                        views.setTextViewText(R.id.payslip_widget_amount_tv, (currency == null ? "" : currency) + paySlip.getTotal_amount());
                    }
                    // A partial update merges into the views already set, so the name and tap
                    // target from the full pass stay.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                }
            }

            @Override
            public void onFailure(Call<PaySlipWidgetResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id in the batch gets its own full update and fetch.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
