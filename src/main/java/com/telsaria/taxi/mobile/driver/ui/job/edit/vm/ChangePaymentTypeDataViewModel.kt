/*
 * Holds a booking id, the payment types to offer and the current one, fixed at construction.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import java.util.UUID

class ChangePaymentTypeDataViewModel(val bookingId: UUID, val paymentTypes: Array<PaymentType>, val currentPayment: PaymentType) : BaseViewModel()
