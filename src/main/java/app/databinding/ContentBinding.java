/*
 * Resolves seven views under a root view (two frames, four images and a title text) and keeps them
 * in final fields. bind checks them in a fixed order and stops at the first one not found. It then
 * throws a NullPointerException whose message carries that id's resource name. ListBinding uses
 * this class for the view it finds under containerFrame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import camera.ViewIds;

public final class ContentBinding {
    
    private final View rootView;
    
    public final FrameLayout containerFrame;
    public final FrameLayout secondaryFrame;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final TextView titleText;
    public final ImageView startImage;
    public final ImageView endImage;
    
    private ContentBinding(View rootView, FrameLayout containerFrame, FrameLayout secondaryFrame, ImageView leftImage, ImageView rightImage, TextView titleText, ImageView startImage, ImageView endImage) {
        this.rootView = rootView;
        this.containerFrame = containerFrame;
        this.secondaryFrame = secondaryFrame;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.startImage = startImage;
        this.endImage = endImage;
    }
    
    public static ContentBinding bind(View rootView) {
        
        int id;
        // Each step stores the id before looking it up, so a break leaves id pointing at the
        // missing view for the message below.
        missingId: {
            id = ViewIds.containerFrame;
            // findViewById also matches the root itself. When ListBinding passes in the view found
            // under containerFrame, this lookup returns that same view.
            FrameLayout containerFrame = (FrameLayout) rootView.findViewById(id);
            if (containerFrame == null) {
                break missingId;
            }
            
            id = ViewIds.secondaryFrame;
            FrameLayout secondaryFrame = (FrameLayout) rootView.findViewById(id);
            if (secondaryFrame == null) {
                break missingId;
            }
            
            id = ViewIds.leftImage;
            // A view found under an id but of another type fails at the cast with
            // ClassCastException, not through the missing-id path.
            ImageView leftImage = (ImageView) rootView.findViewById(id);
            if (leftImage == null) {
                break missingId;
            }
            
            id = ViewIds.rightImage;
            ImageView rightImage = (ImageView) rootView.findViewById(id);
            if (rightImage == null) {
                break missingId;
            }
            
            // The title comes from the headerTitle id, not the titleText id that ListBinding uses.
            id = ViewIds.headerTitle;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            
            id = ViewIds.startImage;
            ImageView startImage = (ImageView) rootView.findViewById(id);
            if (startImage == null) {
                break missingId;
            }
            
            id = ViewIds.endImage;
            ImageView endImage = (ImageView) rootView.findViewById(id);
            if (endImage == null) {
                break missingId;
            }
            
            return new ContentBinding(rootView, containerFrame, secondaryFrame, leftImage, rightImage, titleText, startImage, endImage);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
