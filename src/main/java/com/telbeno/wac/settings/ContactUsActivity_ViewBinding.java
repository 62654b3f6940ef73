/*
 * Binds ContactUsActivity's annotated view fields for ButterKnife. The constructor looks each view
 * up in source by ID and assigns it straight to the activity's package-visible fields, and unbind
 * sets every one of those fields back to null. Lookups use findRequired*, which throws when an ID
 * is absent from the inflated layout, so the layout must contain all fourteen views.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ContactUsActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until the first unbind; it also serves as the already-unbound
	 * flag.
	 */
	private ContactUsActivity target;

	public ContactUsActivity_ViewBinding(ContactUsActivity target, View source) {
		this.target = target;

		// The type-checked variant also fails if the view found is not of the given class; the
		// quoted field name only appears in that error message.
		target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
		target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
		target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
		target.tvWhatsapp = Utils.findRequiredViewAsType(source, R.id.tvWhatsapp, "field 'tvWhatsapp'", TextView.class);
		target.tvGmail = Utils.findRequiredViewAsType(source, R.id.tvGmail, "field 'tvGmail'", TextView.class);
		target.ivWhatsapp = Utils.findRequiredViewAsType(source, R.id.ivWhatsapp, "field 'ivWhatsapp'", ImageView.class);
		target.arrow = Utils.findRequiredViewAsType(source, R.id.arrowId, "field 'arrow'", ImageView.class);
		// whatsAppDivider and emailDivider are plain View fields, so they are bound without a type check.
		target.whatsAppDivider = Utils.findRequiredView(source, R.id.View1, "field 'whatsAppDivider'");
		// emailDivider is bound to the id R.id.View.
		target.emailDivider = Utils.findRequiredView(source, R.id.View, "field 'emailDivider'");
		target.ivEmail = Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
		target.emailArrow = Utils.findRequiredViewAsType(source, R.id.arrow_1, "field 'emailArrow'", ImageView.class);
		target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
		target.llWhatsApp = Utils.findRequiredViewAsType(source, R.id.llWhatsApp, "field 'llWhatsApp'", LinearLayout.class);
		target.txtContactUsDesc = Utils.findRequiredViewAsType(source, R.id.txtContactUsDesc, "field 'txtContactUsDesc'", TextView.class);
	}

	@Override
	public void unbind() {
		ContactUsActivity target = this.target;
		// A second unbind throws instead of nulling the fields twice; target is cleared before the
		// fields so the guard holds from this point on.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.backButton = null;
		target.actionTv = null;
		target.cameraButton = null;
		target.tvWhatsapp = null;
		target.tvGmail = null;
		target.ivWhatsapp = null;
		target.arrow = null;
		target.whatsAppDivider = null;
		target.emailDivider = null;
		target.ivEmail = null;
		target.emailArrow = null;
		target.llEmail = null;
		target.llWhatsApp = null;
		target.txtContactUsDesc = null;
	}
}
