/*
 * Finds the two required camera-control views under a root and keeps them in final fields. bind is
 * the only way to build one, and it throws naming the first id it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import camera.ViewIds;

/**
 * The camera controls column; both views are required.
 */
public final class ControlsBinding {
    
    private final View rootView;
    
    public final LinearLayout controlsLayout;
    public final Button flashButton;
    
    private ControlsBinding(View rootView, LinearLayout controlsLayout, Button flashButton) {
        this.rootView = rootView;
        this.controlsLayout = controlsLayout;
        this.flashButton = flashButton;
    }
    
    public static ControlsBinding bind(View rootView) {
        
        // id always holds the id tried last, so after a break it names the missing view in the
        // exception message.
        int id;
        missingId: {
            // When bound from GridBinding the root has this id, so this returns the root itself,
            // which must be a LinearLayout.
            id = ViewIds.controlsLayout;
            LinearLayout controlsLayout = (LinearLayout) rootView.findViewById(id);
            if (controlsLayout == null) {
                // Breaking out of the labelled block skips the return and falls through to the
                // exception.
                break missingId;
            }
            
            id = ViewIds.flashButton;
            Button flashButton = (Button) rootView.findViewById(id);
            if (flashButton == null) {
                break missingId;
            }
            
            return new ControlsBinding(rootView, controlsLayout, flashButton);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // A missing view means the layout and this binding disagree; the exception message carries
        // the full resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
