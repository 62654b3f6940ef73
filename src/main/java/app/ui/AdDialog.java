/*
 * Shows a campaign's preview content in a floating, non-focusable dialog window that can be
 * dragged while small and toggled to fill the screen. The constructor measures a video node, moves
 * the root's margins and corner radius onto the window, builds the content and icon buttons, then
 * applies the collapsed layout. Taps, flings and the icon buttons call toggleSize, which animates
 * the window's size and position. When the animation ends, it settles on applyExpandedLayout or
 * applyCollapsedLayout according to the flipped expanded flag. Close, cancel, back and link taps
 * are reported through the shared ActionListener with the spec id.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.AdStyles;
import app.ads.CampaignManager;
import app.log.StudyTheme;

import app.model.AdLink;
import app.model.AdSpec;
import app.model.ElementPosition;
import app.model.MediaSize;

public class AdDialog extends Dialog implements View.OnTouchListener {
  public float dialogWidth = 300f;
  public float dialogHeight = 300f;
  public FrameLayout container;
  /**
   * Starts true and is cleared in the constructor when the first root child has a link with
   * non-empty action and target. That hides the minimize and maximize icons and makes a tap on the
   * small dialog fire the link instead of expanding it.
   */
  public boolean clickable = true;
  public View contentView;
  public GradientDrawable background;
  /**
   * Current size state; toggleSize flips it right after starting its animation, so code that runs
   * later, such as the animation end listener, already sees the target state.
   */
  public Boolean expanded = false;
  public CampaignManager.ActionListener listener;
  public ImageView minimizeButton;
  public ImageView maximizeButton;
  public ImageView closeButton;
  public AdSpec spec;

  /**
   * Last raw touch coordinates, used to compute drag deltas between successive move events.
   */
  public int lastX;
  public int lastY;
  public int marginTop;
  public int marginRight;
  public int marginBottom;
  public int marginLeft;
  /**
   * Pixel size of the close and minimize icons in the collapsed layout, taken from the media's
   * collapsedButtonSize.
   */
  public int closeX;
  /**
   * Pixel size of the maximize icon, and of the close icon once expanded.
   */
  public int closeY;
  public int closeInset;
  public float scale = 1.0f;
  /**
   * Vertical gap in pixels between the screen top and a full-width video centered on screen; the
   * expanded layout moves the close icon down by this amount.
   */
  public int videoOffset = 0;
  /**
   * Root corner radius in dp, taken from the spec before it is zeroed there; only the collapsed
   * layout draws it, on the window background.
   */
  public int savedCornerRadius;
  public int screenWidth;
  public int screenHeight;

  public MediaSize mediaSize = new MediaSize();
  public StateView stateView;

  public GestureDetector gestureDetector;

  public AdLink link = null;

  public AdDialog(Activity context, final CampaignManager.ActionListener actionListener, final AdSpec campaignSpec) {
    super(context, AdStyles.dialogTheme);
    // Not focusable, so the activity underneath keeps input focus and key input.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    listener = actionListener;
    spec = campaignSpec;
    // Screen size must be known before findVideoNode runs, because it uses these values to compute
    // videoOffset.
    screenHeight = ViewUtils.getScreenHeight();
    screenWidth = ViewUtils.getScreenWidth();
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (spec.root.children.size() > 0) {
      link = spec.root.children.get(0).link;
      if (link != null && !link.action.isEmpty() && !link.target.isEmpty()) {
        clickable = false;
      }
    }

    // The corner radius and margins are applied to the dialog window instead of the content.
    savedCornerRadius = spec.root.style.cornerRadius;
    // The spec object itself is changed here, so anything that reads these root values later gets
    // a zero radius and zero margins.
    spec.root.style.cornerRadius = 0;
    float px = ViewUtils.dpToPx(spec.root.margins[0]);
    marginTop = (int)px;
    px = ViewUtils.dpToPx(spec.root.margins[1]);
    marginRight = (int)px;
    px = ViewUtils.dpToPx(spec.root.margins[2]);
    marginBottom = (int)px;
    px = ViewUtils.dpToPx(spec.root.margins[3]);
    marginLeft = (int)px;
    spec.root.margins[0] = 0f;
    spec.root.margins[1] = 0f;
    spec.root.margins[2] = 0f;
    spec.root.margins[3] = 0f;
    this.setOnCancelListener((DialogInterface dlg)-> {
        if (actionListener != null) {
          actionListener.onEvent(
            spec.id,
            null,
            null,
            null,
            null,
            false,
            true
          );
        }
      }
    );

    // Must run before the icon buttons are built, because it sets the mediaSize, videoOffset and
    // collapsed dialog size that they depend on.
    findVideoNode(spec.root);

    container = new FrameLayout(context);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    );
    container.setLayoutParams(params);
    getWindow().setLayout((int)dialogWidth, (int)dialogHeight);
    background = new GradientDrawable();
    background.setColor(Color.TRANSPARENT);

    closeX = (int)ViewUtils.dpToPx(mediaSize.collapsedButtonSize);
    closeY = (int)ViewUtils.dpToPx(mediaSize.expandedButtonSize);
    closeInset = (int)ViewUtils.dpToPx(mediaSize.buttonMargin);
    minimizeButton = ViewUtils.createIconButton(
      context,
      mediaSize.collapsedIcon,
      closeX,
      Gravity.TOP | Gravity.RIGHT,
      closeInset,
      closeInset,
      0,
      0
    );
    maximizeButton = ViewUtils.createIconButton(
      context,
      mediaSize.expandedIcon,
      closeY,
      Gravity.TOP | Gravity.RIGHT,
      closeInset + videoOffset,
      closeInset,
      0,
      0
    );
    closeButton = ViewUtils.createIconButton(
      context,
      mediaSize.closeIcon,
      closeX,
      Gravity.TOP | Gravity.LEFT,
      closeInset,
      0,
      0,
      closeInset
    );

    contentView = ViewFactory.buildPreview(context, spec, actionListener);
    stateView = ViewFactory.findVideoView(contentView);
    // If no preview view could be built, construction stops here: no content, buttons, window
    // animation or gesture detector are set, and gestureDetector stays null.
    if (contentView == null) {
      return;
    }
    container.addView(contentView);
    // The minimize and maximize icons are added only when clickable is true, so a linked ad shows
    // just the close icon.
    if (minimizeButton != null && clickable) {
      container.addView(minimizeButton);
      minimizeButton.setOnClickListener((View v) -> {onMinimizeClick(v);});
    }
    if (maximizeButton != null && clickable) {
      container.addView(maximizeButton);
      maximizeButton.setOnClickListener((View v) -> {onMaximizeClick(v);});
    }
    if (closeButton != null) {
      container.addView(closeButton);
      // Close reports the spec id with both trailing flags true, while cancel and back pass false
      // then true.
      closeButton.setOnClickListener((View v) -> 
        actionListener.onEvent(spec.id, null, null, null, null, true, true)
      );
    }
    getWindow().setElevation(10);
    setContentView(container);
    // Needs contentView to already have layout params from the container, so it comes after the
    // views are added.
    applyCollapsedLayout();

    // Picks the window animation style by horizontal alignment: START uses slideFromStart, and any
    // other value uses slideFromEnd.
    if (spec.root.horizontalAlign.equals("START")) {
      getWindow().getAttributes().windowAnimations = AdStyles.slideFromStart;
    } else {
      getWindow().getAttributes().windowAnimations = AdStyles.slideFromEnd;
    }

    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent ev1, MotionEvent ev2, float vx, float vy) {
        // A fling only shrinks an expanded dialog; flings on the small dialog do nothing here.
        if (isExpanded()) {
          animateToggle();
        }
        return super.onFling(ev1, ev2, vx, vy);
      }

      @Override
      public boolean onSingleTapConfirmed(final MotionEvent ev) {
        // A tap on the small dialog expands it when there is no link, and otherwise reports the
        // link's action, target, label and extra. Taps on the expanded dialog are ignored.
        if (!isExpanded() && isClickable()) {
          animateToggle();
        } else if (!isExpanded() && getLink() != null) { 
          actionListener.onEvent(
            spec.id,
            getLink().action,
            getLink().target,
            getLink().label,
            getLink().extra,
            true,
            false
          );
        }
        return true;
      }
    });
  }

  /**
   * Walks the element tree depth-first. For each VIDEO node with non-zero aspect values, it sizes
   * the collapsed dialog to the media width in pixels at the media aspect ratio and records
   * videoOffset and mediaSize. It does not descend into a matched node but keeps visiting its
   * siblings, so the last match wins. For example, a 16:9 video on a 1080x1920 screen gives a
   * full-width height of about 607 and an offset of about (1920-607)/2 = 656.
   */
  public final void findVideoNode(final ElementPosition node) {
    if (node == null) {
      return;
    }
    int videoSize = (int)ViewUtils.dpToPx(node.media.width);
    if ((node.type.equals("VIDEO")) && (node.media.aspectHeight != 0) && (node.media.aspectWidth != 0)) {
      dialogWidth = videoSize;
      dialogHeight = videoSize*node.media.aspectHeight/node.media.aspectWidth;
      int videoHeight = screenWidth * node.media.aspectHeight/node.media.aspectWidth;
      videoOffset = (screenHeight-videoHeight)/2;
      mediaSize = node.media;
    } else {
      for (ElementPosition elementNode : node.children) {
        findVideoNode(elementNode);
      }
    }
  }

  /**
   * With NO_GRAVITY, window x and y are offsets from the screen center, so half the free space
   * moves the window to an edge before the margin is applied. For example, a 600 px wide dialog
   * aligned START on a 1080 px screen gets x = -(1080-600)/2 + marginLeft = -240 + marginLeft. Any
   * horizontal value other than START aligns to the end, and any vertical value other than BOTTOM
   * aligns to the top.
   */
  public final void applyCollapsedLayout() {
    getWindow().setLayout((int)dialogWidth, (int)dialogHeight);
    // The rounded corners live on the window background, because the spec's own radius was zeroed
    // in the constructor.
    background.setCornerRadius(ViewUtils.dpToPx(savedCornerRadius));
    background.setColor(Color.TRANSPARENT);
    getWindow().setBackgroundDrawable(background);
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.gravity = Gravity.NO_GRAVITY;
    if (spec.root.horizontalAlign.equals("START")) {
      windowParams.x = ((int)(-(screenWidth-dialogWidth)/2f))+marginLeft;
    } else {
      windowParams.x = ((int)((screenWidth-dialogWidth)/2f))-marginRight;
    }
    if (spec.root.verticalAlign.equals("BOTTOM")) {
      windowParams.y = ((int)((screenHeight-dialogHeight)/2f))-marginBottom;
    } else {
      windowParams.y = ((int)(-(screenHeight-dialogHeight)/2f))+marginTop;
    }
    getWindow().setAttributes(windowParams);
    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
    layoutParams.width = (int)dialogWidth;
    layoutParams.height = (int)dialogHeight;
    contentView.setLayoutParams(layoutParams);
    if (minimizeButton != null && clickable) {
      minimizeButton.setVisibility(View.VISIBLE);
    }
    if (maximizeButton != null && clickable) {
      maximizeButton.setVisibility(View.GONE);
    }
    if (closeButton != null) { 
      ViewUtils.updateIconLayout(
        closeButton,
        closeX,
        closeInset,
        0,
        0,
        closeInset
      );
    }
    // Keeps the video view's state in step with the expanded flag.
    if (stateView != null) {
      stateView.setState(expanded);
    }
  }

  /**
   * Fills the screen with a black background, or with the root background color when it is a hex
   * color with non-zero alpha. It hides the minimize icon and shows the maximize icon.
   */
  public final void applyExpandedLayout() {
    getWindow().setLayout(screenWidth, screenHeight);
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.x = 0;
    windowParams.y = 0;
    windowParams.gravity = Gravity.NO_GRAVITY;
    getWindow().setAttributes(windowParams);
    background.setCornerRadius(0);
    background.setColor(Color.BLACK);
    if (StudyTheme.isHexColor(spec.root.style.backgroundColor)) {
      if (StudyTheme.alphaOf(spec.root.style.backgroundColor) != 0) {
        background.setColor(Color.parseColor(spec.root.style.backgroundColor));
      }
    }
    getWindow().setBackgroundDrawable(background);
    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
    layoutParams.width = screenWidth;
    layoutParams.height = screenHeight;
    if (minimizeButton != null && clickable) {
      minimizeButton.setVisibility(View.GONE);
    }
    if (maximizeButton != null && clickable) {
      maximizeButton.setVisibility(View.VISIBLE);
    }    
    if (closeButton != null) {
      // The close icon takes the expanded size and moves down by videoOffset, so it lines up with
      // the top edge of a centered full-width video.
      ViewUtils.updateIconLayout(
        closeButton,
        closeY,
        closeInset+videoOffset,
        0,
        0,
        closeInset
      );
    }    
    contentView.setLayoutParams(layoutParams);
    if (stateView != null) {
      stateView.setState(expanded);
    }
  }

  /**
   * Animates width, height, x and y together over 50 ms, from the current window attributes to the
   * targets of the other state; each frame pushes its value to the window through the update
   * listeners. The collapse targets put the window 40 px in from the left and bottom regardless of
   * alignment, but onAnimationEnd then calls applyCollapsedLayout, which sets the final aligned
   * position.
   */
  public final void toggleSize() {
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    int fromWidth = windowParams.width;
    int fromHeight = windowParams.height;
    int fromX = windowParams.x;
    int fromY = windowParams.y;
    int toWidth = expanded ? (int)dialogWidth : screenWidth;
    int toHeight = expanded ? (int)dialogHeight : screenHeight;
    int margins = 40;
    int toX = expanded ? (((int)(-(screenWidth-dialogWidth)/2f))+margins) : 0;
    int toY = expanded ? (((int)((screenHeight-dialogHeight)/2f))-margins) : 0;
    ObjectAnimator widthAnimator = ObjectAnimator.ofInt(this, "dialogWidth", fromWidth, toWidth);
    widthAnimator.addUpdateListener((ValueAnimator valueAnimator) ->{updateWidth(valueAnimator);});
    ObjectAnimator heightAnimator = ObjectAnimator.ofInt(this, "dialogHeight", fromHeight, toHeight);
    heightAnimator.addUpdateListener((ValueAnimator valueAnimator) ->{updateHeight(valueAnimator);});
    ObjectAnimator xAnimator = ObjectAnimator.ofInt(this, "dialogX", fromX, toX);
    xAnimator.addUpdateListener((ValueAnimator valueAnimator) ->{updateX(valueAnimator);});
    ObjectAnimator yAnimator = ObjectAnimator.ofInt(this, "dialogY", fromY, toY);
    yAnimator.addUpdateListener((ValueAnimator valueAnimator) ->{updateY(valueAnimator);});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(50); 
    animatorSet.playTogether(widthAnimator, heightAnimator, xAnimator, yAnimator);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // expanded was already flipped when the animation started, so this picks the layout for
        // the new state.
        if (isExpanded()) {
          expand();
        } else {
          collapse();
        }
        refreshAfterAnimation();
      }
    });
    animatorSet.start();
    expanded = !expanded;
  }

  private void expand() {
    applyExpandedLayout();
  }

  private void collapse() {
    applyCollapsedLayout();
  }

  private Boolean isExpanded() { return expanded; }
  private Boolean isClickable() { return clickable; }
  private AdLink getLink() { return link; }
  private void animateToggle() { toggleSize(); }

  public void setPositionY(int value) {
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.y = value;
    getWindow().setAttributes(windowParams);
  }

  public void setPositionX(int value) {
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.x = value;
    getWindow().setAttributes(windowParams);
  }

  /**
   * Sets the window height and makes the content both as wide and as tall as the value.
   */
  public void setHeight(int value) {
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.height = value;
    getWindow().setAttributes(windowParams);
    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
    layoutParams.width = value;
    layoutParams.height = value;
    contentView.setLayoutParams(layoutParams);
  }

  public void setWidth(int value) {
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    windowParams.width = value;
    getWindow().setAttributes(windowParams);
    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
    layoutParams.width = layoutParams.height;
    layoutParams.height = value;
    contentView.setLayoutParams(layoutParams);
  }

  /**
   * Animated values arrive boxed because the animators were created with ofInt.
   */
  private void updateWidth(final ValueAnimator value) {
    setWidth((Integer) value.getAnimatedValue());
  }

  private void updateHeight(ValueAnimator value) {
    setHeight((Integer) value.getAnimatedValue());
  }

  private void updateX(ValueAnimator value) {
    setPositionX((Integer) value.getAnimatedValue());
  }

  private void updateY(ValueAnimator value) {
    setPositionY((Integer) value.getAnimatedValue());
  }

  private void refreshAfterAnimation(){
    refreshViews();
  }

  /**
   * Invalidates both views and requests a new layout for each, so their drawing follows the new
   * window size after a toggle.
   */
  public final void refreshViews() {
    contentView.invalidate();
    container.invalidate();
    contentView.requestLayout();
    container.requestLayout();
  }

  /**
   * Returns null instead of a dialog when any node in the tree is a VIDEO marked exclusive, so
   * callers must check the result.
   */
  public static AdDialog create(Activity context, final CampaignManager.ActionListener actionListener, final AdSpec campaignSpec) {
    if (hasVideo(campaignSpec.root)) {
      return null;
    }
    return new AdDialog(context, actionListener, campaignSpec);
  }

  /**
   * Searches the whole tree recursively; a VIDEO node that is not exclusive still has its children
   * checked.
   */
  public static Boolean hasVideo(final ElementPosition rootNode) {
    if (rootNode.type.equals("VIDEO")) {
      if (rootNode.media.exclusive) {
        return true;
      }
    } 
  
    for (ElementPosition node : rootNode.children) {
      if (hasVideo(node)) {
        return true;
      }
    }
    return false;
  }

  private void onMinimizeClick(View view) {
    animateToggle();
  }

  private void onMaximizeClick(View view) {
    animateToggle();
  }

  /**
   * Feeds each event to the gesture detector when one exists, then handles dragging of the small
   * dialog. Down records the raw position, enlarges the touched view by 5% and resets the window
   * to the collapsed size. Each move shifts the window by the raw delta since the last event, and
   * up restores the scale. While expanded the window does not move. Returns true, consuming the
   * touch.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(motionEvent);
    }

    int action = motionEvent.getAction();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        if (!isExpanded()) {
          int dx = (int)(motionEvent.getRawX()) - lastX;
          int dy = (int)(motionEvent.getRawY()) - lastY;
          if((Math.abs(dx) > 0) || (Math.abs(dy) > 0)){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.x += dx;
            params.y += dy;
            getWindow().setAttributes(params);
          }
          lastX = (int)(motionEvent.getRawX());
          lastY = (int)(motionEvent.getRawY());
        }
        break;

      case MotionEvent.ACTION_DOWN:
        if (!isExpanded()) {
          scale = 1.05f;
          view.setScaleX(scale);
          view.setScaleY(scale);
        }
        lastX = (int)(motionEvent.getRawX());
        lastY = (int)(motionEvent.getRawY());
        if (!isExpanded()) {
          WindowManager.LayoutParams windowParams = getWindow().getAttributes();
          windowParams.width = (int)dialogWidth;
          windowParams.height = (int)dialogHeight;
          getWindow().setAttributes(windowParams);
        } else {
          lastX = 0;
          lastY = 0;
        }
        break;

      case MotionEvent.ACTION_UP:
        if (!isExpanded()) {
          scale = 1.0f;
          view.setScaleX(scale);
          view.setScaleY(scale);
        }
        break;
    }
    return true;
  }

  /**
   * Reports the same event flags as the cancel listener, after the default back handling.
   */
  @Override
  public void onBackPressed(){
    super.onBackPressed();
    if (listener != null) {
      listener.onEvent(
        spec.id,
        null,
        null,
        null,
        null,
        false,
        true
      );
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Routes touches on the whole decor view to onTouch; FLAG_NOT_TOUCH_MODAL lets touches outside
    // the window reach the activity behind.
    getWindow().getDecorView().setOnTouchListener(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Volume up also clicks the video's mute button, and the key still goes to the default
    // handling afterwards.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      if ((stateView != null) && (stateView.muteButton != null)) {
        stateView.muteButton.callOnClick();
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
