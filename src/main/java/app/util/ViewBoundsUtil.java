package app.util;

public class ViewBoundsUtil {
}
