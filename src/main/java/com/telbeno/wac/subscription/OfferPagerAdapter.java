/*
 * Supplies a ViewPager2 with three fixed pages, building a new offer fragment for each position as
 * the pager asks for it.
 */
package com.telbeno.wac.subscription;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of the subscription offer slider: the three SubscriptionOffer fragments, in order.
 */
public class OfferPagerAdapter extends FragmentStateAdapter {

    public OfferPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SubscriptionOfferFirstFragment();
            case 1:
                return new SubscriptionOfferSecondFragment();
            // Every position other than 0 and 1 gets the third fragment; with getItemCount() at 3,
            // that is only position 2.
            default:
                return new SubscriptionOfferThirdFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the cases above; raising it alone would repeat the third fragment.
        return 3;
    }
}
