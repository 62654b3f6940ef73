/*
 * Wraps a layout whose root is a single TextView. inflate builds it from textLayout, and bind
 * exposes the root both through getRoot and as textContent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import resource.LayoutIds;

public final class TextBinding {
    
    private final TextView textView;
    
    public final TextView textContent;
    
    private TextBinding(TextView textView, TextView textContent) {
        this.textView = textView;
        this.textContent = textContent;
    }
    
    public TextView getRoot() {
        return this.textView;
    }
    
    public static TextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.textLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static TextBinding bind(View rootView) {
        // A null root fails here with a NullPointerException whose message is rootView. A
        // non-TextView root fails at the cast below.
        Objects.requireNonNull(rootView, "rootView");
        return new TextBinding((TextView) rootView, (TextView) rootView);
    }
}
