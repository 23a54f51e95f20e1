/*
 * Keeps the current job's available accounts in memory and turns a chosen account into the next
 * screen state. The collector started in init refills a private list on each emission and
 * publishes it as Success. selectAccount then searches that list, so a selection made before the
 * first emission finds no account and sends nothing.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Account
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import java.util.UUID

class ChangeAccountViewModel : BaseViewModel() {

    /**
     * Cleared and refilled on each emission, and the Success state holds this same list instance.
     */
    private val availableAccounts = mutableListOf<Account.Settings.AvailableAccount>()

    init {
        launch {
            // Emissions whose job, account or settings is null are dropped, so the last list
            // published stays in place.
            bookingRepository.observeCurrentJob()
                .filterNotNull()
                .map { it.account }
                .filterNotNull()
                .map { it.settings }
                .filterNotNull()
                .map { it.availableAccounts }
                .collect { availableAccounts ->
                    this@ChangeAccountViewModel.availableAccounts.clear()
                    this@ChangeAccountViewModel.availableAccounts.addAll(availableAccounts)

                    this@ChangeAccountViewModel.sendState(ScreenState.Success(this@ChangeAccountViewModel.availableAccounts))
                }
        }
    }

    fun selectAccount(accountId: UUID) {
        launch {
            // If there is no current job or the id is not in the list, the call returns without
            // sending a state.
            val booking = bookingRepository.getCurrentJob() ?: return@launch
            val accountEntity = availableAccounts.firstOrNull { it.id == accountId } ?: return@launch

            // An account with exactly one service goes straight to ChangeServiceState with that
            // service. An account with zero or several services goes to SelectServiceState.
            val newState = if (accountEntity.availableServices.size == 1) {
                State.ChangeServiceState(booking.id, accountEntity.id, accountEntity.availableServices.first())
            } else {
                State.SelectServiceState(accountEntity.id)
            }

            sendState(newState)
        }
    }

    sealed class State : ScreenState() {
        class SelectServiceState(val accountId: UUID) : State()
        class ChangeServiceState(val bookingId: UUID, val accountId: UUID, val serviceId: UUID) : State()
    }
}
