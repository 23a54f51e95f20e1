/*
 * Loads a booking's driver notes into a flow that replays its latest value, and saves edited
 * notes, reporting Loading and then Success through the base view model's state.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit.vm

import androidx.lifecycle.viewModelScope
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.repository.bookingRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EditDriverNotesViewModel(
    private val bookingId: UUID
) : BaseViewModel() {

    /**
     * Replays the loaded note, so the editor shows it even when it loads before the dialog resumes.
     */
    val note = MutableSharedFlow<String>(1)

    init {
        viewModelScope.launch {
            // A missing job or null notes still emits an empty string, so the editor always
            // receives a value.
            note.emit(bookingRepository.getJob(bookingId)?.notes ?: "")
        }
    }

    fun saveDriverNotes(notes: String) {
        // Loading is sent before the save starts, and Success is sent only after the repository
        // call returns.
        sendState(ScreenState.Loading)
        launch {
            bookingRepository.saveDriverNotes(bookingId, notes)
            sendState(ScreenState.Success(Unit))
        }
    }
}
