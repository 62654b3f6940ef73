/*
 * Rebuilds an EmptyCredential from a parcel by reading past every field of the object and
 * discarding it, so the result never depends on the parcel's content.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmptyCredentialCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int i = SafeParcelReader.validateObjectHeader(parcel);
		// Every field is passed to getFieldId and skipUnknownField and nothing is kept.
		while (parcel.dataPosition() < i) {
			int s = SafeParcelReader.readHeader(parcel);
			SafeParcelReader.getFieldId(s);
			SafeParcelReader.skipUnknownField(parcel, s);
		}
		// Throws unless the read position ends exactly at the object's end offset.
		SafeParcelReader.ensureAtEnd(parcel, i);
		return new EmptyCredential();
	}

	@Override
	public final Object[] newArray(int i) {
		return new EmptyCredential[i];
	}
}
