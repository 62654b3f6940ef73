/*
 * Names layout resource ids for the binding classes. mainLayout, textLayout, threeImageLayout and
 * threeImageRootLayout are the layouts their inflate methods build.
 */
package resource;

public final class LayoutIds {
    
    public static final int itemLayout = com.telbeno.wac.R.layout.resource_item_layout;

    public static final int mainLayout = com.telbeno.wac.R.layout.camera_main;
    public static final int textLayout = com.telbeno.wac.R.layout.camera_text;
    public static final int threeImageLayout = com.telbeno.wac.R.layout.camera_three_image;
    public static final int threeImageRootLayout = com.telbeno.wac.R.layout.camera_three_image_root;
}
