/*
 * Sets up the Comcab variant of the driver application on top of App. It supplies Comcab
 * subclasses for shared data types, the instruction payload names, the CameraX configuration and
 * the five Comcab injectors. onCreate must run before anything reads the companion instance,
 * because it assigns that lateinit field and also builds the text-to-speech engine that speakText
 * later uses. FullStory is started in attachBaseContext, ahead of the superclass context setup.
 * The injectors and the API manager are created lazily on first access.
 */
package com.telsaria.taxi.mobile.driver.comcab

import android.content.Context
import android.speech.tts.TextToSpeech

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.comcab.core.injector.ComcabActivityInjector
import com.telsaria.taxi.mobile.driver.comcab.core.injector.ComcabFragmentInjector
import com.telsaria.taxi.mobile.driver.comcab.core.injector.ComcabRepositoryInjector
import com.telsaria.taxi.mobile.driver.comcab.core.injector.ComcabServiceInjector
import com.telsaria.taxi.mobile.driver.comcab.core.injector.ComcabViewModelInjector
import com.telsaria.taxi.mobile.driver.comcab.db.data.ComcabBidListItem
import com.telsaria.taxi.mobile.driver.comcab.db.data.ComcabExtBooking
import com.telsaria.taxi.mobile.driver.comcab.db.data.ComcabJobHistoryDetails
import com.telsaria.taxi.mobile.driver.comcab.db.data.instruction.client.SavePriceAndDistance
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabCommonSettings
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabDriverSettings
import com.telsaria.taxi.mobile.driver.comcab.db.data.settings.ComcabSchedulersSettings
import com.telsaria.taxi.mobile.driver.comcab.network.pojo.state.ComcabFinishJobResponse
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.db.data.BidListItem
import com.telsaria.taxi.mobile.driver.db.data.JobHistoryDetails
import com.telsaria.taxi.mobile.driver.db.data.ext.ExtBooking
import com.telsaria.taxi.mobile.driver.db.data.instruction.InstructionData
import com.telsaria.taxi.mobile.driver.db.data.settings.CommonSettings
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.db.data.settings.SchedulersSettings
import com.telsaria.taxi.mobile.driver.network.pojo.state.FinishJobResponse

import java.util.Locale

class ComcabApp : App(), CameraXConfig.Provider {

    override val appInstance: ComcabApp
        get() = this

    /**
     * Pairs each of seven shared base classes with the Comcab subclass that stands in for it; the
     * key is the generic type and the value is its Comcab form.
     */
    override val typesMap: MutableMap<Class<*>, Class<*>> = mutableMapOf(
        Pair(CommonSettings::class.java, ComcabCommonSettings::class.java),
        Pair(DriverSettings::class.java, ComcabDriverSettings::class.java),
        Pair(ExtBooking::class.java, ComcabExtBooking::class.java),
        Pair(JobHistoryDetails::class.java, ComcabJobHistoryDetails::class.java),
        Pair(FinishJobResponse::class.java, ComcabFinishJobResponse::class.java),
        Pair(SchedulersSettings::class.java, ComcabSchedulersSettings::class.java),
        Pair(BidListItem::class.java, ComcabBidListItem::class.java)
    )

    /**
     * Maps each InstructionData subtype to a string name; the single entry uses the class's own
     * simple name, so SavePriceAndDistance maps to "SavePriceAndDistance".
     */
    override val instructionDataMap: MutableMap<Class<out InstructionData>, String> = mutableMapOf(
        Pair(SavePriceAndDistance::class.java, SavePriceAndDistance::class.simpleName!!)
    )

    /**
     * Null until onCreate builds the engine; speakText does nothing while it is null.
     */
    private var textToSpeech: TextToSpeech? = null

    override fun getCameraXConfig() = CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig()).build()

    companion object {
        // Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
        lateinit var instance: ComcabApp
    }

    override fun initWithPermissions() {
        // A server list with no ';' separator splits into exactly one entry, and only then is
        // removeInited called; it runs before super so the base setup comes after it.
        if (PreferencesManager.Common.Network.serverUris.split(";").size == 1)
            PreferencesManager.Common.ApplicationInfo.removeInited()
        super.initWithPermissions()
    }

    val comcabApi: ComcabApiManager by lazy { ComcabApiManager }

    override fun onCreate() {
        super.onCreate()

        instance = appInstance

        // Language and pitch are applied only once the engine reports SUCCESS, so on failure the
        // defaults stay. Locale(Locale.UK.language) gives English with no country, and 1.3f sets
        // pitch above the normal 1.0.
        textToSpeech = TextToSpeech(this@ComcabApp) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech?.language = Locale(Locale.UK.language)
                textToSpeech?.setPitch(1.3f)
            }
        }
    }

    fun speakText(text: String) {
        // QUEUE_FLUSH drops any speech still playing or queued, so the newest text replaces it;
        // the utterance id is the text's hash, so the same text always gets the same id.
        textToSpeech?.speak(
            text,
            TextToSpeech.QUEUE_FLUSH,
            null,
            text.hashCode().toString()
        )
    }

    /*******************************************************************************************
     * Injectors
     ******************************************************************************************/

    override val activityInjector by lazy { ComcabActivityInjector() }
    override val fragmentInjector by lazy { ComcabFragmentInjector() }
    override val repositoryInjector by lazy { ComcabRepositoryInjector() }
    override val serviceInjector by lazy { ComcabServiceInjector() }
    override val viewModelInjector by lazy { ComcabViewModelInjector() }

    override fun attachBaseContext(base: Context?) {
        FS.init(this, base)  //инициализация FullStory до вызова onCreate
        super.attachBaseContext(base)
    }
}

/**
 * Function form of [comcabApp] for callers written against the Java getter name.
 */
fun getComcabApp(): ComcabApp = comcabApp
