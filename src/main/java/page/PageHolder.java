/*
 * A Fragment for one photo page. newInstance stores the photo and the placeholder resource in the
 * arguments. onCreateView builds a black DragDismissFrameLayout holding a full-size
 * PhotoDraweeView and starts a Glide load of the photo's url into it. The dismiss listener can
 * arrive before or after the view exists, and both cases reach the container.
 */
package page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.telbeno.wac.utils.custom.multipleimageupload.photodraweeview.PhotoDraweeView;
import com.telbeno.wac.utils.custom.multipleimageupload.view.DragDismissFrameLayout;

import model.PhotoItem;
import viewer.DismissListener;

/**
 * One page of ImageSwitcherActivity: a zoomable photo inside a drag-to-dismiss frame with a black
 * background.
 */
public class PageHolder extends Fragment {

    private DragDismissFrameLayout container;
    private PhotoDraweeView photoView;
    private DismissListener dismissListener;

    /**
     * Keeping the photo and placeholder in the arguments lets the fragment manager rebuild the
     * page with the same data after recreation.
     */
    public static PageHolder newInstance(PhotoItem photo, int placeholderId) {
        PageHolder page = new PageHolder();
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        args.putInt("placeholder", placeholderId);
        page.setArguments(args);
        return page;
    }

    /**
     * The listener is not in the arguments, so a page the system recreates has none until this is
     * called again.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // Before onCreateView the container is null, so the listener is only stored, and
        // onCreateView passes it on.
        if (container != null) {
            container.setDismissListener(dismissListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new DragDismissFrameLayout(requireContext());
        container.setBackgroundColor(Color.BLACK);
        container.setDismissListener(dismissListener);
        photoView = new PhotoDraweeView(requireContext());
        container.addView(photoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PhotoItem photo = requireArguments().getParcelable("photo");
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the page
        // goes away.
        Glide.with(this).load(photo.url).placeholder(requireArguments().getInt("placeholder")).into(photoView);
        return container;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getPhotoView() {
        return photoView;
    }

    public View getContainer() {
        return container;
    }
}
