/*
 * Links the calendar view, the month dates list, the show-date button and the back button of
 * ReOccuringCalendarActivity to their views by id, and clears them again. The constructor fills
 * the fields from source, and unbind sets them back to null; a second unbind call throws because
 * target has already been cleared.
 */
package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ReOccuringCalendarActivity_ViewBinding implements Unbinder
{
  /**
   * Null after unbind, which is what makes a repeated unbind call fail.
   */
  private ReOccuringCalendarActivity target;
  
  public ReOccuringCalendarActivity_ViewBinding(ReOccuringCalendarActivity activity, View source)
  {
    target = activity;
    activity.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    activity.monthRecyclerView = Utils.findRequiredViewAsType(source, R.id.month_dates_recycler_view, "field 'monthRecyclerView'", RecyclerView.class);
    activity.showDateButton = Utils.findRequiredViewAsType(source, R.id.show_date_button, "field 'showDateButton'", Button.class);
    activity.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
  }
  
  /**
   * Clears target first and then nulls the four view fields.
   */
  public void unbind()
  {
    ReOccuringCalendarActivity activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    activity.calendarView = null;
    activity.monthRecyclerView = null;
    activity.showDateButton = null;
    activity.backButton = null;
  }
}
