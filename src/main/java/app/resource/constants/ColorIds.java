/*
 * Holds the one color resource id under a constant name, taking its value from the generated R
 * class.
 */
package app.resource.constants;

import com.telbeno.wac.R;

/**
 * Compile-time constants are inlined into callers, so changing this value needs callers rebuilt.
 */
public final class ColorIds {
    public static final int onlyRes = R.color.resource_constants_a_only;
}
