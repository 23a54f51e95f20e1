/*
 * Keeps a captured photo at photoFile and reports each step as a ScreenState event. Loading is
 * sent while work runs, then Success(true) once a photo is stored, Success(false) when none is, or
 * Error when copying fails.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature.vm

import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel

import java.io.File
import java.io.IOException

class TakePhotoViewModel(val photoFile: File) : BaseViewModel() {

  override val _state: LiveEvent<ScreenState> by lazy { LiveEvent<ScreenState>() }

  init {
    sendState(ScreenState.Success(false))
  }

  fun deletePhoto() {
    sendState(ScreenState.Loading)
    launch {
      photoFile.delete()
      sendState(ScreenState.Success(false))
    }
  }

  /**
   * Copies the file at path into photoFile, then deletes the source. copyTo does not overwrite, so
   * an existing photoFile makes it throw an IOException and the Error branch runs; deletePhoto
   * clears the file first.
   */
  fun savePhoto(path: String) {
    sendState(ScreenState.Loading)
    launch {
      try {
        val file = File(path)
        file.copyTo(photoFile)
        file.delete()
        sendState(ScreenState.Success(true))
      } catch (e: IOException) {
        Logger.i(e)
        sendState(ScreenState.Error.exception(e))
      }
    }
  }
}
