/*
 * Starts an app update download and forwards the shared repository's download states to the
 * screen. The init collector relays every state for as long as the ViewModel lives. update()
 * launches at most one download and reports failures right away through the exception handler.
 */
package com.telsaria.taxi.mobile.driver.ui.login.vm

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.UpdateRepository
import com.telsaria.taxi.mobile.driver.repository.updateRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UpdateViewModel : BaseViewModel() {

    private var updateJob: Job? = null

    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        sendStateImmediately(ScreenState.Error.exception(exception))
    }

    init {
        viewModelScope.launch {
            updateRepository.updateSharedFlow.collectLatest { downloadingState ->
                sendState(downloadingState)
            }
        }
    }

    fun update() {
        // Skips when this ViewModel already holds a job, or when the repository reports a download
        // in progress, for example one started elsewhere.
        if (updateJob == null && !updateRepository.isDownloadingUpdate) {
            updateJob = viewModelScope.launch(errorHandler) {
                sendState(UpdateRepository.State.DownloadStart)
                try {
                    updateRepository.update()
                } finally {
                    // Clearing the job after success or failure lets a later update() call try
                    // again.
                    updateJob = null
                }
            }
        }
    }
}
