// Stand-in for the Places SDK autocomplete screen: a field where the user types an address and a
// button that returns it as the picked place (Autocomplete.getPlaceFromIntent reads it back).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText address = new EditText(this);
        address.setHint("Address");
        Button done = new Button(this);
        done.setText("OK");
        done.setOnClickListener(v -> {
            String text = address.getText().toString().trim();
            // Empty input keeps the screen open; back still cancels with RESULT_CANCELED, and
            // RESULT_ERROR is never set.
            if (!text.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_ADDRESS, text));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(address);
        layout.addView(done);
        setContentView(layout);
    }
}
