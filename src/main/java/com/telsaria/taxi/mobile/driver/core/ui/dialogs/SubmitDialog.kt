/*
 * Adds a two-button footer to a base dialog. The base inflates the footer layout and the binding
 * is captured in onFooterViewInflated. onViewCreated then sets each button's title, icon and click
 * handler from overridable properties. Subclasses must supply positiveAction. The default negative
 * action posts a cancelled fragment result when the arguments carry a request key, then dismisses.
 * A layout listener that adjusts content is attached while the dialog is resumed and detached on
 * pause.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.addAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.getAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.removeAdjustContentLayoutListener
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogBottomButtonsBinding

abstract class SubmitDialog : BaseDialog() {

    open val positiveButtonTitle: String get() = getString(R.string.common_ok)
    open val negativeButtonTitle: String get() = getString(R.string.common_cancel)

    @get:ColorRes
    open val positiveButtonIconTint: Int
        get() = R.color.dialog_base_buttons_positive_icon

    @get:ColorRes
    open val negativeButtonIconTint: Int
        get() = R.color.dialog_base_buttons_negative_icon

    @get:DrawableRes
    open val positiveButtonIconResId: Int
        get() = R.drawable.ic_dialog_positive_button

    @get:DrawableRes
    open val negativeButtonIconResId: Int
        get() = R.drawable.ic_dialog_negative_button

    open val positiveButtonIconVisible: Boolean get() = true
    open val negativeButtonIconVisible: Boolean get() = true

    /**
     * Receives the dialog itself so the action can dismiss it or post a result; it is invoked from
     * the positive button's single-click listener.
     */
    abstract val positiveAction: (BaseDialog) -> Unit
    open val negativeAction: (BaseDialog) -> Unit
        get() = {
            Logger.i("Click negative button")
            arguments?.let { args ->
                if (args.containsKey(REQUEST_KEY)) {
                    // Sent only when the caller put REQUEST_KEY into the arguments; the bundle
                    // maps REQUEST_RESULT to Activity.RESULT_CANCELED so the listener can
                    // recognise cancellation.
                    setFragmentResult(args.getString(REQUEST_KEY)!!, bundleOf(REQUEST_RESULT to Activity.RESULT_CANCELED))
                }
            }
            dismiss()
        }

    /**
     * Held in one field so onPause removes the same listener instance that onResume added.
     */
    private var contentLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = getAdjustContentLayoutListener()

    /**
     * Set in onFooterViewInflated; being lateinit, any read before that, including via the setters
     * below, throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomButtonsBinding: LayoutDialogBottomButtonsBinding

    fun setPositiveButtonEnabled(isEnabled: Boolean) {
        bottomButtonsBinding.buttonsConfirmView.setPositiveButtonEnabled(isEnabled)
    }

    fun setNegativeButtonVisible(isVisible: Boolean) {
        bottomButtonsBinding.buttonsConfirmView.setNegativeButtonVisible(isVisible)
    }

    override fun getFooterViewLayoutResId(): Int {
        return R.layout.layout__dialog_bottom_buttons
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomButtonsBinding.buttonsConfirmView.apply {
            setupPositiveButton {
                setText(positiveButtonTitle)

                // When the icon is hidden the drawable is cleared to null and no tint is applied.
                if (positiveButtonIconVisible) {
                    setIconDrawable(positiveButtonIconResId)
                    setIconColorFilter(getColor(positiveButtonIconTint))
                } else {
                    setIconDrawable(null)
                }

                // SingleClickAdapter routes clicks to onOneClick, which passes this dialog to the
                // action.
                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(view: View?) {
                        positiveAction(this@SubmitDialog)
                    }
                })
            }

            setupNegativeButton {
                setText(negativeButtonTitle)

                if (negativeButtonIconVisible) {
                    setIconDrawable(negativeButtonIconResId)
                    setIconColorFilter(getColor(negativeButtonIconTint))
                } else {
                    setIconDrawable(null)
                }

                setOnClickListener(object : SingleClickAdapter() {
                    override fun onOneClick(view: View?) {
                        negativeAction(this@SubmitDialog)
                    }
                })
            }
        }
    }

    override fun onFooterViewInflated(footerView: View) {
        bottomButtonsBinding = provideBinding(footerView)
    }

    override fun onResume() {
        super.onResume()
        addAdjustContentLayoutListener(contentLayoutListener)
    }

    override fun onPause() {
        // Removed before super.onPause, mirroring onResume where it is added after super.onResume.
        removeAdjustContentLayoutListener(contentLayoutListener)
        super.onPause()
    }

    companion object {
        /**
         * Keys shared with callers, one for the arguments and one for the result bundle.
         */
        const val REQUEST_KEY: String = "REQUEST_KEY"
        const val REQUEST_RESULT: String = "REQUEST_RESULT"
    }
}
