package actions;

/**
 * An action a slide runs for a key press (MaterialIntroActivity keeps one per page).
 */
public interface KeyAction {
}
