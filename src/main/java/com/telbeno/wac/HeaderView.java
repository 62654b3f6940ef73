/*
 * A LinearLayout showing a name and a last-seen line. ButterKnife binds both text views once
 * inflation ends, so the setters below work only after onFinishInflate has run.
 */
package com.telbeno.wac;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HeaderView extends LinearLayout {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.last_seen)
    TextView lastSeen;


    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, not in the constructor, because the child views with these ids
        // exist only once the layout's XML children are inflated.
        ButterKnife.bind(this);
    }

    public void setNameAndLastSeen(String nameText, String lastSeenText) {
        name.setText(nameText);
        lastSeen.setText(lastSeenText);
    }

    public void setTextSize(float textSize) {
        // The size is in raw pixels and changes only the name, not the last-seen text.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
