package com.telsaria.taxi.mobile.driver.core.manager

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.db.data.settings.CreditCardSettings

object PreferencesManager {
    object Common {
        /**
         * Created on first use through App.instance, so touching it before the application
         * instance exists fails.
         */
        val prefs: SharedPreferences by lazy {
            with(App.instance.baseContext) {
                getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
            }
        }

        object ApplicationInfo : IPreferencesManager(storage = prefs) {
            var buildNumber by longPrefs(key = "APP_BUILD_NUMBER")

            /**
             * Always reports the name as unknown, so no asset-supplied key is ever applied through
             * this path.
             */
            val readAssetsSharedPrefs: (String, String) -> Boolean = { _, _ -> false }

            // Applies a stored variable by name; returns true if the name is known
            val initVarSharedPreferences: (String, String) -> Boolean = { name, value ->
                when (name) {
                    "APP_BUILD_NUMBER" -> {
                        with(PreferencesManager.Common.ApplicationInfo) {
                            // A value that is not a valid Long throws here before anything is
                            // stored, so a bad entry aborts the whole apply.
                            buildNumber = value.toLong() // early exception possible
                        }
                        true
                    }
                    else -> false
                }
            }
        }

        object CreditCard {
            /**
             * Reads the JSON from the shared common file, not a dedicated one; null when the key
             * has never been written.
             */
            val settings: CreditCardSettings?
                get() = Common.prefs.getString(CreditCardSettingsKeys.TIMEOUT, null)?.let { json ->
                    getEntityFromJson<CreditCardSettings>(json)
                }
        }

        object Login {
            val prefs: SharedPreferences by lazy {
                with(App.instance.baseContext) {
                    // Lazily created on first access, so the master key is built in the keystore
                    // then; values live in a separate file from the plain common prefs.
                    EncryptedSharedPreferences.create(
                        this,
                        "${packageName}_encrypted_preferences",
                        MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                }
            }
        }

        object Remote {
            /**
             * Kept in its own file so clearing remote values does not touch the common or app
             * settings files.
             */
            val prefs: SharedPreferences by lazy {
                with(App.instance.baseContext) {
                    getSharedPreferences("${packageName}_preferences_remote", Context.MODE_PRIVATE)
                }
            }
        }
    }

    object AppSettings {
        val prefs: SharedPreferences by lazy {
            with(App.instance.baseContext) {
                getSharedPreferences("${packageName}_preferences_app_settings", Context.MODE_PRIVATE)
            }
        }
    }
}
