/*
 * A single-button message dialog whose title, text and button look come from a parcelable
 * parameter object that create stores in the fragment arguments. The open getters read those
 * parameters and fall back to defaults. onViewCreated applies the getter values to the content and
 * bottom-button bindings, which the base dialog's inflation callbacks set beforehand. Subclasses
 * can override the getters or getButtonAction instead of passing arguments.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMessageBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMessageButtonBinding
import kotlinx.parcelize.Parcelize

open class MessageDialog : BaseDialog() {

    companion object {

        private const val DIALOG_PARAMS = "DIALOG_PARAMS"

        /**
         * The default button title is resolved when create is called. The parameters are stored
         * under DIALOG_PARAMS, where the params property reads them back.
         */
        fun create(
            title: String? = null,
            message: String,
            buttonTitle: String = getString(R.string.common_ok),
            buttonIconVisible: Boolean = true,
            @DrawableRes buttonIconResId: Int? = null,
            @ColorRes buttonIconTintResId: Int? = null
        ) = MessageDialog().apply {
            Logger.d("Create message dialog: $title, $message")

            arguments = Bundle().apply {
                putParcelable(
                    DIALOG_PARAMS,
                    MessageDialogParams(title, message, buttonTitle, buttonIconVisible, buttonIconResId, buttonIconTintResId)
                )
            }
        }
    }

    /**
     * Read once, on first access. It is null when the dialog has no arguments, and every getter
     * then uses its fallback.
     */
    private val params: MessageDialogParams? by lazy {
        arguments?.getParcelable(DIALOG_PARAMS)
    }

    @Parcelize
    class MessageDialogParams(
        val title: String?,
        val message: String,
        val buttonTitle: String,
        val buttonIconVisible: Boolean,
        @DrawableRes val buttonIconResId: Int?,
        @ColorRes val buttonIconTintResId: Int?
    ) : Parcelable

    override fun getContentLayoutResId(): Int = R.layout.layout__dialog_message

    override fun getBottomButtonContentViewLayoutResId(): Int = R.layout.layout__dialog_message_button

    lateinit var binding: LayoutDialogMessageBinding
    lateinit var bottomBinding: LayoutDialogMessageButtonBinding

    override fun onBottomButtonContentViewInflated(bottomContentView: View) {
        bottomBinding = provideBinding(bottomContentView)
    }

    override fun onContentViewInflated(contentView: View) {
        this.binding = provideBinding(contentView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val descriptionTextView = binding.descriptionTextView
        // Message may be null when there are no params. LinkMovementMethod makes links in the text
        // respond to taps.
        descriptionTextView.text = message
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        // Text size comes from the user's dialog font size setting.
        descriptionTextView.setTextSize(PreferencesManager.AppSettings.Display.dialogFontSize)

        val confirmButton = bottomBinding.confirmButton
        confirmButton.setText(buttonTitle)
        // The icon falls back to ic_dialog_positive_button when no resource was given. The tint is
        // applied only when a tint resource exists. Hiding the icon clears the drawable.
        if (isButtonIconVisible) {
            confirmButton.setIconDrawable(buttonIconResId)
            buttonIconTintResId?.also {
                confirmButton.setIconColorFilter(confirmButton.getColor(it))
            }
        } else {
            confirmButton.setIconDrawable(null)
        }
        confirmButton.setOnClickListener(object : SingleClickAdapter() {
            // getButtonAction is called at click time, so an override takes effect, and the
            // returned lambda receives this dialog.
            override fun onOneClick(view: View?) = getButtonAction()(this@MessageDialog)
        })
    }

    /**
     * The default action logs the click and dismisses the dialog.
     */
    open fun getButtonAction(): (BaseDialog) -> Unit = {
        Logger.i("Confirm button click")
        dismiss()
    }

    open val message get() = params?.message

    open val isButtonIconVisible get() = params?.buttonIconVisible ?: true

    override val title get() = params?.title

    open val buttonTitle get() = params?.buttonTitle ?: getString(R.string.common_ok)

    /**
     * Used when the icon is visible, with ic_dialog_positive_button as the fallback.
     */
    @get:DrawableRes
    open val buttonIconResId get() = params?.buttonIconResId ?: R.drawable.ic_dialog_positive_button

    /**
     * When null, no color filter is set on the icon.
     */
    @get:ColorRes
    open val buttonIconTintResId get() = params?.buttonIconTintResId
}
