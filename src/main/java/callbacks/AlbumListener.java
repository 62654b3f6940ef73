package callbacks;

/** Lifecycle calls that a screen passes to its album grid. */
public interface AlbumListener {

    /** Drops the grid's adapter and list view. */
    void onStart();

    /** Builds the grid: its adapter, list view and folder popup. */
    void onStop();
}
