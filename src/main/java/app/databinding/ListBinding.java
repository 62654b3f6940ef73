/*
 * Collects the twenty views of one section of the main layout under a single root: images, frames,
 * texts, two recycler views, a coordinator layout, a filter row, a divider and a nested
 * ContentBinding. bind walks the ids in declaration order and stops at the first one that is not
 * found, throwing a NullPointerException that names it. Otherwise it passes every view to the
 * private constructor in that same order. MainBinding calls bind with the view it finds under
 * headerFrame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import camera.ViewIds;

public final class ListBinding {
    
    private final View rootView;
    
    public final AppCompatImageView backImage;
    public final FrameLayout topFrame;
    /**
     * Views of the nested section bound by ContentBinding, rooted at the containerFrame view.
     */
    public final ContentBinding topBinding;
    public final TextView titleText;
    public final ImageView logoImage;
    public final FrameLayout logoFrame;
    public final ImageView badgeImage;
    /**
     * This is also the id MainBinding uses to find this binding's root. findViewById matches the
     * view itself, so that lookup returns the root.
     */
    public final FrameLayout headerFrame;
    public final TextView subtitleText;
    public final LinearLayoutCompat filterLayout;
    public final RecyclerView primaryList;
    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView secondaryList;
    public final ImageView iconImage;
    public final ImageView avatarImage;
    public final TextView captionText;
    public final TextView countText;
    public final FrameLayout footerFrame;
    /**
     * Held as a plain View, so any widget type under dividerView is accepted.
     */
    public final View dividerView;
    public final FrameLayout bottomFrame;
    
    /**
     * Five FrameLayout, four ImageView and four TextView parameters share types. The compiler will
     * not catch two of them swapped in the call from bind, so keep the argument order matching the
     * field order.
     */
    private ListBinding(View rootView, AppCompatImageView backImage, FrameLayout topFrame, ContentBinding topBinding, TextView titleText, ImageView logoImage, FrameLayout logoFrame, ImageView badgeImage, FrameLayout headerFrame, TextView subtitleText, LinearLayoutCompat filterLayout, RecyclerView primaryList, CoordinatorLayout coordinatorLayout, RecyclerView secondaryList, ImageView iconImage, ImageView avatarImage, TextView captionText, TextView countText, FrameLayout footerFrame, View dividerView, FrameLayout bottomFrame) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.topFrame = topFrame;
        this.topBinding = topBinding;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.logoFrame = logoFrame;
        this.badgeImage = badgeImage;
        this.headerFrame = headerFrame;
        this.subtitleText = subtitleText;
        this.filterLayout = filterLayout;
        this.primaryList = primaryList;
        this.coordinatorLayout = coordinatorLayout;
        this.secondaryList = secondaryList;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.captionText = captionText;
        this.countText = countText;
        this.footerFrame = footerFrame;
        this.dividerView = dividerView;
        this.bottomFrame = bottomFrame;
    }
    
    public static ListBinding bind(View rootView) {
        
        int id;
        // id is assigned before every lookup so that a break leaves it holding the id that was not
        // found. The code after the block turns that id into a resource name.
        missingId: {
            id = ViewIds.backImage;
            // A view present under this id but of another class fails at the cast with
            // ClassCastException rather than the missing-view exception.
            AppCompatImageView backImage = (AppCompatImageView) rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }
            
            id = ViewIds.topFrame;
            FrameLayout topFrame = (FrameLayout) rootView.findViewById(id);
            if (topFrame == null) {
                break missingId;
            }
            
            id = ViewIds.containerFrame;
            // Found as a plain View and handed to ContentBinding.bind, which searches beneath it
            // for its own seven children.
            View topBindingView = rootView.findViewById(id);
            if (topBindingView == null) {
                break missingId;
            }
            // If a child of the nested section is missing, ContentBinding.bind throws its own
            // NullPointerException naming that child. It is not caught here, so this method's
            // message path is skipped.
            ContentBinding topBinding = ContentBinding.bind(topBindingView);
            
            // This is the titleText id; the nested ContentBinding reads its title from a different
            // id, headerTitle.
            id = ViewIds.titleText;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            
            id = ViewIds.logoImage;
            ImageView logoImage = (ImageView) rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }
            
            id = ViewIds.logoFrame;
            FrameLayout logoFrame = (FrameLayout) rootView.findViewById(id);
            if (logoFrame == null) {
                break missingId;
            }
            
            id = ViewIds.badgeImage;
            ImageView badgeImage = (ImageView) rootView.findViewById(id);
            if (badgeImage == null) {
                break missingId;
            }
            
            id = ViewIds.headerFrame;
            FrameLayout headerFrame = (FrameLayout) rootView.findViewById(id);
            if (headerFrame == null) {
                break missingId;
            }
            
            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            
            id = ViewIds.filterLayout;
            LinearLayoutCompat filterLayout = (LinearLayoutCompat) rootView.findViewById(id);
            if (filterLayout == null) {
                break missingId;
            }
            
            // The two recycler views are only looked up here; no adapter or layout manager is set
            // in this class.
            id = ViewIds.primaryList;
            RecyclerView primaryList = (RecyclerView) rootView.findViewById(id);
            if (primaryList == null) {
                break missingId;
            }
            
            id = ViewIds.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(id);
            if (coordinatorLayout == null) {
                break missingId;
            }
            
            id = ViewIds.secondaryList;
            RecyclerView secondaryList = (RecyclerView) rootView.findViewById(id);
            if (secondaryList == null) {
                break missingId;
            }
            
            id = ViewIds.iconImage;
            ImageView iconImage = (ImageView) rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }
            
            id = ViewIds.avatarImage;
            ImageView avatarImage = (ImageView) rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }
            
            id = ViewIds.captionText;
            TextView captionText = (TextView) rootView.findViewById(id);
            if (captionText == null) {
                break missingId;
            }
            
            id = ViewIds.countText;
            TextView countText = (TextView) rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }
            
            id = ViewIds.footerFrame;
            FrameLayout footerFrame = (FrameLayout) rootView.findViewById(id);
            if (footerFrame == null) {
                break missingId;
            }
            
            id = ViewIds.dividerView;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }
            
            id = ViewIds.bottomFrame;
            FrameLayout bottomFrame = (FrameLayout) rootView.findViewById(id);
            if (bottomFrame == null) {
                break missingId;
            }
            
            // Reached only after all twenty lookups found a view and the nested ContentBinding
            // bound without throwing.
            return new ListBinding(rootView, backImage, topFrame, topBinding, titleText, logoImage, logoFrame, badgeImage, headerFrame, subtitleText, filterLayout, primaryList, coordinatorLayout, secondaryList, iconImage, avatarImage, captionText, countText, footerFrame, dividerView, bottomFrame);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
