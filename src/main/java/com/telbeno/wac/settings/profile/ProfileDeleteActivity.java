/*
 * Lets the user delete their account after choosing a reason. The current phone number and email
 * come from the "userDetails" intent extra. A spinner offers fixed reasons whose first entry is a
 * placeholder; choosing any later entry stores it as the reason and enables submit. Submit asks
 * for confirmation in a styled dialog, and confirming sends the reason to the server. On success,
 * preferences are reset and the login screen starts in a cleared task. Screen views and delete
 * responses with a body are logged as account_delete events, and the progress dialog is dismissed
 * whenever the screen pauses or is destroyed.
 */
package com.telbeno.wac.settings.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.model.Logout;
import com.telbeno.wac.model.User;

import adapter.SpinnerListAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDeleteActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Filled with eight fixed entries in populateFromIntent, where index 0 is the placeholder
     * shown before a choice is made.
     */
    public ArrayList<String> reasonOptions = null;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.txtCountryCode)
    TextView txtCountryCode;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtEmail)
    TextView txtEmail;
    @BindView(R.id.deleteReasonSpinner)
    Spinner deleteReasonSpinner;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    String pendingReason = null;
    /**
     * Backs the spinner; the selection listener reads the chosen text from it, and it is set in
     * onCreate before that listener is attached.
     */
    SpinnerListAdapter adapter;
    private FirebaseAnalytics firebaseAnalytics;

    private User user;

    /**
     * Stays null until the user picks an entry past the placeholder; it is the value deleteAccount
     * sends.
     */
    private String reason;

    private Context context;

    /**
     * Opens the progress dialog and sends the reason to the delete endpoint, and each callback
     * path closes that dialog. If the server refuses the deletion, its notice appears in a message
     * dialog whose button only dismisses it; an unsuccessful status or a missing body shows a
     * generic error.
     */
    private void deleteAccount ()
    {
        AppUtils.showProgressDialog(context);

        // The built form body is not used; the reason is passed to the API call directly
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        requestBodyBuilder.addFormDataPart("reason", reason);
        requestBodyBuilder.build();
        try {
            WorkplaceApi api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            api.deleteUser(reason).enqueue(new Callback<Logout>() {

                @Override
                public void onFailure(Call<Logout> call, Throwable t) {
                    // A transport failure also ends with the generic error.
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(context, null, null);
                }

                @Override
                public void onResponse(Call<Logout> call, Response<Logout> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        // The account_delete event is logged whenever response.body() is non-null,
                        // before success is checked, so unsuccessful attempts are counted too.
                        Bundle params = new Bundle();
                        params.putString("device_id", Settings.Secure.getString(
                                context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                        firebaseAnalytics.logEvent("account_delete", params);
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // On success the session is cleared and the task is cleared before
                                // login starts, so Back cannot reach screens from before the deletion.
                                AppPreferences.resetPrefs(context);
                                Intent i = new Intent(context, LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                AppUtils.showMessageDialog(context, response.body().getNotice(), (dialog, which) -> dismissDialog(dialog, which));
                            }
                        } else {
                            ErrorDialogs.showGenericError(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showGenericError(context, null, null);
                    }
                }

                private static void dismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
        } catch (NullPointerException en) {
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * Closes the confirmation before deleteAccount opens the progress dialog.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        deleteAccount();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Binds the options through the project's list item layout; the spinner then starts on
     * position 0, the placeholder.
     */
    private void setupSpinner(ArrayList<String> options)
    {
        adapter = new SpinnerListAdapter(this, R.layout.ms__list_item,options);
        deleteReasonSpinner.setAdapter(adapter);
    }
    /**
     * The reason list is built before the extra is read, so the spinner is filled even when no
     * user details are passed. For example, a user with country code 44 shows "+44" beside the
     * number.
     */
    private void populateFromIntent(Intent intent)
    {

        reasonOptions = new ArrayList<String>();

        reasonOptions.add("Reason for deletion");
        reasonOptions.add("I'm not working right now");
        reasonOptions.add("It's missing something");
        reasonOptions.add("I'm now on a salary wage");
        reasonOptions.add("I've found something better");
        reasonOptions.add("It's not what I was looking for");
        reasonOptions.add("It's too complicated");
        reasonOptions.add("Other");

        setupSpinner(reasonOptions);


        if(intent.hasExtra("userDetails"))
        {
            user = intent.getParcelableExtra("userDetails");
            txtCountryCode.setText(new StringBuilder().append("+").append(user.getPhone_details().getCountry_code()).toString());
            txtPhone.setText(user.getPhone_details().getNumber());
            txtEmail.setText(user.getEmail());
        }
    }

    /**
     * Builds a cancellable yes/cancel dialog. Styling is applied in the show listener because
     * getButton returns null until the dialog is shown. Both fonts are loaded from the fonts asset
     * folder each time it is shown; the message gets the regular face at size 16, and the buttons
     * get the demi-bold face at 14 with their case kept as written.
     */
    public void showDeleteConfirmation() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.account_delete_message));
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> onDeleteConfirmed(dialog, which));
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelClicked(dialog, which));
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialogInterface) {
                    Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    TextView alertTV = dialog.findViewById(android.R.id.message);
                    AssetManager am = context.getApplicationContext().getAssets();
                    Typeface avenirTypefaceDemiBold = Typeface.createFromAsset(am,  String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
                    Typeface avenirTypefaceRegular = Typeface.createFromAsset(am,  String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
                    alertTV.setTypeface(avenirTypefaceRegular);
                    alertTV.setTextSize(16);
                    alertTV.setTextColor(getColor(R.color.black));
                    positive.setTextSize(14);
                    positive.setTextColor(getColor(R.color.colorPrimary));
                    positive.setAllCaps(false);
                    positive.setTypeface(avenirTypefaceDemiBold);
                    negative.setTypeface(avenirTypefaceDemiBold);
                    negative.setAllCaps(false);
                    negative.setTextColor(getColor(R.color.app_orange));
                    negative.setTextSize(14);

                }
            });
            dialog.show();
        } catch (NullPointerException e2) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and submit views are registered with this listener; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.btnSubmit:
                showDeleteConfirmation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_delete);
        ButterKnife.bind(this);
        context = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this,"CurrentScreen: Account delete " ,null);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        // The same account_delete event name is also logged by deleteAccount for each response
        // that has a body.
        firebaseAnalytics.logEvent("account_delete", params);
        dayTv.setText("Delete my account");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        populateFromIntent(getIntent());

        deleteReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Only positions above 0 are handled, so selecting the placeholder again keeps the
            // earlier reason and leaves submit enabled. For example, choosing "Other" at position
            // 7 sets reason to "Other".
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the placeholder entry
                if(position > 0)
                {
                   reason = adapter.getItem(position);
                    btnSubmit.setEnabled(true);
                    btnSubmit.setAlpha(1.0f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here as well as in onPause keeps a progress dialog opened for a request from
        // staying attached once the screen leaves.
        AppUtils.dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.dismissProgressDialog();
    }
}
