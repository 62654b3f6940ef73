package app.res2;

public final class ResourceIds {
  public static final int primaryResId;
  public static final int secondaryResId;

  static {
    // Set in a static block, so these are not compile-time constants and callers do not inline
    // them.
    primaryResId = 2131230844;
    secondaryResId = 2131230865;
  }
}
