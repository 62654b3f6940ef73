/*
 * Declares one method that supplies an access token as a string.
 */
package auth;

public interface AccessTokenProvider {
	String getAccessToken();
}
