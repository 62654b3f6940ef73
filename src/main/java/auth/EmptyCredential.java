/*
 * A Parcelable with no fields that writes an empty safe-parcel object, which its CREATOR reads
 * back.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A credential that carries no fields: it parcels as an empty safe-parcel object, which
 * EmptyCredentialCreator reads back.
 */
public class EmptyCredential implements Parcelable {

	public static final Parcelable.Creator<EmptyCredential> CREATOR = new EmptyCredentialCreator();

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Beginning the header and finishing it at once writes an object of zero length.
		SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
