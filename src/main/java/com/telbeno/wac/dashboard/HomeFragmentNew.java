package com.telbeno.wac.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telbeno.wac.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbeno.wac.dashboard.Record.AddRecordNewActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.home.DueThisPayday;
import com.telbeno.wac.model.home.HomePageCardData;
import com.telbeno.wac.model.home.HomeResponse;
import com.telbeno.wac.model.home.NextShift;
import com.telbeno.wac.model.workplace.WorkplacesResponse;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;
import com.telbeno.wac.model.rotumnotifications.RotumNotifications;
import com.telbeno.wac.model.rotumnotifications.RotumNotificationsResponse;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.utils.custom.WrapContentViewPager;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard's home tab. It shows today's date, whether the user is WACed in, and the home
 * cards; it tells its listener whether premium is unlocked, and restores Play purchases through
 * BillingSetupListener.
 */
public class HomeFragmentNew extends Fragment {

    /**
     * Told when the premium state is known, so the host can switch its tab icons.
     */
    public interface HomeListener {
        void onPremiumLockChanged(boolean isPremiumUnlocked);
    }

    TextView motivationMessageTv;
    TextView subscriptionTopText;
    TextView subscriptionMiddleText;
    TextView subscriptionBottomText;
    LinearLayout nextShiftValueYes;
    LinearLayout nextShiftValueNo;
    TextView nextShiftWorkPlaceNameTv;
    LinearLayout earningValueYes;
    LinearLayout earningValueNo;
    TextView earningAmountTv;
    TextView earningHourTv;
    LinearLayout billsValueYes;
    LinearLayout billsValueNo;
    TextView billsCountTv;
    TextView billsAmountTv;
    CardView nextShiftCardView;
    CardView subscriptionCardView;
    CardView earningsCardView;
    CardView billsCard;
    CardView claimGiftCardView;
    CardView claimCardGiftSubscription;
    LinearLayout nextShiftLayout;
    LinearLayout subscriptionLayout;
    LinearLayout earningsLayout;
    LinearLayout billsLayout;
    LinearLayout claimGiftLayout;
    LinearLayout claim_gift_layout_subscription;
    TextView dateTv;
    TextView billHeadingTv;
    LinearLayout duplicatingLayout;
    ImageView subscriptionCardIcon;
    TextView welcome_gift_bottom_text;
    TextView welcome_gift_top_text;
    TextView welcome_gift_mid_text;
    TextView recordTitle;
    CardView recordIcon;
    CardView wacinIcon;
    TextView tempDegreesTv;
    TextView tempIcon;
    ImageView subscriptionCardCloseButton;
    ImageView close_button_for_random_card;
    TextView top_text_tv;
    TextView midTextTv;
    CardView random_card;
    CardView new_record_card;
    LinearLayout record_layout_new;
    LinearLayout rota_layout_new;
    CardView rota_card_new;
    TextView txtWacInOrOut;
    ImageButton addRecordButton;
    WrapContentViewPager viewPagerPayslip;
    WrapContentViewPager smallViewPagerPayslip;
    WormDotsIndicator dotIndicator;
    LinearLayout llRotaStep;
    LinearLayout llRotaDetails;
    LinearLayout llRotaCard;
    TextView txtRotaData;
    LinearLayout llPayslipCard;
    LinearLayout llPaySlipStep;
    LinearLayout llRecordCard;
    LinearLayout llRecordStep;
    LinearLayout llRecordDetail;
    TextView txtRecordAmount;
    RelativeLayout rlMoneyManagerBills;
    TextView txtUpdateAllowance;
    CardView wacPaySlipCard;
    LinearLayout next_shift_value_true_without_record_added;
    LinearLayout next_shift_value_false_without_record_added;
    LinearLayout llPaySlipJobNotFound;
    CardView cvReferFriend;
    RelativeLayout rlReferFriend;
    CardView initialPaySlipCard;
    LinearLayout initialPaySlipLayout;
    LinearLayout llSetLivePaySlip;
    LinearLayout llInitialPaySlipJObNotFound;
    TextView txtPaySlipWorkPlaceNameTv;
    LinearLayout llServerDown;
    LinearLayout llAllLayouts;
    CardView backendInfoCard;
    ImageView imgBigBackendInfo;
    ImageView imgSmallBackendInfo;
    TextView txtTitleBackendInfo;
    TextView txtDesBackendInfo;
    ImageView imgCloseBackendInfo;
    TextView txtTapHereBackendInfo;
    RelativeLayout rlBackendInfo;
    CardView premiumUpgradeCard;
    RelativeLayout rlPremiumUpgrade;
    ImageView imgClosePremiumUpgrade;
    ImageView imgBigPremiumUpgrade;
    ImageView imgSmallPremiumUpgrade;
    TextView txtTitlePremiumUpgrade;
    TextView txtDesPremiumUpgrade;
    TextView txtTapHerePremiumUpgrade;
    CardView paymentFailedCard;
    RelativeLayout rlPaymentFailed;
    ImageView imgClosePaymentFailed;
    ImageView imgBigPaymentFailed;
    ImageView imgSmallPaymentFailed;
    TextView txtTitlePaymentFailed;
    TextView txtDesPaymentFailed;
    TextView txtTapHerePaymentFailed;
    CardView paymentTakeActionCard;
    ImageView imgBigPaymentTakeAction;
    ImageView imgSmallPaymentTakeAction;
    TextView txtTitlePaymentTakeAction;
    TextView txtDesPaymentTakeAction;
    ImageView imgClosePaymentTakeAction;
    TextView txtTapHerePaymentTakeAction;
    CardView premiumUpgradeOfferCard;
    ImageView imgBigPremiumUpgradeOffer;
    ImageView imgSmallPremiumUpgradeOffer;
    TextView txtTitlePremiumUpgradeOffer;
    TextView txtDesPremiumUpgradeOffer;
    ImageView imgClosePremiumUpgradeOffer;
    TextView txtTapHerePremiumUpgradeOffer;
    ImageView imgProfile;
    ImageView imgReferClose;
    TextView txtBottomText;
    TextView txtRotaDesWithoutFullPage;
    TextView txtPaySlipNoJobHeading;
    TextView txtPaySlipNoJobDesc;
    View emptyMarginView;

    Context context;
    BillingClient billingClient;
    private HomeListener listener;
    private Unbinder unbinder;
    private HomeResponse homeResponse;

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, view);
        dateTv.setText(new SimpleDateFormat("EEEE d MMMM", Locale.UK).format(new Date()));
        txtWacInOrOut.setText(AppPreferences.isCheckedIn(context) ? "WAC out" : "WAC in");
        boolean premium = AppUtils.isSubscriptionActive(context);
        if (listener != null) {
            listener.onPremiumLockChanged(premium);
        }
        wacinIcon.setOnClickListener(v -> {
            View fab = getActivity() != null ? getActivity().findViewById(R.id.wac_in_button_large) : null;
            if (fab != null) fab.performClick();
        });
        rlReferFriend.setOnClickListener(v -> startActivity(new Intent(context, InviteYourFriendActivity.class)));
        imgReferClose.setOnClickListener(v -> cvReferFriend.setVisibility(View.GONE));
        for (View v : new View[]{billsCard, rlMoneyManagerBills, txtUpdateAllowance}) {
            v.setOnClickListener(x -> ((DashboardActivity) getActivity()).openMoneyManager());
        }
        for (View v : new View[]{nextShiftCardView, rota_card_new, llRotaStep}) {
            v.setOnClickListener(x -> startActivity(new Intent(context, RotaListingActivity.class)));
        }
        for (View v : new View[]{addRecordButton, new_record_card, recordIcon, llRecordStep}) {
            v.setOnClickListener(x -> startActivity(new Intent(context, AddRecordNewActivity.class)));
        }
        for (View v : new View[]{llPaySlipJobNotFound, llInitialPaySlipJObNotFound}) {
            v.setOnClickListener(x -> startActivity(new Intent(context, WorkPlaceStepOneActivity.class)));
        }
        earningsCardView.setOnClickListener(v -> {
            BottomNavigationView nav = getActivity().findViewById(R.id.bottom_nav_bar);
            if (nav != null) nav.setSelectedItemId(R.id.wac_record);
        });
        for (View v : new View[]{paymentTakeActionCard, paymentFailedCard, premiumUpgradeCard, premiumUpgradeOfferCard}) {
            v.setOnClickListener(x -> startActivity(new Intent(context, SubscriptionNewCodeActivity.class)));
        }
        imgClosePaymentTakeAction.setOnClickListener(v -> paymentTakeActionCard.setVisibility(View.GONE));
        imgClosePaymentFailed.setOnClickListener(v -> paymentFailedCard.setVisibility(View.GONE));
        imgClosePremiumUpgrade.setOnClickListener(v -> premiumUpgradeCard.setVisibility(View.GONE));
        imgClosePremiumUpgradeOffer.setOnClickListener(v -> premiumUpgradeOfferCard.setVisibility(View.GONE));
        claimGiftLayout.setOnClickListener(v -> startActivity(new Intent(context, ClaimWelcomeGIftActivity.class)));
        try {
            billingClient = BillingClient.newBuilder(context)
                    .setListener((result, purchases) -> { })
                    .enablePendingPurchases()
                    .build();
            billingClient.startConnection(new BillingSetupListener(this));
        } catch (RuntimeException e) {
            billingClient = null;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
        api.getUserHome("android", AppPreferences.getStringValue(context, "app_version")).enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                if (unbinder == null || dateTv == null) return;
                boolean ok = response.isSuccessful() && response.body() != null;
                llServerDown.setVisibility(ok ? View.GONE : View.VISIBLE);
                llAllLayouts.setVisibility(ok ? View.VISIBLE : View.GONE);
                if (ok) showHome(response.body());
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                if (unbinder == null || dateTv == null) return;
                llServerDown.setVisibility(View.VISIBLE);
                llAllLayouts.setVisibility(View.GONE);
            }
        });
        // The rota screens read the saved workplaces as soon as they open.
        api.getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
            @Override
            public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                if (response.body() != null && response.body().getWorkplaces() != null && getActivity() != null) {
                    SessionState.workplaceList = response.body().getWorkplaces();
                    AppPreferences.saveWorkplaces(getActivity(), response.body().getWorkplaces());
                }
            }

            @Override
            public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the cards from the home answer: motivation line, payslip pager, next shift, earnings,
     * the bills due before payday, the record card and the subscription cards it asks for.
     */
    void showHome(HomeResponse home) {
        homeResponse = home;
        // the money card opens the money manager once it is set up (DashboardActivity.openMoneyManager)
        AppPreferences.setIsRecordingTimer(context, home.isMoney_detail_completed());
        if (home.getMotivation_message() != null) motivationMessageTv.setText(home.getMotivation_message());
        String cur = SessionState.countryCode == null ? "" : SessionState.countryCode;

        boolean slips = home.getPay_slip_list() != null && !home.getPay_slip_list().isEmpty();
        wacPaySlipCard.setVisibility(slips || !home.isHave_workplace() ? View.VISIBLE : View.GONE);
        viewPagerPayslip.setVisibility(slips ? View.VISIBLE : View.GONE);
        llPaySlipJobNotFound.setVisibility(home.isHave_workplace() ? View.GONE : View.VISIBLE);
        dotIndicator.setVisibility(slips && home.getPay_slip_list().size() > 1 ? View.VISIBLE : View.GONE);
        initialPaySlipCard.setVisibility(View.GONE);
        if (slips) {
            viewPagerPayslip.setAdapter(new PaySlipEstimateAdapter(getActivity(), home.getPay_slip_list()));
            dotIndicator.setViewPager(viewPagerPayslip);
        }

        NextShift shift = home.getNext_shift();
        nextShiftValueYes.setVisibility(shift != null ? View.VISIBLE : View.GONE);
        nextShiftValueNo.setVisibility(shift != null ? View.GONE : View.VISIBLE);
        llRotaDetails.setVisibility(shift != null ? View.VISIBLE : View.GONE);
        llRotaStep.setVisibility(shift != null || home.isIs_rota_added() ? View.GONE : View.VISIBLE);
        if (shift != null) {
            String text = shift.getWorkplace_name() + ", " + shiftTime(shift);
            nextShiftWorkPlaceNameTv.setText(text);
            txtRotaData.setText(text);
        }

        boolean earned = home.getEarnings() != null && home.getEarnings().getAmount() != null;
        earningValueYes.setVisibility(earned ? View.VISIBLE : View.GONE);
        earningValueNo.setVisibility(earned ? View.GONE : View.VISIBLE);
        if (earned) {
            earningAmountTv.setText(cur + home.getEarnings().getAmount());
            earningHourTv.setText(home.getEarnings().getTotal_time());
        }
        llRecordDetail.setVisibility(home.isIs_record_added() ? View.VISIBLE : View.GONE);
        llRecordStep.setVisibility(home.isIs_record_added() ? View.GONE : View.VISIBLE);
        if (earned) txtRecordAmount.setText(cur + home.getEarnings().getAmount());

        List<DueThisPayday> due = home.getDue_this_payday();
        boolean bills = due != null && !due.isEmpty();
        billsValueYes.setVisibility(bills ? View.VISIBLE : View.GONE);
        billsValueNo.setVisibility(bills ? View.GONE : View.VISIBLE);
        if (bills) {
            double total = 0;
            for (DueThisPayday d : due) {
                try {
                    total += Double.parseDouble(d.getPay_amount());
                } catch (RuntimeException ignored) {
                }
            }
            billsCountTv.setText(due.size() + (due.size() == 1 ? " bill" : " bills"));
            billsAmountTv.setText(cur + String.format(Locale.UK, "%.2f", total));
        }
        boolean allowance = home.getPayday_detail() != null && home.getPayday_detail().getAllowance() != null;
        txtUpdateAllowance.setVisibility(allowance ? View.GONE : View.VISIBLE);

        showCard(paymentTakeActionCard, txtTitlePaymentTakeAction, txtDesPaymentTakeAction, home.getSubscriptionTakeActionCard());
        showCard(paymentFailedCard, txtTitlePaymentFailed, txtDesPaymentFailed, home.getSubscriptionPaymentFailedCard());
        showCard(premiumUpgradeCard, txtTitlePremiumUpgrade, txtDesPremiumUpgrade, home.getPremiumLaunchCard());
        showCard(premiumUpgradeOfferCard, txtTitlePremiumUpgradeOffer, txtDesPremiumUpgradeOffer,
                home.getPremiumLaunch50PcCard() != null ? home.getPremiumLaunch50PcCard() : home.getPremiumLaunch25PcCard());
        claimGiftCardView.setVisibility(home.getWelcome_gift_card() != null ? View.VISIBLE : View.GONE);
    }

    private static void showCard(CardView card, TextView title, TextView description, HomePageCardData data) {
        card.setVisibility(data != null ? View.VISIBLE : View.GONE);
        if (data != null) {
            title.setText(data.getHeading());
            description.setText(data.getMessage());
        }
    }

    /** "Mon 3 Jun, 09:00" from the rota day and its ISO start time; the bare day when the time can't be read. */
    private static String shiftTime(NextShift shift) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(shift.getRota_date());
            String text = new SimpleDateFormat("EEE d MMM", Locale.UK).format(day);
            String start = shift.getStart_time();
            return start != null && start.length() >= 16 ? text + ", " + start.substring(11, 16) : text;
        } catch (Exception e) {
            return shift.getRota_date();
        }
    }

    /**
     * Sends a restored Play purchase token to the backend, which checks it against the store.
     */
    void restorePurchase(String purchaseToken, List purchases) {
        ApiClient2.getClient(context).create(WorkplaceApi.class)
                .verifyPurchaseToken(purchaseToken, "android")
                .enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                    }
                });
    }

    /**
     * A tap on a home notification card dismisses it: the card's views are hidden and the
     * notification is marked disabled on the server.
     */
    public static void refreshNotificationCard(HomeFragmentNew fragment, ImageView iconView, ImageView actionView,
                                               TextView messageView, ImageView badgeView,
                                               RotumNotificationsResponse notification, int position, View view) {
        iconView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        if (notification == null || notification.getRotum_notifications() == null
                || position < 0 || position >= notification.getRotum_notifications().size()) {
            return;
        }
        RotumNotifications item = notification.getRotum_notifications().get(position);
        ApiClient2.getClient(fragment.context).create(WorkplaceApi.class)
                .updateNotification(item.getId(), "true")
                .enqueue(new Callback<RotumNotificationsResponse>() {
                    @Override
                    public void onResponse(Call<RotumNotificationsResponse> call, Response<RotumNotificationsResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<RotumNotificationsResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (billingClient != null) billingClient.endConnection();
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }
}
