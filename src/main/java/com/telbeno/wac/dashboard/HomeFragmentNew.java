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
import com.telbeno.wac.model.Login;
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
    }
}
