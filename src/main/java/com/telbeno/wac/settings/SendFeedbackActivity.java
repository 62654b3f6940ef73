/*
 * Collects a feedback category and text and posts them to the feedback endpoint. onCreate loads
 * the categories when the network is available, and populateSpinner fills the spinner with them. A
 * spinner listener records the chosen category id, and a text watcher keeps feedbackValid in step
 * with the field's validation. Tapping save runs validateAndSubmit, which calls submitFeedback
 * only when both categorySelected and feedbackValid are true; otherwise it re-validates the field
 * and asks for a category. A progress dialog opens before each request and is dismissed in that
 * request's callbacks, and analytics events are logged when the screen is shown and on a
 * successful submit.
 */
package com.telbeno.wac.settings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.feedback.FeedbackResponse;
import com.telbeno.wac.model.feedbackcategories.FeedbackCategories;
import com.telbeno.wac.model.feedbackcategories.FeedbackCategoriesResponse;

import adapter.FeedbackCategoryAdapter;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendFeedbackActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.description_tv)
    TextView descriptionTv;

    @BindView(R.id.category_spinner)
    Spinner categorySpinner;

    @BindView(R.id.input_layout_feedback)
    TextInputLayout feedbackLayout;

    @BindView(R.id.input_feedback)
    TextInputEditText feedbackET;

    @BindView(R.id.button_save)
    Button submitButton;

    /**
     * Set in onCreate and used again in the submit success callback to log feedback_success.
     */
    private FirebaseAnalytics analytics;

    /**
     * Created by populateSpinner; the spinner's selection listener reads the chosen item back from
     * it by position.
     */
    FeedbackCategoryAdapter adapter;

    /**
     * Set only by FeedbackTextWatcher, so it stays false until the user edits the field at least
     * once.
     */
    boolean feedbackValid = false;
    /**
     * Set to true on the first spinner selection and never reset to false.
     */
    boolean categorySelected = false;

    /**
     * Holds the id of the selected category and is passed as the first argument of the feedback
     * request; it stays null until a selection is made.
     */
    String categoryId = null;

    /**
     * Replaced with a new list at the start of loadCategories and filled in that request's
     * response.
     */
    public ArrayList<FeedbackCategories> categories = null;

    /**
     * Validate if all the inputs are valid , if so then continute for submitting the data
     */
    private void validateAndSubmit() {

        if (categorySelected && feedbackValid) {
            new StringBuilder().append("(): ").append(categorySelected).append(feedbackValid);
            // Without a connection no progress dialog is opened and no request is made; a
            // dismissable message is shown instead.
            if(ErrorDialogs.isNetworkAvailable(this)){
                AppUtils.showProgressDialog(SendFeedbackActivity.this);
                submitFeedback();
            } else {
                AppUtils.showMessageDialog(SendFeedbackActivity.this, 
                        getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            }
        } else {
            // Re-validates the feedback field through AppUtils with an empty error list and the
            // "Enter feedback" message; the category toast appears only when no category was ever
            // picked, so a chosen category with empty text triggers only the field check.
            AppUtils.validateFieldByType(SendFeedbackActivity.this, feedbackET, feedbackLayout, new ArrayList<>(), "Enter feedback");
            if(categoryId==null){
                Toast.makeText(this, "Please choose a category", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submitting the feedback data to the server
     */
    private void submitFeedback() {
        try {
            // Sends the selected category id and the trimmed feedback text; the progress dialog
            // was opened by validateAndSubmit.
            ApiClient2.getClient(SendFeedbackActivity.this).create(WorkplaceApi.class)
                    .feedbackItem(categoryId,feedbackET.getText().toString().trim())
                    .enqueue(new Callback<FeedbackResponse>() {
                        @Override
                        public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(SendFeedbackActivity.this, null,null);
                        }

                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    String jsonInString = gson.toJson(response.body());
                                    new StringBuilder().append("--").append(gson.toJson(response.body()));
                                    // Only a body whose success flag is true logs
                                    // feedback_success, shows the server notice and closes the
                                    // screen; a false flag shows the body's errors and notice
                                    // instead.
                                    if (response.body().getSuccess()) {
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(SendFeedbackActivity.this.getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(SendFeedbackActivity.this,
                                                PrefKeys.userId));

                                        analytics.logEvent("feedback_success", params);
                                        Toast.makeText(SendFeedbackActivity.this,""+response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                    else  {
                                        ErrorDialogs.showErrors(SendFeedbackActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                }else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(SendFeedbackActivity.this, response.code(),response.body().getErrors());
                                }
                            }else{
                                ErrorDialogs.showErrors(SendFeedbackActivity.this, null,null);
                            }
                         }
                    });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loading categories and populating them in the spinner
     */
    private void loadCategories() {
        // Using a new list on each load means a second load does not append duplicates to the
        // previous categories.
        try {
             categories = new ArrayList<>();
            ApiClient2.getClient(SendFeedbackActivity.this).create(WorkplaceApi.class)
                    .feedbackCategories()
                    .enqueue(new Callback<FeedbackCategoriesResponse>() {
                        @Override
                        public void onFailure(Call<FeedbackCategoriesResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                                ErrorDialogs.showErrors(SendFeedbackActivity.this, null,null);

                        }
                        @Override
                        public void onResponse(Call<FeedbackCategoriesResponse> call, Response<FeedbackCategoriesResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson gson = new Gson();
                                        new StringBuilder().append("").append(gson.toJson(response.body()));

                                        try {
                                            // Two type codes send the response to AppUtils
                                            // handlers instead of filling the spinner; any other
                                            // type, or no type at all, takes the same path of
                                            // logging F30 events and copying the categories.
                                            if (response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(SendFeedbackActivity.this);
                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(SendFeedbackActivity.this);
                                                } else {
                                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F30_user_profile_send_feedback, null);
                                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F30_user_profile_send_feedback, null, null);

                                                    response.body().getFeedback_categories();
                                                    // Each category is appended in server order, so
                                                    // spinner position i matches index i of the response
                                                    // list.
                                                    for (int i = 0; i < response.body().getFeedback_categories().size(); i++) {
                                                        categories.add(response.body().getFeedback_categories().get(i));
                                                    }

                                                    populateSpinner(categories);

                                                }
                                            } else {

                                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F30_user_profile_send_feedback, null);
                                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F30_user_profile_send_feedback, null, null);

                                                response.body().getFeedback_categories();
                                                for (int i = 0; i < response.body().getFeedback_categories().size(); i++) {
                                                    categories.add(response.body().getFeedback_categories().get(i));
                                                }

                                                populateSpinner(categories);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The server answered but flagged failure, so its own
                                        // errors and notice are shown.
                                        ErrorDialogs.showErrors(SendFeedbackActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(SendFeedbackActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrors(SendFeedbackActivity.this, null, null);
                            }


                        }
                    });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * based on the categories list available getting loaded from the api ,populate the spinner
     * @param list
     */

    private void populateSpinner(ArrayList<FeedbackCategories> list) {
        // Each entry is copied field by field (id, code, name, is_active) into a new object in an
        // array sized to the list, since the adapter takes an array; a list of 3 gives an array of
        // 3, and an empty list gives an empty spinner.
        FeedbackCategories[] categories = new FeedbackCategories[list.size()];

        for(int i=0; i<list.size(); i++){
            categories[i] = new FeedbackCategories();
            categories[i].setId(list.get(i).getId());
            categories[i].setCode(list.get(i).getCode());
            categories[i].setName(list.get(i).getName());
            categories[i].setIs_active(list.get(i).getIs_active());
        }
        adapter = new FeedbackCategoryAdapter(this, R.layout.ms__list_item, categories);
        // Setting the adapter replaces any earlier one, so the spinner always shows the latest
        // load.
        categorySpinner.setAdapter(adapter);
    }



    /**
     * Handling all the On click events of this activity
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Back leaves the screen; save runs the validation gate, which may or may not submit.
        int id = view.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.button_save) {
            validateAndSubmit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        // Two stored preferences are copied into SessionState before the views are bound.
        SessionState.userName = AppPreferences.getStringValue(this, "secret");
        SessionState.userEmail = AppPreferences.getStringValue(this, "secret-id");
        ButterKnife.bind(this);

        Typeface demiBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format(Locale.US,"fonts/%s","avenir_next_demi_bold.ttf"));

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "CurrentScreen: Send Feedback  ", null);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

        analytics.logEvent("feedback_show", params);

        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);

        //Check for active internet and loading categories
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(SendFeedbackActivity.this);
            loadCategories();
        } else {
            AppUtils.showMessageDialog(SendFeedbackActivity.this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
        //Adding text watcher for feedback input
        feedbackET.addTextChangedListener(new FeedbackTextWatcher(feedbackET));

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // The item is looked up by position in the current adapter, and its id becomes the
               // category sent with the feedback.
               FeedbackCategories myFeedbackCategories = adapter.getItem(position);
                categoryId = myFeedbackCategories.getId(); //getting id of the category when selecting the category
                categorySelected = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
          });

    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Re-validates the feedback field after every edit and stores the result in the activity's
     * feedbackValid flag.
     */
    private class FeedbackTextWatcher implements TextWatcher {

        private View view;
        /**
         * Reused across edits; cleared and given one empty entry before each validation so earlier
         * entries never pile up.
         */
        ArrayList<String> errors = new ArrayList<>();


        private FeedbackTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            // The id check limits validation to the feedback input, the only view this watcher is
            // attached to.
            if(view.getId() == R.id.input_feedback){
                errors.clear();
                errors.add("");
                if (!AppUtils.validateFieldByType(SendFeedbackActivity.this, feedbackET, feedbackLayout, errors, "")) {
                    feedbackValid = false;
                    // An invalid field also takes focus and raises the keyboard, so the user sees
                    // where the fix is needed.
                    requestFocus(feedbackET);
                } else {
                    feedbackValid = true;
                }
            }

        }
    }
}
