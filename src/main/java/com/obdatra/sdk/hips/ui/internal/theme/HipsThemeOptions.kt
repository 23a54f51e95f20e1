/*
 * Supplies default theme values, resolved from the SDK's color and drawable resources through the
 * Context given at construction. Each property is resolved once, when the object is built, and
 * stays reassignable afterward. A caller can therefore create it, override selected colors or the
 * logo, and pass it on as ThemeOptions.
 */
package com.obdatra.sdk.hips.ui.internal.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.obdatra.sdk.hips.ui.R
import com.obdatra.sdk.hips.ui.internal.ext.getColorCompat
import com.obdatra.sdk.hips.ui.internal.ext.getDrawableCompat

@Suppress("MemberVisibilityCanBePrivate")
class HipsThemeOptions(context: Context) : ThemeOptions {

    @ColorInt
    override var toolbarColor: Int = context.getColorCompat(R.color.hipsSdkBackground)
    @ColorInt
    override var toolbarTextColor: Int = context.getColorCompat(R.color.hipsSdkCardTextStateActive)
    /**
     * Nullable, so a caller may assign null here.
     */
    override var toolbarLogoDrawable: Drawable? = context.getDrawableCompat(R.drawable.logo_hips_blue)
    @ColorInt
    override var backgroundColor: Int = context.getColorCompat(R.color.hipsSdkBackground)

    /**
     * The status and summary text colors both default to the same color resource.
     */
    @ColorInt
    override var paymentStatusTextColor: Int = context.getColorCompat(R.color.hipsSdkUiPaymentText)
    @ColorInt
    override var paymentSummaryTextColor: Int = context.getColorCompat(R.color.hipsSdkUiPaymentText)
    @ColorInt
    override var paymentStatusProgressColor: Int = context.getColorCompat(R.color.hipsSdkColorAccentDay)
    @ColorInt
    override var paymentStatusDebugLogTextColor: Int = context.getColorCompat(R.color.hipsSdkUiPaymentLogText)
}
