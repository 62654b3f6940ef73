/*
 * Attaches ProfileFragment's view fields to the views under the fragment's root view, and later
 * detaches them. The constructor stores the fragment, then fills each field by an id lookup that
 * also checks the view's class. unbind clears the stored fragment before resetting the same fields
 * to null, so it succeeds only once per binding. The field set overlaps
 * ProfileFragmentActivity_ViewBinding but adds txtLegalHub and llLegalHub. It leaves out
 * backButton, camButton, actionTv, rlFamilyPlan and txtFamilyPlan.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * source must be the fragment's inflated root. A missing id or a mismatched class throws an
   * exception naming the quoted field, and the fields after it stay unset.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.logoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'logoutTv'", TextView.class);
    target.documentsLayout = Utils.findRequiredViewAsType(source, R.id.documents_layout, "field 'documentsLayout'", LinearLayout.class);
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txtSetting, "field 'txtSetting'", TextView.class);
    // txtLegalHub and llLegalHub are bound only by this class, so the fragment's layout must
    // define them while the activity's layout need not.
    target.txtLegalHub = Utils.findRequiredViewAsType(source, R.id.txtLegalHub, "field 'txtLegalHub'", TextView.class);
    target.documentsTv = Utils.findRequiredViewAsType(source, R.id.documents_tv, "field 'documentsTv'", TextView.class);
    target.basicRightsTv = Utils.findRequiredViewAsType(source, R.id.basic_rights_tv, "field 'basicRightsTv'", TextView.class);
    target.llSettings = Utils.findRequiredViewAsType(source, R.id.llSettings, "field 'llSettings'", LinearLayout.class);
    target.llLegalHub = Utils.findRequiredViewAsType(source, R.id.llLegalHub, "field 'llLegalHub'", LinearLayout.class);
    // As in the activity binding, the id Contactus_tv is looked up with a capital C.
    target.contactusTv = Utils.findRequiredViewAsType(source, R.id.Contactus_tv, "field 'contactusTv'", TextView.class);
    target.reviewTv = Utils.findRequiredViewAsType(source, R.id.review_tv, "field 'reviewTv'", TextView.class);
    target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'privacyPolicyTv'", TextView.class);
    target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
    target.subscriptionTv = Utils.findRequiredViewAsType(source, R.id.subscription_tv, "field 'subscriptionTv'", TextView.class);
    target.paymentHistoryTv = Utils.findRequiredViewAsType(source, R.id.payment_history_tv, "field 'paymentHistoryTv'", TextView.class);
    target.subscriptionVisibilityLayout = Utils.findRequiredViewAsType(source, R.id.subscription_visibility_layout, "field 'subscriptionVisibilityLayout'", LinearLayout.class);
    target.llInviteYourFriend = Utils.findRequiredViewAsType(source, R.id.llInviteYourFriend, "field 'llInviteYourFriend'", LinearLayout.class);
    target.txtInviteYourFriend = Utils.findRequiredViewAsType(source, R.id.txtInviteYourFriend, "field 'txtInviteYourFriend'", TextView.class);
    // The fields from imgLinkedIn through imgTiktok are typed ImageView, so any ImageView subclass
    // in the layout is accepted.
    target.imgLinkedIn = Utils.findRequiredViewAsType(source, R.id.imgLinkedIn, "field 'imgLinkedIn'", ImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    target.imgTwitter = Utils.findRequiredViewAsType(source, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    target.imgTiktok = Utils.findRequiredViewAsType(source, R.id.imgTiktok, "field 'imgTiktok'", ImageView.class);
    target.txtSupportArticle = Utils.findRequiredViewAsType(source, R.id.txtSupportArticle, "field 'txtSupportArticle'", TextView.class);
    target.llFaq = Utils.findRequiredViewAsType(source, R.id.llFaq, "field 'llFaq'", LinearLayout.class);
    target.txtFaq = Utils.findRequiredViewAsType(source, R.id.txtFaq, "field 'txtFaq'", TextView.class);
    target.imgDocument = Utils.findRequiredViewAsType(source, R.id.imgDocument, "field 'imgDocument'", ImageView.class);
    target.imgPremium = Utils.findRequiredViewAsType(source, R.id.imgPremium, "field 'imgPremium'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local and this.target is then cleared. That turns the null check
    // that follows into a one-shot guard: a second call throws IllegalStateException instead of
    // touching the fragment.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null, and any fragment code that
    // reads them gets a NullPointerException.
    target.logoutTv = null;
    target.documentsLayout = null;
    target.txtSetting = null;
    target.txtLegalHub = null;
    target.documentsTv = null;
    target.basicRightsTv = null;
    target.llSettings = null;
    target.llLegalHub = null;
    target.contactusTv = null;
    target.reviewTv = null;
    target.privacyPolicyTv = null;
    target.termsAndConditionsTv = null;
    target.subscriptionTv = null;
    target.paymentHistoryTv = null;
    target.subscriptionVisibilityLayout = null;
    target.llInviteYourFriend = null;
    target.txtInviteYourFriend = null;
    target.imgLinkedIn = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgInstagram = null;
    target.imgTiktok = null;
    target.txtSupportArticle = null;
    target.llFaq = null;
    target.txtFaq = null;
    target.imgDocument = null;
    target.imgPremium = null;
  }
}
