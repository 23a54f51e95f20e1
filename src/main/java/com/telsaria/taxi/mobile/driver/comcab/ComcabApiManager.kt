/*
 * Holds the two Comcab service clients. Each is built through RestManager on first access and then
 * reused.
 */
package com.telsaria.taxi.mobile.driver.comcab

import com.telsaria.taxi.mobile.driver.comcab.network.ComcabStateApi
import com.telsaria.taxi.mobile.driver.comcab.network.TaxicardApi
import com.telsaria.taxi.mobile.driver.network.RestManager
import kotlin.reflect.KClass

object ComcabApiManager {
    val TAXICARD: TaxicardApi by lazy {
        create(TaxicardApi::class)
    }

    val STATE: ComcabStateApi by lazy {
        create(ComcabStateApi::class)
    }

    /**
     * getService is an extension that exists only inside RestManager's scope, hence the with
     * block.
     */
    private fun <C : Any> create(serviceClass: KClass<C>): C {
        return with(RestManager) { serviceClass.getService() }
    }

}
