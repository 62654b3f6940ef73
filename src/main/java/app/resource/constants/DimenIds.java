/*
 * Holds three dimension resource ids under constant names for other code to use; each field takes
 * its value from the generated R class.
 */
package app.resource.constants;

import com.telbeno.wac.R;

/**
 * Compile-time constants are inlined into callers, so changing these values needs callers rebuilt.
 */
public final class DimenIds {
    public static final int firstRes = R.dimen.resource_constants_b_first;
    public static final int secondRes = R.dimen.resource_constants_b_second;
    public static final int thirdRes = R.dimen.resource_constants_b_third;
}
