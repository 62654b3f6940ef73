/*
 * Binds the grid FrameLayout and, through ControlsBinding.bind, the controls column nested in it.
 * Any missing view throws with that view's resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import camera.ViewIds;

/**
 * The layer over the camera preview that holds the controls.
 */
public final class GridBinding {
    
    private final View rootView;
    
    public final FrameLayout gridLayout;
    public final ControlsBinding controlsLayout;
    
    private GridBinding(View rootView, FrameLayout gridLayout, ControlsBinding controlsLayout) {
        this.rootView = rootView;
        this.gridLayout = gridLayout;
        this.controlsLayout = controlsLayout;
    }
    
    public static GridBinding bind(View rootView) {
        
        // id keeps the id tried last, so the message after a break names the view that was
        // missing.
        int id;
        missingId: {
            // When bound from MainBinding the root has this id, so this returns the root itself,
            // which must be a FrameLayout.
            id = ViewIds.gridLayout;
            FrameLayout gridLayout = (FrameLayout) rootView.findViewById(id);
            if (gridLayout == null) {
                break missingId;
            }
            
            id = ViewIds.controlsLayout;
            // Only the controls root is looked up here. ControlsBinding.bind then finds that same
            // view by its own id and the flash button inside it, and it throws on its own if
            // either is missing.
            View controlsLayoutView = rootView.findViewById(id);
            if (controlsLayoutView == null) {
                break missingId;
            }
            ControlsBinding controlsLayout = ControlsBinding.bind(controlsLayoutView);
            
            return new GridBinding(rootView, gridLayout, controlsLayout);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
