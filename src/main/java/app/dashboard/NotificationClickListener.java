/*
 * Click handler for one notification card. It captures the card's views, its notification and its
 * list position when created, and on each click passes them with the clicked view to the static
 * HomeFragmentNew.refreshNotificationCard, which does all the work.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeno.wac.dashboard.HomeFragmentNew;
import com.telbeno.wac.model.rotumnotifications.RotumNotificationsResponse;

public final class NotificationClickListener implements View.OnClickListener {
    public final HomeFragmentNew fragment;
    public final ImageView iconView;
    public final ImageView actionView;
    public final TextView messageView;
    public final ImageView badgeView;
    public final RotumNotificationsResponse notification;
    public final int position;

    public NotificationClickListener(HomeFragmentNew fragment, ImageView iconView, ImageView actionView, TextView messageView, ImageView badgeView, RotumNotificationsResponse notification, int position) {
        this.fragment = fragment;
        this.iconView = iconView;
        this.actionView = actionView;
        this.messageView = messageView;
        this.badgeView = badgeView;
        this.notification = notification;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The fragment is passed in explicitly because refreshNotificationCard is static. The
        // position sent is the one captured at construction and is not re-read at click time.
        HomeFragmentNew.refreshNotificationCard(this.fragment, this.iconView, this.actionView, this.messageView, this.badgeView, this.notification, this.position, view);
    }

}
