/*
 * Re-exports the spinner_text view id as a named constant.
 */
package resource;

import com.telbeno.wac.R;

public final class IdValues {
    
    public static final int spinnerTextId = R.id.spinner_text;
}
