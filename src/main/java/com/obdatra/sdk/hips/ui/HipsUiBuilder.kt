package com.obdatra.sdk.hips.ui

import android.content.Context
import com.obdatra.sdk.core.internal.HipsConfig
import com.obdatra.sdk.core.internal.model.Params
import com.obdatra.sdk.core.internal.scheduler.HipsSchedulerProvider
import com.obdatra.sdk.core.internal.store.PreferenceHelper
import com.obdatra.sdk.hips.ui.internal.HipsUiImpl

/**
 * Builds an instance of a [HipsUi] which contains the collection of APIs that can be used to perform
 * high level operations.
 *
 * There is usually only a need to use one instance of HipsUi
 */
@Suppress("PrivatePropertyName")
class HipsUiBuilder {

    /**
     * Must be set through appContext before build, or build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Config and scheduler are created once per builder, so repeated builds from one builder reuse
     * them.
     */
    private val config = HipsConfig()
    private val schedulerProvider = HipsSchedulerProvider()

    fun appContext(appContext: Context): HipsUiBuilder {
        this.appContext = appContext
        return this
    }

    /** Returns a new [HipsUi] with the values that have been set in the [HipsUiBuilder] */
    fun build(): HipsUi {
        // Preferences are read from the given context on every build, so two builds share the same
        // stored values.
        val prefs = PreferenceHelper.defaultPrefs(context = appContext)
        config.baseUrlOverride = prefs.getString(HipsConfig.BASE_URL_KEY, null)

        val params = Params(
            appContext = appContext,
            schedulerProvider = schedulerProvider,
            hipsConfig = config,
            sharedPreferences = prefs
        )

        return HipsUiImpl(params)
    }
}
