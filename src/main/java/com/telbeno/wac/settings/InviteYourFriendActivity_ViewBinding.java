/*
 * ButterKnife binding for InviteYourFriendActivity. The constructor looks up the five annotated
 * views in source by ID and assigns them to the activity's fields, throwing if one is missing or
 * of the wrong type. unbind clears target first and then nulls each field, so the activity drops
 * its view references.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class InviteYourFriendActivity_ViewBinding implements Unbinder {
	private InviteYourFriendActivity target;

	public InviteYourFriendActivity_ViewBinding(InviteYourFriendActivity target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.txtReferLink = Utils.findRequiredViewAsType(source, R.id.txtReferLink, "field 'txtReferLink'", TextView.class);
		target.imgReferLink = Utils.findRequiredViewAsType(source, R.id.imgReferLink, "field 'imgReferLink'", ImageView.class);
		target.txtReferUserCount = Utils.findRequiredViewAsType(source, R.id.txtReferUserCount, "field 'txtReferUserCount'", TextView.class);
		target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btnInvite, "field 'btnInvite'", Button.class);
	}

	@Override
	public void unbind() {
		InviteYourFriendActivity target = this.target;
		// A second unbind finds target null and throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.txtReferLink = null;
		target.imgReferLink = null;
		target.txtReferUserCount = null;
		target.btnInvite = null;
	}
}
