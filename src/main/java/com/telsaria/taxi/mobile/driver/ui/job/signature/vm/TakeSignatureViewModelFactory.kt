/*
 * Builds a TakeSignatureViewModel from the ids, stroke list and target file it is given.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import android.graphics.Path

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.io.File
import java.util.ArrayList
import java.util.UUID

class TakeSignatureViewModelFactory(
    private val bookingId: UUID,
    private val stopId: UUID,
    private val passengerId: UUID,
    private val signaturePaths: ArrayList<Path>,
    private val signatureFile: File
) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // modelClass is not read, so each request returns a TakeSignatureViewModel, and the cast to T
    // is unchecked.
    return TakeSignatureViewModel(
      bookingId,
      stopId,
      passengerId,
      signaturePaths,
      signatureFile
    ) as T
  }
}
