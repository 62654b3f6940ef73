/*
 * Callback contract a sticky-header decoration uses to find each item's header position, then
 * inflate and bind that header.
 */
package app.stickyheader;

import android.view.View;

public interface StickyHeaderAdapter {
    Integer getHeaderLayout(Integer headerPosition);

    void bindHeader(View header, Integer headerPosition);

    Boolean isHeader(Integer itemPosition);

    Integer getHeaderPosition(Integer itemPosition);
}
