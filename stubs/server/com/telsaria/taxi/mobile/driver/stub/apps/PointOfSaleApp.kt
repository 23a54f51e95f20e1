// Stand-in for the Square Point of Sale app (package com.squareup), another app on the phone (test scope). It
// answers the charge intent of Square's Point of Sale API as the app does once Square's reader has taken the card (a
// card that pays): it keeps the charge and hands back its transaction ids and the request's metadata; a request
// without the caller's application id it refuses. install() puts it on the Robolectric phone, as from the store.
package com.telsaria.taxi.mobile.driver.stub.apps

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class PointOfSaleApp : Activity() {

    /** A charge taken; the amount in the currency's smallest unit. */
    class Charge(val serverTransactionId: String, val amount: Int, val currency: String, val note: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val answer = Intent().putExtra("$POS.RESULT_REQUEST_METADATA", intent.getStringExtra("$POS.REQUEST_METADATA"))
        /**
         * Any client id that is not blank is accepted, unlike the Point of Sale app, which refuses
         * an id that Square has not registered for the calling app.
         */
        if (intent.getStringExtra("$POS.CLIENT_ID").isNullOrBlank()) {
            setResult(RESULT_CANCELED, answer.putExtra("$POS.ERROR_CODE", "$POS.ERROR_UNAUTHORIZED_CLIENT_ID")
                .putExtra("$POS.ERROR_DESCRIPTION", "No application id"))
        } else {
            val charge = Charge(UUID.randomUUID().toString(), intent.getIntExtra("$POS.TOTAL_AMOUNT", 0),
                intent.getStringExtra("$POS.CURRENCY_CODE")!!, intent.getStringExtra("$POS.NOTE"))
            charges += charge
            setResult(RESULT_OK, answer.putExtra("$POS.SERVER_TRANSACTION_ID", charge.serverTransactionId)
                .putExtra("$POS.CLIENT_TRANSACTION_ID", UUID.randomUUID().toString()))
        }
        finish()
    }

    companion object {
        private const val POS = "com.squareup.pos"
        private const val PACKAGE = "com.squareup"

        /** The charges the app has taken, in order. */
        val charges = mutableListOf<Charge>()

        fun install(app: Application) {
            val packages = shadowOf(app.packageManager)
            packages.installPackage(PackageInfo().apply {
                packageName = PACKAGE
                applicationInfo = ApplicationInfo().apply { packageName = PACKAGE; enabled = true }
            })
            val charge = ComponentName(PACKAGE, PointOfSaleApp::class.java.name)
            packages.addActivityIfNotPresent(charge)
            packages.addIntentFilterForActivity(charge, IntentFilter("$POS.action.CHARGE").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }
}
