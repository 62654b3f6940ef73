/*
 * Holds one int field per view of the camera screen layouts, each equal to the matching
 * R.id.camera_* resource id, so those views can be referred to by a short name. The class is final
 * and holds only constants.
 */
package camera;

import com.telbeno.wac.R;

/**
 * View ids of the camera screen layouts (app.databinding).
 */
public final class ViewIds {
    /**
     * The values are assigned by the resource build, so they can differ between builds. Compare
     * ids with these fields, never with literal numbers, and keep each field pointing at the id of
     * the same view name when the layouts change.
     */
    public static final int actionButton = R.id.camera_action_button;
    public static final int avatarImage = R.id.camera_avatar_image;
    public static final int backImage = R.id.camera_back_image;
    public static final int badgeImage = R.id.camera_badge_image;
    public static final int bottomFrame = R.id.camera_bottom_frame;
    public static final int captionText = R.id.camera_caption_text;
    public static final int cardView = R.id.camera_card_view;
    public static final int containerFrame = R.id.camera_container_frame;
    public static final int controlsLayout = R.id.camera_controls_layout;
    public static final int coordinatorLayout = R.id.camera_coordinator_layout;
    public static final int countText = R.id.camera_count_text;
    public static final int dividerView = R.id.camera_divider_view;
    public static final int endImage = R.id.camera_end_image;
    public static final int filterLayout = R.id.camera_filter_layout;
    public static final int firstImage = R.id.camera_first_image;
    public static final int flashButton = R.id.camera_flash_button;
    public static final int footerFrame = R.id.camera_footer_frame;
    public static final int gridLayout = R.id.camera_grid_layout;
    public static final int headerFrame = R.id.camera_header_frame;
    public static final int headerTitle = R.id.camera_header_title;
    public static final int iconImage = R.id.camera_icon_image;
    public static final int leftImage = R.id.camera_left_image;
    public static final int logoFrame = R.id.camera_logo_frame;
    public static final int logoImage = R.id.camera_logo_image;
    public static final int messageText = R.id.camera_message_text;
    /**
     * previewView, like every field here, is only an id; the view it names must still be looked up
     * in an inflated layout.
     */
    public static final int previewView = R.id.camera_preview_view;
    public static final int primaryList = R.id.camera_primary_list;
    public static final int progressBar = R.id.camera_progress_bar;
    public static final int progressContainer = R.id.camera_progress_container;
    public static final int rightImage = R.id.camera_right_image;
    public static final int secondImage = R.id.camera_second_image;
    public static final int secondaryFrame = R.id.camera_secondary_frame;
    public static final int secondaryList = R.id.camera_secondary_list;
    public static final int startImage = R.id.camera_start_image;
    public static final int subtitleText = R.id.camera_subtitle_text;
    public static final int thirdImage = R.id.camera_third_image;
    public static final int titleText = R.id.camera_title_text;
    public static final int topFrame = R.id.camera_top_frame;
}
