/*
 * Holds an ordered list of receipt entries and builds the fixed layout for an offline card
 * payment. createOffline takes terminal settings plus already formatted transaction strings and
 * places them, unchanged, into a sequence of Receipt entries. The layout runs from a centred
 * header with merchant details, to a left-aligned ID and date, to a bold total row, then to title
 * and value rows for card, processor and merchant details, with line breaks between sections. No
 * formatting, validation or rounding happens here, so amounts and dates must arrive in their
 * printed form.
 */
package com.obdatra.sdk.core.internal.model

/**
 * Entries keep the order in which createOffline adds them, from the PAYMENT RECEIPT heading down
 * to the final line break after the merchant ID.
 */
data class ReceiptData(
    val receipt: List<Receipt>
) {
    companion object {
        /**
         * Builds the result from a single listOf call, so each call returns a new list with the
         * same shape. Region and city join with a comma and a space, so region North and city
         * Springfield print North, Springfield. Currency EUR with grossAmount 12.50 yields a row
         * with Total EUR on the left and 12.50 on the right. The VAT line and the Transaction,
         * Authorization, Payment Method, Entry Mode, Processor, Auth and User values are fixed
         * literals that no parameter changes.
         */
        fun createOffline(
            terminalSettings: TerminalSettings,
            applicationId: String,
            transactionShortId: String,
            sourceAccountMasked: String,
            sourceApplicationName: String,
            currency: String,
            grossAmount: String,
            timeStamp: String
        ): ReceiptData {
            // Every entry except line_break and empty sets this size, so changing the value
            // resizes the whole printed layout.
            val fontSizeMedium = 1
            // Only the total row reads this value; the Transaction row sets bold to true on its
            // own, so changing this leaves that row bold.
            val isBold = true

            // Five type values appear: text rows set align and data, text_left_right uses
            // left_data and right_data, list_item pairs title with data, and line_break and empty
            // carry no other fields.
            return ReceiptData(
                listOf(
                    Receipt(
                        type = "text",
                        align = "center",
                        size = fontSizeMedium,
                        data = "PAYMENT RECEIPT"
                    ),
                    Receipt(type = "line_break"),
                    Receipt(
                        type = "text",
                        align = "center",
                        size = fontSizeMedium,
                        data = terminalSettings.merchantName
                    ),
                    Receipt(
                        type = "text",
                        align = "center",
                        size = fontSizeMedium,
                        data = terminalSettings.merchantAddressLine1
                    ),
                    Receipt(
                        type = "text",
                        align = "center",
                        size = fontSizeMedium,
                        data = "${terminalSettings.merchantRegion}, ${terminalSettings.merchantCity}"
                    ),
                    Receipt(
                        type = "text",
                        align = "center",
                        size = fontSizeMedium,
                        data = "VAT # 0000000000"
                    ),
                    Receipt(type = "empty"),
                    Receipt(
                        type = "text",
                        align = "left",
                        size = fontSizeMedium,
                        data = "ID: $transactionShortId"
                    ),
                    Receipt(
                        type = "text",
                        align = "left",
                        size = fontSizeMedium,
                        data = "Date: $timeStamp"
                    ),
                    Receipt(type = "line_break"),
                    Receipt(
                        type = "text_left_right",
                        size = fontSizeMedium,
                        bold = isBold,
                        left_data = "Total $currency",
                        right_data = grossAmount
                    ),
                    Receipt(type = "line_break"),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Transaction",
                        data = "0000000",
                        bold = true
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Authorization",
                        data = "000000"
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Payment Method",
                        data = "Card"
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Card Type",
                        data = sourceApplicationName
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Account",
                        data = sourceAccountMasked
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "AID",
                        data = applicationId
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Entry Mode",
                        data = "None"
                    ),
                    Receipt(type = "line_break"),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Processor",
                        data = "payments.example"
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "Auth",
                        data = "OFFLINE"
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "User",
                        data = "1"
                    ),
                    Receipt(
                        type = "list_item",
                        size = fontSizeMedium,
                        title = "MID",
                        data = terminalSettings.merchantId
                    ),
                    Receipt(type = "line_break"),
                )
            )
        }
    }
}
