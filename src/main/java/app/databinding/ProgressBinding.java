/*
 * Holds a message text, a progress bar and their LinearLayout container found under a root view.
 * bind checks the three ids in order and throws a NullPointerException naming the first missing
 * one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import camera.ViewIds;

public final class ProgressBinding {
    
    private final View rootView;
    
    public final TextView messageText;
    public final LinearLayout progressContainer;
    public final ProgressBar progressBar;
    
    private ProgressBinding(View rootView, TextView messageText, LinearLayout progressContainer, ProgressBar progressBar) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.progressContainer = progressContainer;
        this.progressBar = progressBar;
    }
    
    public static ProgressBinding bind(View rootView) {
        
        int id;
        // id is updated before each lookup so the message after the block names the missing view.
        missingId: {
            id = ViewIds.messageText;
            TextView messageText = (TextView) rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }
            
            // MainBinding passes in the view found under this same id, and findViewById matches
            // the view itself. In that case progressContainer is the root, which must then be a
            // LinearLayout or the cast throws.
            id = ViewIds.progressContainer;
            LinearLayout progressContainer = (LinearLayout) rootView.findViewById(id);
            if (progressContainer == null) {
                break missingId;
            }
            
            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            
            return new ProgressBinding(rootView, messageText, progressContainer, progressBar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
