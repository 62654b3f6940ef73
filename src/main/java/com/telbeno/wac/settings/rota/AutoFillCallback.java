/*
 * Handles the server's reply to a request for a workplace rota. When the reply holds a non-empty
 * rota, it clears the RotaEditActivity and schedules AutoFillRunnable to copy that rota in, using
 * the start and end dates given at construction. Each callback first stops and hides the
 * activity's shimmer placeholder. It then fills the screen, shows a hint for an empty rota, or
 * shows an error dialog.
 */
package com.telbeno.wac.settings.rota;

import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AutoFillCallback implements Callback<WorkplaceResponse> {
    @Override
    public void onFailure(Call<WorkplaceResponse> call, Throwable t)
    {
        activity.shimmerViewContainer.stopShimmer();
        activity.shimmerViewContainer.setVisibility(View.GONE);
        // A transport failure gets the generic error dialog, with no server errors or notice to
        // pass on.
        ErrorDialogs.showErrorDialog(activity.context, null, null);
    }

    @Override
    public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
        activity.shimmerViewContainer.stopShimmer();
        activity.shimmerViewContainer.setVisibility(View.GONE);
        if (response.body()!=null)
        {
            if (response.isSuccessful())
            {
                if(response.body().getSuccess()){
                    try
                    {
                        // The body is re-serialised with Gson and parsed again so the presence of
                        // the rota key can be tested. If workplace or rota_detail is absent,
                        // getJSONObject throws JSONException; the catch below logs it and leaves
                        // the screen unchanged.
                        JSONObject jsonObj = new JSONObject(new Gson().toJson(response.body()));
                        JSONObject workplaceObj = jsonObj.getJSONObject("workplace");
                        JSONObject rotaDetailObj = workplaceObj.getJSONObject("rota_detail");
                        // When the rota key is absent, no dialog is shown and nothing is filled.
                        if (rotaDetailObj.has("rota"))
                        {
                            int rotaSize = response.body().getWorkplace().getRota_detail().getRota().size();
                            if(rotaSize>0) {
                                activity.resetFields();
                                // resetFields runs now and the fill 200 ms later, on a Handler
                                // tied to the calling thread's looper, so the cleared fields are
                                // in place before they are refilled.
                                new Handler().postDelayed(new AutoFillRunnable(AutoFillCallback.this, response), 200);
                            }else{
                                // An empty rota list shows a hint whose button only dismisses the
                                // dialog.
                                AppUtils.showMessageDialog(activity.context, activity.getResources().getString(R.string.hint_rota_autofill_error), new CancelClickListener(AutoFillCallback.this));
                            }
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                else
                    ErrorDialogs.showErrorDialog(activity.context,
                            response.body().getErrors(), response.body().getNotice());
            }
            else{
                activity.shimmerViewContainer.stopShimmer();
                activity.shimmerViewContainer.setVisibility(View.GONE);
                ErrorDialogs.showResponseErrorDialog(activity.context, response.code(), response.body().getErrors());
            }
        }
        else
            ErrorDialogs.showErrorDialog(activity.context, null, null);
    }
    /**
     * startDate and endDate are only read by AutoFillRunnable, which passes them unchanged to
     * fillFromLastWeek.
     */
    final String startDate;
    final RotaEditActivity activity;
    final String endDate;

    AutoFillCallback(final RotaEditActivity editRotaActivity, final String startDate, final String endDate) {
        this.activity = editRotaActivity; this.startDate = startDate; this.endDate = endDate;
    }
}
