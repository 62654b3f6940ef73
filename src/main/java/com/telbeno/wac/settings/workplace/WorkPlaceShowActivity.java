/*
 * Loads one workplace from the server and renders it, then sends the user on to editing, a map
 * image, archiving or permanent deletion, records, or the rota. onCreate binds the views and
 * registers the activity as the single click listener. It then calls init, which checks
 * connectivity and starts loadWorkplace; a successful response goes to showWorkplace.
 * showWorkplace fills the views and the instance fields that onClick later passes on as extras,
 * and it starts loadPaymentDetail as a second request. Both delete paths trim
 * SessionState.workplaceList, persist it, refresh home-screen widgets through updateWidgets and
 * finish, and after the first onStop every onResume reloads the workplace.
 */
package com.telbeno.wac.settings.workplace;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.model.workplace.WorkplacesResponse;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.rota.RotaChooseStartDayActivity;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one workplace, identified by SessionState.activeWorkplaceId. It offers edit, archive
 * or delete, and links to records and rota. Most values shown here are also written into
 * process-wide SessionState fields.
 */
public class WorkPlaceShowActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * Holds this activity as a Context and is assigned in onCreate. deleteDisabledWorkplace, its
     * callbacks and the locked cut-off dialog use it instead of this.
     */
    Context context;
    /**
     * Its visibility doubles as a flag. showWorkplace shows it only when a subscription is active
     * and the workplace has never had a cut-off set, and a click on the cut-off row opens the
     * locked-feature dialog only while it is visible.
     */
    @BindView(R.id.image_premium)
    ImageView imgPremium;

    @BindView(R.id.mapImage)
    ImageView mapImage;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.button_save)
    Button editButton;

    /**
     * Opens a popup menu whose resource depends on the loaded workplace's state.
     */
    @BindView(R.id.menu_delete_button)
    ImageButton menuDeleteButton;

    @BindView(R.id.llCutOff)
    LinearLayout llCutOff;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.workplace_name_tv)
    TextView workPlaceNameTv;

    @BindView(R.id.workplace_location_tv)
    TextView workPlaceLocationTv;

    @BindView(R.id.industry_tv)
    TextView industryTv;

    @BindView(R.id.job_title_tv)
    TextView jobTitleTv;

    @BindView(R.id.payment_cycle_tv)
    TextView paymentCycleTv;

    @BindView(R.id.hourly_pay_tv)
    TextView hourlyPayTv;

    /**
     * Its text comes from one of several cut-off branches in showWorkplace and goes to the edit
     * screen as "cut_off". It is hidden while the premium icon is shown.
     */
    @BindView(R.id.cut_off_tv)
    TextView cutOffTv;

    /**
     * showWorkplace sets both the text and the colour. Branches that set no heading text
     * (end_of_project, the lwd and ldm values, and the "-" case) keep whatever heading an earlier
     * load left.
     */
    @BindView(R.id.cut_off_heading_tv)
    TextView cutOffHeadingTv;

    @BindView(R.id.view_records_tv)
    TextView viewRecordsTv;
    @BindView(R.id.view_rota_tv)
    TextView viewRotaTv;

    /**
     * Raw ids from the loaded workplace, kept beside the displayed names so the edit screen
     * receives both. They stay null until showWorkplace runs.
     */
    String industryId = null;
    String jobTitleId = null;
    /**
     * Raw cut-off day string. It is set only on the non-custom path, when cutOffLwd is empty and
     * cut_off_day is non-null; on every other path it keeps its earlier value, which is null on
     * the first load. The edit screen receives it as "cut_off_val".
     */
    String cutOffDay = null;
    /**
     * Set by onStop so that onResume reloads only when coming back after a stop. The first resume
     * after onCreate skips the reload because init already ran there. Nothing clears it, so once
     * it is set every later resume reloads.
     */
    private boolean wasStopped = false;
    /**
     * Hourly pay exactly as the server sent it, with no country-code prefix. Both rota screens
     * receive it as "hourly_pay".
     */
    String hourlyPay;

    /**
     * The most recently loaded workplace, null until the first successful showWorkplace. The popup
     * menu click does nothing while it is null, and both delete choices read its state.
     */
    Workplace workplace;
    /**
     * Cleared at the start of every loadWorkplace and set by showWorkplace. Edit taps are
     * therefore ignored while a load is in flight or after a load has failed.
     */
    private boolean workplaceLoaded;

    /**
     * Rota week start as a position string: "1" for Sunday through "7" for Saturday, or "0" for
     * any other name. It is null when the workplace has no rota. NewRotaShowActivity receives it
     * as "position".
     */
    String weekStartDay = null;

    String workplaceId, workplaceName;
    /**
     * hasRota decides which rota screen the rota link opens, and hasLocationImage gates the map
     * click. showWorkplace only ever sets hasLocationImage to true, never back to false.
     */
    boolean hasRota = false, hasLocationImage = false;

    String locationImageUrl = null;
    /**
     * Views of the confirmation dialog. They are reassigned each time showDeleteDialog inflates a
     * fresh layout.
     */
    TextView cancelTv, messageTv, deleteTv;
    /**
     * Stays empty until the loaded interval code matches one of the six codes showWorkplace
     * checks. The edit screen receives it as "paymentIntervalCodeForEdit".
     */
    String paymentIntervalCode = "";

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * With a network available, shows the progress dialog that loadWorkplace's callbacks dismiss,
     * then starts the request. Offline, it shows a message dialog, sends nothing and leaves the
     * previous contents on screen. It is called from onCreate and from onResume after a stop.
     */
    public void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            loadWorkplace();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate sends its click here, and the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }
            case R.id.button_save: {
                // Edit opens only after a successful load and only when AppPreferences reports no
                // pending sync. With a sync pending, a "Blocked" feature popup appears instead;
                // the same check guards archive and delete.
                if (workplaceLoaded) {
                    if (!AppPreferences.isSyncRequired(this)) {
                        Intent intent = new Intent(WorkPlaceShowActivity.this, WorkPlaceEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("workplace", workplace);
                        // These extras are read back from the displayed, trimmed text rather than
                        // from the model, so they carry the formatted strings shown on screen. The
                        // matching raw ids and codes travel beside them.
                        bundle.putString("name", workPlaceNameTv.getText().toString().trim());
                        bundle.putString("location", workPlaceLocationTv.getText().toString().trim());
                        bundle.putString("industry", industryTv.getText().toString().trim());
                        bundle.putString("industry_id", industryId);
                        bundle.putString("job_title", jobTitleTv.getText().toString().trim());
                        bundle.putString("job_title_id", jobTitleId);
                        bundle.putString("payment_cycle", paymentCycleTv.getText().toString().trim());
                        // substring(1) drops the first character of the shown text, which
                        // showWorkplace built as SessionState.countryCode followed by the pay.
                        // With a one-character prefix P, the text "P12.50" becomes "12.50". This
                        // relies on the prefix being exactly one character.
                        bundle.putString("hourly_pay", hourlyPayTv.getText().toString().trim().substring(1));
                        bundle.putString("cut_off", cutOffTv.getText().toString().trim());
                        bundle.putString("cut_off_val", cutOffDay);
                        bundle.putString("paymentIntervalCodeForEdit", paymentIntervalCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.checkFeaturePopup(this, "Blocked");
                    }
                }
                break;
            }
            case R.id.mapImage: {
                // The map screen opens only after showWorkplace has found an available location
                // image, and it receives that image's original URL.
                if (hasLocationImage) {
                    Intent intent = new Intent(WorkPlaceShowActivity.this, WorkPlaceMapShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", locationImageUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            }
            case R.id.menu_delete_button: {
                if (workplace == null) {
                    break;
                }

                MenuBuilder menuBuilder = new MenuBuilder(this);
                MenuInflater inflater = new MenuInflater(this);
                // A workplace in state "Disabled" gets the delete menu, and any other state gets
                // the archive menu. Both items lead to showDeleteDialog, which checks the same
                // state to pick the message and the request. getState must be non-null here.
                if (workplace.getState().equalsIgnoreCase("Disabled")) {
                    inflater.inflate(R.menu.menu_delete_complete, menuBuilder);
                } else {
                    inflater.inflate(R.menu.menu_archive_complete, menuBuilder);
                }
                // The popup is anchored to the tapped button, and setForceShowIcon shows the menu
                // icons next to the item titles.
                MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, v);
                optionsMenu.setForceShowIcon(true);
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        // Returning true marks the item as handled. Any id other than archive or
                        // delete returns false and nothing happens.
                        switch (item.getItemId()) {
                            case R.id.archive:
                                if (!AppPreferences.isSyncRequired(WorkPlaceShowActivity.this)) {
                                    showDeleteDialog();
                                } else {
                                    AppUtils.checkFeaturePopup(WorkPlaceShowActivity.this, "Blocked");
                                }
                                return true;
                            case R.id.delete:
                                if (!AppPreferences.isSyncRequired(WorkPlaceShowActivity.this)) {
                                    showDeleteDialog();
                                } else {
                                    AppUtils.checkFeaturePopup(WorkPlaceShowActivity.this, "Blocked");
                                }
                                return true;
                            default:
                                return false;
                        }
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {
                    }
                });

                optionsMenu.show();
                break;
            }
            case R.id.llCutOff: {
                // A click on the cut-off row does something only while the premium icon is
                // visible; otherwise it is ignored.
                if (imgPremium.getVisibility() == View.VISIBLE) {
                    AppUtils.showLockedFeatureDialog(context, "cut_off_workplace_show");
                }
                break;
            }
            case R.id.view_records_tv: {
                // Analytics bundles carry the device's ANDROID_ID and the stored user id. The same
                // pair is logged in onCreate, for the rota link and after a delete.
                Bundle mBundle = new Bundle();
                mBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                mBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                firebaseAnalytics.logEvent("view_records_from_work_place", mBundle);

                Intent intent = new Intent(this, DashboardActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing DashboardActivity in the task forward
                // and removes the activities above it, this screen included. The extras ask the
                // dashboard to show the records fragment without the review popup.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowRecordFragment", true);
                bundle.putBoolean("isShowReviewPopup", false);
                bundle.putBoolean("isFromNotification", false);
                intent.putExtras(bundle);

                this.startActivity(intent);
                break;
            }
            case R.id.view_rota_tv: {
                Bundle mBundle = new Bundle();
                mBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                mBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                firebaseAnalytics.logEvent("view_rota_from_work_place", mBundle);
                // Without a rota, the user first picks a week start day; with one,
                // NewRotaShowActivity opens directly. The two screens expect different keys for
                // the id ("id" versus "workplace_id"), and only the second receives the start
                // position.
                if (!hasRota) {
                    Intent intent = new Intent(this, RotaChooseStartDayActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("id", workplaceId);
                    bundle.putString("name", workplaceName);
                    bundle.putString("hourly_pay", hourlyPay);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(WorkPlaceShowActivity.this, NewRotaShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("position", weekStartDay);
                    bundle.putString("workplace_id", workplaceId);
                    bundle.putString("hourly_pay", hourlyPay);
                    bundle.putString("name", workplaceName);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_show);
        // ButterKnife.bind must follow setContentView so the bound ids resolve against the
        // inflated layout. Every view access below depends on it.
        ButterKnife.bind(this);
        context = this;
        // The launching intent must carry extras with a "name" string, because null extras would
        // throw here. The header shows this passed name, not the name loaded from the server.
        dayTv.setText(getIntent().getExtras().getString("name"));
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        viewRecordsTv.setOnClickListener(this);
        viewRotaTv.setOnClickListener(this);
        mapImage.setOnClickListener(this);
        menuDeleteButton.setOnClickListener(this);
        llCutOff.setOnClickListener(this);
        // The analytics instance is created before any listener can fire, since the record and
        // rota clicks and deleteWorkplace all log through it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Workplace Show  ", null);
        Bundle mBundle = new Bundle();
        mBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        mBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("workplace_show", mBundle);
        // init runs last so that the request starts only after all views are bound and all
        // listeners are set.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasStopped) init();
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    private void loadWorkplace() {
        // Cleared before the request so the edit button stays inactive until this load succeeds.
        workplaceLoaded = false;
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            // The id comes from SessionState.activeWorkplaceId, and showWorkplace writes the loaded
            // id back into it.
            Call<WorkplaceResponse> call = api.getWorkplaceDetail(SessionState.activeWorkplaceId);
            // enqueue runs the request off the main thread. On Android, Retrofit delivers
            // onResponse and onFailure on the main thread, so the callbacks can touch views
            // directly.
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body goes straight to the generic error dialog. A body whose success
                    // flag is false shows the server's errors and notice instead.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String responseJson = new Gson().toJson(response.body());
                                String responseJsonError = new Gson().toJson(response.body());
                                // A type of "460" calls refreshPopupState and a type of "426"
                                // calls showForceUpdate; neither shows the workplace. Any other
                                // type runs the same display code as the null-type branch below.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WorkPlaceShowActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WorkPlaceShowActivity.this);
                                    } else {
                                        try {
                                            // Any exception thrown while parsing or inside
                                            // showWorkplace, for example from a null nested
                                            // object, is caught here. The handler clears
                                            // workplaceLoaded and shows the generic error, while
                                            // views that showWorkplace had already filled keep
                                            // their new values.
                                            JSONObject jsonobject = new JSONObject(responseJsonError);
                                            Workplace workplace = response.body().getWorkplace();
                                            // A body with no workplace shows nothing and raises no
                                            // error. The progress dialog is already gone and
                                            // workplaceLoaded stays false.
                                            if (workplace != null) {
                                                showWorkplace(response.body());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            workplaceLoaded = false;
                                            ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                                        }
                                    }
                                } else {
                                    try {
                                        JSONObject jsonobject = new JSONObject(responseJsonError);
                                        Workplace workplace = response.body().getWorkplace();
                                        if (workplace != null) {
                                            showWorkplace(response.body());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        workplaceLoaded = false;
                                        ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                                    }
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorForCode(WorkPlaceShowActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // Transport and conversion failures arrive here and show the generic error
                    // dialog.
                    AppUtils.dismissProgressDialog();
                    String error = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills every view and field from one response and mirrors the name, id and payment data into
     * SessionState. loadPaymentDetail starts right after the name is shown, because its callback
     * compares the payday workplace name with that text. The nested objects read here directly
     * (payment detailer, location image, industry, job, payment interval) must be non-null, or the
     * exception leaves this method and is handled in loadWorkplace.
     */
    private void showWorkplace(WorkplaceResponse response) {
        workplace = response.getWorkplace();
        // The loaded flag is set before the views are filled. If a later step throws,
        // loadWorkplace's catch clears it again.
        workplaceLoaded = true;
        workPlaceNameTv.setText(response.getWorkplace().getName());
        loadPaymentDetail();
        workplaceId = response.getWorkplace().getId();
        workplaceName = response.getWorkplace().getName();
        hourlyPay = response.getWorkplace().getPayment_detailer().getHourly_pay();
        SessionState.activeWorkplaceName = workplaceName;
        // This keeps activeWorkplaceId on the id that was actually loaded. Reloads and both delete
        // requests use it.
        SessionState.activeWorkplaceId = response.getWorkplace().getId();


        // Only the combination of an active subscription and a never-set cut-off shows the premium
        // icon, colours the heading and hides the value. Every other combination shows the value
        // with the regular heading colour.
        if (AppUtils.isSubscriptionActive(context)) {
            if (!workplace.isCutOffEverSet()) {
                // show pro icon
                cutOffHeadingTv.setTextColor(getColor(R.color.premiumColor));
                imgPremium.setVisibility(View.VISIBLE);
                cutOffTv.setVisibility(View.GONE);
            } else {
                cutOffHeadingTv.setTextColor(getColor(R.color.mushroom));
                imgPremium.setVisibility(View.GONE);
                cutOffTv.setVisibility(View.VISIBLE);
            }
        } else {
            cutOffHeadingTv.setTextColor(getColor(R.color.mushroom));
            imgPremium.setVisibility(View.GONE);
            cutOffTv.setVisibility(View.VISIBLE);
        }

        // Picasso shows a placeholder until the image downloads, and the same original URL is kept
        // for the map screen.
        if (response.getWorkplace().getLocation_image().isAvailable()) {
            hasLocationImage = true;
            Picasso.with(this).load(response.getWorkplace().getLocation_image().getOriginal()).placeholder(R.drawable.img_placeholder).into(mapImage);
            locationImageUrl = response.getWorkplace().getLocation_image().getOriginal();
        }

        // The response is serialized back to JSON only to test which keys exist. Gson omits null
        // fields by default, so has("address_id") or has("rota_detail") is false when that field
        // was null in the model.
        String responseJson = new Gson().toJson(response);
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            // With an address id, the formatted address is shown; when the key is absent, the
            // location reads "-".
            if (jsonObject.getJSONObject("workplace").has("address_id")) {
                if (response.getWorkplace().getAddress_id() != null) {
                    workPlaceLocationTv.setText(response.getWorkplace().getAddress().getFormatted_address());
                }
            } else {
                workPlaceLocationTv.setText("-");
            }
            // Only JSONException is caught below, so a null industry or job throws out of
            // showWorkplace to the handler in loadWorkplace.
            industryTv.setText(response.getWorkplace().getIndustry().getName());
            industryId = response.getWorkplace().getIndustry_id();
            jobTitleTv.setText(response.getWorkplace().getJob().getName());
            jobTitleId = response.getWorkplace().getJob_id();

            // When the rota_detail key is absent, hasRota and weekStartDay keep their values from
            // an earlier load.
            if (jsonObject.getJSONObject("workplace").has("rota_detail")) {
                if (response.getWorkplace().getRota_detail() != null) {
                    if (response.getWorkplace().getRota_detail().getWeek_start_day() != null) {
                        hasRota = true;
                        int position = 0;
                        // A switch on a String is case-sensitive. "Monday" gives position 2 and
                        // weekStartDay "2", while "monday" or any other spelling leaves position
                        // 0, giving "0" with hasRota still true.
                        switch (response.getWorkplace().getRota_detail().getWeek_start_day()) {
                            case "Sunday":
                                position = 1;
                                break;
                            case "Monday":
                                position = 2;
                                break;
                            case "Tuesday":
                                position = 3;
                                break;
                            case "Wednesday":
                                position = 4;
                                break;
                            case "Thursday":
                                position = 5;
                                break;
                            case "Friday":
                                position = 6;
                                break;
                            case "Saturday":
                                position = 7;
                                break;
                        }
                        weekStartDay = String.valueOf(position);
                    } else {
                        hasRota = false;
                        weekStartDay = null;
                    }
                } else {
                    hasRota = false;
                    weekStartDay = null;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Six independent if blocks test the interval code, and since the codes differ, at most
        // one matches. An unknown code leaves paymentIntervalCode, the payment-cycle text and the
        // SessionState interval fields as they were.
        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("date")) {

            paymentIntervalCode = "date";

            SessionState.workplaceIntervalCode = "date";
            // Only the "date" interval sets userInputsDate and userInputsDateType. The other intervals
            // leave them as they were.
            SessionState.userInputsDate = response.getWorkplace().getPayment_detailer().getUser_inputs_json().getDate();
            SessionState.userInputsDateType = response.getWorkplace().getPayment_detailer().getUser_inputs_json().getDate_type();
            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                // user_inputs_json reaches JSONObject through Gson, so a null input field is
                // omitted and getString throws JSONException. The catch then leaves the cycle text
                // unchanged, although SessionState.userInputsJson already holds the new object.
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                if (SessionState.userInputsJson.getString("date_type").equalsIgnoreCase("last")) {
                    paymentCycleTv.setText("Last day of every month");
                } else if (SessionState.userInputsJson.getString("date_type").equalsIgnoreCase("last_working")) {
                    paymentCycleTv.setText("Last working day of every month");
                } else {
                    // A numeric day gets its ordinal: "15" shows "15th of every month" and "22"
                    // shows "22nd of every month". A non-numeric value throws
                    // NumberFormatException, which this catch does not handle.
                    String date = SessionState.userInputsJson.getString("date");
                    Integer dateValue = Integer.parseInt(date);
                    paymentCycleTv.setText(date + getOrdinalSuffix(dateValue) + " of every month");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("monthly")) {

            paymentIntervalCode = "monthly";

            SessionState.workplaceIntervalCode = "monthly";
            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                // Week "last" with day "Friday" shows "Last Friday of the month". Week "2" with
                // day "Tuesday" shows "2nd Tuesday of the month".
                if (SessionState.userInputsJson.getString("week").equalsIgnoreCase("last")) {
                    paymentCycleTv.setText("Last " + SessionState.userInputsJson.getString("day") + " of the month");
                } else {
                    int value = Integer.parseInt(SessionState.userInputsJson.getString("week"));
                    paymentCycleTv.setText(SessionState.userInputsJson.getString("week") + getOrdinalSuffix(value) + " " + SessionState.userInputsJson.getString("day") + " of the month");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("4weekly")) {

            paymentIntervalCode = "4weekly";

            SessionState.workplaceIntervalCode = "4weekly";

            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                // The text is fixed whatever the inputs, but the inputs are still stored in
                // SessionState.userInputsJson.
                paymentCycleTv.setText("Every 28 days");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("fortnightly")) {

            paymentIntervalCode = "fortnightly";

            SessionState.workplaceIntervalCode = "fortnightly";

            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                paymentCycleTv.setText("Every other " + SessionState.userInputsJson.getString("day"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("weekly")) {

            paymentIntervalCode = "weekly";

            SessionState.workplaceIntervalCode = "weekly";

            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                paymentCycleTv.setText("Every " + SessionState.userInputsJson.getString("day"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("end_of_project")) {

            paymentIntervalCode = "end_of_project";

            SessionState.workplaceIntervalCode = "end_of_project";

            SessionState.workplaceIntervalId = response.getWorkplace().getPayment_detailer().getPayment_interval().getId();

            try {
                SessionState.userInputsJson = new JSONObject(new Gson().toJson(response.getWorkplace().getPayment_detailer().getUser_inputs_json()));
                // end_of_project shows the stored date string unchanged.
                paymentCycleTv.setText(SessionState.userInputsJson.getString("date"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Shown as SessionState.countryCode followed by the pay. The edit click strips the first
        // character to get the number back.
        hourlyPayTv.setText(SessionState.countryCode + response.getWorkplace().getPayment_detailer().getHourly_pay());
        // A custom cut-off type overrides every other cut-off setting. It shows "Multiple" when a
        // pay cycle exists and "Custom cut-off" otherwise, and this path leaves cutOffDay
        // unchanged.
        if (!TextUtils.isEmpty(response.getWorkplace().getCutOffType()) && response.getWorkplace().getCutOffType().equalsIgnoreCase("custom")) {
            cutOffHeadingTv.setText("Pay period ends (custom cut-off)");
            if (response.getWorkplace().getPayCycle() != null) {
                cutOffTv.setText("Multiple");
            } else {
                cutOffTv.setText("Custom cut-off");
            }
        } else {
            // An empty cutOffLwd means the numeric cut_off_day decides the text. A non-empty value
            // maps "lwd" and "ldm" to string resources, and any other value leaves the cut-off
            // text as it was.
            if (TextUtils.isEmpty(response.getWorkplace().getCutOffLwd())) {
                if (response.getWorkplace().getCut_off_day() != null) {
                    cutOffDay = response.getWorkplace().getCut_off_day();

                    // For the date interval, the text depends on the cut-off type and the pay
                    // date. With type "by_day", the value counts days before payday: "1" gives "1
                    // day before payday" and "3" gives "3 days before payday". For other types
                    // with a pay date of "last" or "last_working", the value is a day of the
                    // month, so "1" gives "1st of every month".
                    if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("date")) {


                        Integer value = Integer.parseInt(response.getWorkplace().getCut_off_day());

                        if ("by_day".equalsIgnoreCase(workplace.getCutOffType())) {
                            cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                            if (value == 1) {
                                cutOffTv.setText(value + " day before payday");
                            } else {
                                cutOffTv.setText(value + " days before payday");
                            }
                        } else {
                            //check upto which payday this can be set
                            if (response.getWorkplace().getPayment_detailer().getUser_inputs_json().getDate_type().equalsIgnoreCase("last") || response.getWorkplace().getPayment_detailer().getUser_inputs_json().getDate_type().equalsIgnoreCase("last_working")) {
                                cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                if (value == 1) {
                                    cutOffTv.setText(response.getWorkplace().getCut_off_day() + getOrdinalSuffix(value) + " of every month");
                                } else {
                                    cutOffTv.setText(response.getWorkplace().getCut_off_day() + getOrdinalSuffix(value) + " of every month");
                                }
                            } else {
                                // A fixed pay date of 29, 30 or 31 treats the value as days before
                                // payday, so pay date 30 with cut-off "3" shows "3 days before
                                // payday". Lower pay dates treat it as a day of the month, so pay
                                // date 25 with cut-off "20" shows "20th of every month".
                                int payDay = Integer.parseInt(response.getWorkplace().getPayment_detailer().getUser_inputs_json().getDate());
                                if (payDay == 29 || payDay == 30 || payDay == 31) {
                                    cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                    if (value == 1) {
                                        cutOffTv.setText(response.getWorkplace().getCut_off_day() + " day before payday");
                                    } else {
                                        cutOffTv.setText(response.getWorkplace().getCut_off_day() + " days before payday");
                                    }
                                } else {
                                    cutOffHeadingTv.setText("Pay period ends (Cut-off days) ");
                                    cutOffTv.setText(response.getWorkplace().getCut_off_day() + getOrdinalSuffix(value) + " of every month");
                                }
                            }
                        }
                    } else if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("fortnightly")
                            || response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("weekly")
                            || response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("4weekly")
                            || response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("monthly")) {
                        // For the weekly, fortnightly, 4-weekly and monthly intervals, the value
                        // is always a count of days before payday, singular only for 1.
                        cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                        Integer value = Integer.valueOf(Integer.parseInt(response.getWorkplace().getCut_off_day()));
                        if (value == 1) {
                            cutOffTv.setText(response.getWorkplace().getCut_off_day() + " day before payday");
                        } else {
                            cutOffTv.setText(response.getWorkplace().getCut_off_day() + " days before payday");
                        }
                    } else if (response.getWorkplace().getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("end_of_project")) {
                        // This branch sets no heading, so the heading keeps its previous text.
                        cutOffTv.setText("Same as payday");
                    }
                } else {
                    // With no cut-off day, the value shows "-" and cutOffDay keeps its earlier
                    // value.
                    cutOffTv.setText("-");
                }
            } else {
                if (response.getWorkplace().getCutOffLwd().equalsIgnoreCase("lwd")) {
                    cutOffTv.setText(getString(R.string.last_working_day));
                } else if (response.getWorkplace().getCutOffLwd().equalsIgnoreCase("ldm")) {
                    cutOffTv.setText(getString(R.string.last_day_of_month));
                }
            }
        }
    }

    /**
     * Builds the confirmation dialog from a custom layout whose own TextViews carry the actions.
     * The builder's positive and negative buttons get empty labels and no listeners.
     */
    private void showDeleteDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.custom_delete_record_dialog,
                null);
        deleteTv = dialogView.findViewById(R.id.delete_tv);
        cancelTv = dialogView.findViewById(R.id.cancel_tv);
        messageTv = dialogView.findViewById(R.id.message_tv);

        deleteTv.setText(getString(R.string.confirm));
        String archiveMessage;
        // The "Disabled" state gets the permanent delete message; any other state gets the archive
        // message.
        if (workplace.getState().equalsIgnoreCase("Disabled")) {
            archiveMessage = getString(R.string.job_delete_message);
        } else {
            archiveMessage = getString(R.string.job_archive_message);
        }
        messageTv.setText(archiveMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A touch outside the dialog dismisses it without sending any request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        deleteTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The state is read again at click time. A "Disabled" workplace goes to
                // deleteDisabledWorkplace with its own id, and any other goes through
                // deleteWorkplace, which uses SessionState.activeWorkplaceId.
                if (workplace.getState().equalsIgnoreCase("Disabled")) {
                    deleteDisabledWorkplace(workplace.getId());
                } else {
                    deleteWorkplace();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends the request for workplaces that are not "Disabled". It acts on
     * SessionState.activeWorkplaceId, not on a passed id, so it relies on showWorkplace having set
     * that field.
     */
    private void deleteWorkplace() {
        // Either callback dismisses this progress dialog first.
        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<WorkplaceResponse> call = api.deleteWorkplace(SessionState.activeWorkplaceId);
            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // Logged only after the server reports success, before any local
                                // state changes.
                                Bundle mBundle = new Bundle();
                                mBundle.putString("device_id", Settings.Secure.getString(WorkPlaceShowActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                mBundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceShowActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("workplace_delete", mBundle);
                                // Removes the first entry whose id matches activeWorkplaceId
                                // ignoring case, then stops. If nothing matches, the list is
                                // unchanged but the later steps still run. When the list ends up
                                // empty, activeWorkplaceId is cleared so no stale id remains.
                                for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                                    if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(SessionState.activeWorkplaceId)) {
                                        SessionState.workplaceList.remove(i);
                                        break;
                                    }
                                }
                                if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
                                    SessionState.activeWorkplaceId = null;
                                }
                                // Widgets refresh before the list is saved. Then the server's
                                // notice is shown in a toast and finish returns to the previous
                                // screen.
                                updateWidgets();
                                AppPreferences.saveWorkplaces(WorkPlaceShowActivity.this, SessionState.workplaceList);
                                Toast.makeText(WorkPlaceShowActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // A false success flag here goes to showErrorForCode with the HTTP
                                // code. loadWorkplace, by contrast, shows the body's errors and
                                // notice.
                                ErrorDialogs.showErrorForCode(WorkPlaceShowActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Requests payday detail without a workplace argument and turns the answer into session flags.
     * isPasswordSet becomes true only when the payday workplace name equals the displayed name
     * ignoring case. Any present payday detail also sets isOnboardingDone and marks the trial as
     * started. It changes no view, but its callback dismisses the progress dialog and can show its
     * own error dialogs.
     */
    private void loadPaymentDetail() {
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            Call<PayDayDetailResponse> call = api.getPayDayDetail();
            call.enqueue(new Callback<PayDayDetailResponse>() {
                @Override
                public void onResponse(Call<PayDayDetailResponse> call, Response<PayDayDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                PayDayDetailResponse payDayDetailResponse = response.body();
                                String responseJson = new Gson().toJson(payDayDetailResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseJson);
                                    // As in showWorkplace, has() on the Gson-serialized body is
                                    // false when payday_detail was null, and that case sets
                                    // isPasswordSet to false.
                                    if (jsonObject.has("payday_detail")) {
                                        if (response.body().getPayday_detail() != null) {
                                            // Compared with the view's text at the moment the
                                            // response arrives; showWorkplace set that text before
                                            // starting this request.
                                            if (response.body().getPayday_detail().getWorkplace_name().equalsIgnoreCase(workPlaceNameTv.getText().toString().trim())) {
                                                SessionState.isPasswordSet = true;
                                            } else {
                                                SessionState.isPasswordSet = false;
                                            }
                                            SessionState.isOnboardingDone = true;
                                            AppPreferences.setTrialStarted(WorkPlaceShowActivity.this, true);
                                        }
                                    } else {
                                        SessionState.isPasswordSet = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorForCode(WorkPlaceShowActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<PayDayDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String error = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the request for "Disabled" workplaces, using the passed id. The local list is still
     * trimmed by SessionState.activeWorkplaceId.
     */
    private void deleteDisabledWorkplace(String id) {
        // Uses the context field for the client and the dialogs, and keys the request by the
        // passed id.
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<WorkplacesResponse> call = api.deleteWorkplacePermanently(id);
            call.enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String responseJson = new Gson().toJson(response.body());
                                // A null type, or any type other than "460" and "426", takes the
                                // same steps as deleteWorkplace: remove the matching entry, clear
                                // activeWorkplaceId when the list is empty, refresh widgets, save,
                                // toast and finish. "460" calls refreshPopupState and "426" calls
                                // showForceUpdate, and both leave the list and the screen as they
                                // are.
                                if (response.body().getType() == null) {
                                    for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                                        if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(SessionState.activeWorkplaceId)) {
                                            SessionState.workplaceList.remove(i);
                                            break;
                                        }
                                    }
                                    if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
                                        SessionState.activeWorkplaceId = null;
                                    }
                                    updateWidgets();
                                    AppPreferences.saveWorkplaces(WorkPlaceShowActivity.this, SessionState.workplaceList);
                                    Toast.makeText(WorkPlaceShowActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (response.body().getType().equalsIgnoreCase("460")) {
                                    //Show popup
                                    AppUtils.refreshPopupState(WorkPlaceShowActivity.this.context);
                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                    AppUtils.showForceUpdate(WorkPlaceShowActivity.this.context);
                                } else {
                                    for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                                        if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(SessionState.activeWorkplaceId)) {
                                            SessionState.workplaceList.remove(i);
                                            break;
                                        }
                                    }
                                    if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
                                        SessionState.activeWorkplaceId = null;
                                    }
                                    updateWidgets();
                                    AppPreferences.saveWorkplaces(WorkPlaceShowActivity.this, SessionState.workplaceList);
                                    Toast.makeText(WorkPlaceShowActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                // Runs after all three type branches, so the widgets are refreshed
                                // here even when the workplace was kept.
                                updateWidgets();
                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this.context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showErrorForCode(WorkPlaceShowActivity.this.context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this.context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String error = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(WorkPlaceShowActivity.this.context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * For each of the five widget providers, asks AppWidgetManager for the ids of the placed
     * instances. Only when at least one exists does it call that provider's onUpdate directly on a
     * new instance with this context, so those widgets redraw at once without a broadcast.
     */
    private void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaMediumWidget.class));
        if (ids.length > 0) {
            new RotaMediumWidget().onUpdate(this, appWidgetManager, ids);
        }

        int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaSmallWidget.class));
        if (smallWidgetIds.length > 0) {
            new RotaSmallWidget().onUpdate(this, appWidgetManager, smallWidgetIds);
        }

        int[] weekWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaWeekWidget.class));
        if (weekWidgetIds.length > 0) {
            new RotaWeekWidget().onUpdate(this, appWidgetManager, weekWidgetIds);
        }

        int[] payslipWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PayslipWidget.class));
        if (payslipWidgetIds.length > 0) {
            new PayslipWidget().onUpdate(this, appWidgetManager, payslipWidgetIds);
        }

        int[] recordsWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RecordsWidget.class));
        if (recordsWidgetIds.length > 0) {
            new RecordsWidget().onUpdate(this, appWidgetManager, recordsWidgetIds);
        }
    }

    /**
     * The values 11 to 13 return "th" before the last-digit rule applies. Otherwise the last digit
     * picks the suffix: 1 gives "st", 22 gives "nd", 23 gives "rd", 12 gives "th" and 30 gives
     * "th".
     */
    private String getOrdinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
