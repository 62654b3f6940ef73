/*
 * Decides whether a payday discount offer should appear and, if so, shows it as a dialog that the
 * back key and outside taps cannot close, with an hours-and-minutes countdown to the offer's end.
 * isEligible must run before show, because it sets endTime, which every once-a-second tick reads;
 * if endTime is still 0, the first tick finds no time left and closes the dialog at once. Each
 * tick either redraws four digit views or, under 58 seconds left, calls onDismiss and closes. The
 * claim and close buttons report an action string, log one event to three analytics sinks, then
 * close. Closing, or the view leaving its window, stops the tick and clears isShowing so show can
 * run again.
 */
package com.telbeno.wac.dashboard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.common.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.telbeno.wac.AnalyticsManager.AnalyticsEvent
import com.telbeno.wac.AnalyticsManager
import com.telbeno.wac.EventTracker
import com.telbeno.wac.EventTracker.AnalyticsEvent as TrackerEvent
import com.telbeno.wac.R
import com.telbeno.wac.model.home.UnsubscribedOnPaydayPopup
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class PaydayDiscountPopup {

    /**
     * onAction receives the string of the tapped button; onDismiss is called only when the
     * countdown runs out, never after a button tap.
     */
    interface DiscountPopupListener {
        fun onAction(action: String) // "CLAIM_NOW" or "CLOSE"
        fun onDismiss()
    }

    private var dialog: AlertDialog? = null
    /**
     * Stops show from opening a second dialog; cleared by dismissPopup and when the dialog view
     * detaches.
     */
    private var isShowing = false
    private var startTime: Long = 0L
    /**
     * Countdown target in epoch milliseconds, written by isEligible and read on every tick.
     */
    private var endTime: Long = 0L
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so all
     * ticks run on that thread.
     */
    private val handler = Handler()
    private var tickRunnable: Runnable? = null

    /**
     * Check whether the popup should be displayed, and set the countdown's start and end times.
     */
    fun isEligible(unsubscribedOnPaydayPopup: UnsubscribedOnPaydayPopup): Boolean {
        val isClose: Boolean = unsubscribedOnPaydayPopup.isClose
        val isActive = unsubscribedOnPaydayPopup.isActive
        val now = System.currentTimeMillis()

        // A closed or inactive offer returns false and leaves the stored times as they were.
        if (!isClose && isActive) {
            val startDt = unsubscribedOnPaydayPopup.startDt
            val endDt = unsubscribedOnPaydayPopup.endDt

            // Without start and end dates the offer runs for one day from now
            if (startDt == null && endDt == null) {
                // For example, now = 1,000 gives endTime = 86,401,000.
                startTime = now
                endTime = now + TimeUnit.DAYS.toMillis(1)
                return true
            }

            try {
                // ISO 8601 timestamps with milliseconds and zone offset
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
                val kickOffTime = startDt?.let { sdf.parse(it) }
                val expirationTime = endDt?.let { sdf.parse(it) }

                if (kickOffTime != null && expirationTime != null) {
                    // Eligible only while now lies within [start, end]
                    if (now in kickOffTime.time..expirationTime.time) {
                        startTime = kickOffTime.time
                        endTime = expirationTime.time
                        return true
                    }
                } else {
                    // Only one of the dates is given: run for one day from now
                    startTime = now
                    endTime = now + TimeUnit.DAYS.toMillis(1)
                    return true
                }
            } catch (e: ParseException) {
                // A date that will not parse makes the offer ineligible and keeps the times from
                // any earlier call.
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Shows the popup
     */
    fun show(
        context: Context,
        inflater: LayoutInflater,
        unsubscribedOnPaydayPopup: UnsubscribedOnPaydayPopup,
        listener: DiscountPopupListener
    ) {
        if (isShowing) return

        val dialogView = inflater.inflate(R.layout.payday_subscription_discount_popup, null)

        // Bind UI layout elements
        val imgClose = dialogView.findViewById<ImageView>(R.id.imgClose)!!
        // Each !! throws if the layout lacks that view id.
        val txtPopupHeader = dialogView.findViewById<TextView>(R.id.txtPopupHeader)!!
        val txtOfferCode = dialogView.findViewById<TextView>(R.id.txtOfferCode)!!
        val btnClaimNow = dialogView.findViewById<Button>(R.id.btnClaimNow)!!
        
        val hoursTensTV = dialogView.findViewById<TextView>(R.id.hoursTensTextView)!!
        val hoursOnesTV = dialogView.findViewById<TextView>(R.id.hoursOnesTextView)!!
        val minutesTensTV = dialogView.findViewById<TextView>(R.id.minutesTensTextView)!!
        val minutesOnesTV = dialogView.findViewById<TextView>(R.id.minutesOnesTextView)!!

        isShowing = true

        // Fill in the heading and message
        txtPopupHeader.text = unsubscribedOnPaydayPopup.heading
        txtOfferCode.text = unsubscribedOnPaydayPopup.message

        // Configure dialog
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // With both cancel paths off, the dialog closes only via the two buttons, countdown expiry
        // or its view detaching.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        
        val window = alertDialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background)
        }

        // The dialog is shown before the first tick is posted, so the first update writes to views
        // already on screen.
        alertDialog.show()
        dialog = alertDialog

        // Update the countdown every second
        tickRunnable = object : Runnable {
            override fun run() {
                updateCountdown(hoursTensTV, hoursOnesTV, minutesTensTV, minutesOnesTV, listener)
                // Reposts only while this instance is still the current tick, so once dismissal or
                // detach nulls the field, a run already underway stops the loop.
                if (tickRunnable === this) handler.postDelayed(this, 1000)
            }
        }
        // post runs the first tick on the next loop pass instead of after a one-second wait.
        handler.post(tickRunnable!!)

        // Stop the countdown once the popup's views leave the window, e.g. when the host goes away.
        dialogView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Runs however the dialog goes away, including the host window closing, so the handler
            // stops posting into views that are gone.
            override fun onViewDetachedFromWindow(v: View) {
                tickRunnable?.let { handler.removeCallbacks(it) }
                tickRunnable = null
                isShowing = false
            }
        })

        // Register user interaction events listeners
        btnClaimNow.setOnClickListener {
            // The listener hears the action before the event is logged and the dialog closes.
            listener.onAction("CLAIM_NOW")
            logDiscountEvent(
                context,
                AnalyticsEvent.DP02_discount_popup_claim_tapped,
                TrackerEvent.DP02_discount_popup_claim_tapped,
                null
            )
            dismissPopup()
        }

        imgClose.setOnClickListener {
            listener.onAction("CLOSE")
            logDiscountEvent(
                context,
                AnalyticsEvent.DP03_discount_popup_cross_tapped,
                TrackerEvent.DP03_discount_popup_cross_tapped,
                null
            )
            dismissPopup()
        }
    }

    private fun updateCountdown(
        hoursTensTV: TextView,
        hoursOnesTV: TextView,
        minutesTensTV: TextView,
        minutesOnesTV: TextView,
        listener: DiscountPopupListener
    ) {
        val now = System.currentTimeMillis()
        val remaining = endTime - now

        // Example: 3,725,000 ms left gives 1 hour and 62 % 60 = 2 minutes, shown as digits 0 1 0
        // 2; at 58,000 ms or less the popup closes instead.
        if (remaining > 58000) {
            val hours = TimeUnit.MILLISECONDS.toHours(remaining)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining) % 60

            val paddedHours = String.format("%02d", hours)
            val paddedMinutes = String.format("%02d", minutes)

            // Each digit has its own view, so the padded two-character strings are split by
            // position.
            hoursTensTV.text = paddedHours[0].toString()
            hoursOnesTV.text = paddedHours[1].toString()
            minutesTensTV.text = paddedMinutes[0].toString()
            minutesOnesTV.text = paddedMinutes[1].toString()
        } else {
            // Less than a minute left: stop the countdown and close the popup
            handler.removeCallbacks(tickRunnable!!)
            listener.onDismiss()
            dismissPopup()
        }
    }

    private fun dismissPopup() {
        // Dismissing only a dialog still on screen avoids a second dismiss after the detach path
        // or an earlier close; the dialog reference itself is kept.
        dialog?.takeIf { it.isShowing }?.dismiss()
        isShowing = false
        tickRunnable?.let {
            // Passing null removes every pending post on this handler, not just the tick.
            handler.removeCallbacksAndMessages(null)
            tickRunnable = null
        }
    }

    private fun logDiscountEvent(
        context: Context,
        analyticsEvent: AnalyticsEvent,
        trackerEvent: TrackerEvent,
        bundle: Bundle?
    ) {
        // The same empty Bundle goes to all three sinks, converted to JSON for one and to a map
        // for another.
        val params = Bundle()
        // Both trackers get the context before their track calls below.
        AnalyticsManager.instance.setContext(context)
        EventTracker.instance.setContext(context)
        FirebaseAnalytics.getInstance(context).logEvent(analyticsEvent.toString(), params)
        AnalyticsManager.instance.trackEvent(analyticsEvent, AppUtils.bundleToJson(params))
        EventTracker.instance.logEvent(trackerEvent, AppUtils.bundleToMap(params), params)
    }

    companion object
}
