/*
 * Rebuilds a FullCredential from a parcel written in the safe-parcel format. Fields 1 to 7 are
 * read by number, six as strings and field 4 as a d2_2 parcelable, and passed to the constructor
 * in field order.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth.d2_2;

public final class FullCredentialCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The returned value is the parcel offset where this object ends; the loop below reads
		// field headers until that point.
		int i = SafeParcelReader.validateObjectHeader(parcel);
		// Any field missing from the parcel keeps its null here and reaches the constructor as
		// null.
		String str = null;
		String str2 = null;
		String str3 = null;
		d2_2 verifyAssertionRequest = null;
		String str4 = null;
		String str5 = null;
		String str6 = null;
		while (parcel.dataPosition() < i) {
			int s = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(s)) {
				case 1:
					str = SafeParcelReader.createString(parcel, s);
					break;
				case 2:
					str2 = SafeParcelReader.createString(parcel, s);
					break;
				case 3:
					str3 = SafeParcelReader.createString(parcel, s);
					break;
				case 4:
					verifyAssertionRequest = SafeParcelReader.createParcelable(parcel, s, d2_2.CREATOR);
					break;
				case 5:
					str4 = SafeParcelReader.createString(parcel, s);
					break;
				case 6:
					str5 = SafeParcelReader.createString(parcel, s);
					break;
				case 7:
					str6 = SafeParcelReader.createString(parcel, s);
					break;
				default:
					// Unknown field numbers are passed to skipUnknownField and do not stop the loop.
					SafeParcelReader.skipUnknownField(parcel, s);
					break;
			}
		}
		// Throws unless the read position sits exactly at the end offset.
		SafeParcelReader.ensureAtEnd(parcel, i);
		return new FullCredential(str, str2, str3, verifyAssertionRequest, str4, str5, str6);
	}

	@Override
	public final Object[] newArray(int i) {
		return new FullCredential[i];
	}
}
