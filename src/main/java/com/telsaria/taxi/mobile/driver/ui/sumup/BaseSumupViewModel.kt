/*
 * Provides the shared base for SumUp payment view models. Subclasses supply credential fetching,
 * the transaction run and the handling of errors, cancellation and invalid tokens. The base
 * supplies the screen states and two helpers. States reach observers through sendState.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.SumupPaymentData
import com.telsaria.taxi.mobile.driver.db.data.SumupToken

abstract class BaseSumupViewModel : BaseViewModel() {

    /**
     * Null until something assigns it. It is public and mutable, so any subclass or caller can
     * read or replace it.
     */
    var sumupToken: SumupToken? = null

    /**
     * Calling it with no argument passes false.
     */
    abstract fun getCredentials(forceRefresh: Boolean = false)
    abstract fun runTransaction()
    abstract fun transactionError(message: String?)
    abstract fun transactionCancelled()
    abstract fun invalidToken()

    fun requestPermissionsState() {
        sendState(State.PermissionsNotGranted)
    }

    /**
     * A network error takes priority over any message. With isNetworkError true and msg "x", the
     * result is the networkError string. A null or empty msg falls back to serverError.
     */
    fun parseErrorState(state: ScreenState.Error): String {
        return if (state.isNetworkError) {
            getString(R.string.networkError)
        } else {
            if (!state.msg.isNullOrEmpty()) {
                state.msg
            } else {
                getString(R.string.serverError)
            }
        }
    }

    sealed class State : ScreenState() {
        object PermissionsNotGranted : BaseSumupViewModel.State()
        object CheckPermissions : BaseSumupViewModel.State()
        class Loading(val message: String) : BaseSumupViewModel.State()
        class ReadyForPayment (
            val message: String? = null,
            val actionButtonTitle: String
        ) : BaseSumupViewModel.State()
        class StartPayment (
            val paymentData : SumupPaymentData
        ) : BaseSumupViewModel.State()
        object PaymentComplete : BaseSumupViewModel.State()
        /**
         * Carries a callback that the UI can run alongside showing the message.
         */
        class SumUpError (
            val message: String,
            val action: () -> Unit
        ) : BaseSumupViewModel.State()
    }

}
