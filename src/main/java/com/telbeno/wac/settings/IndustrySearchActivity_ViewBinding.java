/*
 * ButterKnife binding for IndustrySearchActivity. The constructor assigns the search field and
 * list view from source by ID, throwing if either is missing or of the wrong type, and unbind
 * nulls both.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class IndustrySearchActivity_ViewBinding implements Unbinder {
	private IndustrySearchActivity target;

	public IndustrySearchActivity_ViewBinding(IndustrySearchActivity target, View source) {
		this.target = target;

		target.serachET = Utils.findRequiredViewAsType(source, R.id.search, "field 'serachET'", EditText.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
	}

	@Override
	public void unbind() {
		IndustrySearchActivity target = this.target;
		// Unbinding twice throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.serachET = null;
		target.listView = null;
	}
}
