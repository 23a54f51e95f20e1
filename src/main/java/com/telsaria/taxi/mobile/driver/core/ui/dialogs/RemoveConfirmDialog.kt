/*
 * A confirm dialog for removals. create packs every button setting and the request key into
 * ConfirmDialogParams under the literal key DIALOG_PARAMS, the same text MessageDialog uses for
 * its own key. The title getter ignores those params and always returns the remove string, shown
 * through a dedicated title layout.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.getString

open class RemoveConfirmDialog : ConfirmDialog() {

    companion object {

        /**
         * Positive defaults to OK and negative to cancel, and both icons are visible with their
         * own drawables and tints. requestKey has no default and must be given. The values below
         * are passed by position, so their order must match the ConfirmDialogParams constructor;
         * several are Int resource ids that would swap silently if the order were changed.
         */
        @Suppress("LongParameterList")
        fun create(
            title: String? = null,
            message: String,
            positiveButtonTitle: String = getString(R.string.common_ok),
            @DrawableRes positiveButtonIconResId: Int = R.drawable.ic_dialog_positive_button,
            @ColorRes positiveButtonIconTint: Int = R.color.dialog_base_buttons_positive_icon,
            positiveButtonIconVisible: Boolean = true,
            negativeButtonTitle: String = getString(R.string.common_cancel),
            @DrawableRes negativeButtonIconResId: Int = R.drawable.ic_dialog_negative_button,
            @ColorRes negativeButtonIconTint: Int = R.color.dialog_base_buttons_negative_icon,
            negativeButtonIconVisible: Boolean = true,
            requestKey: String
        ) = RemoveConfirmDialog().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "DIALOG_PARAMS",
                    ConfirmDialogParams(
                        title,
                        message,
                        positiveButtonTitle,
                        positiveButtonIconResId,
                        positiveButtonIconTint,
                        positiveButtonIconVisible,
                        negativeButtonTitle,
                        negativeButtonIconResId,
                        negativeButtonIconTint,
                        negativeButtonIconVisible,
                        requestKey
                    )
                )
            }
        }
    }

    /**
     * Returns the remove string whatever title was given to create.
     */
    override val title get() = getString(R.string.common_remove)

    /**
     * Uses a separate title layout for removal dialogs.
     */
    override fun getTitleViewLayoutResId() = R.layout.layout__dialog_title_remove_confirm
}
