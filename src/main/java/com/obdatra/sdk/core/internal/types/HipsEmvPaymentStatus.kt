package com.obdatra.sdk.core.internal.types

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the SerializedName values, and getStatus compares against status. Both must stay
 * identical for each entry.
 */
enum class HipsEmvPaymentStatus(val status: String) {
    @SerializedName("pending")
    PENDING("pending"),
    @SerializedName("void")
    VOID("void"),
    @SerializedName("authorized")
    AUTHORIZED("authorized"),
    @SerializedName("pending_payment")
    PENDING_PAYMENT("pending_payment"),
    @SerializedName("trigger_success")
    TRIGGER_SUCCESS("trigger_success"),
    @SerializedName("trigger_failure")
    TRIGGER_FAILURE("trigger_failure"),
    @SerializedName("pending_capture")
    PENDING_CAPTURE("pending_capture"),
    @SerializedName("failed")
    FAILED("failed"),
    /**
     * The constant name differs from its wire value, which is "successful". Lookups use the
     * string, so renaming the constant changes only Kotlin references.
     */
    @SerializedName("successful")
    SUCCESSFULL("successful"),
    @SerializedName("authorization_expired")
    AUTHORIZATION_EXPIRED("authorization_expired");


    companion object{
        /**
         * An unknown or null status maps to FAILED. An unrecognized server status is therefore
         * reported as a failure, never as success.
         */
        fun getStatus(status: String?): HipsEmvPaymentStatus {
            return try {
                values().firstOrNull { it.status == status } ?: FAILED
            } catch (exception: Exception) {
                FAILED
            }
        }
    }
}
