package com.obdatra.sdk.hips.common.model

import com.google.gson.annotations.SerializedName

/**
 * An enumeration of possible payment statuses.
 * @property status the string value of the status.
 */
public enum class HipsPaymentStatus(public val status: String) {
    /**
     * A payment that is pending a payment status update.
     */
    @SerializedName("pending")
    PENDING("pending"),

    /**
     * A payment that has been voided.
     */
    @SerializedName("void")
    VOID("void"),

    /**
     * A payment that has been authorized.
     */
    @SerializedName("authorized")
    AUTHORIZED("authorized"),

    /**
     * A payment that is pending payment.
     */
    @SerializedName("pending_payment")
    PENING_PAYMENT("pending_payment"),

    /**
     * A payment that was a successful trigger.
     */
    @SerializedName("trigger_success")
    TRIGGER_SUCCESS("trigger_success"),

    /**
     * A payment that was a failed trigger.
     */
    @SerializedName("trigger_failure")
    TRIGGER_FAILURE("trigger_failure"),

    /**
     * A payment that is pending capture.
     */
    @SerializedName("pending_capture")
    PENDING_CAPTURE("pending_capture"),

    /**
     * A payment that has failed.
     */
    @SerializedName("failed")
    FAILED("failed"),

    /**
     * A payment that has been successfully processed.
     */
    @SerializedName("successful")
    SUCCESSFUL("successful"),

    /**
     * An authorization that has expired.
     */
    @SerializedName("authorization_expired")
    AUTHORIZATION_EXPIRED("authorization_expired"),
}
