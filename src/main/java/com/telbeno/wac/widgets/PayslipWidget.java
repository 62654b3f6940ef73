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

import app.common.AppPreferences;

/**
 * Home-screen widget for the payslip of the workplace chosen in PayslipWidgetConfigureActivity.
 * It shows that workplace's name; a tap opens the dashboard, or onboarding when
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
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.payslip_widget_root, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
