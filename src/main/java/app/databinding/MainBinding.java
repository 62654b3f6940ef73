/*
 * Binds the main camera layout: inflate builds it from mainLayout, and bind splits it into four
 * nested bindings plus a camera PreviewView. Each nested binding is built from the view found
 * under one id: headerFrame for ListBinding, cardView for ButtonCardBinding, progressContainer for
 * ProgressBinding and gridLayout for GridBinding. Each nested bind then looks up its own children
 * under that view. A missing id at this level ends in a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import resource.LayoutIds;
import camera.ViewIds;

public final class MainBinding {
    
    private final FrameLayout rootFrame;
    
    public final ListBinding headerBinding;
    public final ButtonCardBinding toolbarBinding;
    public final ProgressBinding footerBinding;
    public final PreviewView previewView;
    public final GridBinding gridLayout;
    
    private MainBinding(FrameLayout rootFrame, ListBinding headerBinding, ButtonCardBinding toolbarBinding, ProgressBinding footerBinding, PreviewView previewView, GridBinding gridLayout) {
        this.rootFrame = rootFrame;
        this.headerBinding = headerBinding;
        this.toolbarBinding = toolbarBinding;
        this.footerBinding = footerBinding;
        this.previewView = previewView;
        this.gridLayout = gridLayout;
    }
    
    public FrameLayout getRoot() {
        return this.rootFrame;
    }
    
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout parameters. The view
        // is added separately below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static MainBinding bind(View rootView) {
        
        int id;
        missingId: {
            id = ViewIds.headerFrame;
            View headerFrameView = rootView.findViewById(id);
            if (headerFrameView == null) {
                break missingId;
            }
            // ListBinding.bind looks up headerFrame again under this view. Since findViewById
            // matches a view's own id, that lookup returns the same view.
            ListBinding headerBinding = ListBinding.bind(headerFrameView);
            
            id = ViewIds.cardView;
            View cardViewView = rootView.findViewById(id);
            if (cardViewView == null) {
                break missingId;
            }
            ButtonCardBinding toolbarBinding = ButtonCardBinding.bind(cardViewView);
            
            id = ViewIds.progressContainer;
            View progressContainerView = rootView.findViewById(id);
            if (progressContainerView == null) {
                break missingId;
            }
            ProgressBinding footerBinding = ProgressBinding.bind(progressContainerView);
            
            id = ViewIds.previewView;
            PreviewView previewView = (PreviewView) rootView.findViewById(id);
            if (previewView == null) {
                break missingId;
            }
            
            id = ViewIds.gridLayout;
            View gridLayoutView = rootView.findViewById(id);
            if (gridLayoutView == null) {
                break missingId;
            }
            GridBinding gridLayout = GridBinding.bind(gridLayoutView);
            
            // The root is cast to FrameLayout here, so a root of any other class throws
            // ClassCastException after all lookups have passed.
            return new MainBinding((FrameLayout) rootView, headerBinding, toolbarBinding, footerBinding, previewView, gridLayout);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
