/*
 * ViewPager2 asks for pageCount pages and creates each fragment on demand, and
 * FragmentStateAdapter keeps the state of pages that scroll away. pageCount is stored apart from
 * paySlipIds.length, so the caller keeps the two consistent.
 */
package adapters;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telbeno.wac.dashboard.Payslip.PayslipFragment;

/**
 * The pages of the payslip viewer: one PayslipFragment for each payslip of the tax year, each
 * built from the viewer's launch intent, its position and the ids of the tax year's payslips.
 */
public class PaySlipPagerAdapter extends FragmentStateAdapter {

    private final Intent intent;
    private final int pageCount;
    private final int[] paySlipIds;

    public PaySlipPagerAdapter(@NonNull FragmentActivity activity, Intent intent, int pageCount, int[] paySlipIds) {
        super(activity);
        this.intent = intent;
        this.pageCount = pageCount;
        this.paySlipIds = paySlipIds;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Every page gets the same intent and id array; only position differs between pages.
        return PayslipFragment.newInstance(intent, position, paySlipIds);
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }
}
