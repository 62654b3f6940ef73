package viewer;

/**
 * Told when the user drags a full-screen photo away.
 */
public interface DismissListener {
    void onDismiss();
}
