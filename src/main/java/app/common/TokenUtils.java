/*
 * Base64-encodes a token's UTF-8 bytes on one line (NO_WRAP) and returns null for null;
 * encodeToken is an alias of encode.
 */
package app.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes the SMS service token before it is stored under PrefKeys.otpToken. */
public class TokenUtils {

    public static String encode(String token) {
        if (token == null) {
            return null;
        }
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeToken(String token) {
        return encode(token);
    }
}
