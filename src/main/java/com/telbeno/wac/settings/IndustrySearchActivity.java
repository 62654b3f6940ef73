/*
 * Lists the industries held in SessionState.industryList and narrows them as the user types. After
 * each edit, the whole search field is lowercased with the default locale and handed to
 * IndustryAdapter.filter, which decides what matches.
 */
package com.telbeno.wac.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

import adapter.IndustryAdapter;
import app.common.SessionState;

import java.util.Locale;

public class IndustrySearchActivity extends WacBaseActivity {

	@BindView(R.id.listview)
	ListView listView;
	@BindView(R.id.search)
	EditText serachET;
	IndustryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_search);
		ButterKnife.bind(this);
		// The adapter is built from SessionState.industryList as it stands when the screen is
		// created.
		adapter = new IndustryAdapter(IndustrySearchActivity.this, SessionState.industryList);
		listView.setAdapter(adapter);

		serachET.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field passes an empty string to filter.
				String text = serachET.getText().toString().toLowerCase(Locale.getDefault());
				adapter.filter(text);
			}
		});

	}
}
