/*
 * Holds the reply to a login call: the status fields, the values under secret_id and secret, and
 * the logged-in User. Gson fills it from JSON. It can also be parceled, with success packed into
 * one byte and the user written as a nested parcelable. The protected constructor must read fields
 * in the same order that writeToParcel writes them.
 */
package com.telbeno.wac.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login implements Parcelable {

    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("errors")
    private Object errors;
    @Expose
    @SerializedName("notice")
    private String notice;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * The Java name secretId differs from the JSON key secret_id; the annotation alone maps them,
     * so renaming the field keeps the mapping intact.
     */
    @Expose
    @SerializedName("secret_id")
    private String secretId;
    @Expose
    @SerializedName("secret")
    private String secret;
    @Expose
    @SerializedName("user")
    private User user;

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public String getSecret() {
        return secret;
    }

    public String getSecretId() {
        return secretId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (success == null ? 0 : success ? 1 : 2));
        dest.writeString(notice);
        dest.writeString(type);
        dest.writeString(secretId);
        dest.writeString(secret);
        dest.writeParcelable(user, flags);
    }

    protected Login(Parcel in) {
        byte byteval = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, such as the
        // 2 written for false, gives false.
        success = byteval == 0 ? null : byteval == 1;
        this.notice = in.readString();
        this.type = in.readString();
        this.secretId = in.readString();
        this.secret = in.readString();
        // User's class loader lets the framework find User's CREATOR for the nested object; a null
        // user written earlier comes back as null.
        this.user = in.readParcelable(User.class.getClassLoader());

    }

    public static final Parcelable.Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
