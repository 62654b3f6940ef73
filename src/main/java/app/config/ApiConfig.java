/*
 * Holds the username and password given to the constructor; both are final, so changed credentials
 * need a new ApiConfig.
 */
package app.config;

/**
 * The HTTP Basic credentials the auth interceptor sends.
 */
public class ApiConfig {
    private final String username, password;

    public ApiConfig(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
