package com.telsaria.taxi.mobile.driver.ui.main.vm

import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.isFalse
import com.telsaria.taxi.mobile.driver.db.data.Driver

import kotlinx.coroutines.flow.FlowCollector

internal class DriverStatusCollector(
    private val viewModel: StatusBarViewModel
) : FlowCollector<Driver> {
    override suspend fun emit(driver: Driver) {
        // While a job is in progress the booking stream owns the bar, so driver updates are
        // ignored.
        if (driver.status.isDoingJob().isFalse()) {
            Logger.d("Driver updated: ${driver.status}")
            val rank = driver.rank
            val status = driver.status
            if (rank != null && status.isInRank()) {
                val queue = viewModel.serviceToShow(rank)
                // In a rank with no positioned queue nothing is sent, and the previous state stays
                // visible.
                queue?.let {
                    viewModel.sendState(
                        ScreenState.Success(
                            StatusBarViewModel.Companion.StatusBarData(
                                getString(R.string.statusBarFragment_serviceQueueWithPosition, it.serviceName, it.position!!),
                                driver.status
                            )
                        )
                    )
                }
            } else {
                // Outside a rank, or with no rank set, the callsign is shown instead of a queue
                // position.
                viewModel.sendState(
                    ScreenState.Success(
                        StatusBarViewModel.Companion.StatusBarData(
                            driver.callsign,
                            driver.status
                        )
                    )
                )
            }
        }
    }
}
