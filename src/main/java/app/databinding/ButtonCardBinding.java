/*
 * Looks up an action button and a card view under a given root and holds them as final fields.
 * bind checks each in turn and, on the first one missing, throws a NullPointerException naming
 * that view's resource id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

import camera.ViewIds;

public final class ButtonCardBinding {
    
    private final View rootView;
    
    public final Button actionButton;
    public final MaterialCardView cardView;
    
    private ButtonCardBinding(View rootView, Button actionButton, MaterialCardView cardView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.cardView = cardView;
    }
    
    public static ButtonCardBinding bind(View rootView) {
        
        int id;
        // id is set before each lookup so that, after a break out of this block, it still holds
        // the id that was not found.
        missingId: {
            id = ViewIds.actionButton;
            Button actionButton = (Button) rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            
            id = ViewIds.cardView;
            MaterialCardView cardView = (MaterialCardView) rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            
            return new ButtonCardBinding(rootView, actionButton, cardView);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
