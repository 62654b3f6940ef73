/*
 * Wraps a token and secret as an AuthCredential for the twitter.com provider. Both are written to
 * a parcel as fields 1 and 2, which TwitterCredentialCreator reads back. The pair can also be
 * turned into a d2_2 request together with a tenant id.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.internal.firebase_auth.d2_2;

/**
 * Concrete implementation of {@link AuthCredential}.
 */
public class TwitterCredential extends AuthCredential {
	public static final Parcelable.Creator<TwitterCredential> CREATOR = new TwitterCredentialCreator();
	private String token;
	private String secret;

	@Override
	public final AuthCredential copy() {
		return new TwitterCredential(token, secret);
	}

	TwitterCredential(String token, String secret) {
		// Both values must be non-null and non-empty, so a parcel missing either field makes the
		// creator's construction throw.
		this.token = Preconditions.checkNotEmpty(token);
		this.secret = Preconditions.checkNotEmpty(secret);
	}

	/**
	 * Builds the request object carrying the given credential's token and
	 * secret.
	 */
	public static d2_2 toVerifyAssertionRequest(
			TwitterCredential credential, String tenantId) {
		Preconditions.checkNotNull(credential);
		// The token goes in the second argument and the secret in the fifth; every slot besides
		// these, the provider id and the tenant id is null.
		return new d2_2(null, credential.token, credential.getProviderId(), null,
				credential.secret, null, tenantId, null, null);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, this.token, false);
		SafeParcelWriter.writeString(parcel, 2, this.secret, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}

	@Override
	public String getProviderId() {
		return "twitter.com";
	}

	@Override
	public String getSignInMethod() {
		return "twitter.com";
	}
}
