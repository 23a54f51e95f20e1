/*
 * An analytics event for screen navigation. It stores a bare screen name and reports it with a
 * fixed prefix, so callers pass only a screen suffix from the companion. Because it extends
 * FullStoryEvent, it inherits the driver-id parameter from AnalyticsEvent and can be sent wherever
 * a FullStoryEvent is accepted.
 */
package com.telsaria.taxi.mobile.driver.comcab.core.analytics

class FullStoryScreenEvent(name: String) : FullStoryEvent(name) {

    /**
     * The name property keeps the raw suffix, while the reported name adds the prefix. For
     * example, FullStoryScreenEvent(ADD_EXTRAS) reports "ComCab - NavigateToAddExtras". Passing
     * one of FullStoryEvent's full names here would put the prefix in front of a string that
     * already has one.
     */
    override fun getEventName() = "ComCab - NavigateTo$name"

    /**
     * These values are suffixes, and several differ from their constant names. For example,
     * CREATE_TAXICARD_JOB is "CardProcessing", which also differs from
     * FullStoryEvent.CREATE_TAXICARD_JOB. Referencing the constant through FullStoryScreenEvent
     * gives the screen suffix.
     */
    companion object {
        const val ADDING_STOP = "AddingStop"
        const val ADD_EXTRAS = "AddExtras"
        const val ADD_MILEAGE_ALERT = "AddMileageAlert"
        const val BIDS = "Bids"
        const val BID_DETAILS = "BidDetails"
        const val CALL_OPERATOR = "CallOperator"
        const val CHANGE_ACCOUNT = "ChangeAccount"
        const val CHANGE_PAYMENT_TYPE = "ChangePaymentType"
        const val CHANGE_SERVICE = "ChangeService"
        const val CHAT = "Chat"
        const val CHAT_TEMPLATES = "ChatTemplates"
        const val CHAT_WITH_CONTROLLER = "ChatWithController"
        const val CHAT_WITH_PASSENGER = "ChatWithPassenger"
        const val CREATE_TAXICARD_JOB = "CardProcessing"
        const val DRIVER_NEWS = "DriverNews"
        const val DRIVER_NOTES_MENU = "DriverNotesMenu"
        const val DRIVER_PAYMENTS = "DriverPayments"
        const val DRIVER_PAYMENT_3DS = "DriverPayment3DS"
        const val EDIT_AS_DIRECTED_TIME = "EditAsDirectedTime"
        const val EDIT_DRIVER_NOTES = "EditDriverNotes"
        const val EDIT_EXTRAS = "EditExtras"
        const val EDIT_PASSENGER = "EditPassenger"
        const val EDIT_STOP = "EditStop"
        const val EDIT_STOPS_ORDER = "EditStopsOrder"
        const val EDIT_WAITING_TIME = "EditWaitingTime"
        const val FINAL_PRICE = "FinalPrice"
        const val FUTURE_JOBS = "FutureJobs"
        const val FUTURE_JOB_DETAILS = "FutureJobDetails"
        const val HIPS_PAYMENT = "HipsPayment"
        const val JOB_ACCEPTANCE = "JobAcceptance"
        const val JOB_ACCEPTANCE_FULL = "JobAcceptanceFull"
        const val JOB_CANCELLATION_BY_DRIVER = "JobCancellationByDriver"
        const val JOB_COMPLETION = "JobCompletion"
        const val JOB_DETAILS = "JobDetails"
        const val JOB_HISTORY = "JobHistory"
        const val JOB_HISTORY_DETAILS = "JobHistoryDetails"
        const val JOB_LIST = "JobList"
        const val JOB_PHOTOS = "JobPhotos"
        const val JOB_SEEN = "JobSeen"
        const val LOGIN = "Login"
        const val LOG_OUT = "LogOut"
        const val MAIN_MENU = "MainMenu"
        const val MEETING_BOARD = "MeetingBoard"
        const val MOCK_LOCATION_ALERT = "MockLocationAlert"
        const val PERMISSIONS = "Permissions"
        const val PREBOOKS_HEAT_ZONES = "PrebooksHeatZones"
        const val PREBOOKS_HEAT_ZONES_MAP = "PrebooksHeatZonesMap"
        const val RANKS = "Ranks"
        const val RANK_SERVICES = "RankServices"
        const val REMOVE_DRIVER_NOTES = "RemoveDriverNotes"
        const val REMOVE_PASSENGER = "RemovePassenger"
        const val REMOVE_STOP = "RemoveStop"
        const val SELECT_STOP_TYPE = "SelectStopType"
        const val SETTINGS = "Settings"
        const val SIGNATURE = "Signature"
        const val UPDATE_APP = "UpdateApp"
        const val UPDATE_APP_ALERT = "UpdateAppAlert"
    }
}
