package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.File

class TakePhotoViewModelFactory(private val photoFile: File) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T = TakePhotoViewModel(photoFile) as T
}
