/*
 * Shows the rota settings screen with three rows, and each row sends the user on to a rota screen.
 * onCreate binds the views, hides the edit button, and reloads the workplace list from stored
 * preferences when the session's list is null or empty. It then wires the rows to openRotaByType
 * with a type string: "" for viewing, "changeRotaWeek" for changing the start day, and "weekly"
 * for the weekly list. openRotaByType reads SessionState.workplaceList and picks the destination
 * from the number of workplaces and from whether the single workplace has rota details.
 */
package com.telbeno.wac.settings.rota;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.SessionState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotaViewEditActivity extends WacBaseActivity implements View.OnClickListener {

    int editRequestCode = 1010;

    int deleteRequestCode = 1020;

    /**
     * Routes on the size of SessionState.workplaceList: with exactly one workplace it goes
     * straight to a screen for that workplace, chosen by type; with zero or several it opens
     * RotaListingActivity and passes type on as rota_type.
     */
    private void openRotaByType(String type) {
        if (SessionState.workplaceList.size() > 0) {
            if (SessionState.workplaceList.size() == 1) {
                // The weekly type opens the weekly listing for the only workplace, tagged with
                // come_from "profile", which WeeklyRotaListingActivity stores and passes on.
                if (type.equalsIgnoreCase("weekly")) {
                    startActivity(new Intent(this, WeeklyRotaListingActivity.class)
                            .putExtra("workplace_id", SessionState.workplaceList.get(0).getId()).putExtra("come_from", "profile"));
                } else if (type.equalsIgnoreCase("changeRotaWeek")) {
                    Intent i = new Intent(this, RotaChooseStartDayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("redirectFrom", type);
                    bundle.putString("id", SessionState.workplaceList.get(0).getId());
                    bundle.putString("name", SessionState.workplaceList.get(0).getName());
                    bundle.putString("hourly_pay", SessionState.workplaceList.get(0).getPayment_detailer().getHourly_pay());
                    i.putExtras(bundle);
                    i.putExtra("in_source", "profile_rota");
                    i.putExtra("workplace", SessionState.workplaceList.get(0));
                    startActivity(i);
                } else {
                    SessionState.activeWorkplaceId = SessionState.workplaceList.get(0).getId();
                    SessionState.selectedWorkplaceId = SessionState.workplaceList.get(0).getId();
                    try {
                        // The workplace list is turned into JSON only to test whether rota_detail
                        // is present; Gson leaves out null fields by default, so the key exists
                        // only when the workplace's rota detail is non-null.
                        JSONArray jsonArray = new JSONArray(new Gson().toJson(SessionState.workplaceList));
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("rota_detail")) {
                            Intent i = new Intent(this, NewRotaShowActivity.class);
                            Bundle bundle = new Bundle();
                            // Maps the rota's week start day to a 1-based position, with Sunday as
                            // 1 and Saturday as 7, ignoring case; for example "wednesday" gives 4,
                            // and any unrecognised value falls back to 2, the same as Monday.
                            int position = 1;
                            if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                                position = 1;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")) {
                                position = 2;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")) {
                                position = 3;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")) {
                                position = 4;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                                position = 5;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")) {
                                position = 6;
                            } else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")) {
                                position = 7;
                            } else {
                                position = 2;
                            }
                            // NewRotaShowActivity receives the position as a string, not an int,
                            // along with name, workplace_id and hourly pay.
                            bundle.putString("position", String.valueOf(position));
                            bundle.putString("name", SessionState.workplaceList.get(0).getName());
                            bundle.putString("workplace_id", SessionState.workplaceList.get(0).getId());
                            bundle.putString("hourly_pay", SessionState.workplaceList.get(0).getPayment_detailer().getHourly_pay());
                            i.putExtras(bundle);
                            i.putExtra("in_source", "profile_rota");
                            startActivity(i);
                        } else {
                            // With no rota detail yet, the user is sent to choose a start day;
                            // unlike the changeRotaWeek path, no redirectFrom is set.
                            Intent i = new Intent(this, RotaChooseStartDayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", SessionState.workplaceList.get(0).getId());
                            bundle.putString("name", SessionState.workplaceList.get(0).getName());
                            bundle.putString("hourly_pay", SessionState.workplaceList.get(0).getPayment_detailer().getHourly_pay());
                            i.putExtras(bundle);
                            i.putExtra("in_source", "profile_rota");
                            i.putExtra("workplace", SessionState.workplaceList.get(0));
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With more than one workplace the choice is left to RotaListingActivity; an empty
                // type is not forwarded, so the view path sends no rota_type extra.
                Intent i = new Intent(this, RotaListingActivity.class);
                if (!TextUtils.isEmpty(type)) {
                    i.putExtra("rota_type", type);
                }
                i.putExtra("in_source", "profile_rota");
                startActivity(i);
            }
        } else {
            Intent i = new Intent(this, RotaListingActivity.class);
            if (!TextUtils.isEmpty(type)) {
                i.putExtra("rota_type", type);
            }
            i.putExtra("in_source", "profile_rota");
            startActivity(i);
        }
    }

    /**
     * Lambdas send each row to its own handler rather than through this class's onClick, so the
     * three rows and the back button behave differently.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));
        rlViewYourRota.setOnClickListener(view -> onViewRotaClicked(view));
        rlChangeYourRotaStartWeek.setOnClickListener(view -> onChangeStartWeekClicked(view));
        rlDeletePreSavedWeek.setOnClickListener(view -> onDeleteWeekClicked(view));
    }

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.edit_button)
    Button editButton;

    @BindView(R.id.rlViewYourRota)
    RelativeLayout rlViewYourRota;

    @BindView(R.id.rlChangeYourRotaStartWeek)
    RelativeLayout rlChangeYourRotaStartWeek;

    @BindView(R.id.rlDeletePreSavedWeek)
    RelativeLayout rlDeletePreSavedWeek;

    /**
     * setContentView and ButterKnife.bind must run before any bound field is used, and the
     * workplace reload must finish before a row is tapped, because openRotaByType reads
     * SessionState.workplaceList directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_view_edit);
        ButterKnife.bind(this);
        actionTv.setText(getString(R.string.rota));
        editButton.setVisibility(View.GONE);
        ArrayList<Workplace> workplaceList = SessionState.workplaceList;
        if (workplaceList == null || workplaceList.size() == 0) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(this);
        }
        setClickListeners();
    }

    private void onBackClicked(View v) {

        onBackPressed();
    }

    /**
     * The empty type reaches the default branch of openRotaByType, which opens the workplace's
     * rota or the start-day chooser.
     */
    private void onViewRotaClicked(View v) {
        openRotaByType("");
    }

    private void onChangeStartWeekClicked(View v) {
        openRotaByType("changeRotaWeek");
    }

    /**
     * This row passes "weekly", which opens the weekly rota listing for a single workplace, or the
     * general listing with rota_type weekly otherwise.
     */
    private void onDeleteWeekClicked(View v) {
        openRotaByType("weekly");
    }

    /**
     * Any view registered with this activity as its click listener just navigates back;
     * setClickListeners does not register it.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
