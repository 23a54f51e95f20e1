/*
 * Displays four device requirements as rows: network, GPS, Google Play services and a non-rooted
 * device, each with a coloured title and an animated checkbox. Each row's current state is stored
 * in its checkbox ImageView's tag, and updateViewCondition compares that tag with a fresh check so
 * an animation plays only when the state changes. init reads the colours, wires the tap handlers
 * and does a first pass over all four rows. The public check methods then re-run a single check,
 * refresh its row and return the raw result to the caller.
 */
package com.telsaria.taxi.mobile.driver.ui.views

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isDeviceRooted
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayServicesAvailable
import com.telsaria.taxi.mobile.driver.core.utils.isGpsProviderEnabled
import com.telsaria.taxi.mobile.driver.core.utils.isNetworkAvailable
import com.telsaria.taxi.mobile.driver.core.utils.openBrowser
import com.telsaria.taxi.mobile.driver.core.utils.openSettingsByAction
import com.telsaria.taxi.mobile.driver.core.utils.getString as getAppString

class AppSystemRequirementViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Title colour used when a requirement holds; it comes from the successTextColor attribute,
     * with login_text_color as the fallback.
     */
    private var successTextColor: Int = 0

    /**
     * Title colour used when a requirement fails; it comes from the deniedTextColor attribute,
     * with permission_denied_color as the fallback.
     */
    private var deniedTextColor: Int = 0

    init {
        inflate(context, R.layout.view__app_system_requirement_group, this)

        orientation = VERTICAL

        // apply returns the TypedArray itself, so recycle runs only after both colours are read;
        // with a defStyleRes of 0, values come only from the XML attributes, defStyleAttr and the
        // theme.
        context
            .theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.AppSystemRequirementViewGroup,
                defStyleAttr,
                0
            )
            .apply {
                successTextColor = getColor(
                    R.styleable.AppSystemRequirementViewGroup_successTextColor,
                    ContextCompat.getColor(context, R.color.login_text_color)
                )
                deniedTextColor = getColor(
                    R.styleable.AppSystemRequirementViewGroup_deniedTextColor,
                    ContextCompat.getColor(context, R.color.permission_denied_color)
                )
            }.recycle()

        // Opens network operator settings only while the network check fails; a tap while
        // connected does nothing.
        findViewById<View>(R.id.appSystemRequirementViewGroup_networkLayout)!!
            .setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    if (!isNetworkAvailable()) {
                        openSettingsByAction(Settings.ACTION_NETWORK_OPERATOR_SETTINGS)
                    }
                }
            })

        // Opens location source settings only while the GPS provider is off.
        findViewById<View>(R.id.appSystemRequirementViewGroup_gpsLayout)!!
            .setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    if (!isGpsProviderEnabled()) {
                        openSettingsByAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    }
                }
            })

        // Unlike the other rows, this one opens the Play Store entry for Google Play services on
        // every tap, whether or not the services check passes.
        findViewById<View>(R.id.appSystemRequirementViewGroup_googleServicesLayout)!!
            .setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    openBrowser(
                        "market://details?id=com.google.android.gms",
                        getAppString(R.string.startConditionsFragment_googleServices_updateMsg)
                    )
                }
            })

        // Every checkbox tag is still null here, so each row takes the first-show branch of
        // updateViewCondition; the rooted row passes the inverse, so a non-rooted device shows as
        // satisfied.
        updateViewCondition(
            textViewResId = R.id.appSystemRequirementViewGroup_networkTitle,
            checkBoxResId = R.id.appSystemRequirementViewGroup_networkCheckBox,
            available = isNetworkAvailable()
        )
        updateViewCondition(
            textViewResId = R.id.appSystemRequirementViewGroup_gpsTitle,
            checkBoxResId = R.id.appSystemRequirementViewGroup_gpsCheckBox,
            available = isGpsProviderEnabled()
        )
        updateViewCondition(
            textViewResId = R.id.appSystemRequirementViewGroup_googleServicesTitle,
            checkBoxResId = R.id.appSystemRequirementViewGroup_googleServicesCheckBox,
            available = isGooglePlayServicesAvailable
        )
        updateViewCondition(
            textViewResId = R.id.appSystemRequirementViewGroup_rootedDeviceTitle,
            checkBoxResId = R.id.appSystemRequirementViewGroup_rootedDeviceCheckBox,
            available = !isDeviceRooted()
        )
    }

    private fun setConditionDissatisfied(
        @IdRes textViewResId: Int,
        @IdRes checkBoxResId: Int,
        fromEmptyState: Boolean
    ) {
        // The tag records what is shown: false here, true after setConditionSatisfied, null before
        // the first update.
        val title = findViewById<TextView>(textViewResId)!!
        val checkboxImageView = findViewById<AppCompatImageView>(checkBoxResId)!!
        checkboxImageView.tag = false
        title.setTextColor(deniedTextColor)
        // fromEmptyState chooses the animation that starts from the blank first-show state instead
        // of the one that starts from a green tick.
        checkboxImageView.setImageResource(
            if (fromEmptyState) {
                R.drawable.ic_permission_empty_to_denied
            } else {
                R.drawable.ic_permission_granted_to_denied
            }
        )
        // The inflated drawable may be either the compat or the platform animated vector type, so
        // both are started explicitly; any other drawable type would throw ClassCastException.
        if (checkboxImageView.drawable is AnimatedVectorDrawableCompat) {
            (checkboxImageView.drawable as AnimatedVectorDrawableCompat).start()
        } else {
            (checkboxImageView.drawable as AnimatedVectorDrawable).start()
        }
    }

    private fun setConditionSatisfied(
        @IdRes textViewResId: Int,
        @IdRes checkBoxResId: Int
    ) {
        val title = findViewById<TextView>(textViewResId)!!
        val checkboxImageView = findViewById<AppCompatImageView>(checkBoxResId)!!
        checkboxImageView.tag = true
        title.setTextColor(successTextColor)
        // The same animation is used whether the row was blank or denied before.
        checkboxImageView.setImageResource(R.drawable.ic_permission_denied_to_granted)
        if (checkboxImageView.drawable is AnimatedVectorDrawableCompat) {
            (checkboxImageView.drawable as AnimatedVectorDrawableCompat).start()
        } else {
            (checkboxImageView.drawable as AnimatedVectorDrawable).start()
        }
    }

    /**
     * Animates only on a change: a null tag goes to satisfied or empty-to-denied, true with the
     * requirement now unavailable goes granted-to-denied, and false with it now available goes
     * denied-to-granted. A matching tag leaves the row untouched, so repeated checks don't replay
     * animations.
     */
    private fun updateViewCondition(
        @IdRes textViewResId: Int,
        @IdRes checkBoxResId: Int,
        available: Boolean
    ) {
        // Cast as Boolean? so an unset tag reads as null and is not rejected by the cast.
        val tag = findViewById<AppCompatImageView>(checkBoxResId)!!.tag as Boolean?
        if (tag == null) {
            if (available) {
                setConditionSatisfied(textViewResId, checkBoxResId)
            } else {
                setConditionDissatisfied(textViewResId, checkBoxResId, true)
            }
        } else if (tag && !available) {
            setConditionDissatisfied(textViewResId, checkBoxResId, false)
        } else if (!tag && available) {
            setConditionSatisfied(textViewResId, checkBoxResId)
        }
    }

    /**
     * Re-reads the live network state, refreshes the row and returns that same value; apply on a
     * Boolean returns its receiver, with this bound to the value.
     */
    fun checkNetworkAvailability(): Boolean {
        return isNetworkAvailable().apply {
            updateViewCondition(
                textViewResId = R.id.appSystemRequirementViewGroup_networkTitle,
                checkBoxResId = R.id.appSystemRequirementViewGroup_networkCheckBox,
                available = this
            )
        }
    }

    /**
     * Same pattern for the GPS provider: the row is refreshed, then the current value is returned.
     */
    fun checkGpsAvailability(): Boolean {
        return isGpsProviderEnabled().apply {
            updateViewCondition(
                textViewResId = R.id.appSystemRequirementViewGroup_gpsTitle,
                checkBoxResId = R.id.appSystemRequirementViewGroup_gpsCheckBox,
                available = this
            )
        }
    }

    /**
     * isGooglePlayServicesAvailable is read as a property, not called, but the flow is the same as
     * the other checks.
     */
    fun checkGoogleServicesAvailability(): Boolean {
        return isGooglePlayServicesAvailable.apply {
            updateViewCondition(
                textViewResId = R.id.appSystemRequirementViewGroup_googleServicesTitle,
                checkBoxResId = R.id.appSystemRequirementViewGroup_googleServicesCheckBox,
                available = this
            )
        }
    }

    /**
     * Returns true when the device is rooted, the opposite of what the row shows: rooted gives
     * isDeviceRooted() true, available false, a red row, and the caller gets true.
     */
    fun checkDeviceRooted(): Boolean {
        return isDeviceRooted().apply {
            updateViewCondition(
                textViewResId = R.id.appSystemRequirementViewGroup_rootedDeviceTitle,
                checkBoxResId = R.id.appSystemRequirementViewGroup_rootedDeviceCheckBox,
                available = !this
            )
        }
    }
}
