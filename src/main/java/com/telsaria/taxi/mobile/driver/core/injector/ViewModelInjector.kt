/*
 * Factories build a new view model for the given ID on every call, and a subclass can override
 * them or the type map.
 */
package com.telsaria.taxi.mobile.driver.core.injector

import com.telsaria.taxi.mobile.driver.ui.job.edit.vm.MeterPriceDataViewModel
import com.telsaria.taxi.mobile.driver.ui.rank.vm.ServiceQueueViewModel
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.reflect.KClass

open class ViewModelInjector {

    /**
     * Empty here; only an override supplies mappings.
     */
    open val typesMap: Map<KClass<*>, KClass<*>> = LinkedHashMap()

    open fun getMeterPriceDataViewModel(bookingId: UUID) = MeterPriceDataViewModel(bookingId)

    open fun getServiceQueueViewModel(rankId: UUID) = ServiceQueueViewModel(rankId)
}
