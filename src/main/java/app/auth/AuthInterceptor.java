/*
 * Adds a JSON content type, an HTTP Basic Authorization header built from the configured username
 * and password, and a User-Agent read from the token store's client info to each outgoing OkHttp
 * request. Both header values sit in Kotlin lazy holders that intercept resolves at once. As a
 * result, every request rebuilds them from the current config and store.
 */
package app.auth;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.config.ApiConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.Response;
import okhttp3.Interceptor;

import app.store.TokenStore;

public final class AuthInterceptor implements Interceptor {

    private final TokenStore store;
    private final ApiConfig config;

    public AuthInterceptor(TokenStore store, ApiConfig config) {
        this.store = store;
        this.config = config;
    }

    // Base64 of "username:password" for HTTP Basic authentication
    private String createCredentials() {
        // Joins the two values with a colon, so username u and password p become u:p before UTF-8
        // encoding.
        String rawHeader = new StringBuilder().append(config.getUsername()).append(':')
                .append(config.getPassword()).toString();
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes =  (rawHeader).getBytes(charset);
        // NO_WRAP keeps the encoded text on one line. The default flags add a line break, which
        // would land inside the header value.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override

    public Response intercept(Interceptor.Chain chain) throws IOException {
        // These local classes capture the enclosing interceptor and reach its private state only
        // through the static accessors below.
        final class AuthorizationValue extends Lambda<String> implements Function0<String> {
            AuthorizationValue() {
                super(0);
            }

            @Override

            public final  String invoke() {
                return "Basic "+ AuthInterceptor.getCredentials(AuthInterceptor.this);
            }
        }

        Lazy<String> authorization = LazyKt.lazy(new AuthorizationValue());
        final class UserAgentValue extends Lambda<String> implements Function0<String> {
            UserAgentValue() {
                super(0);
            }

            @Override

            public final  String invoke() {
                return AuthInterceptor.getStore(AuthInterceptor.this).getClientInfo().getUserAgent();
            }
        }

        Lazy<String> userAgent = LazyKt.lazy(new UserAgentValue());
        // addHeader appends, so a request that already carries one of these headers ends up with
        // both values.
        return chain.proceed(chain.request().newBuilder().addHeader
                ("Content-Type", "application/json; charset=utf-8")
                .addHeader("Authorization",  resolveAuthValue(authorization)).
                        addHeader("User-Agent",  resolveUserAgent(userAgent)).build());
    }

    public final static  String getCredentials(AuthInterceptor $this$credentials) {
        return $this$credentials.createCredentials();
    }

    public final static  TokenStore getStore(AuthInterceptor $this$store) {
        return $this$store.store;
    }

    private  static String resolveAuthValue(Lazy<String> authorization$delegate) {
        return authorization$delegate.getValue();
    }

    private  static  String resolveUserAgent(Lazy<String> userAgent$delegate) {
        return userAgent$delegate.getValue();
    }
}
