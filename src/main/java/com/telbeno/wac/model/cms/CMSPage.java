/*
 * Holds the four content sections of one CMS payload, filled by Gson from the JSON keys named in
 * the annotations and passed between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the fields in the same order: privacy policy, terms, basic
 * employee rights, then FAQs. CREATOR is the entry point the platform uses to rebuild an instance
 * from a Parcel.
 */
package com.telbeno.wac.model.cms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CMSPage implements Parcelable {

    @SerializedName("privacy_policy")
    @Expose
    private PrivacyPolicy privacy_policy;

    @SerializedName("terms_and_conditions")
    @Expose
    private TermsConditions terms_and_conditions;

    @SerializedName("basic_employee_rights")
    @Expose
    private BasicEmployeeRights basic_employee_rights;

    /**
     * The "faqs" key is mapped onto the same BasicEmployeeRights type as the rights section, so
     * both sections are parsed with one shape.
     */
    @SerializedName("faqs")
    @Expose
    private BasicEmployeeRights faq;

    /**
     * Reads each section back with its class's loader. The order must match writeToParcel exactly,
     * since a Parcel is read by position and a swap would hand one section's bytes to another.
     */
    protected CMSPage(Parcel in) {
        privacy_policy = in.readParcelable(PrivacyPolicy.class.getClassLoader());
        terms_and_conditions = in.readParcelable(TermsConditions.class.getClassLoader());
        basic_employee_rights = in.readParcelable(BasicEmployeeRights.class.getClassLoader());
        faq = in.readParcelable(BasicEmployeeRights.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(privacy_policy, flags);
        dest.writeParcelable(terms_and_conditions, flags);
        dest.writeParcelable(basic_employee_rights, flags);
        dest.writeParcelable(faq, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    public static final Creator<CMSPage> CREATOR = new Creator<CMSPage>() {
        @Override
        public CMSPage createFromParcel(Parcel in) {
            return new CMSPage(in);
        }

        @Override
        public CMSPage[] newArray(int size) {
            return new CMSPage[size];
        }
    };

    public BasicEmployeeRights getBasic_employee_rights() {
        return basic_employee_rights;
    }

    public BasicEmployeeRights getFaq() {
        return faq;
    }

    public PrivacyPolicy getPrivacy_policy() {
        return privacy_policy;
    }

    public TermsConditions getTerms_and_conditions() {
        return terms_and_conditions;
    }

    public void setBasic_employee_rights(BasicEmployeeRights basic_employee_rights) {
        this.basic_employee_rights = basic_employee_rights;
    }

    public void setFaq(BasicEmployeeRights faq) {
        this.faq = faq;
    }

    public void setPrivacy_policy(PrivacyPolicy privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public void setTerms_and_conditions(TermsConditions terms_and_conditions) {
        this.terms_and_conditions = terms_and_conditions;
    }

}
