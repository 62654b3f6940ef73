/*
 * Connects eighteen views of the track-hours layout to TrackHoursFragment's fields: buttons, table
 * rows, text views, a card and two relative layouts. The constructor looks up each id inside
 * sourceView, so that view must already be inflated, and assigns the typed view straight into the
 * fragment. unbind drops the fragment reference first and then nulls every field. After that, the
 * fragment holds none of these views.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.recordbutton.RecordButton;

import butterknife.internal.Utils;

public class TrackHoursFragment_ViewBinding implements Unbinder {

    private TrackHoursFragment target;

    public TrackHoursFragment_ViewBinding(TrackHoursFragment target, View sourceView) {
        this.target = target;

        target.pauseButton = Utils.findRequiredViewAsType(sourceView, R.id.pause_btn, "field 'pauseButton'", ImageButton.class);
        // The stop control is bound as the custom RecordButton type. The layout must declare that
        // class at stop_btn, or the typed lookup fails.
        target.stopButton = Utils.findRequiredViewAsType(sourceView, R.id.stop_btn, "field 'stopButton'", RecordButton.class);
        target.pauseTrText = Utils.findRequiredViewAsType(sourceView, R.id.pause_tr_text, "field 'pauseTrText'", TableRow.class);
        target.pauseTrButton = Utils.findRequiredViewAsType(sourceView, R.id.pause_tr_button, "field 'pauseTrButton'", TableRow.class);
        target.playingTrText = Utils.findRequiredViewAsType(sourceView, R.id.playing_tr_text, "field 'playingTrText'", TableRow.class);
        target.playingTrButton = Utils.findRequiredViewAsType(sourceView, R.id.playing_tr_button, "field 'playingTrButton'", TableRow.class);
        target.playButton = Utils.findRequiredViewAsType(sourceView, R.id.play_btn, "field 'playButton'", ImageButton.class);
        target.wacInTimeTv = Utils.findRequiredViewAsType(sourceView, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
        target.timerTv = Utils.findRequiredViewAsType(sourceView, R.id.timer_tv, "field 'timerTv'", TextView.class);
        target.secondsTv = Utils.findRequiredViewAsType(sourceView, R.id.seconds_tv, "field 'secondsTv'", TextView.class);
        // Unlike most ids here, breakTv and breakTvInvisible are written in camel case, so a
        // rename in the layout must match that exact spelling.
        target.breakTv = Utils.findRequiredViewAsType(sourceView, R.id.breakTv, "field 'breakTv'", TextView.class);
        target.workplaceNameTv = Utils.findRequiredViewAsType(sourceView, R.id.work_place_name_tv, "field 'workplaceNameTv'", TextView.class);
        target.scheduleTimeTv = Utils.findRequiredViewAsType(sourceView, R.id.schedule_time_tv, "field 'scheduleTimeTv'", TextView.class);
        target.cardViewLayout = Utils.findRequiredViewAsType(sourceView, R.id.card_view_layout, "field 'cardViewLayout'", CardView.class);
        target.relativeLayoutTwo = Utils.findRequiredViewAsType(sourceView, R.id.relative_layout_two, "field 'relativeLayoutTwo'", RelativeLayout.class);
        target.relativeLayoutOne = Utils.findRequiredViewAsType(sourceView, R.id.relative_layout_one, "field 'relativeLayoutOne'", RelativeLayout.class);
        target.textViewCountDown = Utils.findRequiredViewAsType(sourceView, R.id.count_down_tv, "field 'textViewCountDown'", TextView.class);
        target.invisibleBreakTv = Utils.findRequiredViewAsType(sourceView, R.id.breakTvInvisible, "field 'invisibleBreakTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TrackHoursFragment target = this.target;
        // Because target is cleared before the fields are nulled, a repeated call reaches this
        // check and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must also be
        // added here, or its view stays referenced after unbind.
        target.pauseButton = null;
        target.stopButton = null;
        target.pauseTrText = null;
        target.pauseTrButton = null;
        target.playingTrText = null;
        target.playingTrButton = null;
        target.playButton = null;
        target.wacInTimeTv = null;
        target.timerTv = null;
        target.secondsTv = null;
        target.breakTv = null;
        target.workplaceNameTv = null;
        target.scheduleTimeTv = null;
        target.cardViewLayout = null;
        target.relativeLayoutTwo = null;
        target.relativeLayoutOne = null;
        target.textViewCountDown = null;
        target.invisibleBreakTv = null;
    }
}
