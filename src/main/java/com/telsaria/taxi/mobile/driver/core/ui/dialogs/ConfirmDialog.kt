/*
 * Shows a two-button confirmation dialog whose settings travel in the fragment arguments as a
 * parcelable params object. The create factory packs that object, the lazy params property reads
 * it back, and open getters with defaults let subclasses replace any setting. Once the views
 * exist, onViewCreated fills in the message and both buttons from those getters. A button click
 * publishes a fragment result under the caller's requestKey, with REQUEST_RESULT set to -1 for
 * positive or 0 for negative, and then dismisses the dialog.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogBottomButtonsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogConfirmBinding
import kotlinx.parcelize.Parcelize

open class ConfirmDialog : BaseDialog() {


    companion object {

        /**
         * Arguments key under which create stores the ConfirmDialogParams.
         */
        const val DIALOG_PARAMS = "DIALOG_PARAMS"

        /**
         * Key of the int in the fragment result: -1 after the positive button, 0 after the
         * negative one.
         */
        const val REQUEST_RESULT = "REQUEST_RESULT"

        /**
         * The caller's bundle is copied into a fresh Bundle before the params are added, so the
         * caller's object is not changed. An entry of its own named DIALOG_PARAMS would be
         * overwritten. Its other entries come back in the positive result.
         */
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
            bundle: Bundle? = null,
            requestKey: String,
        ): ConfirmDialog {
            val dialog = ConfirmDialog()
            val bundle = Bundle().also { bundle?.let(it::putAll) }
                .apply {
                    putParcelable(
                        DIALOG_PARAMS,
                        ConfirmDialogParams(
                            title = title,
                            message = message,
                            positiveButtonTitle = positiveButtonTitle,
                            positiveButtonIconResId = positiveButtonIconResId,
                            positiveButtonIconTint = positiveButtonIconTint,
                            positiveButtonIconVisible = positiveButtonIconVisible,
                            negativeButtonTitle = negativeButtonTitle,
                            negativeButtonIconResId = negativeButtonIconResId,
                            negativeButtonIconTint = negativeButtonIconTint,
                            negativeButtonIconVisible = negativeButtonIconVisible,
                            requestKey = requestKey,
                        )
                    )
                }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Read once, on first access, and cached. It is null when the arguments hold no params, for
     * example when the dialog was made without create. Every getter below then falls back to its
     * default.
     */
    val params: ConfirmDialogParams? by lazy {
        arguments?.getParcelable<ConfirmDialogParams>(DIALOG_PARAMS)
    }


    override val title: String?
        get() = params?.title

    /**
     * Nullable because it is set only when the content view is inflated. Users reach it with safe
     * calls.
     */
    var confirmDialogBinding: LayoutDialogConfirmBinding? = null

    open val message: String?
        get() = params?.message

    open val positiveButtonTitle: String
        get() = params?.positiveButtonTitle ?: getString(R.string.common_ok)

    @DrawableRes
    open fun getPositiveButtonIconResId(): Int {
        return params?.positiveButtonIconResId
            ?: R.drawable.ic_dialog_positive_button
    }

    @ColorRes
    open fun getPositiveButtonIconTint(): Int {
        return params?.positiveButtonIconTint
            ?: R.color.dialog_base_buttons_positive_icon
    }

    open val positiveButtonIconVisible: Boolean
        get() = params?.positiveButtonIconVisible ?: true

    open val negativeButtonTitle: String
        get() = params?.negativeButtonTitle ?: getString(R.string.common_cancel)

    @DrawableRes
    open fun getNegativeButtonIconResId(): Int {
        return params?.negativeButtonIconResId
            ?: R.drawable.ic_dialog_negative_button
    }

    @ColorRes
    open fun getNegativeButtonIconTint(): Int {
        return params?.negativeButtonIconTint
            ?: R.color.dialog_base_buttons_negative_icon
    }

    open val negativeButtonIconVisible: Boolean
        get() = params?.negativeButtonIconVisible ?: true

    /**
     * Because this is a getter, each read builds a new lambda. The negative result carries only
     * REQUEST_RESULT = 0, none of the caller's extras. If params is null, no result is sent, but
     * the dialog is still dismissed.
     */
    open val negativeAction: (dialog: BaseDialog) -> Unit
        get() = {
            Logger.i("Click negative button")
            params?.apply {
                setFragmentResult(
                    requestKey = requestKey,
                    result = bundleOf(
                        REQUEST_RESULT to 0,
                    )
                )
            }
            dismiss()
        }

    /**
     * The int is written into the arguments bundle itself, so the listener gets the caller's
     * extras and the DIALOG_PARAMS entry along with REQUEST_RESULT = -1. With no arguments, an
     * empty bundle is used instead. If params is null, the dialog only dismisses.
     */
    open val positiveAction: (dialog: BaseDialog) -> Unit
        get() = {
            Logger.i("Click positive button")
            params?.apply {
                setFragmentResult(
                    requestKey = requestKey,
                    result = (arguments ?: Bundle()).also { it.putInt(REQUEST_RESULT, -1) }
                )
            }
            dismiss()
        }

    override fun getBottomButtonContentViewLayoutResId(): Int = R.layout.layout__dialog_bottom_buttons

    /**
     * onViewCreated reads this without a check. It must therefore be assigned in
     * onBottomButtonContentViewInflated before then, or an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var bottomBinding: LayoutDialogBottomButtonsBinding

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        bottomBinding = provideBinding(bottomContentView)
    }

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_confirm

    override fun onContentViewInflated(contentView: View) {
        confirmDialogBinding = provideBinding<LayoutDialogConfirmBinding>(contentView)
    }

    /**
     * super runs first, so any inflation done there happens before the bindings are used below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the content binding is missing, the message and font size are silently not applied.
        confirmDialogBinding?.messageTextView?.apply {
            text = message
            textSize = PreferencesManager.AppSettings.Display.dialogFontSize
        }
        bottomBinding.apply {
            buttonsConfirmView.apply {
                setupPositiveButton {
                    setText(positiveButtonTitle)
                    // A hidden icon is cleared with null rather than left at the view's default
                    // drawable. The tint is applied only when an icon is shown.
                    if (positiveButtonIconVisible) {
                        setIconDrawable(getPositiveButtonIconResId())
                        setIconColorFilter(getColor(getPositiveButtonIconTint()))
                    } else {
                        setIconDrawable(null)
                    }
                    // Clicks go through SingleClickAdapter to the positiveAction getter, so a
                    // subclass override of that getter takes effect here.
                    setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            positiveAction(this@ConfirmDialog)
                        }
                    })
                }
                setupNegativeButton {
                    setText(negativeButtonTitle)
                    if (negativeButtonIconVisible) {
                        setIconDrawable(getNegativeButtonIconResId())
                        setIconColorFilter(getColor(getNegativeButtonIconTint()))
                    } else {
                        setIconDrawable(null)
                    }
                    setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(view: View?) {
                            negativeAction(this@ConfirmDialog)
                        }
                    })
                }
            }
        }
    }

    /**
     * Changes only the shown text. params keeps the original message, so a recreated view shows
     * the message from create again. Before the content view is inflated, this does nothing.
     */
    fun setMessage(message: String) {
        confirmDialogBinding?.messageTextView?.text = message
    }


    /**
     * Parcelable so that it survives in the fragment arguments across fragment recreation. All
     * fields except title are non-null.
     */
    @Parcelize
    class ConfirmDialogParams(
        val title: String?,
        val message: String,
        val positiveButtonTitle: String,
        @DrawableRes val positiveButtonIconResId: Int,
        @ColorRes val positiveButtonIconTint: Int,
        val positiveButtonIconVisible: Boolean,
        val negativeButtonTitle: String,
        @DrawableRes val negativeButtonIconResId: Int,
        @ColorRes val negativeButtonIconTint: Int,
        val negativeButtonIconVisible: Boolean,
        val requestKey: String,
    ) : Parcelable

}
