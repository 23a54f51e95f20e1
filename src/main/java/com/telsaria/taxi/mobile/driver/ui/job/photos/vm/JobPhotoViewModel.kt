package com.telsaria.taxi.mobile.driver.ui.job.photos.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import com.telsaria.taxi.mobile.driver.repository.bookingPhotosRepository
import java.io.File
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Photos of one job: the paged list (reloaded from the server by [refresh]), upload and delete.
 * state carries Loading while an upload or delete runs, then its result.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class JobPhotoViewModel(private val bookingId: UUID) : BaseViewModel() {

    private val reloads = MutableStateFlow(0)

    val photoListFlow: Flow<PagingData<BookingPhoto>> = reloads
        .flatMapLatest { bookingPhotosRepository.getPhotoListFlow(bookingId) }
        .cachedIn(viewModelScope)

    fun refresh() {
        reloads.value++
    }

    fun uploadPhoto(imagePath: String) {
        launch {
            sendState(ScreenState.Loading)
            sendState(bookingPhotosRepository.uploadPhoto(bookingId, File(imagePath)))
        }
    }

    fun deletePhoto(photo: BookingPhoto) {
        launch {
            sendState(ScreenState.Loading)
            sendState(bookingPhotosRepository.deletePhoto(photo))
        }
    }
}
