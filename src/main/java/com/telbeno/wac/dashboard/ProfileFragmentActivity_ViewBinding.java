/*
 * Attaches ProfileFragmentActivity's view fields to views found under a root view, and detaches
 * them again. The constructor stores the activity first, then fills each field through an id
 * lookup that also checks the class. unbind reads the stored activity, clears the reference, and
 * sets every field it filled back to null. The stored reference acts as the bound flag: while it
 * is set, unbind may run once, and after that it throws IllegalStateException. Each field assigned
 * here must be visible from this package, so none of them may be private in the activity.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ProfileFragmentActivity_ViewBinding implements Unbinder {
  private ProfileFragmentActivity target;

  /**
   * Every id below must exist under source with a compatible class. Otherwise construction stops
   * at the first failure with an exception quoting that field's description, and the fields after
   * it stay unset.
   */
  public ProfileFragmentActivity_ViewBinding(ProfileFragmentActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.camButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'camButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.logoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'logoutTv'", TextView.class);
    // Containers are bound as LinearLayout and labels as TextView. Changing a view's class in the
    // layout requires changing the class argument here and the field's type in the activity
    // together.
    target.documentsLayout = Utils.findRequiredViewAsType(source, R.id.documents_layout, "field 'documentsLayout'", LinearLayout.class);
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txtSetting, "field 'txtSetting'", TextView.class);
    target.documentsTv = Utils.findRequiredViewAsType(source, R.id.documents_tv, "field 'documentsTv'", TextView.class);
    target.basicRightsTv = Utils.findRequiredViewAsType(source, R.id.basic_rights_tv, "field 'basicRightsTv'", TextView.class);
    target.llSettings = Utils.findRequiredViewAsType(source, R.id.llSettings, "field 'llSettings'", LinearLayout.class);
    // The id Contactus_tv starts with a capital C, unlike the field contactusTv.
    target.contactusTv = Utils.findRequiredViewAsType(source, R.id.Contactus_tv, "field 'contactusTv'", TextView.class);
    target.reviewTv = Utils.findRequiredViewAsType(source, R.id.review_tv, "field 'reviewTv'", TextView.class);
    target.privacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.privacy_policy_tv, "field 'privacyPolicyTv'", TextView.class);
    target.termsAndConditionsTv = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions_tv, "field 'termsAndConditionsTv'", TextView.class);
    target.subscriptionTv = Utils.findRequiredViewAsType(source, R.id.subscription_tv, "field 'subscriptionTv'", TextView.class);
    target.paymentHistoryTv = Utils.findRequiredViewAsType(source, R.id.payment_history_tv, "field 'paymentHistoryTv'", TextView.class);
    target.subscriptionVisibilityLayout = Utils.findRequiredViewAsType(source, R.id.subscription_visibility_layout, "field 'subscriptionVisibilityLayout'", LinearLayout.class);
    target.llInviteYourFriend = Utils.findRequiredViewAsType(source, R.id.llInviteYourFriend, "field 'llInviteYourFriend'", LinearLayout.class);
    target.txtInviteYourFriend = Utils.findRequiredViewAsType(source, R.id.txtInviteYourFriend, "field 'txtInviteYourFriend'", TextView.class);
    // The fields from imgLinkedIn through imgTiktok are bound as ImageView, so a subclass of
    // ImageView in the layout also passes the type check.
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
    // rlFamilyPlan is the only RelativeLayout here. ProfileFragment_ViewBinding binds neither it
    // nor txtFamilyPlan, and binds llLegalHub and txtLegalHub instead.
    target.rlFamilyPlan = Utils.findRequiredViewAsType(source, R.id.rlFamilyPlan, "field 'rlFamilyPlan'", RelativeLayout.class);
    target.txtFamilyPlan = Utils.findRequiredViewAsType(source, R.id.txtFamilyPlan, "field 'txtFamilyPlan'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the stored reference is cleared. The fields can
    // still be reset below, while any later unbind call finds null and throws.
    ProfileFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; activity code that reads
    // one of them after unbind gets a NullPointerException.
    target.backButton = null;
    target.camButton = null;
    target.actionTv = null;
    target.logoutTv = null;
    target.documentsLayout = null;
    target.txtSetting = null;
    target.documentsTv = null;
    target.basicRightsTv = null;
    target.llSettings = null;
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
    target.rlFamilyPlan = null;
    target.txtFamilyPlan = null;
  }
}
