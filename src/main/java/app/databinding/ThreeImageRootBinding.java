/*
 * Does the same three-image lookup as ThreeImageBinding but for threeImageRootLayout, and without
 * a separate container field. bind finds the first, second and third images under the root and
 * stops at the first one missing with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import resource.LayoutIds;
import camera.ViewIds;

public final class ThreeImageRootBinding {
    
    private final FrameLayout rootFrame;
    
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    
    private ThreeImageRootBinding(FrameLayout rootFrame, ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
        this.rootFrame = rootFrame;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }
    
    public FrameLayout getRoot() {
        return this.rootFrame;
    }
    
    /**
     * inflate leaves attaching to addView below, so parent must be non-null when attachToParent is
     * true. It is still passed to inflate for layout parameters.
     */
    public static ThreeImageRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.threeImageRootLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ThreeImageRootBinding bind(View rootView) {
        
        int id;
        // Each step sets id before findViewById, so after a break id still holds the missing
        // image's id for getResourceName.
        missingId: {
            id = ViewIds.firstImage;
            ImageView firstImage = (ImageView) rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }
            
            id = ViewIds.secondImage;
            ImageView secondImage = (ImageView) rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }
            
            id = ViewIds.thirdImage;
            ImageView thirdImage = (ImageView) rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }
            
            // The root is cast only here, after all three images are found, so a non-FrameLayout
            // root fails last with ClassCastException.
            return new ThreeImageRootBinding((FrameLayout) rootView, firstImage, secondImage, thirdImage);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
