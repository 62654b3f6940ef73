/*
 * Binds a FrameLayout holding three images. inflate builds it from threeImageLayout, and bind
 * finds the images by id under the root. The root is kept both as getRoot's value and as
 * containerFrame. The first image not found ends in a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import resource.LayoutIds;
import camera.ViewIds;

public final class ThreeImageBinding {
    
    private final FrameLayout rootFrame;
    
    public final FrameLayout containerFrame;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    
    private ThreeImageBinding(FrameLayout rootFrame, FrameLayout containerFrame, ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
        this.rootFrame = rootFrame;
        this.containerFrame = containerFrame;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }
    
    public FrameLayout getRoot() {
        return this.rootFrame;
    }
    
    public static ThreeImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is attached by addView below rather than by inflate, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.threeImageLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ThreeImageBinding bind(View rootView) {
        
        int id;
        
        // The root is cast before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException ahead of the missing-image checks. rootFrame and containerFrame end
        // up as the same object.
        FrameLayout containerFrame = (FrameLayout) rootView;
        // id is assigned before each search so that, after a break, it names the image that was
        // missing.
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
            
            return new ThreeImageBinding((FrameLayout) rootView, containerFrame, firstImage, secondImage, thirdImage);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
