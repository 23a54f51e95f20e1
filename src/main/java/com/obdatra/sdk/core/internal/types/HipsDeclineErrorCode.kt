package com.obdatra.sdk.core.internal.types

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName is what Gson reads and writes, while reason is what getReason matches. The
 * two must stay equal, or JSON parsing and string lookup will disagree for that entry.
 */
enum class HipsDeclineErrorCode(val reason: String) {
    /**
     * NOT_DECLINED stands for the absence of a decline, not a decline reason.
     */
    @SerializedName("not_declined")
    NOT_DECLINED("not_declined"),
    @SerializedName("insufficient_funds")
    INSUFFICIENT_FUNDS("insufficient_funds"),
    @SerializedName("declined")
    DECLINED("declined"),
    @SerializedName("no_3ds_authorization")
    NO_3DS_AUTHORIZATION("no_3ds_authorization"),
    @SerializedName("potential_fraud")
    POTENTIAL_FRAUD("potential_fraud"),
    @SerializedName("technical_error")
    TECHNICAL_ERROR("technical_error"),
    @SerializedName("merchant_setup")
    MERCHANT_SETUP("merchant_setup"),
    @SerializedName("timeout")
    TIMEOUT("timeout"),
    @SerializedName("card_lost")
    CARD_LOST("card_lost"),
    @SerializedName("abandoned")
    ABANDONED("abandoned"),
    @SerializedName("order_overpayment")
    ORDER_OVERPAYMENT("order_overpayment"),
    @SerializedName("invalid_amount")
    INVALID_AMOUNT("invalid_amount"),
    @SerializedName("invalid_card")
    INVALID_CARD("invalid_card"),
    @SerializedName("invalid_test_card")
    INVALID_TEST_CARD("invalid_test_card"),
    @SerializedName("card_expired")
    CARD_EXPIRED("card_expired"),
    @SerializedName("credit_card_restricted")
    CREDIT_CARD_RESTRICTED("credit_card_restricted"),
    @SerializedName("restricted_card")
    RESTRICTED_CARD("restricted_card"),
    @SerializedName("invalid_cvv")
    INVALID_CVV("invalid_cvv"),
    @SerializedName("non_eu_card_restricted")
    NON_EU_CARD_RESTRICTED("non_eu_card_restricted"),
    @SerializedName("test_mode_required")
    TEST_MODE_REQUIRED("test_mode_required"),
    @SerializedName("merchant_balance_too_low")
    MERCHANT_BALANCE_TOO_LOW("merchant_balance_too_low"),
    @SerializedName("shipping_validation")
    SHIPPING_VALIDATION("shipping_validation"),
    @SerializedName("communication_error")
    COMMUNICATION_ERROR("communication_error"),
    /**
     * UNEXPECTED_ERROR is also the fallback of getReason. An unknown reason from the wire
     * therefore cannot be told apart from this explicit one.
     */
    @SerializedName("unexpected_error")
    UNEXPECTED_ERROR("unexpected_error"),
    @SerializedName("incorrect_pin")
    INCORRECT_PIN("incorrect_pin"),
    @SerializedName("duplicated")
    DUPLICATED("duplicated"),
    @SerializedName("invalid_transaction")
    INVALID_TRANSACTION("invalid_transaction"),
    @SerializedName("merchant_not_on_file")
    MERCHANT_NOT_ON_FILE("merchant_not_on_file"),
    @SerializedName("no_referencing_transaction")
    NO_REFERENCING_TRANSACTION("no_referencing_transaction"),
    @SerializedName("not_permitted_to_terminal")
    NOT_PERMITTED_TO_TERMINAL("not_permitted_to_terminal"),
    @SerializedName("pin_entry_exceeded")
    PIN_ENTRY_EXCEEDED("pin_entry_exceeded"),
    @SerializedName("exceeds_limits")
    EXCEEDS_LIMITS("exceeds_limits"),
    @SerializedName("rejected_by_user")
    REJECTED_BY_USER("rejected_by_user"),
    @SerializedName("recurring_contract_inactive")
    RECURRING_CONTRACT_INACTIVE("recurring_contract_inactive"),
    @SerializedName("recurring_contract_finalized")
    RECURRING_CONTRACT_FINALIZED("recurring_contract_finalized"),
    @SerializedName("recurring_source_invalid")
    RECURRING_SOURCE_INVALID("recurring_source_invalid"),
    @SerializedName("recurring_retries_exceeded")
    RECURRING_RETRIES_EXCEEDED("recurring_retries_exceeded"),
    @SerializedName("recurring_expired")
    RECURRING_EXPIRED("recurring_expired"),
    @SerializedName("api_connection_error")
    API_CONNECTION_ERROR("api_connection_error"),
    @SerializedName("api_error")
    API_ERROR("api_error"),
    @SerializedName("authentication_error")
    AUTHENTICATION_ERROR("authentication_error"),
    @SerializedName("card_error")
    CARD_ERROR("card_error"),
    @SerializedName("invalid_request")
    INVALID_REQUEST("invalid_request"),
    @SerializedName("rate_limit")
    RATE_LIMIT("rate_limit"),
    @SerializedName("restricted")
    RESTRICTED("restricted"),
    @SerializedName("rki_error")
    RKI_ERROR("rki_error"),
    @SerializedName("card_not_supported")
    CARD_NOT_SUPPORTED("card_not_supported"),
    @SerializedName("currency_not_supported")
    CURRENCY_NOT_SUPPORTED("currency_not_supported"),
    @SerializedName("do_not_honor")
    DO_NOT_HONOR("do_not_honor"),
    @SerializedName("fraudulent")
    FRAUDULENT("fraudulent"),
    @SerializedName("customer_not_accepted")
    CUSTOMER_NOT_ACCEPTED("customer_not_accepted"),
    @SerializedName("customer_blacklisted")
    CUSTOMER_BLACKLISTED("customer_blacklisted"),
    @SerializedName("unpaid_bills")
    UNPAID_BILLS("unpaid_bills"),
    @SerializedName("customer_not_18")
    CUSTOMER_NOT_18("customer_not_18"),
    @SerializedName("no_such_person")
    NO_SUCH_PERSON("no_such_person"),
    @SerializedName("sca_step_up_required")
    SCA_STEP_UP_REQUIRED("sca_step_up_required"),
    @SerializedName("sca_second_tap_required")
    SCA_SECOND_TAP_REQUIRED("sca_second_tap_required"),
    /**
     * The entries from here on look like SDK or device-side failures rather than issuer decline
     * reasons. They still go through the same serialization and lookup.
     */
    @SerializedName("default_terminal_not_found_error")
    DEFAULT_TERMINAL_NOT_FOUND_ERROR("default_terminal_not_found_error"),
    @SerializedName("bluetooth_disabled")
    BLUETOOTH_DISABLED("bluetooth_disabled"),
    @SerializedName("cancelled_by_user")
    CANCELLED_BY_USER("cancelled_by_user"),
    @SerializedName("terminal_communication_error")
    TERMINAL_COMMUNICATION_ERROR("terminal_communication_error"),
    @SerializedName("partial_refund_error")
    PARTIAL_REFUND_ERROR("partial_refund_error"),
    @SerializedName("network_error")
    NETWORK_ERROR("network_error");


    companion object{
        /**
         * A null reason, or any string not listed, such as "foo", returns UNEXPECTED_ERROR.
         * Matching is exact and case-sensitive, so "Declined" also falls back.
         */
        fun getReason(reason: String?): HipsDeclineErrorCode {
            // The catch only turns any failure during lookup into the same fallback.
            return try {
                values().firstOrNull { it.reason == reason } ?: UNEXPECTED_ERROR
            } catch (exception: Exception) {
                UNEXPECTED_ERROR
            }
        }
    }
}
