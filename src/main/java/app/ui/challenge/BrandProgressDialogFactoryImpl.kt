/*
 * Builds a full-screen, indeterminate progress dialog that cannot be cancelled; it shows the card
 * brand's logo and tints its bar from the UiCustomization. The factory only constructs the dialog.
 * Inflating, laying out and styling happen in onStart, so each start of the dialog reapplies the
 * full-screen size, the logo and the bar color.
 */
package app.ui.challenge

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.content.ContextCompat
import app.ui.challenge.BrandProgressDialogFactory.CardBrand
import app.ui.databinding.ProgressDialogBinding
import com.stripe.android.stripe3ds2.R
import com.stripe.android.stripe3ds2.init.ui.UiCustomization
import com.stripe.android.stripe3ds2.utils.CustomizeUtils

internal class BrandProgressDialogFactoryImpl : BrandProgressDialogFactory {
    override fun createProgressDialog(
        context: Context,
        brand: CardBrand,
        uiCustomization: UiCustomization
    ): ProgressDialog {
        return BrandProgressDialog(context, brand, uiCustomization)
    }

    internal class BrandProgressDialog internal constructor(
        context: Context,
        private val brand: CardBrand,
        private val uiCustomization: UiCustomization
    ) : ProgressDialog(context, R.style.Stripe3DS2FullScreenDialog) {
        /**
         * Inflated once on first access and reused on later onStart calls, so repeated shows keep
         * the same views.
         */
        val viewBinding: ProgressDialogBinding by lazy {
            ProgressDialogBinding.inflate(layoutInflater)
        }

        init {
            isIndeterminate = true
            // Back presses and outside taps do not dismiss it; whoever shows the dialog must
            // dismiss it.
            setCancelable(false)
        }

        override fun onStart() {
            super.onStart()

            // window is nullable, hence the safe call; the size must be set after super.onStart so
            // the full-screen style gets the whole screen.
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            setContentView(viewBinding.root)

            viewBinding.brandLogo.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(this@BrandProgressDialog.context, brand.iconResId)
                )
                // The brand name doubles as the logo's accessibility label.
                contentDescription = this@BrandProgressDialog.context.getString(brand.nameResId)
                visibility = View.VISIBLE
            }

            CustomizeUtils.applyProgressBarColor(viewBinding.progressBar, uiCustomization)
        }
    }
}
