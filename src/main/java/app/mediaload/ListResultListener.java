/*
 * Callback receiving a loaded list of items of type T.
 */
package app.mediaload;

import java.util.List;

public interface ListResultListener<T> {
    void onListLoaded(List<T> list);
}
