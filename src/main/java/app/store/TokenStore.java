/*
 * Wraps a ClientInfo built once in the constructor from the user agent; both classes are read-only
 * after construction, so a store's user agent never changes.
 */
package app.store;

/**
 * Holds the client details the auth interceptor sends.
 */
public class TokenStore {
    private final ClientInfo clientInfo;

    public TokenStore(String userAgent) {
        this.clientInfo = new ClientInfo(userAgent);
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public static class ClientInfo {
        private final String userAgent;

        public ClientInfo(String userAgent) {
            this.userAgent = userAgent;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }
}
