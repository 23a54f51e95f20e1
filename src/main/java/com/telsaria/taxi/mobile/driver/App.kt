/*
 * Process-wide Application base that builds shared services lazily on first access and exposes
 * open injectors a subclass can replace. onCreate stores the instance behind the top-level app and
 * the companion accessors, so reading them earlier fails. Permission-dependent work stays out of
 * onCreate. initWithPermissions starts logging and the main foreground service behind a flag, and
 * stopMainService clears that flag so a later call starts the service again.
 */
package com.telsaria.taxi.mobile.driver

import android.app.Application
import android.content.Context
import android.os.Vibrator

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.squareup.sdk.pos.PosSdk
import com.sumup.merchant.reader.api.SumUpState
import com.telsaria.taxi.mobile.driver.core.Config
import com.telsaria.taxi.mobile.driver.core.ExceptionHandler
import com.telsaria.taxi.mobile.driver.core.context.ApplicationBackgroundState
import com.telsaria.taxi.mobile.driver.core.injector.ActivityInjector
import com.telsaria.taxi.mobile.driver.core.injector.DelegateInjector
import com.telsaria.taxi.mobile.driver.core.injector.EntityInjector
import com.telsaria.taxi.mobile.driver.core.injector.FragmentInjector
import com.telsaria.taxi.mobile.driver.core.injector.InstructionMapperInjector
import com.telsaria.taxi.mobile.driver.core.injector.RepositoryInjector
import com.telsaria.taxi.mobile.driver.core.injector.ServiceInjector
import com.telsaria.taxi.mobile.driver.core.injector.ViewModelInjector
import com.telsaria.taxi.mobile.driver.core.log.LogcatTree
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.NotificationController
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.AppDatabase
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.network.ApiManager
import com.telsaria.taxi.mobile.driver.service.MainForegroundService

import timber.log.Timber

/**
 * If read before onCreate has stored the instance, the lateinit read throws; lazy does not cache
 * that exception and tries again on the next access.
 */
val app: App by lazy { App.getInstance() }

/**
 * Base application: builds the shared objects and hands out the injectors a flavour overrides.
 */
abstract class App : Application() {

    /**
     * Whatever this returns is what onCreate stores as the shared instance.
     */
    open val appInstance: App
        get() = this

    /**
     * Base type to flavour subclass, used when Gson picks the class to build.
     */
    open val typesMap: MutableMap<Class<*>, Class<*>> = mutableMapOf()

    /**
     * Flavour instruction data classes with the name stored for them in the database.
     */
    open val instructionDataMap: MutableMap<Class<out InstructionData>, String> = mutableMapOf()

    /**
     * The Square lambda builds a PosSdk client from the square_application_id resource and reports
     * whether Point of Sale is installed; it only runs when Config invokes it.
     */
    open val config: Config by lazy {
        Config(square = Config.Square { PosSdk.createClient(this, getString(R.string.square_application_id)).isPointOfSaleInstalled() })
    }

    /**
     * Every API is the real one; the mock flags stay false.
     */
    open val api: ApiManager by lazy { ApiManager() }

    val database: AppDatabase by lazy { AppDatabase.getInstance(this) }

    val notificationController: NotificationController by lazy { NotificationController(this) }

    val vibrator: Vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    open val activityInjector: ActivityInjector by lazy { ActivityInjector() }
    open val fragmentInjector: FragmentInjector by lazy { FragmentInjector() }
    open val repositoryInjector: RepositoryInjector by lazy { RepositoryInjector() }
    open val serviceInjector: ServiceInjector by lazy { ServiceInjector() }
    open val viewModelInjector: ViewModelInjector by lazy { ViewModelInjector() }
    open val delegateInjector: DelegateInjector by lazy { DelegateInjector() }
    open val entityInjector: EntityInjector by lazy { EntityInjector() }
    open val instructionMapperInjector: InstructionMapperInjector by lazy { InstructionMapperInjector() }

    @Volatile
    private var initedWithPermissions = false

    /**
     * Falls back to the requested class itself when typesMap has no entry for it, so an empty map
     * leaves every type unchanged.
     */
    fun getTypeClass(type: Class<*>): Class<*> = typesMap[type] ?: type

    override fun onCreate() {
        super.onCreate()
        // Stored first so anything below, and any lazy property that reads app, already sees the
        // instance.
        sInstance = appInstance
        SumUpState.init(this)

        // Only wraps an existing default handler, passing it to ExceptionHandler; if there is
        // none, no handler is installed.
        Thread.getDefaultUncaughtExceptionHandler()?.let {
            Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler(it))
        }
        // Applied before any activity is created, so the first screen already uses the saved night
        // mode.
        AppCompatDelegate.setDefaultNightMode(PreferencesManager.AppSettings.nightMode)

        // ProcessLifecycleOwner reports start when the first activity starts and stop, after a
        // short delay, when the last one stops, which drives the shared foreground/background
        // state.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = ApplicationBackgroundState.postForeground()
            override fun onStop(owner: LifecycleOwner) = ApplicationBackgroundState.postBackground()
        })
    }

    /**
     * Called once the driver has granted the permissions; later calls do nothing while the main
     * service runs.
     */
    open fun initWithPermissions() {
        // Only stopMainService clears this flag, so a repeat call while it is set returns without
        // touching preferences, logging or the service.
        if (initedWithPermissions) return
        initedWithPermissions = true

        PreferencesManager.Common.ApplicationInfo.initInfo()
        // Checking the planted trees keeps a second run, after stopMainService, from adding a
        // duplicate LogcatTree and logging every line twice.
        if (Timber.forest().none { it is LogcatTree }) Timber.plant(LogcatTree(this))
        Logger.i("initWithPermissions: ${PreferencesManager.Common.ApplicationInfo.versionName}")

        MainForegroundService.startService(this)
    }

    fun stopMainService() {
        // Clearing the flag lets the next initWithPermissions reread the app info and start the
        // service again.
        initedWithPermissions = false
        MainForegroundService.stopService(this)
    }

    companion object {
        /**
         * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var sInstance: App

        /**
         * Without the rename, this getter and getInstance() below would both compile to
         * getInstance() on the JVM and clash.
         */
        @get:JvmName("instance")
        val instance: App
            get() = sInstance

        fun getInstance(): App = sInstance
    }
}
