/*
 * Re-exports two drawable resource ids under shorter constant names.
 */
package resource;

import com.telbeno.wac.R;

public final class DrawableIds {
    
    public static final int firstDrawable = R.drawable.resource_first_drawable;
    public static final int secondDrawable = R.drawable.resource_second_drawable;
}
