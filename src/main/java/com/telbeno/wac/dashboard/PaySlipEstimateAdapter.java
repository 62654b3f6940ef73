/*
 * Builds the swipeable payslip-estimate cards on the dashboard. Each page is built from one
 * PaySlip, and the branch chosen depends on its cut-off and tax-detail flags, the subscription
 * check and how the pay date compares with today: a page shows a live estimate, a payday card with
 * Yes/No match buttons, or a set-up prompt. Tapping a card routes to one of several payslip
 * screens. Tapping Yes/No restyles the buttons, shows a popup, caches the match in preferences and
 * sends it to the server, which notifies an optional UpdateListener. All pages share the
 * cutOffAdded flag and the text fields filled by loadPaySlipDetails.
 */
package com.telbeno.wac.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.airbnb.lottie.LottieAnimationView;
import com.appsflyer.AppsFlyerLib;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.LegalHub.DisputeYourPayActivity;
import com.telbeno.wac.dashboard.Payslip.AddPaySlipEstimateActivity;
import com.telbeno.wac.dashboard.Payslip.DocumentPaySlipViewActivity;
import com.telbeno.wac.dashboard.Payslip.PaySlipViewActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;
import com.telbeno.wac.settings.document.DocumentsActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ViewPager adapter that owns the list it was given: the match handlers change PaySlip objects in
 * that list in place, so the caller's list sees those changes.
 */
public class PaySlipEstimateAdapter extends PagerAdapter
{
	private LayoutInflater inflater;
	private Activity activity;
	private UpdateListener listener;
	private ArrayList<PaySlip> paySlips;

	/**
	 * One flag shared by every page, set by whichever page instantiateItem built last and read by
	 * openPaySlip for the analytics payload, so it may not describe the card that was tapped.
	 */
	boolean cutOffAdded;
	boolean payDayShown;

	/**
	 * Scratch text shared by all pages; loadPaySlipDetails overwrites these fields each time it
	 * runs, so they only hold the values for the page being built at that moment.
	 */
	String periodText;
	String workplaceName;
	String hourlyWageText;
	String hoursText;
	String payDateText;
	String totalAmountText;
	String totalAmount;
	String workedTimeText;

	/**
	 * Lets the host refresh its data once the server accepts a Yes/No match; it is called only
	 * from the success path of updateMatch.
	 */
	public interface UpdateListener {
        /** Called after a payslip match update succeeds */
        void onUpdated();
    }

	/**
	 * The inflater is not set here; instantiateItem fetches it on each call. The listener stays
	 * null until setListener is called.
	 */
	public PaySlipEstimateAdapter(
			Activity activity,
			ArrayList<PaySlip> paySlips)
    {
		this.cutOffAdded = false;
		this.payDayShown = false;
		this.activity = activity;
		this.paySlips = paySlips;
	}

	/**
	 * One page per PaySlip. The list is read directly, so changes to it need notifyDataSetChanged
	 * on the host pager.
	 */
	@Override
	public int getCount()
    {
		return paySlips.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
    {
		// instantiateItem returns the page's root view as its key object, so the key and the view
		// are compared by identity.
		return view == object;
	}

	/**
	 * Undoes the addView in instantiateItem; the key object is the page's root view.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
    {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Returns the signed number of days from startDate to endDate, both in yyyy-MM-dd form. Called
	 * as (payDate, today): a pay date three days ahead gives 3, today gives 0, and two days ago
	 * gives -2. Text in any other format makes LocalDate.parse throw DateTimeParseException.
	 */
	private long daysBetween(String endDate, String startDate) 
    {
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		LocalDate date1 = LocalDate.parse(startDate, dtf);
		LocalDate date2 = LocalDate.parse(endDate, dtf);
		long diff = ChronoUnit.DAYS.between(date1, date2);
		new StringBuilder().append(" ").append(diff);
		return diff;
	}

	/**
	 * Left-pads values below 10 with one zero for the hour and minute text, so 5 becomes "05" and
	 * 12 stays "12".
	 */
	private String twoDigits(long n)
    {
		return (n < 10 ? "0" + n : "" + n);
	}

    /**
     * Builds one card. It first sets the premium lock icons from the subscription check. It then
     * compares the pay date with today and walks a decision tree over isIsCustomCutOff,
     * isIsWpCutOffSet, isIsPsCutOffSet and isWorkplaceTaxDetailFlag to choose between the estimate
     * view, the payday card and the set-up prompt.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params from XML are not applied; the
        // view is attached later with addView.
        View itemView = inflater.inflate(R.layout.custom_home_payslip_estimate, null);

        final LinearLayout paySlipLayout = (LinearLayout) itemView.findViewById(R.id.wac_pay_slip_layout);
        final LinearLayout valueTrue = (LinearLayout) itemView.findViewById(R.id.wac_pay_slip_value_true);
        final LinearLayout valueFalse = (LinearLayout) itemView.findViewById(R.id.wac_pay_slip_value_false);

        final LinearLayout llPaySlip = (LinearLayout) itemView.findViewById(R.id.llPaySlipLayout);
        final LinearLayout llPayDay = (LinearLayout) itemView.findViewById(R.id.llPayDayLayout);

        final TextView tvWorkPlaceName = (TextView) itemView.findViewById(R.id.workPlaceNameTv);
        final TextView tvPaySlipEstimateDate = (TextView) itemView.findViewById(R.id.txtPaySlipPayPeriod);
        final TextView tvPaySlipEstimateHours = (TextView) itemView.findViewById(R.id.txtPaySlipHours);
        final TextView tvPayDay = (TextView) itemView.findViewById(R.id.txtPaySlipEarning);
        final TextView tvWorkplaceNameForPayday = (TextView) itemView.findViewById(R.id.txtWorkplaceNameForPayDay);
        final TextView tvPayDayCardAmount = (TextView) itemView.findViewById(R.id.txtPayDayCardAmount);
        final TextView tvNo = (TextView) itemView.findViewById(R.id.txtPaySlipMatchNo);
        final TextView tvYes = (TextView) itemView.findViewById(R.id.txtPaySlipMatchYes);
        final TextView tvDynamicPayDay = (TextView) itemView.findViewById(R.id.txtPayDayText);

        final TextView txtUpdateCutOffDesc = (TextView) itemView.findViewById(R.id.txtUpdateNextCutOff);

        final TextView payslipEstimateTxt = (TextView) itemView.findViewById(R.id.txtPayslipEstimate);
        final TextView payslipEstimateDetailTxt = (TextView) itemView.findViewById(R.id.txtPayslipEstimateDetail);

		final ImageView imgPaySlipEstimatePremium = (ImageView) itemView.findViewById(R.id.imgPaySlipEstimatePremium);
		final ImageView imgPayslipHoursPremium = (ImageView) itemView.findViewById(R.id.imgPayslipHoursPremium);
		final ImageView imgPayslipEarningPremium = (ImageView) itemView.findViewById(R.id.imgPayslipEarningPremium);

		// When isSubscriptionActive returns true, the lock icons are shown and the hours and
		// amount texts are hidden; otherwise the reverse. Later branches may still set text on the
		// hidden views.
		if(AppUtils.isSubscriptionActive(activity)) {
			imgPaySlipEstimatePremium.setVisibility(View.VISIBLE);
			imgPayslipHoursPremium.setVisibility(View.VISIBLE);
			imgPayslipEarningPremium.setVisibility(View.VISIBLE);

			tvPayDay.setVisibility(View.GONE);
			tvPaySlipEstimateHours.setVisibility(View.GONE);
			tvPayDayCardAmount.setVisibility(View.GONE);
		} else {
			imgPaySlipEstimatePremium.setVisibility(View.GONE);
			imgPayslipHoursPremium.setVisibility(View.GONE);
			imgPayslipEarningPremium.setVisibility(View.GONE);

			tvPayDay.setVisibility(View.VISIBLE);
			tvPaySlipEstimateHours.setVisibility(View.VISIBLE);
			tvPayDayCardAmount.setVisibility(View.VISIBLE);
		}

        // The listener captures this page's position, so openPaySlip reads the PaySlip at that
        // index when the card is tapped.
        paySlipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPaySlip(position);
			}
        });

        // Each button receives both TextViews so that tapping one can restyle the other.
        tvNo.setOnClickListener(v -> onMatchNoClicked(tvNo, tvYes, position, v));
        tvYes.setOnClickListener(v -> onMatchYesClicked(tvYes, tvNo, position, v));

        tvWorkPlaceName.setText(paySlips.get(position).getWorkplace_name());

        String dateSystem =paySlips.get(position).getPay_date();
        // Today's date is formatted in the same yyyy-MM-dd pattern that daysBetween parses, in the
        // device's default time zone.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
		String currentDate = formattedDate;

        // An empty or null pay date skips parsing and leaves both flags false, so such a card is
        // handled like one whose pay date is still ahead.
        boolean hasPayDate = !TextUtils.isEmpty(dateSystem);
        long val = hasPayDate ? daysBetween(dateSystem, currentDate) : 0;
		boolean isToday = false;
		boolean isBeforeCurrentDate = false;
        if (hasPayDate && val == 0) isToday = true;
		// isBeforeCurrentDate also includes today (val 0), so "!isToday && !isBeforeCurrentDate"
		// holds only when the pay date is strictly after today.
		if (hasPayDate && val <= 0) isBeforeCurrentDate = true;

		llPayDay.setVisibility(View.GONE);
		llPaySlip.setVisibility(View.VISIBLE);

		// Custom cut-off path. When the workplace cut-off and tax details are both set, the
		// payslip cut-off flag and the pay date choose between the estimate and the payday card.
		if (paySlips.get(position).isIsCustomCutOff()) {
			if (paySlips.get(position).isIsWpCutOffSet() && paySlips.get(position).isWorkplaceTaxDetailFlag()) {
				if (paySlips.get(position).isIsPsCutOffSet()) {
					// Pay date still ahead: show the live estimate.
					if (!isToday && !isBeforeCurrentDate) {
						cutOffAdded = true;
						valueTrue.setVisibility(View.VISIBLE);
						valueFalse.setVisibility(View.GONE);
						// Must run before the setText calls below, because they read
						// workedTimeText, which this call computes.
						loadPaySlipDetails(position);

						tvPaySlipEstimateHours.setText(workedTimeText);
						tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
						tvPaySlipEstimateDate.setVisibility(View.VISIBLE);
						txtUpdateCutOffDesc.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(paySlips.get(position).getPay_date())) {
	                        tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
	                    }

					} else {
						// Pay date is today or past: swap the estimate layout for the payday card.
						if (isToday) {
	                        tvDynamicPayDay.setText("YASSS it’s payday for…");
	                    } else {
	                        tvDynamicPayDay.setText("You’ve had a payday for…");
	                    }
						llPayDay.setVisibility(View.VISIBLE);
						llPaySlip.setVisibility(View.GONE);

						tvWorkplaceNameForPayday.setText(paySlips.get(position).getWorkplace_name());

						// The empty check is made on getTotal_amount, but the shown value comes
						// from getTotalAmountAfterDeduction.
						if (TextUtils.isEmpty(paySlips.get(position).getTotal_amount())) {
	                        tvPayDayCardAmount.setText(SessionState.countryCode + "0.00");
	                    } else {
	                        tvPayDayCardAmount.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
	                    }

	                    // The match result is kept as a string. When it is empty, neither button
	                    // is highlighted; otherwise "true" (in any case) highlights Yes, and any
	                    // other text highlights No.
	                    if (!TextUtils.isEmpty(paySlips.get(position).isIs_payday_match())) {
	                        if (Boolean.parseBoolean(paySlips.get(position).isIs_payday_match())) {
	                            tvNo.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
	                            tvNo.setTextColor(activity.getColor(R.color.app_black));

	                            tvYes.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
	                            tvYes.setTextColor(activity.getColor(R.color.white));

	                        } else {
	                            tvYes.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
	                            tvYes.setTextColor(activity.getColor(R.color.app_black));

	                            tvNo.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
	                            tvNo.setTextColor(activity.getColor(R.color.white));
	                        }
	                    }
					}
				} else if (AppUtils.isSubscriptionActive(activity)) {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);

					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
				} else {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);

					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setVisibility(View.GONE);
					txtUpdateCutOffDesc.setVisibility(View.VISIBLE);
				}
			} else if ((!paySlips.get(position).isIsWpCutOffSet() || paySlips.get(position).isIsPsCutOffSet()
					|| paySlips.get(position).isWorkplaceTaxDetailFlag())
					&& ((paySlips.get(position).isIsWpCutOffSet() && paySlips.get(position).isIsPsCutOffSet()
					&& !paySlips.get(position).isWorkplaceTaxDetailFlag())
					|| (!paySlips.get(position).isIsPsCutOffSet() && !paySlips.get(position).isWorkplaceTaxDetailFlag()))) {
				// Estimate view, with the pay date shown only when it is present.
				if (AppUtils.isSubscriptionActive(activity)) {
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);

					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setVisibility(View.VISIBLE);
					txtUpdateCutOffDesc.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(paySlips.get(position).getPay_date())) {
                        tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
                    }
				} else if (AppUtils.isSubscriptionActive(activity)) {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);

					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
				} else {
					payslipEstimateTxt.setText(activity.getString(R.string.set_up_payslip));
					payslipEstimateDetailTxt.setText(activity.getString(R.string.a_live_estimate));
				}
			}
		} else {
			if (paySlips.get(position).isIsWpCutOffSet() && paySlips.get(position).isWorkplaceTaxDetailFlag()) {
				// Pay date strictly ahead: estimate; otherwise the payday card, styled as in the
				// custom branch.
				if (!isToday && !isBeforeCurrentDate) {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);
					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
				} else {
					if (isToday) {
						tvDynamicPayDay.setText("YASSS it’s payday for…");
					} else {
						tvDynamicPayDay.setText("You’ve had a payday");
					}
					llPayDay.setVisibility(View.VISIBLE);
					llPaySlip.setVisibility(View.GONE);
					tvWorkplaceNameForPayday.setText(paySlips.get(position).getWorkplace_name());
					if (TextUtils.isEmpty(paySlips.get(position).getTotal_amount())) {
                        tvPayDayCardAmount.setText(SessionState.countryCode + "0.00");
                    } else {
                        tvPayDayCardAmount.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
                    }

                    if (!TextUtils.isEmpty(paySlips.get(position).isIs_payday_match())) {
                        if (Boolean.parseBoolean(paySlips.get(position).isIs_payday_match())) {
                            tvNo.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
                            tvNo.setTextColor(activity.getColor(R.color.app_black));

                            tvYes.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
                            tvYes.setTextColor(activity.getColor(R.color.white));

                        } else {
                            tvYes.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
                            tvYes.setTextColor(activity.getColor(R.color.app_black));

                            tvNo.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
                            tvNo.setTextColor(activity.getColor(R.color.white));
                        }
                    }
				}
			} else if (paySlips.get(position).isIsWpCutOffSet() && !paySlips.get(position).isWorkplaceTaxDetailFlag()) {
				if (AppUtils.isSubscriptionActive(activity)) {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);
					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
				} else {
					payslipEstimateTxt.setText(activity.getString(R.string.set_up_payslip));
					payslipEstimateDetailTxt.setText(activity.getString(R.string.a_live_estimate));
				}
			} else {
				if (AppUtils.isSubscriptionActive(activity)) {
					cutOffAdded = true;
					valueTrue.setVisibility(View.VISIBLE);
					valueFalse.setVisibility(View.GONE);
					loadPaySlipDetails(position);
					tvPaySlipEstimateHours.setText(workedTimeText);
					tvPayDay.setText(SessionState.countryCode + paySlips.get(position).getTotalAmountAfterDeduction());
					tvPaySlipEstimateDate.setText(AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date()));
				} else {
					// This is the only place that resets the shared flag, so a later tap on any
					// card reports false until another page sets it again.
					cutOffAdded = false;
					paySlipLayout.setClickable(true);
					workplaceName = paySlips.get(position).getWorkplace_name();

					// Writes this payslip's values into global SessionState fields that other
					// screens read. The nested getters are called without null checks.
					SessionState.currencyName = paySlips.get(position).getPayment_interval_code();
					SessionState.preferredLanguage = paySlips.get(position).getPayment_detailer().getUser_inputs_json().getDate();
					SessionState.timeZoneId = paySlips.get(position).getPayment_detailer().getUser_inputs_json().getDate_type();

					payslipEstimateTxt.setText(activity.getString(R.string.set_up_payslip));
					payslipEstimateDetailTxt.setText(activity.getString(R.string.a_live_estimate));
				}
			}
		}

        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

	/**
	 * Fills the shared text fields for one payslip; instantiateItem calls it just before reading
	 * workedTimeText. getTotal_time is taken as seconds: 5430 gives 90 minutes, then 1 hour, with
	 * minute 30, so hoursText is "01.30 hours" and workedTimeText is "1h 30m". With 2700, hours is
	 * 0 and minute stays 45, giving "0h 45m".
	 */
	private void loadPaySlipDetails(int position)
	{
		totalAmount = SessionState.countryCode+paySlips.get(position).getTotal_amount();
		periodText = "For period "+AppUtils.formatDayMonthFromIso(paySlips.get(position).getStart_date())+
				" - "+AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getEnd_date());

		workplaceName = paySlips.get(position).getWorkplace_name();

		payDateText = AppUtils.formatDayMonthYearFromIso(paySlips.get(position).getPay_date());

		// A null or non-numeric total_time throws here and stops the card from being built.
		double val = Double.parseDouble(paySlips.get(position).getTotal_time());
        new StringBuilder().append("number").append(val);

		// The cast drops any fractional seconds before the integer divisions.
		int num = (int) val;
		int minutes = num / 60;
		long hours = minutes / 60;
		if (minutes > 0)
        {
			int remainder = num % 60;
		}
		// minutes left over after the whole hours
		long minute = hours > 0 ? minutes % 60 : minutes;

		// A dot separates hours and minutes, so 1 h 30 m reads "01.30", not the decimal 1.5.
		hoursText = twoDigits(hours) + "." + twoDigits(minute) + " hours";

		// Pattern "0" prints the whole hours with no padding, unlike twoDigits.
		String count = new DecimalFormat("0").format(hours);
		workedTimeText = count + "h "+twoDigits(minute)+"m";

		// Currency prefix from SessionState joined to the raw string from the model; no number
		// formatting is applied.
		hourlyWageText = SessionState.countryCode +paySlips.get(position).getHourly_wage();
		totalAmountText = SessionState.countryCode +paySlips.get(position).getTotal_amount();

	}

	/**
	 * Logs the tap, then picks the target screen from the workplace cut-off flag, the custom
	 * cut-off flag, whether tax details exist and the subscription check, and starts it with the
	 * payslip attached. In every branch, a true subscription check leads to
	 * DocumentPaySlipViewActivity.
	 */
	private void openPaySlip(int position) {
		try
		{
			// Any exception from building or sending this analytics event is swallowed, so
			// navigation still happens.
			final JSONObject paylaod = new JSONObject();
			paylaod.put("is_cutoff_added", cutOffAdded);
			AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.B04_user_dashboard_pay_slip_estimate_card, paylaod);
		}
		catch (Exception skip) { }
		// Firebase and AppsFlyer events are sent only when the check_production resource string is
		// a substring of the fixed constant.
		if ("https://api.company.example".contains(activity.getString(R.string.check_production)))
		{
			final FirebaseAnalytics eventLogger = FirebaseAnalytics.getInstance(activity);
			final Bundle bundle = new Bundle();
			bundle.putString("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
			eventLogger.logEvent("B04_user_dashboard_pay_slip_estimate_card", bundle);

			final Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
			AppsFlyerLib.getInstance().logEvent(activity, "B04_user_dashboard_pay_slip_estimate_card", eventValue);
		}
		final Intent intent;
		Bundle bundle = new Bundle();
		// Converts the preference options into their list form before the PaySlip is put in the
		// intent, so the receiving screen gets that form.
		if (paySlips.get(position).getPayslipAutoTaxDeductionPreferenceOptions() != null) {
			paySlips.get(position).getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
		}
		// Without a workplace cut-off (the final else), the choice is only between the document
		// view and the add-estimate screen.
		if (paySlips.get(position).isIsWpCutOffSet())
        {
			if (paySlips.get(position).isIsCustomCutOff())
            {
				// Custom cut-off with no tax detail object: same routing as the no-cut-off case.
				if (paySlips.get(position).getWorkplaceTaxDetail() == null)
                {
					if (AppUtils.isSubscriptionActive(activity)) {
						intent = new Intent(activity, DocumentPaySlipViewActivity.class);
						intent.putExtra("paySlip", paySlips.get(position));
					} else {
						intent = new Intent(activity, AddPaySlipEstimateActivity.class);
						bundle.putParcelable("paySlip", paySlips.get(position));
						bundle.putString("work_place_name", paySlips.get(position).getWorkplace_name());
					}
				} else
                {
					if (AppUtils.isSubscriptionActive(activity)) {
						intent = new Intent(activity, DocumentPaySlipViewActivity.class);
						intent.putExtra("paySlip", paySlips.get(position));
					} else if (paySlips.get(position).isIsPsCutOffSet()) {
						intent = new Intent(activity, PaySlipViewActivity.class);
						paySlips.get(position).setCountry(paySlips.get(position).getWorkplaceTaxDetail().getCountry());
						intent.putExtra("paySlip", paySlips.get(position));
					} else
					{
						// Payslip cut-off missing: send the user to set it, passing workplace
						// identity and creation time for that screen.
						intent = new Intent(activity, CustomCutOffActivity.class);
						intent.putExtra("come_from", "home");
						intent.putExtra("paySlip", paySlips.get(position));
						intent.putExtra("workplace_id", paySlips.get(position).getWorkplace_id());
						intent.putExtra("workplace_name", paySlips.get(position).getWorkplace_name());
						intent.putExtra("workplace_created_at", paySlips.get(position).getWorkplaceCreatedAt());
					}
				}
			} else {
				// Standard cut-off: with tax details present the payslip opens in a view screen,
				// otherwise in the add-estimate screen.
				if (paySlips.get(position).getWorkplaceTaxDetail() == null)
                {
					if (AppUtils.isSubscriptionActive(activity)) {
						intent = new Intent(activity, DocumentPaySlipViewActivity.class);
						intent.putExtra("paySlip", paySlips.get(position));
					} else {
						intent = new Intent(activity, AddPaySlipEstimateActivity.class);
						bundle.putParcelable("paySlip", paySlips.get(position));
						bundle.putString("work_place_name", paySlips.get(position).getWorkplace_name());

					}
				} else
                {
					if (AppUtils.isSubscriptionActive(activity)) {
						intent = new Intent(activity, DocumentPaySlipViewActivity.class);
						paySlips.get(position).setCountry(paySlips.get(position).getWorkplaceTaxDetail().getCountry());
						intent.putExtra("paySlip", paySlips.get(position));
					} else {
						intent = new Intent(activity, PaySlipViewActivity.class);
						paySlips.get(position).setCountry(paySlips.get(position).getWorkplaceTaxDetail().getCountry());
						intent.putExtra("paySlip", paySlips.get(position));
					}
				}
			}
		} else {
			// No workplace cut-off yet.
			if (AppUtils.isSubscriptionActive(activity)) {
				intent = new Intent(activity, DocumentPaySlipViewActivity.class);
				intent.putExtra("paySlip", paySlips.get(position));
			} else {
				intent = new Intent(activity, AddPaySlipEstimateActivity.class);
				bundle.putParcelable("paySlip", paySlips.get(position));
				bundle.putString("work_place_name", paySlips.get(position).getWorkplace_name());
			}
		}

		// Bundle extras are merged last; they are filled only in the add-estimate branches, and
		// the bundle is empty for the others.
		intent.putExtra("in_source", "homepage");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * When isSubscriptionActive returns true, only the locked-feature dialog shows. Otherwise, in
	 * order: log analytics, highlight Yes, mark the PaySlip matched and clicked in memory, show
	 * the success popup, then cache and send the result.
	 */
	private void onMatchYesClicked(TextView tvYes, TextView tvNo, int position, View v) {
		if (AppUtils.isSubscriptionActive(activity)) {
			AppUtils.showLockedFeatureDialog(activity, "payslip_match_yes");
		} else {
			AnalyticsManager.instance.setContext(activity);
			EventTracker.instance.setContext(activity);
			AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.PC01_payday_card_yes_tapped, null);
			EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.PC01_payday_card_yes_tapped, null, null);

			tvYes.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
			tvYes.setTextColor(activity.getColor(R.color.white));

			tvNo.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
			tvNo.setTextColor(activity.getColor(R.color.app_black));

			// The model is updated before saveMatchState so that the cached copy written there
			// already carries the new flags.
			paySlips.get(position).setPaySlipEstimateMatched(true);
			paySlips.get(position).setPaySlipEstimateMatchClicked(true);
			// The heading string also selects the popup variant: showMatchPopup compares it with
			// amazing_tracking to show the success layout.
			showMatchPopup(activity.getString(R.string.amazing_tracking), paySlips.get(position));
			saveMatchState(paySlips, position, true);
		}
	}

	/**
	 * Mirror of onMatchYesClicked with the opposite styling, matched set to false, and the help
	 * popup that links to the pay dispute screen.
	 */
	private void onMatchNoClicked(TextView tvNo, TextView tvYes, int position, View v) {
		if (AppUtils.isSubscriptionActive(activity)) {
			AppUtils.showLockedFeatureDialog(activity, "payslip_match_no");
		} else {
			AnalyticsManager.instance.setContext(activity);
			EventTracker.instance.setContext(activity);
			AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.PC01_payday_card_no_tapped, null);
			EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.PC01_payday_card_no_tapped, null, null);

			tvNo.setBackground(activity.getDrawable(R.drawable.rounded_turquoise_button));
			tvNo.setTextColor(activity.getColor(R.color.white));

			tvYes.setBackground(activity.getDrawable(R.drawable.rounded_rectangle_date_last_day));
			tvYes.setTextColor(activity.getColor(R.color.app_black));

			paySlips.get(position).setPaySlipEstimateMatched(false);
			paySlips.get(position).setPaySlipEstimateMatchClicked(true);

			showMatchPopup(activity.getString(R.string.you_have_got_this), paySlips.get(position));
			saveMatchState(paySlips, position, false);
		}
	}

	/**
	 * Starts the asynchronous server update, then refreshes the cached map. Cache keys are
	 * workplace id and pay date joined by "-". Only keys already in the map are replaced, so a
	 * payslip that was never cached is not added. Every slip in the list is re-copied, not just
	 * the one at position.
	 */
	private HashMap<String, PaySlip> saveMatchState(ArrayList<PaySlip> paySlips, int position, boolean isMatch) {
		updateMatch(paySlips.get(position).getId(), isMatch);

		// The cached map is read and written back whole; two rapid taps each rewrite it with the
		// current in-memory list.
		HashMap<String, PaySlip> paySlipList = AppPreferences.getPaySlips(activity, PrefKeys.allPaySlipList);
		for (int i = 0; i < paySlips.size(); i++) {
			if (paySlipList.containsKey(paySlips.get(i).getWorkplace_id() + "-" + paySlips.get(i).getPay_date())) {
				paySlipList.put(paySlips.get(i).getWorkplace_id() + "-" + paySlips.get(i).getPay_date(), paySlips.get(i));
			}
		}
		// Written without waiting for updateMatch, so the cache shows the user's choice even if
		// the server call later fails.
		AppPreferences.saveUserPaySlips(activity, PrefKeys.allPaySlipList, paySlipList);
		return paySlipList;
	}

	/**
	 * The view argument is ignored; the dialog is only dismissed.
	 */
	private static void dismissDialog(final AlertDialog dialog, View view) {
		dialog.dismiss();
	}

	/**
	 * Shows the result popup. A heading equal to amazing_tracking shows the animation and the Yes
	 * text, and any other heading shows the No text. In both cases the description is built with
	 * two tappable spans, and each span opens its screen and then dismisses the dialog.
	 */
	private void showMatchPopup(String heading, final PaySlip paySlip) {
		LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_popup_information_with_close_button, null);
        final ImageView imgClose = (ImageView) layout.findViewById(R.id.imgClose);
        final TextView txtHeading = (TextView) layout.findViewById(R.id.txtDialogHeading);
        final TextView txtDescription = (TextView) layout.findViewById(R.id.txtDialogDescription);
		final TextView txtDocumentYes = (TextView) layout.findViewById(R.id.txtDocumentYes);
		final TextView txtDocumentNo = (TextView) layout.findViewById(R.id.txtDocumentNo);
		LottieAnimationView animationView = (LottieAnimationView) layout.findViewById(R.id.animationView);

		if (heading.equalsIgnoreCase(activity.getString(R.string.amazing_tracking))) {
			txtDocumentYes.setVisibility(View.VISIBLE);
			txtDocumentNo.setVisibility(View.GONE);
			animationView.setVisibility(View.VISIBLE);
		} else {
			animationView.setVisibility(View.GONE);
			txtDocumentYes.setVisibility(View.GONE);
			txtDocumentNo.setVisibility(View.VISIBLE);
		}

        final AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(activity);

        // Empty button labels with null listeners add no visible buttons; closing relies on the
        // close icon, the links, or a tap outside.
        dialogBuilder
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(layout);

        final AlertDialog dialog = dialogBuilder
                .create();

        // setCancelable(false) blocks the back key, but this still lets a tap outside the dialog
        // close it.
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the custom layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

		// Set after show() but before the user can interact, so the icon works from the first
		// frame.
		imgClose.setOnClickListener((view) -> {
			dismissDialog(dialog, view);
		});

		ClickableSpan clicklink = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				activity.startActivity(new Intent(activity, DocumentsActivity.class));
				dialog.dismiss();
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(activity.getColor(R.color.turquoise));
			}
		};

		// Copies the tax country onto the PaySlip before opening the view screen, as openPaySlip
		// does; getWorkplaceTaxDetail is called without a null check.
		ClickableSpan clickPaySlip = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				paySlip.setCountry(paySlip.getWorkplaceTaxDetail().getCountry());
				activity.startActivity(new Intent(activity, PaySlipViewActivity.class).putExtra("paySlip", paySlip));
				dialog.dismiss();
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(activity.getColor(R.color.turquoise));
			}
		};

		// span1 and span2 are used only for their lengths; the visible text comes from the
		// concatenated message.
		SpannableStringBuilder str = new SpannableStringBuilder();
		String normal1 = "This payslip estimate has been added to your ";
		SpannableString span1 = new SpannableString("Document portal");
		String normal2 = " or is available if you swipe right on your ";
		SpannableString span2 = new SpannableString("Live payslip estimate");
		String normal3 = ".";

		String message = normal1 + "Document portal" + normal2 + "Live payslip estimate" + normal3;
		str.append(message);
		// Offsets count characters in the message: normal1 is 45 long and "Document portal" is 15,
		// so the documents link covers 45 to 60.
		str.setSpan(clicklink, normal1.length(), normal1.length() + "Document portal".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Starts after normal1, the first link and normal2 (45 + 15 + 44 = 104) and ends 21
		// characters later at 125, covering "Live payslip estimate". Changing any of these strings
		// means recomputing both offsets.
		str.setSpan(clickPaySlip, normal1.length() + "Document portal".length() + normal2.length(), normal1.length()+span1.length()+normal2.length()+span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txtDescription.setText(str);
		// LinkMovementMethod is required for ClickableSpan taps to reach onClick; the transparent
		// highlight hides the selection tint on tap.
		txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
		txtDescription.setHighlightColor(Color.TRANSPARENT);

		// Reassigning the variable does not change the span already set on str, which keeps the
		// documents-link object.
		clicklink = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				activity.startActivity(new Intent(activity, DisputeYourPayActivity.class));
				dialog.dismiss();
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(activity.getColor(R.color.turquoise));
			}
		};

		// "Tap here" links to the pay dispute screen
		SpannableString ss1 = new SpannableString("It’s normal to feel overwhelmed, don’t worry, we are here to help. Tap here to start a pay dispute.");
		// 67 is the length of the first sentence plus its space (each curly apostrophe counts as
		// one char), and 75 is 67 plus the eight characters of "Tap here". Editing the sentence
		// means updating these indices.
		ss1.setSpan(clicklink, 67, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtDocumentNo.setText(ss1);
		txtDocumentNo.setMovementMethod(LinkMovementMethod.getInstance());
		txtDocumentNo.setHighlightColor(Color.TRANSPARENT);

		txtHeading.setText(heading);
	}

	/**
	 * Sends the match result with Retrofit's enqueue, so the call returns at once and the
	 * callbacks run later on Android's main thread. Only a successful response with isSuccess true
	 * notifies the listener; every other outcome shows an error dialog.
	 */
	private void updateMatch(String id, boolean matched) {
		try {
			ApiClient2.getInstance(activity).create(WorkplaceApi.class).updatePayslip(id, matched)
					.enqueue(new Callback<PayslipUpdateResponse>() {
						@Override
						public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
							// Dismisses any app progress dialog whether or not the request
							// succeeded.
							AppUtils.dismissProgressDialog();
							// A null body, which also covers empty responses, goes to the generic
							// error dialog.
							if (response.body() != null) {
								if (response.isSuccessful()) {
									new StringBuilder().append("--").append(new com.google.gson.Gson().toJson(response.body()));
									if (response.body().isSuccess()) {
										if (response.body() != null) {
											if (listener != null) {
												listener.onUpdated();
											}
										}
									} else {
										// The server answered but refused the update: its errors
										// and notice are shown, and the listener is not called.
										ErrorDialogs.showError(activity, response.body().getErrors(), response.body().getNotice());
									}
								} else {
									ErrorDialogs.showResponseError(activity, response.code(), response.body().getErrors());
								}
							} else {
								ErrorDialogs.showError(activity, null, null);
							}
						}

						@Override
						public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
							// Network or conversion failure: generic error. The cached choice
							// written by saveMatchState is not rolled back.
							ErrorDialogs.showError(activity, null, null);
						}
					});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Optional. Replaces any earlier listener, and null turns off the success callback.
	 */
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}
}
