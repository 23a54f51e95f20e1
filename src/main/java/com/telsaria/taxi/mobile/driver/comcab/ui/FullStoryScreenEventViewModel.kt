/*
 * Turns a screen state into a FullStory screen event name and sends that event through
 * FullStoryManager. The view model keeps no fields. Each call to sendScreenEvent runs a nested
 * when over MainActivity.State, the ComcabMainActivity TaxiCardLineJob state and
 * MainActivity.BlockerDialogState. It calls FullStoryManager only when a name results.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui

import com.telsaria.taxi.mobile.driver.comcab.core.analytics.FullStoryScreenEvent
import com.telsaria.taxi.mobile.driver.comcab.core.manager.FullStoryManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.ui.MainActivity
import com.telsaria.taxi.mobile.driver.ui.job.edit.SearchAddressFragment

class FullStoryScreenEventViewModel : BaseViewModel() {
	
	// Maps the given screen state to a FullStory event name; states mapped to null send no event
	fun sendScreenEvent(screenState: ScreenState) {
		// The inner whens have no else branch, so every subtype of MainActivity.State and
		// BlockerDialogState must be listed there, and a new subtype needs a branch before this
		// compiles. SearchAddress sends "EditStop" only in EDIT mode and "AddingStop" in every
		// other mode. Any state outside these three groups falls to else and sends nothing.
		val eventName = when (screenState) {
			is MainActivity.State -> when (screenState) {
				is MainActivity.State.BidDetails -> "BidDetails"
				is MainActivity.State.Bids -> "Bids"
				// Returning null here skips the event for this state, as with the other null
				// branches; giving it a name is enough to start sending it.
				MainActivity.State.BookingInWork -> null
				MainActivity.State.ChatController -> "ChatWithController"
				MainActivity.State.ChatMessages -> "Chat"
				is MainActivity.State.ChatPassenger -> "ChatWithPassenger"
				MainActivity.State.DriverNews -> "DriverNews"
				MainActivity.State.EmptyDriver -> null
				is MainActivity.State.JobAcceptFullDetails -> "JobAcceptanceFull"
				is MainActivity.State.JobAcceptSimpleDetails -> "JobAcceptance"
				MainActivity.State.JobHistory -> "JobHistory"
				is MainActivity.State.JobHistoryDetails -> "JobHistoryDetails"
				is MainActivity.State.JobPhotos -> "JobPhotos"
				is MainActivity.State.JobSeen -> "JobSeen"
				is MainActivity.State.LoadState -> null
				is MainActivity.State.Login -> "Login"
				is MainActivity.State.Logout -> "LogOut"
				is MainActivity.State.Payment3DS -> "DriverPayment3DS"
				is MainActivity.State.Payments -> "DriverPayments"
				MainActivity.State.Permissions -> "Permissions"
				MainActivity.State.PrebooksHeatZones -> "PrebooksHeatZones"
				is MainActivity.State.PrebooksHeatZonesMap -> "PrebooksHeatZonesMap"
				is MainActivity.State.RankServices -> "RankServices"
				MainActivity.State.Ranks -> "Ranks"
				is MainActivity.State.ScheduledJobDetails -> "FutureJobDetails"
				MainActivity.State.ScheduledJobs -> "FutureJobs"
				is MainActivity.State.SearchAddress ->
					if (screenState.editMode == SearchAddressFragment.Mode.EDIT) "EditStop" else "AddingStop"
				is MainActivity.State.Signature -> "Signature"
				is MainActivity.State.SignatureTaken -> null
				MainActivity.State.SplashScreen -> null
				MainActivity.State.StartConditions -> null
				is MainActivity.State.SumupFlowState -> null
				MainActivity.State.Update -> "UpdateApp"
				MainActivity.State.TermsAndConditions -> null
			}
			is ComcabMainActivity.State.TaxiCardLineJob -> "CardProcessing"
			is MainActivity.BlockerDialogState -> when (screenState) {
				// Blocker dialogs get names ending in "Alert", so they stay apart from the screen
				// of the same topic, for example "UpdateAppAlert" against "UpdateApp".
				MainActivity.BlockerDialogState.MockLocationAlert -> "MockLocationAlert"
				MainActivity.BlockerDialogState.MileageAlert -> "AddMileageAlert"
				is MainActivity.BlockerDialogState.UpdateAlert -> "UpdateAppAlert"
			}
			else -> null
		}
		// Every name above is non-empty, so this check only filters the null cases.
		if (!eventName.isNullOrEmpty()) {
			// Nothing here removes repeats, so a call made twice for the same state sends two
			// events.
			FullStoryManager.sendEvent(FullStoryScreenEvent(eventName))
		}
	}
	
}
