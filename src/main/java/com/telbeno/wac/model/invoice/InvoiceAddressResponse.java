/*
 * Holds a reply listing saved user addresses and workplace addresses, both as UserAddress lists,
 * and can be parceled to pass those lists between components. Only success, notice and the two
 * lists go through the parcel. Type and errors are neither written nor read, so an instance
 * rebuilt from a Parcel has both of them null.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InvoiceAddressResponse implements Parcelable {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("notice")
    private String notice;
    /**
     * Typed as Object, so Gson fills it with its generic JSON representation: a String, a Double,
     * a Boolean, a list or a map, depending on the JSON value.
     */
    @Expose
    @SerializedName("type")
    private Object type;
    @Expose
    @SerializedName("user_addresses")
    private ArrayList<UserAddress> userAddresses = null;
    @Expose
    @SerializedName("workplace_addresses")
    private ArrayList<UserAddress> workPlaceAddresses = null;
    @Expose
    @SerializedName("errors")
    private Object errors;

    protected InvoiceAddressResponse(Parcel in) {
        // The boolean travels as one byte, written as 1 or 0 by writeByte below; any nonzero byte
        // reads back as true.
        success = in.readByte() != 0;
        notice = in.readString();
        // Both lists are rebuilt with the UserAddress CREATOR in write order, user list first and
        // workplace list second. Swapping the order on one side would swap the lists.
        userAddresses = in.createTypedArrayList(UserAddress.CREATOR);
        workPlaceAddresses = in.createTypedArrayList(UserAddress.CREATOR);
    }

    public static final Creator<InvoiceAddressResponse> CREATOR = new Creator<InvoiceAddressResponse>() {
        @Override
        public InvoiceAddressResponse createFromParcel(Parcel in) {
            return new InvoiceAddressResponse(in);
        }

        @Override
        public InvoiceAddressResponse[] newArray(int size) {
            return new InvoiceAddressResponse[size];
        }
    };

    public Object getErrors() {
        return errors;
    }

    public String getNotice() {
        return notice;
    }

    public Object getType() {
        return type;
    }

    public ArrayList<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    public ArrayList<UserAddress> getWorkPlaceAddresses() {
        return workPlaceAddresses;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setUserAddresses(ArrayList<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }

    public void setWorkPlaceAddresses(ArrayList<UserAddress> workPlaceAddresses) {
        this.workPlaceAddresses = workPlaceAddresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ternary turns the boolean into a single byte, because this code uses writeByte
        // rather than a boolean write call.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(notice);
        dest.writeTypedList(userAddresses);
        dest.writeTypedList(workPlaceAddresses);
    }
}
