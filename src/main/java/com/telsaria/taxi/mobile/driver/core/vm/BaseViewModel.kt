package com.telsaria.taxi.mobile.driver.core.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * BaseViewModel
 * Can have internal collectors. You can use it or a create your own.
 * Also can have and use default [ScreenState]
 */

abstract class BaseViewModel : ViewModel() {

    open val _state by lazy { MutableLiveData<ScreenState>() }
    val state: LiveData<ScreenState> get() = _state

    /**
     * With a supervisor job, a failure in one launched coroutine does not cancel the others.
     */
    private val job: CompletableJob = SupervisorJob()
    private val mainContext = Dispatchers.Main + job
    private val collectorsMap by lazy { hashMapOf<LiveData<*>, Observer<*>>() }

    /**
     * postValue works from any thread but delivers later. If several posts happen before delivery,
     * only the last one is seen.
     */
    fun sendState(state: ScreenState) = _state.postValue(state)
    /**
     * Setting the value directly must happen on the main thread and notifies observers at once.
     */
    fun sendStateImmediately(state: ScreenState) = _state.let { it.value = state }

    /**
     * Observes the LiveData forever on the Main dispatcher.
     * The observer is removed in [onCleared].
     **/
    suspend fun <T> LiveData<T>.collect(action: (T) -> Unit) {
        val observer = Observer<T> { action(it) }
        // The observer is stored under its LiveData so that onCleared can remove it.
        collectorsMap[this] = observer
        // observeForever must be called on the main thread, so registration switches to the Main
        // dispatcher whatever context the caller is in.
        withContext(Dispatchers.Main) {
            this@collect.observeForever(observer)
        }
    }

    /**
     * launch multiple request with 1 job
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch(job, block = block)

    /**
     * launch multiple requests with 1 job in Main Scope
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch(mainContext, block = block)

    override fun onCleared() {
        collectorsMap.forEach {
            @Suppress("UNCHECKED_CAST")
            it.key.removeObserver(it.value as Observer<Any>)
        }

        super.onCleared()

        // Coroutines started by launch and launchMain run under this job rather than the
        // viewModelScope job, so they are cancelled here. cancelChildren leaves the job itself
        // active.
        job.cancelChildren()
    }

}
