/*
 * Shows the terms screen: the base conditions layout is inflated, the terms layout is inflated
 * into its view stub, and two checkboxes decide whether the agree button can be used. Both
 * bindings are assigned in onCreateView and must exist before onViewCreated, because
 * setButtonEnabled and the click handlers read them. Pressing agree saves the agreement flag in
 * PreferencesManager and then reports the passed step to the activity-scoped
 * MainActivityViewModel.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseConditionsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutTermsAndConditionsBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel

class TermsAndConditionsFragment : BaseFragment() {

	companion object {

		fun create() = TermsAndConditionsFragment()
	}

	private val activityViewModel: MainActivityViewModel by extActivityViewModels()

	private lateinit var binding: FragmentBaseConditionsBinding
	private lateinit var termsAndConditionsBinding: LayoutTermsAndConditionsBinding

	override fun getLayoutId(): Int {
		return R.layout.fragment__base_conditions
	}

	/**
	 * Enables the button only when both the privacy policy and user agreement boxes are checked,
	 * fading it to full opacity over 300 ms; otherwise it is disabled and faded to 0.6. Runs once
	 * in onViewCreated and again after every checkbox toggle.
	 */
	private fun setButtonEnabled() {
		val allowButton = binding.allowButton
		if (termsAndConditionsBinding.privacyPolicyCheckBox.isChecked && termsAndConditionsBinding.userAgreementCheckBox.isChecked) {
			allowButton.isEnabled = true
			allowButton.animate().alpha(1.0F).setDuration(300).start()
		} else {
			allowButton.isEnabled = false
			allowButton.animate().alpha(0.6F).setDuration(300).start()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? =
		super.onCreateView(inflater, container, savedInstanceState)?.apply {
			// Binds the root view returned by the base fragment, which holds the allow button,
			// title, message and the content stub.
			binding = this@TermsAndConditionsFragment.provideBinding<FragmentBaseConditionsBinding>(this)
			// The terms layout is inflated into the stub of the base conditions screen
			termsAndConditionsBinding = findViewById<ViewStub>(R.id.contentViewStub)!!
				.apply { layoutResource = R.layout.layout__terms_and_conditions }
				.inflate()
				.let {
					// Binds the freshly inflated terms layout; setButtonEnabled reads its
					// checkboxes, so this must be assigned before onViewCreated runs.
					this@TermsAndConditionsFragment.provideBinding<LayoutTermsAndConditionsBinding>(it)
				}
		}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.run {
			messageTextView.visibility = View.INVISIBLE
			// Sets the button from whatever state the checkboxes have when the view is first
			// built.
			setButtonEnabled()
			allowButton.apply {
				setText(R.string.termsAndConditionsFragment_agreeButton)
				setOnClickListener(object : SingleClickAdapter() {
					override fun onOneClick(view: View?) {
						// The flag is persisted before the view model is told, so the saved
						// agreement is already in place when the next step starts.
						PreferencesManager.Common.System.isTermsAndConditionsAgreed = true
						activityViewModel.onTermsAndConditionsPassed()
					}
				})
			}

			titleTextView.apply {
				setText(R.string.privacyPolicyMsg)
				// Needed so that link spans in the privacy policy text respond to taps.
				movementMethod = LinkMovementMethod.getInstance()
			}

			termsAndConditionsBinding.privacyPolicyCheckBox.setOnClickListener(object : SingleClickAdapter() {
				override fun onOneClick(view: View?) {
					// Flips the checked state in code, then updates the button so it matches the
					// new pair of states.
					termsAndConditionsBinding.privacyPolicyCheckBox.isChecked = !termsAndConditionsBinding.privacyPolicyCheckBox.isChecked
					setButtonEnabled()
				}
			})

			termsAndConditionsBinding.userAgreementCheckBox.setOnClickListener(object : SingleClickAdapter() {
				override fun onOneClick(view: View?) {
					// Same toggle and button refresh as the privacy policy box.
					termsAndConditionsBinding.userAgreementCheckBox.isChecked = !termsAndConditionsBinding.userAgreementCheckBox.isChecked
					setButtonEnabled()
				}
			})
		}
	}
}
