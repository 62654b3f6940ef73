/*
 * Gson model of the cancellation record nested in SubscriptionCancelResponse: reason text and
 * description, state, its own id and the subscription id, all nullable so missing JSON keys read
 * as null.
 */
package com.telbeno.wac.model.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionCancellationReason(
    @Expose
    @SerializedName("cancellation_reason")
    val cancellationReason: String?,

    @Expose
    @SerializedName("cancellation_reason_description")
    val cancellationReasonDescription: String?,

    @Expose
    @SerializedName("id")
    val id: Int?,

    @Expose
    @SerializedName("state")
    val state: String?,

    @Expose
    @SerializedName("subscription_id")
    val subscriptionId: Int?
)
