/*
 * Holds three drawable resource ids under constant names for other code to use; each field takes
 * its value from the generated R class.
 */
package app.resource.constants;

import com.telbeno.wac.R;

/**
 * Compile-time constants are inlined into callers, so changing these values needs callers rebuilt.
 */
public final class DrawableIds {
    public static final int firstRes = R.drawable.resource_constants_c_first;
    public static final int secondRes = R.drawable.resource_constants_c_second;
    public static final int thirdRes = R.drawable.resource_constants_c_third;
}
