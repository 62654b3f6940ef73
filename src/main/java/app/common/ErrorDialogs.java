/*
 * Gathers the displayable text from whatever a screen passed and shows it in the way the context
 * allows. Every show method funnels into showErrorDialog, which takes its text from messageOf and
 * falls back to a string resource; every network check funnels into isNetworkAvailable.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telbeno.wac.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tells the user that a backend call failed, and whether the device is online. Every show method
 * takes the context and two values of a failed answer, in the forms the screens pass them: the
 * body's errors and notice, or the HTTP status (or its message) and the body's errors. The dialog
 * shows the texts found in them, or a general message when they hold none (nulls, a bare status).
 */
public class ErrorDialogs {

    /**
     * Reports only whether the active network is connected; a null context, a missing service or
     * no active network all count as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * These four names only delegate, so each answers exactly as isNetworkAvailable.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** The texts of errors and notices: a string, or the strings inside a list or an object. */
    static String messageOf(Object first, Object second) {
        // First's texts come before second's, one per line, each trimmed and kept once: errors
        // {"email": ["taken"]} with a notice "taken" give just "taken".
        List<String> lines = new ArrayList<>();
        collect(first, lines);
        collect(second, lines);
        return TextUtils.join("\n", lines);
    }

    /**
     * Walks maps by their values and lists item by item, at any depth; numbers, booleans, nulls
     * and other types add nothing, so a bare status code alone gives an empty message.
     */
    private static void collect(Object value, List<String> lines) {
        if (value instanceof CharSequence) {
            String text = value.toString().trim();
            if (!text.isEmpty() && !lines.contains(text)) {
                lines.add(text);
            }
        } else if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                collect(item, lines);
            }
        } else if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                collect(item, lines);
            }
        }
    }

    public static void showErrorDialog(Context context, Object first, Object second) {
        // A null context shows nothing at all, not even the default text.
        if (context == null) {
            return;
        }
        String message = messageOf(first, second);
        // An empty join, from nulls or only non-text values, switches to the error_dialog_default
        // resource.
        if (message.isEmpty()) {
            message = context.getString(R.string.error_dialog_default);
        }
        // Outside an activity, such as with an application context, a long toast stands in for the
        // dialog.
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        Activity activity = (Activity) context;
        // A finishing activity gets nothing rather than a dialog on a window that is going away.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog closes only through its OK button, which just dismisses it; nothing is
        // reported back to the caller.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * From here on every method passes its arguments straight through, so the null, toast and
     * finishing rules above hold for each name alike.
     */
    public static void showError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrors(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorMessage(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorMessages(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorNotice(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorsWithNotice(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showGenericError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showDefaultError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showFailure(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    /**
     * The API variants take the same two values; a body's error map and notice string both
     * contribute text.
     */
    public static void showApiError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showApiErrorDialog(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showApiErrors(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showApiFailureDialog(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    /**
     * A status passed as a number adds no text, so only the errors beside it, if any, are shown; a
     * status message string counts like any other text.
     */
    public static void showCodeErrors(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorForCode(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorsForCode(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorsWithCode(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showErrorResponse(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    /**
     * An HTTP status message passed as a string, such as "Not Found", appears as a line of its
     * own.
     */
    public static void showHttpError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showHttpErrorDialog(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showResponseError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showResponseErrorDialog(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showResponseErrors(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showServerError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showServerErrorDialog(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    public static void showStatusError(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }

    /**
     * Last alias; a new name only needs to delegate like these to keep the same behaviour.
     */
    public static void showStatusErrors(Context context, Object first, Object second) {
        showErrorDialog(context, first, second);
    }
}
