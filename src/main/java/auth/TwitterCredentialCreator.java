package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link TwitterCredential} instances from a parcel.
 */
public final class TwitterCredentialCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int i = SafeParcelReader.validateObjectHeader(parcel);
		String str = null;
		String str2 = null;
		// Reads until the position reaches the end offset i. Field 1 is the token and field 2 the
		// secret; any other field number goes to skipUnknownField.
		while (parcel.dataPosition() < i) {
			int s = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(s)) {
				case 1:
					str = SafeParcelReader.createString(parcel, s);
					break;
				case 2:
					str2 = SafeParcelReader.createString(parcel, s);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, s);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, i);
		// If a field is absent, null is passed for it.
		return new TwitterCredential(str, str2);
	}

	@Override
	public final Object[] newArray(int i) {
		return new TwitterCredential[i];
	}
}
