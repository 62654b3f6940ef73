/*
 * Full-screen pager over the PhotoItems passed under "image_url". It opens by morphing the tapped
 * thumbnail into the full view and closes by morphing back. Each photo is wrapped with its
 * original index, so deletions report indices in the caller's list whatever was removed before.
 * The result carries the deleted indices and the group id. Back press and drag dismiss close with
 * the exit animation. Deleting the last remaining photo finishes at once.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.utils.custom.multipleimageupload.photodraweeview.PhotoDraweeView;
import com.telbeno.wac.utils.custom.multipleimageupload.view.DragDismissFrameLayout;
import com.telbeno.wac.utils.custom.multipleimageupload.view.MutipleTouchViewPager;

import model.PhotoItem;
import model.SwitcherItem;
import page.PageHolder;
import pager.ImagePagerAdapter;
import viewer.DismissListener;

import java.util.ArrayList;

public class ImageSwitcherActivity extends WacBaseActivity implements DismissListener {

    private FrameLayout dragFrame, backgroundFrame;

    private AlertDialog deleteDialog;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<SwitcherItem> items;
    private boolean deleteEnabled;
    private boolean showTextDelete;
    private ArrayList<Integer> deletedPositions;
    private int currentPosition;
    private int placeholderId;
    private boolean confirmDelete;
    private ImageView deleteButton;
    private boolean dragDismiss;
    private TextView deleteText;
    private int groupId;
    private MutipleTouchViewPager viewPager;

    private void onDeleteClicked() {
        // With confirmDelete set, deletion waits for the dialog's positive button; cancel leaves
        // everything unchanged.
        if (confirmDelete) {
            deleteDialog = (new AlertDialog.Builder(this))
                    .setMessage(R.string.action_delete_delete_dialog)
                    .setPositiveButton(R.string.action_button_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCurrent();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).create();
            deleteDialog.show();
        } else {
            deleteCurrent();
        }
    }

    private ArrayList<PhotoItem> collectPhotos() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (SwitcherItem item : items) {
            photos.add(item.photo);
        }
        return photos;
    }

    private void deleteCurrent() {
        // The stored original index is recorded, not the pager index. Example: with four photos,
        // deleting pager index 1 records 1; the photo now at index 1 is original 2, so deleting it
        // records 2.
        deletedPositions.add(items.get(currentPosition).position);
        // Runs before the removal, while the current photo's bounds can still be read.
        propagateBounds();
        items.remove(currentPosition);
        if (items.size() == 0) {
            finishWithResult(false);
        } else if (currentPosition == items.size()) {
            currentPosition--;
            refreshPager();
        } else {
            refreshPager();
        }
    }

    private void runEnterExitAnimation(final boolean enter) {
        // Works on the current page only, so currentPosition must name a page the adapter has
        // created.
        PageHolder holder = pagerAdapter.getPage(currentPosition);
        PhotoDraweeView view = (PhotoDraweeView) holder.getPhotoView();

        DragDismissFrameLayout wrapper = (DragDismissFrameLayout) holder.getContainer();
        wrapper.setDragDismiss(dragDismiss);

        float bw = view.getImageWidth();
        float bh = view.getImageHeight();

        int darkColor = ContextCompat.getColor(this, R.color.scale_bg_black);
        int whiteColor = ContextCompat.getColor(this, R.color.scale_bg_white);

        PhotoItem item = items.get(currentPosition).photo;

        // The offset between the thumbnail's center and the full view's center drives the
        // translation.
        float x = item.getCenterX() - view.getCenterX();
        float y = item.getCenterY() - view.getCenterY();

        float[] scaleX, scaleY, translateX, translateY;
        int colorFrom, colorTo;
        float from_x, from_y, to_x, to_y;

        if (enter) {
            // The zoom offset runs along the longer side. Example: bw 400 and bh 200 give from_x =
            // 1, animated to 0 on enter. A square image gives zero on both axes, so the zoom
            // offset does not change.
            if (bw >= bh) {
                from_x = bw / bh - 1;
                from_y = 0;
                to_x = to_y = 0;
            } else {
                from_y = bh / bw - 1;
                from_x = 0;
                to_x = to_y = 0;
            }

            // The view starts at the thumbnail's size and place, then animates to scale 1 and
            // translation 0.
            view.setScaleX(item.width / bw);
            view.setScaleY(item.height / bh);
            view.setTranslationX(x);
            view.setTranslationY(y);

            scaleX = new float[]{view.getScaleX(), 1};
            scaleY = new float[]{view.getScaleY(), 1};
            translateX = new float[]{x, 0};
            translateY = new float[]{y, 0};
            colorFrom = whiteColor;
            colorTo = darkColor;
        } else {
            scaleX = new float[]{view.getScaleX(), item.width / bw};
            scaleY = new float[]{view.getScaleY(), item.height / bh};
            translateX = new float[]{view.getTranslationX(), x};
            translateY = new float[]{view.getTranslationY(), y};
            // The exit starts from the wrapper's current color, so its background must be a
            // ColorDrawable by then, as the enter animation's color animator leaves it.
            colorFrom = ((ColorDrawable) wrapper.getBackground()).getColor();
            colorTo = whiteColor;

            if (bw >= bh) {
                from_x = from_y = to_y = 0;
                to_x = bw / bh - 1;
            } else {
                from_x = from_y = to_x = 0;
                to_y = bh / bw - 1;
            }
        }

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY);
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, translateX);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translateY);
        ValueAnimator zoomAnimator = new ValueAnimator();
        // Zero on both x ends means the vertical offset is animated, using the y values.
        zoomAnimator = (from_x == 0 && to_x == 0) ?
                createZoomAnimator(view, from_y, to_y, false) :
                createZoomAnimator(view, from_x, to_x, true);

        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(wrapper, "backgroundColor", colorFrom, colorTo);
        backgroundAnimator.setEvaluator(new ArgbEvaluator());
        // The background fades over 125 ms, half the 250 ms of the motion; both start together.
        backgroundAnimator.setDuration(125);

        AnimatorSet animSet = new AnimatorSet();

        if (enter) {
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            animSet.setInterpolator(new AccelerateInterpolator());
        }

        animSet.setDuration(250);

        animSet.play(scaleXAnimator).with(scaleYAnimator)
                .with(translateXAnimator)
                .with(translateYAnimator)
                .with(zoomAnimator);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                if (!enter) {
                    // Only the exit finishes the activity, and only once the motion has ended,
                    // with system transitions turned off.
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        backgroundAnimator.start();
        animSet.start();
    }

    private ValueAnimator createZoomAnimator(
            final PhotoDraweeView view,
            float minScale, float maxScale,
            boolean horizontal) {

        // The offset is applied on one axis and the other is held at 0.
        ValueAnimator animator = ValueAnimator.ofFloat(minScale, maxScale);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (horizontal) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setZoomOffset((Float) animation.getAnimatedValue(), 0);
                }
            });
        } else {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setZoomOffset(0, (Float) animation.getAnimatedValue());
                }
            });
        }
        return animator;
    }

    private void finishWithResult(boolean animation) {
        Intent intent = new Intent();
        // The result is set before any animation, so it stands whether finish comes now or at the
        // end of the exit. "image_position" here holds the list of deleted original indices.
        intent.putExtra("image_position", deletedPositions);
        intent.putExtra("extra_image_group_id", groupId);
        setResult(Activity.RESULT_OK, intent);
        if (animation) {
            // The exit animation calls finish when it ends.
            runEnterExitAnimation(false);
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The list must be present: initItems iterates it without a null check.
        ArrayList<PhotoItem> photoItemList = intent.getParcelableArrayListExtra("image_url");
        initItems(photoItemList);
        groupId = intent.getIntExtra("extra_image_group_id", 0);
        currentPosition = intent.getIntExtra("image_position", 0);
        deleteEnabled = intent.getBooleanExtra("extra_image_delete", false);
        placeholderId = intent.getIntExtra("extra_image_place_drawable_id", R.drawable.default_image);
        dragDismiss = intent.getBooleanExtra("extra_drag_dismiss", true);
        showTextDelete = intent.getBooleanExtra("extra_image_text_delete", false);
        confirmDelete = intent.getBooleanExtra("extra_image_delete_dialog", false);
    }

    private void initItems(ArrayList<PhotoItem> requestItems) {
        items = new ArrayList<>();
        for (int i = 0; i < requestItems.size(); i++) {
            // i is stored as the photo's original index, which deleteCurrent reports later.
            items.add(new SwitcherItem(requestItems.get(i), i));
        }
    }

    private void setupPager() {
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), placeholderId);
        pagerAdapter.setDismissListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // An idle pager clears the background to transparent. Every other state shows black.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    backgroundFrame.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    backgroundFrame.setBackgroundResource(R.color.scale_bg_black);
                }

            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps currentPosition on the visible page, so delete and the exit animation act
                // on it.
                currentPosition = position;
                updateCounterText();
            }
        });
    }

    private void refreshPager() {
        // The photos are replaced before the jump, so the index exists in the new list.
        pagerAdapter.setPhotos(collectPhotos());
        goToCurrentItem();
        updateCounterText();
    }

    private void propagateBounds() {
        // Nothing follows the last photo, so there is nothing to shift.
        if (currentPosition == items.size() - 1) {
            return;
        }
        // Each later photo takes the bounds of the one before it as they stand at that step. With
        // A, B, C and A current, B takes A's bounds, then C takes B's, which by then are A's.
        for (int i = currentPosition; i < items.size() - 1; i++) {
            PhotoItem current = items.get(i).photo;
            PhotoItem next = items.get(i + 1).photo;
            next.setBounds(current.left, current.top, current.width, current.height);
        }
    }

    private void initViews() {
        viewPager = (MutipleTouchViewPager) findViewById(R.id.view_pager);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        backgroundFrame = (FrameLayout) findViewById(R.id.drag_frame);
        deleteText = (TextView) findViewById(R.id.text_delete);

        deleteText.setVisibility(showTextDelete ? View.VISIBLE : View.GONE);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onDeleteClicked();
            }
        });

        deleteButton.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onDeleteClicked();
            }
        });

        setupPager();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition override and full-screen flag are applied before the content view is set.
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_switcher);

        dragFrame = (FrameLayout) findViewById(R.id.drag_frame);
        deletedPositions = new ArrayList<>();

        // Extras are read before initViews, which reads the delete flags, and refreshPager fills
        // the adapter that initViews creates.
        readIntentExtras();
        initViews();
        refreshPager();

        dragFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the enter animation runs once, after the first
                // layout pass has sized the views it reads.
                dragFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //做圖片的開啟過場動畫
                runEnterExitAnimation(true);
            }
        });
    }

    //顯示目前第幾張圖片
    private void goToCurrentItem() {
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onDismiss() {
        finishWithResult(true);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(true);
    }

    //底部區域文字
    protected void updateCounterText() {
        ((TextView) findViewById(R.id.text_bottom)).setText(currentPosition + 1 + "/" + items.size());
    }

}
