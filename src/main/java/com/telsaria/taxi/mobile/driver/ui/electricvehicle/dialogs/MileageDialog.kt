/*
 * Collects a mileage number in a dialog that cannot be cancelled and passes it to a view model
 * shared with the host activity. The field is prefilled with "0" and limited to 0..10000. The
 * positive button and the keyboard Done action both run positiveAction. The dialog closes only
 * when the view model's state turns to Success, so while a save is pending, or if it ends in any
 * other state, the dialog stays open.
 */
package com.telsaria.taxi.mobile.driver.ui.electricvehicle.dialogs

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.BaseDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.onEditorAction
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogMileageBinding
import com.telsaria.taxi.mobile.driver.ui.main.vm.MileageActionViewModel

class MileageDialog : ConfirmDialog() {

  companion object {
    fun create(): MileageDialog {
      return MileageDialog()
    }
  }

  /**
   * Scoped to the host activity, so the activity sees the same save state as this dialog.
   */
  private val actionViewModel: MileageActionViewModel by activityViewModels()

  /**
   * Forced to false; the Success observer below is what closes the dialog.
   */
  override var isCancellable: Boolean = false

  private lateinit var binding: LayoutDialogMileageBinding

  override fun getContentLayoutResId(): Int = R.layout.layout__dialog_mileage

  override fun onContentViewInflated(contentView: View) {
    // Must be assigned before onViewCreated or getMileage read binding, or the lateinit access
    // throws.
    binding = provideBinding(contentView)
  }

  override val title: String
    get() = getString(R.string.mileageDialog_title)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With only the positive button shown, the driver has no button inside the dialog to back out.
    bottomBinding.buttonsConfirmView.setNegativeButtonVisible(false)

    binding.distanceUnitTextView.text = PreferencesManager.Common.Remote.Settings.distanceMeasurement

    binding.mileageEditText.onEditorAction(EditorInfo.IME_ACTION_DONE) {
      positiveAction.invoke(this)
    }

    // Accept only input that keeps the mileage within 0..10000
    binding.mileageEditText.filters =
      arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        return@InputFilter try {
          // The filter checks the text the edit would produce. Returning "" rejects the chunk and
          // null keeps it. For example, "1000" becoming 10001 is dropped, while "999" becoming
          // 9999 is kept. An emptied field is kept.
          val result = dest.subSequence(0, dstart).toString() +
            source.subSequence(start, end).toString() +
            dest.subSequence(dend, dest.length).toString()
          if (result.isEmpty()) return@InputFilter null
          val input = Integer.parseInt(result)
          if (input in 0..10000) null else ""
        } catch (nfe: NumberFormatException) {
          // Covers text that is not a plain integer, such as a pasted "12a" or a value too big for
          // Int like "99999999999"; the chunk is dropped.
          nfe.printStackTrace()
          ""
        }
      })

    // Prefilled with a value inside the allowed range, so submitting at once saves 0.
    binding.mileageEditText.setText("0")

    // Every state other than Success is ignored here and leaves the dialog on screen.
    actionViewModel.state.observe(viewLifecycleOwner) { state ->
      when (state) {
        is ScreenState.Success<*> -> dismiss()
      }
    }
  }
  /**
   * Returns null once the field has been cleared, and positiveAction then saves nothing.
   */
  private fun getMileage() : Int? {
    return binding.mileageEditText.text.toString().toIntOrNull()
  }

  /**
   * Each read builds a new lambda that logs the value, hides the keyboard and saves only a
   * parsable number; it does not dismiss.
   */
  override val positiveAction: (BaseDialog) -> Unit
    get() = {
      Logger.i("Mileage dialog, positive button click, mileage: " + getMileage().toString())

      binding.mileageEditText.systemKeyboard(View.GONE)
      getMileage()?.let { actionViewModel.saveMileage(it) }
    }
}
