/*
 * Single-method callback that hands a list of ElementCandidate items to its implementer.
 */
package app.ui;

import java.util.List;

public interface ItemsCallback {
  void onItemsReady(final List<ElementCandidate> items);
}
