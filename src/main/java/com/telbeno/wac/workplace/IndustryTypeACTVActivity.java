/*
 * Lets the user pick or type an industry name and returns that text to the calling screen as an
 * activity result. onCreate copies the names from SessionState.industryList into a list and an
 * array, binds the views and fills the auto-complete field. Each text change rebuilds the adapter
 * from that array plus the current input, so free text can be chosen as well as a listed name.
 * Choosing any drop-down entry sets the result and finishes; the back button finishes without a
 * result, so the caller then sees a cancelled result.
 */
package com.telbeno.wac.workplace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.utils.custom.InstantAutoComplete;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.Arrays;

public class IndustryTypeACTVActivity extends WacBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.industry_actv)
    InstantAutoComplete industryACTV;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;
    /**
     * Custom result code that the caller has to match; setResult receives it in place of
     * RESULT_OK.
     */
    private final int resultCode = 1010;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
        }

    }

    ArrayList<String> industryNames;
    /**
     * Stays null when the session list is null or empty, and the text watcher then offers only
     * what the user typed.
     */
    String[] industryNameArray = null;

    boolean itemSelected = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_type_actv);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        // Binding has to run after setContentView and before any use of the annotated fields
        // below, which are null until then.
        ButterKnife.bind(this);
        industryACTV.requestFocus();

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a hint, so the keyboard may stay hidden on some devices.
        inputMethodManager.showSoftInput(industryACTV, InputMethodManager.SHOW_IMPLICIT);



        industryNames = new ArrayList<>();

        if (SessionState.industryList != null && SessionState.industryList.size() > 0) {

            for (int i = 0; i < SessionState.industryList.size(); i++) {
                industryNames.add(String.valueOf(SessionState.industryList.get(i).getName()));
            }
            // The array is kept so each keystroke can rebuild suggestions from the full set of
            // names.
            industryNameArray = industryNames.toArray(new String[industryNames.size()]);

        }

        backButton.setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, industryNames);

        industryACTV.setAdapter(adapter);
        industryACTV.setOnItemClickListener(this);
        // A threshold of 1 opens the drop-down as soon as one character is typed.
        industryACTV.setThreshold(1);
        industryACTV.dismissDropDown();
        industryACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (industryNameArray != null && industryNameArray.equals(industryACTV.getText().toString())) {

                    }
                }
            }
        });

        industryACTV.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Rebuilds the adapter on every change: all names, then the typed text appended unless
            // it exactly equals a name (case-sensitive). With names Retail and Health, typing Ret
            // gives Retail, Health, Ret, and the adapter's prefix filter shows Retail and Ret.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                itemSelected = false;
                // Offer the typed text itself as a suggestion
                ArrayList<String> suggestions = new ArrayList<>();
                if (industryNameArray != null) {
                    suggestions.addAll(Arrays.asList(industryNameArray));
                }
                String typed = industryACTV.getText().toString();
                if (!typed.isEmpty() && !suggestions.contains(typed)) {
                    suggestions.add(typed);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (IndustryTypeACTVActivity.this, android.R.layout.simple_list_item_1, suggestions);
                industryACTV.setAdapter(adapter);

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        itemSelected = true;
        Intent intent = new Intent();
        // The field's text is returned rather than the clicked item; by this point the
        // auto-complete view has already replaced its text with the chosen entry, so the two
        // agree.
        intent.putExtra("custom_industry_text", industryACTV.getText().toString());
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no extra.
     */
    @Override public void onBackPressed () {
        finish();

    }
}
