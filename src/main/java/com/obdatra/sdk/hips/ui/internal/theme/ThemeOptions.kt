/*
 * Declares mutable theme settings for the toolbar, the background and the payment status screens,
 * where each Int holds a color value.
 */
package com.obdatra.sdk.hips.ui.internal.theme

import android.graphics.drawable.Drawable

interface ThemeOptions {

    var toolbarColor: Int
    var toolbarTextColor: Int
    var toolbarLogoDrawable: Drawable?
    var backgroundColor: Int

    var paymentStatusTextColor: Int
    var paymentSummaryTextColor: Int
    var paymentStatusProgressColor: Int
    var paymentStatusDebugLogTextColor: Int
}
