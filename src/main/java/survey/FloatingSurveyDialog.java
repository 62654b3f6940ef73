/*
 * Shows survey content in a floating dialog that can be dragged, has a transparent background and
 * does not take input focus; one inflated layout sits inside a FrameLayout. newInstance keeps a
 * single static currentInstance. The constructor stores the owner Activity statically before
 * initWindow reads its screen size and builds the window. Dragging the content moves the window by
 * each ACTION_MOVE delta and records the spot in static lastX/lastY, which restorePosition and
 * centerWindow reuse across instances. The underlined close label ends the page-capture session,
 * notifies ListenerHub listeners and dismisses the dialog.
 */
package survey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdStyles;
import app.ads.Ids;
import app.ads.InsightsManager;
import app.ads.LayoutIds;
import app.api.ApiRequests;
import app.log.ListenerHub;
import app.ui.ViewUtils;

public class FloatingSurveyDialog extends Dialog implements View.OnTouchListener {
    public FrameLayout container;
    public LinearLayout contentLayout;
    /**
     * Raw coordinates of the last ACTION_DOWN. Unlike the static anchors they stay put during a
     * drag, so ACTION_UP measures total travel from the press.
     */
    public float downX, downY;
    public int screenHeight, screenWidth;

    /**
     * Drag anchor, set on ACTION_DOWN and reset after every applied move. This makes each
     * ACTION_MOVE delta incremental rather than measured from the press.
     */
    public static float touchDownRawX, touchDownRawY;
    public static float lastX, lastY;
    /**
     * The only reference to the live dialog. newInstance replaces it and nothing else in this
     * class clears it, so hasInstance stays true after a dismiss.
     */
    public static FloatingSurveyDialog currentInstance = null;
    public static Activity ownerActivity;
    public static int contentHeight, contentWidth;

    public FloatingSurveyDialog(final Context context) {
        super(context, AdStyles.floatingDialog);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE leaves input focus and the keyboard with the activity behind, and
        // lets touches outside the dialog reach that activity.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Must run before setUp, because initWindow reads ownerActivity for the screen size. A
        // Context that is not an Activity throws ClassCastException here.
        ownerActivity = ((Activity) context);
        setUp();
    }

    /**
     * Dismisses the previous dialog only if it is showing, then builds a fresh one, so at most one
     * instance is referenced at a time. The caller still has to call show().
     */
    public static FloatingSurveyDialog newInstance(final Context context) {
        if (currentInstance != null) {
            if (currentInstance.isShowing()) {
                currentInstance.dismiss();
            }
            currentInstance = null;
        }

        currentInstance = new FloatingSurveyDialog(context);
        return currentInstance;
    }

    public static boolean hasInstance() {
        return currentInstance != null;
    }

    public final void setUp() {
        initWindow();
    }

    public void moveWindowTo(int x, int y) {
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.x = x;
        attr.y = y;
        getWindow().setAttributes(attr);
    }

    public void restorePosition() {
        moveWindowTo((int) lastX, (int) lastY);
    }

    /**
     * Pins x to 0 and places y 250 above the midpoint of the free vertical space, saving both as
     * the remembered position. Example: screenHeight 2000 and contentHeight 600 give (2000 - 600)
     * / 2 - 250 = 450.
     */
    public void centerWindow() {
        lastX = 0;
        lastY = (screenHeight - contentHeight) / 2f - 250;
        moveWindowTo((int) lastX, (int) lastY);
    }

    public final void initWindow() {
        screenHeight = ViewUtils.getScreenHeight(ownerActivity);
        screenWidth = ViewUtils.getScreenWidth(ownerActivity);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Back press and outside touches cannot close the dialog; the close label below is the
        // exit this class provides.
        setCancelable(false);
        final View v = inflater.inflate(LayoutIds.floatingSurveyDialog, null);
        final WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wlp);
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        // NO_GRAVITY replaces the dialog's default placement, so the x/y written by moveWindowTo
        // and onTouch decide where the window sits.
        attr.gravity = Gravity.NO_GRAVITY;
        getWindow().setAttributes(attr);
        getWindow().setLayout(v.getWidth(), v.getHeight());
        // Drag handling is attached to the inflated content. Because onTouch returns true on
        // ACTION_DOWN, the MOVE and UP events that follow come here too.
        v.setOnTouchListener(this);
        container.addView(v);
        contentHeight = container.getHeight();
        contentWidth = container.getWidth();
        setContentView(container);
        // Starts the window half a screen down minus half the content height, using integer
        // division; 2000 and 600 give 1000 - 300 = 700.
        moveWindowTo(0, screenHeight / 2 - contentHeight / 2);
        contentLayout = ((LinearLayout) v.findViewById(Ids.surveyContent));

        final TextView dismissLabel = (TextView) v.findViewById(Ids.closeSurvey);
        // ORs in the underline flag so the label keeps its other paint flags.
        dismissLabel.setPaintFlags(dismissLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dismissLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Order on close: drop the page-capture user, mark the InsightsManager session
                // inactive, notify ListenerHub listeners, and only then dismiss.
                ApiRequests.removePageCaptureUser();
                InsightsManager.getInstance().setSessionActive(false);
                ListenerHub.getInstance().notifyListeners();
                dismiss();
            }
        });
    }

    /**
     * Returns true for DOWN, MOVE and UP so the content view keeps receiving the gesture. Any
     * other action, such as a cancel, falls through to the dialog's onTouchEvent.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = downX = event.getRawX();
                touchDownRawY = downY = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Each delta is the raw position truncated to int minus the anchor. Example:
                // anchor 100 and raw 112.7 give 12, so the window moves 12 right and the anchor
                // becomes 112.
                int _x = (int) ((int) event.getRawX() - touchDownRawX);
                int _y = (int) ((int) event.getRawY() - touchDownRawY);

                // When both deltas are zero, setAttributes is skipped, which avoids a window
                // relayout for sub-pixel movement.
                if (Math.abs(_x) > 0 || Math.abs(_y) > 0) {
                    final WindowManager.LayoutParams attr = getWindow().getAttributes();
                    attr.x += _x;
                    attr.y += _y;
                    getWindow().setAttributes(attr);
                    touchDownRawX = (int) event.getRawX();
                    touchDownRawY = (int) event.getRawY();
                    lastX = attr.x + _x;
                    lastY = attr.y + _y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Get finger release position
                final float upX = event.getRawX();
                final float upY = event.getRawY();

                // Calculate how much we moved since we first pressed the touch event
                final float xDiff = upX - downX;
                final float yDiff = upY - downY;

                // Under 10 px of total travel on both axes counts as a tap. Example: down at (200,
                // 300) and up at (206, 304) give 6 and 4, so the container's click is performed.
                if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                    return container.performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Searches only the container built in initWindow, not the window's decor view. container is
     * non-null once setUp has run in the constructor.
     */
    @Override
    public <T extends View> T findViewById(final int id) {
        return container.findViewById(id);
    }
}
