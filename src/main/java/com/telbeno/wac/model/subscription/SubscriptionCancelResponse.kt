/*
 * Gson model of a subscription cancellation reply: success flag, notice text, the recorded
 * cancellation reason, and untyped errors and type values; every field is nullable, so absent keys
 * read as null.
 */
package com.telbeno.wac.model.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionCancelResponse(
    @Expose
    @SerializedName("errors")
    val errors: Any?,

    @Expose
    @SerializedName("notice")
    val notice: String?,

    @Expose
    @SerializedName("subscription_cancellation_reason")
    val subscriptionCancellationReason: SubscriptionCancellationReason?,

    @Expose
    @SerializedName("success")
    val success: Boolean?,

    @Expose
    @SerializedName("type")
    val type: Any?
)
