/*
 * Runnable posted by the CalendarMonthAdapter click handler, holding the adapter, holder, position
 * and entry captured when that cell was bound.
 */
package com.telbeno.wac.dashboard.Record;

import app.model.WorkplaceInfo;

/**
 * Clears the date cell's highlight, then fires the click callback.
 */
class DelayedClickTask implements Runnable {
    final CalendarMonthAdapter adapter;
    final CalendarMonthAdapter.DayViewHolder holder;
    final int position;
    final WorkplaceInfo info;

    @Override
    public void run() {
        holder.dateText.setBackground(null);
        // The listener is read when this runs, not when it was posted, and the entry's id is
        // passed as the data string.
        adapter.listener.onDateClick(holder.dateText, position, info.getId());
    }

    DelayedClickTask(CalendarMonthAdapter adapter, CalendarMonthAdapter.DayViewHolder holder, int position, WorkplaceInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.info = info;
    }
}
