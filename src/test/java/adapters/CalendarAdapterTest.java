package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The day grid of the recurring-payment and cut-off screens: the saved day starts selected, a tap
 * selects the tapped day and reports it, and a day outside the month selects nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void savedDayStartsSelectedAndATapMovesTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        final String[] picked = new String[1];
        CalendarAdapter adapter = new CalendarAdapter(context, (item, position, day) -> picked[0] = day, "15");
        assertEquals(31, adapter.getItemCount());
        assertEquals(14, adapter.getSelectedPosition());

        FrameLayout parent = new FrameLayout(context);
        CalendarAdapter.DayViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals("3", ((TextView) holder.itemView).getText().toString());
        holder.itemView.performClick();
        assertEquals("3", picked[0]);
        assertEquals(2, adapter.getSelectedPosition());
        adapter.bindViewHolder(holder, 2);
        assertTrue(holder.itemView.isSelected());

        assertEquals(-1, new CalendarAdapter(context, (item, position, day) -> { }, "").getSelectedPosition());
        assertEquals(-1, new CalendarAdapter(context, (item, position, day) -> { }, "32").getSelectedPosition());
    }
}
