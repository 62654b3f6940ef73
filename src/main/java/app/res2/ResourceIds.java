/*
 * Exposes two drawable resource ids as constants, assigned once when the class initializes.
 */
package app.res2;

import com.telbeno.wac.R;

public final class ResourceIds {
  public static final int primaryResId;
  public static final int secondaryResId;

  static {
    primaryResId = R.drawable.res2_primary;
    secondaryResId = R.drawable.res2_secondary;
  }
}
