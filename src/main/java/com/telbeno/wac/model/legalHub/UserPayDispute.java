/*
 * Holds one pay dispute record, filled by Gson from JSON keys in snake_case and passed between
 * Android components as a Parcelable. Gson writes each field through its @SerializedName key (or
 * the plain field name for id and state), and the getters and setters hand the values back
 * unchanged. The Parcel constructor and writeToParcel form a matched pair: the constructor reads
 * every field in exactly the order writeToParcel writes it. Boolean flags travel as one byte each,
 * so null stays apart from false, and the nested PdfAttachment travels as its own Parcelable.
 */
package com.telbeno.wac.model.legalHub;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dates, amounts, the hourly wage and the total time are kept as the raw JSON strings. Nothing in
 * this class parses or checks them, so callers must parse them and handle null.
 */
public class UserPayDispute implements Parcelable{

    /**
     * The order in which fields are declared matters neither to Gson nor to the parcel. Only
     * writeToParcel and the Parcel constructor fix the parcel order.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("current_step")
    private String currentStep;
    @SerializedName("pdf_attachment")
    private PdfAttachment pdfAttachment;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("hourly_wage")
    private String hourlyWage;
    @Expose
    private String id;
    @SerializedName("mail_1_body")
    private String mail1Body;
    @SerializedName("mail_1_cc")
    private String mail1Cc;
    /**
     * The boxed Boolean lets a key missing from the JSON stay null rather than false, and the
     * parcel code keeps that third state.
     */
    @SerializedName("mail_1_sent")
    private Boolean mail1Sent;
    @SerializedName("mail_1_tapped")
    private Boolean mail1Tapped;
    @SerializedName("mail_2_tapped")
    private Boolean mail2Tapped;
    @SerializedName("mail_1_sent_at")
    private String mail1SentAt;
    @SerializedName("mail_1_subject")
    private String mail1Subject;
    @SerializedName("mail_2_body")
    private String mail2Body;
    @SerializedName("mail_2_cc")
    private String mail2Cc;
    @SerializedName("mail_2_sent")
    private Boolean mail2Sent;
    @SerializedName("mail_2_sent_at")
    private String mail2SentAt;
    @SerializedName("mail_2_subject")
    private String mail2Subject;
    @SerializedName("pay_date")
    private String payDate;
    @SerializedName("payslip_id")
    private String payslipId;

    @SerializedName("start_date")
    private String startDate;
    @Expose
    private String state;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("total_amount_after_deduction")
    private String totalAmountAfterDeduction;
    @SerializedName("total_time")
    private String totalTime;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("workplace_id")
    private String workplaceId;

    /**
     * The third mail has body, cc and subject only. This class has no sent flag, sent time or
     * tapped flag for it.
     */
    @SerializedName("mail_3_body")
    private String mail3Body;
    @SerializedName("mail_3_cc")
    private String mail3Cc;
    @SerializedName("mail_3_subject")
    private String mail3Subject;

    /**
     * Kept as a string like the other amounts, so no numeric check happens here.
     */
    @SerializedName("earnings_disputed")
    private String earningsDisputed;


    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @return
     * The currentStep
     */
    public String getCurrentStep() {
        return currentStep;
    }

    /**
     *
     * @param currentStep
     * The current_step
     */
    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    /**
     *
     * @return
     * The pdfAttachment
     */
    public PdfAttachment getPdfAttachment() {
        return pdfAttachment;
    }

    /**
     *
     * @param pdfAttachment
     * The pdf_attachment
     */
    public void setPdfAttachment(PdfAttachment pdfAttachment) {
        this.pdfAttachment = pdfAttachment;
    }

    /**
     *
     * @return
     * The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @param endDate
     * The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     *
     * @return
     * The fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     *
     * @param fileType
     * The file_type
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     *
     * @return
     * The hourlyWage
     */
    public String getHourlyWage() {
        return hourlyWage;
    }

    /**
     *
     * @param hourlyWage
     * The hourly_wage
     */
    public void setHourlyWage(String hourlyWage) {
        this.hourlyWage = hourlyWage;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The mail1Body
     */
    public String getMail1Body() {
        return mail1Body;
    }

    /**
     *
     * @param mail1Body
     * The mail_1_body
     */
    public void setMail1Body(String mail1Body) {
        this.mail1Body = mail1Body;
    }

    /**
     *
     * @return
     * The mail1Cc
     */
    public String getMail1Cc() {
        return mail1Cc;
    }

    /**
     *
     * @param mail1Cc
     * The mail_1_cc
     */
    public void setMail1Cc(String mail1Cc) {
        this.mail1Cc = mail1Cc;
    }

    /**
     *
     * @return
     * The mail1Sent
     */
    public Boolean getMail1Sent() {
        return mail1Sent;
    }

    /**
     *
     * @param mail1Sent
     * The mail_1_sent
     */
    public void setMail1Sent(Boolean mail1Sent) {
        this.mail1Sent = mail1Sent;
    }

    /**
     *
     * @return
     * The mail1SentAt
     */
    public String getMail1SentAt() {
        return mail1SentAt;
    }

    /**
     *
     * @param mail1SentAt
     * The mail_1_sent_at
     */
    public void setMail1SentAt(String mail1SentAt) {
        this.mail1SentAt = mail1SentAt;
    }

    /**
     *
     * @return
     * The mail1Subject
     */
    public String getMail1Subject() {
        return mail1Subject;
    }

    /**
     *
     * @param mail1Subject
     * The mail_1_subject
     */
    public void setMail1Subject(String mail1Subject) {
        this.mail1Subject = mail1Subject;
    }

    /**
     *
     * @return
     * The mail2Body
     */
    public String getMail2Body() {
        return mail2Body;
    }

    /**
     *
     * @param mail2Body
     * The mail_2_body
     */
    public void setMail2Body(String mail2Body) {
        this.mail2Body = mail2Body;
    }

    /**
     *
     * @return
     * The mail2Cc
     */
    public String getMail2Cc() {
        return mail2Cc;
    }

    /**
     *
     * @param mail2Cc
     * The mail_2_cc
     */
    public void setMail2Cc(String mail2Cc) {
        this.mail2Cc = mail2Cc;
    }

    /**
     *
     * @return
     * The mail2Sent
     */
    public Boolean getMail2Sent() {
        return mail2Sent;
    }

    /**
     *
     * @param mail2Sent
     * The mail_2_sent
     */
    public void setMail2Sent(Boolean mail2Sent) {
        this.mail2Sent = mail2Sent;
    }

    /**
     *
     * @return
     * The mail2SentAt
     */
    public String getMail2SentAt() {
        return mail2SentAt;
    }

    /**
     *
     * @param mail2SentAt
     * The mail_2_sent_at
     */
    public void setMail2SentAt(String mail2SentAt) {
        this.mail2SentAt = mail2SentAt;
    }

    /**
     *
     * @return
     * The mail2Subject
     */
    public String getMail2Subject() {
        return mail2Subject;
    }

    /**
     *
     * @param mail2Subject
     * The mail_2_subject
     */
    public void setMail2Subject(String mail2Subject) {
        this.mail2Subject = mail2Subject;
    }

    /**
     *
     * @return
     * The payDate
     */
    public String getPayDate() {
        return payDate;
    }

    /**
     *
     * @param payDate
     * The pay_date
     */
    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     *
     * @return
     * The payslipId
     */
    public String getPayslipId() {
        return payslipId;
    }

    /**
     *
     * @param payslipId
     * The payslip_id
     */
    public void setPayslipId(String payslipId) {
        this.payslipId = payslipId;
    }

    /**
     *
     * @return
     * The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     *
     * @param startDate
     * The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     *
     * @return
     * The state
     */
    public String getState() {
        return state;
    }

    /**
     *
     * @param state
     * The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     *
     * @return
     * The totalAmount
     */
    public String getTotalAmount() {
        // Returns the JSON text as it came, for example "120.50" rather than a number, or null
        // when total_amount was missing.
        return totalAmount;
    }

    /**
     *
     * @param totalAmount
     * The total_amount
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     *
     * @return
     * The totalAmountAfterDeduction
     */
    public String getTotalAmountAfterDeduction() {
        return totalAmountAfterDeduction;
    }

    /**
     *
     * @param totalAmountAfterDeduction
     * The total_amount_after_deduction
     */
    public void setTotalAmountAfterDeduction(String totalAmountAfterDeduction) {
        this.totalAmountAfterDeduction = totalAmountAfterDeduction;
    }

    /**
     *
     * @return
     * The totalTime
     */
    public String getTotalTime() {
        return totalTime;
    }

    /**
     *
     * @param totalTime
     * The total_time
     */
    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The workplaceId
     */
    public String getWorkplaceId() {
        return workplaceId;
    }

    /**
     *
     * @param workplaceId
     * The workplace_id
     */
    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }


    /**
     * Android finds this public static field by name when unparceling. createFromParcel hands off
     * to the Parcel constructor, and newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Creator<UserPayDispute> CREATOR = new Creator<UserPayDispute>() {
        @Override
        public UserPayDispute createFromParcel(Parcel in) {
            return new UserPayDispute(in);
        }

        @Override
        public UserPayDispute[] newArray(int size) {
            return new UserPayDispute[size];
        }
    };

    /**
     * Parcel carries no field names, so each read must match the write at the same position. One
     * read out of order shifts every later value into the wrong field, or misreads a string as a
     * byte. This is the only declared constructor, so the class has no no-argument constructor,
     * and Gson allocates instances without running any constructor.
     */
    protected UserPayDispute(Parcel in) {
        createdAt = in.readString();
        currentStep = in.readString();
        endDate = in.readString();
        fileType = in.readString();
        hourlyWage = in.readString();
        id = in.readString();
        mail1Body = in.readString();
        mail1Cc = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. For example, a stored 2 reads back as false.
        byte tmpMail1Sent = in.readByte();
        mail1Sent = tmpMail1Sent == 0 ? null : tmpMail1Sent == 1;
        // The two tapped flags sit between mail1Cc and mail1SentAt in the stream, not next to
        // their accessors. Keep that slot when editing either method.
        byte tmpMail1Tapped = in.readByte();
        mail1Tapped = tmpMail1Tapped == 0 ? null : tmpMail1Tapped == 1;
        byte tmpMail2Tapped = in.readByte();
        mail2Tapped = tmpMail2Tapped == 0 ? null : tmpMail2Tapped == 1;
        mail1SentAt = in.readString();
        mail1Subject = in.readString();
        mail2Body = in.readString();
        mail2Cc = in.readString();
        byte tmpMail2Sent = in.readByte();
        mail2Sent = tmpMail2Sent == 0 ? null : tmpMail2Sent == 1;
        mail2SentAt = in.readString();
        mail2Subject = in.readString();
        payDate = in.readString();
        payslipId = in.readString();
        // pdfAttachment is read after payslipId, not at its declared position, to match the write.
        // The PdfAttachment class loader is passed so the nested class can be resolved, and a null
        // attachment written on the other side comes back as null.
        pdfAttachment = (PdfAttachment)in.readParcelable(PdfAttachment.class.getClassLoader());
        startDate = in.readString();
        state = in.readString();
        totalAmount = in.readString();
        totalAmountAfterDeduction = in.readString();
        totalTime = in.readString();
        updatedAt = in.readString();
        userId = in.readString();
        workplaceId = in.readString();
        // The mail 3 fields and earningsDisputed come last in both methods. A new field should be
        // appended at the same final position in each, or older and newer parcels will not line
        // up.
        mail3Body = in.readString();
        mail3Cc = in.readString();
        mail3Subject = in.readString();
        earningsDisputed = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdAt);
        dest.writeString(currentStep);
        dest.writeString(endDate);
        dest.writeString(fileType);
        dest.writeString(hourlyWage);
        dest.writeString(id);
        dest.writeString(mail1Body);
        dest.writeString(mail1Cc);
        // Encodes null as 0, true as 1 and false as 2. For example, mail1Sent = false writes 2,
        // which the constructor reads back as false, while null writes 0 and returns as null.
        dest.writeByte((byte) (mail1Sent == null ? 0 : mail1Sent ? 1 : 2));
        dest.writeByte((byte) (mail1Tapped == null ? 0 : mail1Tapped ? 1 : 2));
        dest.writeByte((byte) (mail2Tapped == null ? 0 : mail2Tapped ? 1 : 2));
        dest.writeString(mail1SentAt);
        dest.writeString(mail1Subject);
        dest.writeString(mail2Body);
        dest.writeString(mail2Cc);
        dest.writeByte((byte) (mail2Sent == null ? 0 : mail2Sent ? 1 : 2));
        dest.writeString(mail2SentAt);
        dest.writeString(mail2Subject);
        dest.writeString(payDate);
        dest.writeString(payslipId);
        // Passing flags on lets the nested attachment be written under the same write mode as this
        // object.
        dest.writeParcelable(pdfAttachment, flags);
        dest.writeString(startDate);
        dest.writeString(state);
        dest.writeString(totalAmount);
        dest.writeString(totalAmountAfterDeduction);
        dest.writeString(totalTime);
        dest.writeString(updatedAt);
        dest.writeString(userId);
        dest.writeString(workplaceId);
        dest.writeString(mail3Body);
        dest.writeString(mail3Cc);
        dest.writeString(mail3Subject);
        dest.writeString(earningsDisputed);
    }

    /**
     * As with mail1Tapped, null means the JSON had no mail_2_tapped key, and the parcel round trip
     * keeps null distinct from false.
     */
    public Boolean getMail2Tapped() {
        return mail2Tapped;
    }

    public void setMail2Tapped(Boolean mail2Tapped) {
        this.mail2Tapped = mail2Tapped;
    }

    public Boolean getMail1Tapped() {
        return mail1Tapped;
    }

    public void setMail1Tapped(Boolean mail1Tapped) {
        this.mail1Tapped = mail1Tapped;
    }

    /**
     * These mail 3 accessors store and return the strings unchanged, with no link to the mail 1 or
     * mail 2 fields.
     */
    public String getMail3Body() {
        return mail3Body;
    }

    public void setMail3Body(String mail3Body) {
        this.mail3Body = mail3Body;
    }

    public String getMail3Cc() {
        return mail3Cc;
    }

    public void setMail3Cc(String mail3Cc) {
        this.mail3Cc = mail3Cc;
    }

    public String getMail3Subject() {
        return mail3Subject;
    }

    public void setMail3Subject(String mail3Subject) {
        this.mail3Subject = mail3Subject;
    }

    /**
     * Returns the earnings_disputed text as received, or null if the key was absent. It is the
     * last value written to and read from the parcel.
     */
    public String getEarningsDisputed() {
        return earningsDisputed;
    }

    public void setEarningsDisputed(String earningsDisputed) {
        this.earningsDisputed = earningsDisputed;
    }
}
