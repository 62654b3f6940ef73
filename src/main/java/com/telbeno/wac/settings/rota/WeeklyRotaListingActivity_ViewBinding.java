package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * cameraButton is bound from cam_button and hidden in onCreate. txtNoWeeklyRota becomes visible
 * only when the loaded list is empty or has been emptied by removals.
 */
public class WeeklyRotaListingActivity_ViewBinding implements Unbinder {
  private WeeklyRotaListingActivity target;

  public WeeklyRotaListingActivity_ViewBinding(WeeklyRotaListingActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.rotaRecyclerView = Utils.findViewAsType(source, R.id.rota_recycler_view, "field 'rotaRecyclerView'", RecyclerView.class);
    target.shimmerViewContainer = Utils.findViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.txtNoWeeklyRota = Utils.findViewAsType(source, R.id.txtNoWeeklyRota, "field 'txtNoWeeklyRota'", TextView.class);
  }

}
