/*
 * A single-method callback with no arguments, usable as a lambda.
 */
package listeners;

/**
 * Told when the user drags on past the last onboarding page.
 */
public interface ScrollEndListener {
    void onEnd();
}
