/*
 * Collects a reason for cancelling a subscription, reports it to the server and then sends the
 * user to the store where the subscription is managed. onCreate reads the subscriptionId and
 * paymentPlatform extras, looks up the views and wires the listeners. Choosing a radio runs
 * onReasonChanged, which shows or hides the feedback field, and typing in that field reruns
 * updateCancelButtonState and updateEditTextState. The cancel button runs onCancelClicked, which
 * maps the checked button to a label, requires feedback for three reasons, queues
 * submitCancellation and opens the store page. Every view field is null until onCreate assigns it,
 * and each read checks for that and throws UninitializedPropertyAccessException.
 */
package com.telbeno.wac.subscription;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellationResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CancelSubscriptionActivity extends AppCompatActivity {
    private Button btnCancelSubscription;
    private EditText editTextOther;
    private ImageView imgBack;
    /**
     * Comes from the paymentPlatform extra and is compared case-insensitively with "android" to
     * pick the store page. A null or empty value keeps the user on this screen after submitting.
     */
    private String paymentPlatform;
    private RadioGroup radioGroup;
    private RadioButton radioMissingFeatures;
    private RadioButton radioOther;
    private RadioButton radioTechnicalIssue;
    /**
     * Comes from the subscriptionId extra; when it is null, onCancelClicked skips the server call
     * but still goes on to the store page.
     */
    private String subscriptionId;
    private TextView txtDoNotWantToCancel;

    /**
     * Static entry points used by the TextWatcher added in onCreate, which calls both on every
     * text change.
     */
    public static final void refreshCancelButton(CancelSubscriptionActivity activity) {
        activity.updateCancelButtonState();
    }

    public static final void refreshEditTextStyle(CancelSubscriptionActivity activity) {
        activity.updateEditTextState();
    }

    /**
     * Keeping the subscription finishes the screen without sending anything, and the back arrow
     * below does the same.
     */
    private static final void onKeepSubscriptionClicked(CancelSubscriptionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    private static final void onBackClicked(CancelSubscriptionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * Queues an asynchronous Retrofit call and returns at once; the response or failure arrives
     * later in the callback. The second argument gets the reason label from onCancelClicked, and
     * the third gets the trimmed feedback, or null for reasons that need none.
     */
    private final void submitCancellation(String subscriptionId, String apiStatus, String reason) {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class).createSubscriptionCancellationReason(subscriptionId, apiStatus, reason).enqueue(new Callback<SubscriptionCancellationResponse>() {
                @Override
                public void onResponse(Call<SubscriptionCancellationResponse> call, Response<SubscriptionCancellationResponse> response) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // The progress dialog is dismissed first, before any error or follow-up screen
                    // is shown.
                    AppUtils.dismissProgressDialog();
                    SubscriptionCancellationResponse body = response.body();
                    // A missing body falls through to the generic error dialog, which gets no
                    // errors and no notice.
                    if (body != null) {
                        CancelSubscriptionActivity activity = CancelSubscriptionActivity.this;
                        if (response.isSuccessful()) {
                            boolean success = body.getSuccess().booleanValue();
                            // A successful HTTP status with a false success flag shows the errors
                            // and the notice carried in the body.
                            if (success) {
                                Gson gson = new Gson();
                                gson.toJson(body);
                                try {
                                    String type = body.getType();
                                    // Lowercasing with Locale.ROOT keeps the comparison
                                    // independent of the device language. A null type matches
                                    // neither code, so nothing further happens.
                                    String code = type != null ? type.toLowerCase(Locale.ROOT) : null;
                                    // Type "460" calls AppUtils.refreshPopupState and "426" calls
                                    // AppUtils.showForceUpdate; any other type ends the handler
                                    // with no visible effect here.
                                    if (Intrinsics.areEqual(code, "460")) {
                                        AppUtils.refreshPopupState(activity);
                                    } else if (Intrinsics.areEqual(code, "426")) {
                                        AppUtils.showForceUpdate(activity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(activity, body.getErrors(), body.getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Passes the HTTP status code so ErrorDialogs can choose a message for
                            // it along with the body errors.
                            ErrorDialogs.showResponseErrors(activity, response.code(), body.getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(CancelSubscriptionActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<SubscriptionCancellationResponse> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    // Network and conversion failures end here, with the dialog dismissed and the
                    // same generic error as a missing body.
                    AppUtils.dismissProgressDialog();
                    t.getMessage();
                    ErrorDialogs.showErrors(CancelSubscriptionActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.println("Caught the NullPointerException");
        }
    }

    /**
     * Three reasons, missing features, other and technical issue, show the feedback field. Any
     * other id, including -1 when the group is cleared, hides the field and empties it so stale
     * text is not sent with a reason that needs none.
     */
    private static final void onReasonChanged(CancelSubscriptionActivity activity, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText editTextOther = null;
        switch (checkedId) {
            case R.id.radio_missing_features:
            case R.id.radio_other:
            case R.id.radio_technical_issue:
                EditText editText = activity.editTextOther;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
                } else {
                    editTextOther = editText;
                }
                editTextOther.setVisibility(View.VISIBLE);
                break;
            default:
                EditText editText2 = activity.editTextOther;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
                    editText2 = null;
                }
                editText2.setVisibility(View.GONE);
                EditText editText3 = activity.editTextOther;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
                } else {
                    editTextOther = editText3;
                }
                // Clearing fires the TextWatcher when the field held text, which also reruns the
                // button and style updates.
                editTextOther.getText().clear();
                break;
        }
        // Runs after the visibility change, because the button state depends on whether the field
        // is visible.
        activity.updateCancelButtonState();
    }

    /**
     * Maps the checked radio to its label, for example radio_too_expensive to "Too expensive".
     * With nothing checked the id is -1, the label stays empty and only a toast is shown.
     */
    private static final void onCancelClicked(CancelSubscriptionActivity activity, View v) {
        String selected;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RadioGroup radioGroup = activity.radioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            radioGroup = null;
        }
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_found_alternative:
                selected = "Found a better alternative";
                break;
            case R.id.radio_missing_features:
                selected = "Missing features";
                break;
            case R.id.radio_no_longer_needed:
                selected = "No longer needed";
                break;
            case R.id.radio_other:
                selected = "Other";
                break;
            case R.id.radio_technical_issue:
                selected = "Technical issue";
                break;
            case R.id.radio_too_expensive:
                selected = "Too expensive";
                break;
            default:
                selected = "";
                break;
        }
        if (selected.length() == 0) {
            Toast.makeText(activity, "Please select a reason", Toast.LENGTH_SHORT).show();
            return;
        }
        // These reasons require the free-text feedback before submitting
        if (selected.equals("Other") || selected.equals("Missing features") || selected.equals("Technical issue")) {
            EditText editText = activity.editTextOther;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
                editText = null;
            }
            String otherFeedback = StringsKt.trim(editText.getText().toString()).toString();
            activity.updateEditTextState();
            if (otherFeedback.length() == 0) {
                return;
            }
            // With a null subscriptionId nothing is sent, but the store page below is still
            // opened.
            String str = activity.subscriptionId;
            if (str != null) {
                activity.submitCancellation(str, selected, otherFeedback);
            }
        } else {
            String str2 = activity.subscriptionId;
            if (str2 != null) {
                activity.submitCancellation(str2, selected, null);
            }
        }
        // Runs right after the request is queued, without waiting for its response. A null or
        // empty paymentPlatform leaves the activity open. Otherwise "android", in any letter case,
        // opens the Google Play subscriptions page and any other value opens the App Store's, and
        // then this screen finishes. If no app can handle the intent, the exception is swallowed
        // and the screen stays open.
        try {
            CharSequence charSequence = activity.paymentPlatform;
            if (!(charSequence == null || charSequence.length() == 0)) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(StringsKt.equals(activity.paymentPlatform, "android", true) ? "https://play.google.com/store/account/subscriptions" : "https://apps.apple.com/account/subscriptions")));
                activity.finish();
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Sets the cancel button from three facts: whether a radio is checked, whether the feedback
     * field is visible and whether it holds text. No reason and no field gives alpha 0.4 and
     * disabled, and a reason with the field hidden gives alpha 1.0 and enabled. A reason with the
     * field shown stays enabled but at alpha 0.4 until text is typed, so an empty submit reaches
     * onCancelClicked and shows the error look. A shown field with nothing checked leaves the
     * button unchanged.
     */
    private final void updateCancelButtonState() {
        RadioGroup radioGroup = this.radioGroup;
        EditText editText = null;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            radioGroup = null;
        }
        int radioSelected = radioGroup.getCheckedRadioButtonId() != -1 ? 1 : 0;
        EditText editText2 = this.editTextOther;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
            editText2 = null;
        }
        int otherVisible = editText2.getVisibility() == View.VISIBLE ? 1 : 0;
        EditText editText3 = this.editTextOther;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
        } else {
            editText = editText3;
        }
        CharSequence text = editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "editTextOther.text");
        // Counts untrimmed text, so a field holding only spaces looks filled here even though
        // onCancelClicked treats it as empty after trimming.
        int editTextValueNotEmpty = text.length() > 0 ? 1 : 0;
        if (radioSelected == 0 && otherVisible == 0) {
            Button button = this.btnCancelSubscription;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button = null;
            }
            button.setAlpha(0.4f);
            Button button2 = this.btnCancelSubscription;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button2 = null;
            }
            button2.setEnabled(false);
        } else if (radioSelected != 0 && otherVisible == 0) {
            Button button3 = this.btnCancelSubscription;
            if (button3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button3 = null;
            }
            button3.setAlpha(1.0f);
            Button button4 = this.btnCancelSubscription;
            if (button4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button4 = null;
            }
            button4.setEnabled(true);
        } else if (radioSelected != 0 && otherVisible != 0) {
            Button button5 = this.btnCancelSubscription;
            if (button5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button5 = null;
            }
            button5.setAlpha(editTextValueNotEmpty != 0 ? 1.0f : 0.4f);
            Button button6 = this.btnCancelSubscription;
            if (button6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
                button6 = null;
            }
            button6.setEnabled(true);
        }
    }

    /**
     * Trimmed empty text gets the error background and an orange hint, and anything else gets the
     * normal background and a black hint. It is called from the TextWatcher and from
     * onCancelClicked, so the look changes as the user types or tries to submit.
     */
    private final void updateEditTextState() {
        EditText editText = this.editTextOther;
        EditText editText2 = null;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
            editText = null;
        }
        if (StringsKt.trim(editText.getText().toString()).toString().length() == 0) {
            EditText editText3 = this.editTextOther;
            if (editText3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
                editText3 = null;
            }
            editText3.setBackgroundResource(R.drawable.other_edit_text_error_background);
            EditText editText4 = this.editTextOther;
            if (editText4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
            } else {
                editText2 = editText4;
            }
            editText2.setHintTextColor(getColor(R.color.orange_bar_color));
            return;
        }
        EditText editText5 = this.editTextOther;
        if (editText5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
            editText5 = null;
        }
        editText5.setBackgroundResource(R.drawable.other_edit_text_background);
        EditText editText6 = this.editTextOther;
        if (editText6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
        } else {
            editText2 = editText6;
        }
        editText2.setHintTextColor(getColor(R.color.app_black));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_subscription);
        // Either extra may be absent and then stays null; onCancelClicked handles both cases.
        this.subscriptionId = getIntent().getStringExtra("subscriptionId");
        this.paymentPlatform = getIntent().getStringExtra("paymentPlatform");
        // Each lookup is checked for null right away, so a layout without one of these ids fails
        // here with a NullPointerException that names the call.
        View findViewById = findViewById(R.id.radioGroup);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.radioGroup)");
        this.radioGroup = (RadioGroup) findViewById;
        View findViewById2 = findViewById(R.id.radio_technical_issue);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.radio_technical_issue)");
        this.radioTechnicalIssue = (RadioButton) findViewById2;
        View findViewById3 = findViewById(R.id.radio_missing_features);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.radio_missing_features)");
        this.radioMissingFeatures = (RadioButton) findViewById3;
        View findViewById4 = findViewById(R.id.radio_other);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.radio_other)");
        this.radioOther = (RadioButton) findViewById4;
        View findViewById5 = findViewById(R.id.editTextOther);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.editTextOther)");
        this.editTextOther = (EditText) findViewById5;
        View findViewById6 = findViewById(R.id.btnCancelSubscription);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.btnCancelSubscription)");
        this.btnCancelSubscription = (Button) findViewById6;
        View findViewById7 = findViewById(R.id.txtDoNotWantToCancel);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.txtDoNotWantToCancel)");
        this.txtDoNotWantToCancel = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.imgBack);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.imgBack)");
        this.imgBack = (ImageView) findViewById8;
        RadioGroup radioGroup = this.radioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            radioGroup = null;
        }
        // updateCancelButtonState is not called during onCreate, so the button's first enabled
        // state and alpha come from the layout until a reason is chosen or text changes.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onReasonChanged(this, group, checkedId));
        EditText editText2 = this.editTextOther;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextOther");
            editText2 = null;
        }
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                CancelSubscriptionActivity.refreshCancelButton(CancelSubscriptionActivity.this);
                CancelSubscriptionActivity.refreshEditTextStyle(CancelSubscriptionActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Button button = this.btnCancelSubscription;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCancelSubscription");
            button = null;
        }
        // Each listener captures this activity and calls a static handler, which checks the
        // activity for null as its first step.
        button.setOnClickListener(v -> onCancelClicked(this, v));
        TextView textView = this.txtDoNotWantToCancel;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtDoNotWantToCancel");
            textView = null;
        }
        textView.setOnClickListener(v -> onKeepSubscriptionClicked(this, v));
        ImageView imageView = this.imgBack;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBack");
            imageView = null;
        }
        imageView.setOnClickListener(v -> onBackClicked(this, v));
    }
}
