/*
 * Pairs an id and a name with a nested Address. The object can be filled from JSON by Gson, built
 * directly by the three-argument constructor, or rebuilt from a Parcel. The nested Address rides
 * inside the same Parcel, and the fields go id, name, address in both directions.
 */
package com.telbeno.wac.model.invoice;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbeno.wac.model.Address;

/** A named address saved for invoices. */
public class UserAddress implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private Address address;

    public UserAddress() {
    }

    public UserAddress(String id, String name, Address address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    protected UserAddress(Parcel in) {
        id = in.readString();
        name = in.readString();
        // readParcelable gets the class loader that loaded Address, so it can find that class. A
        // null address written by writeParcelable reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flags are passed on, so the nested Address is written with the same write context as
        // this object.
        dest.writeParcelable(address, flags);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }
}
