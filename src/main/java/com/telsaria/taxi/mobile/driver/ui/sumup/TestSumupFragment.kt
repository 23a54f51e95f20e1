/*
 * Handles the SumUp result for a test payment: on RESULT_OK it shows a success toast and closes
 * the screen by popping the back stack, and any other result code goes to the base fragment's
 * handling.
 */
package com.telsaria.taxi.mobile.driver.ui.sumup

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.viewModels
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.showToast

class TestSumupFragment : BaseSumupFragment() {

    override val viewModel: TestSumupViewModel by viewModels()

    override fun handleSumupActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            mainActivity().showToast(getString(R.string.sumup_testTransaction_success))
            parentFragmentManager.popBackStack()
        } else {
            super.handleSumupActivityResult(result)
        }
    }
}
