/*
 * Holds the driver app's feature switches and numeric limits as one serializable value, with
 * defaults that leave every boolean switch off except enableAtPickupIfFaraway. Callers read the
 * properties directly or through helper methods. The helpers that take a booking are open, and in
 * this class they ignore the booking and return the matching property. The backward-status helpers
 * combine a master switch with a per-status timeout. Equality and hashing are written by hand over
 * every constructor property, since an open class cannot be a data class.
 */
package com.telsaria.taxi.mobile.driver.db.data.settings

import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import java.io.Serializable

/**
 * statuses defaults to every DriverStatus constant in declaration order. relateToAreaSettings is
 * the only var, and reassigning it changes both equals and hashCode, so an instance held as a hash
 * key or set element must not have it replaced. Java serialization of an instance succeeds only if
 * every property value is itself serializable.
 */
open class DriverSettings(
        val statuses: List<DriverStatus> = DriverStatus.values().toList(),
        val enableLineJobs: Boolean = false,
        val enableFutureJobs: Boolean = false,
        val enableBids: Boolean = false,
        val enableCustomReason: Boolean = false,
        val showRankZones: Boolean = false,
        val enableJoinRanks: Boolean = false,
        val enableLeaveRanks: Boolean = false,
        val voiceRequestEnabled: Boolean = false,
        val enableSendMessages: Boolean = false,
        val sendTemplatesOnly: Boolean = false,
        val sendTemplatesToClientsOnly: Boolean =false,
        val enableHeatZones: Boolean = false,
        val enableHeatZonesMap: Boolean = false,
        val heatZonesCount: Int = 20,
        val enableNoShowIssues: Boolean = false,
        val enableSwitchBetweenJobs: Boolean = false,
        val enableEmergencyButton: Boolean = false,
        val enableCirclingStatus: Boolean = false,
        val enablePobAfterOnWay: Boolean = false,
        val enableCallController: Boolean = false,
        val enablePayments: Boolean = false,
        val displayJobFinishDialog: Boolean = false,
        val searchDUDropoffOnFinish: Boolean = false,
        val allowLogoutWithActiveJobs: Boolean = false,
        val enableFakeGps: Boolean = false,
        val enableAtPickupIfFaraway: Boolean = true,
        var relateToAreaSettings: RelateToAreaSettings = RelateToAreaSettings(),
        val radiusFarawayFromPickUp: Double = 100.0,
        val enableShowStatements: Boolean = false,
        val enableBackwardStatuses: Boolean = false,
        val onWayBackwardTimeout: Int = 0,
        val atPickupBackwardTimeout: Int = 0,
        val pobBackwardTimeout: Int = 0,
        val allowFinishAfterMins: Int = 0,
        val enableNews: Boolean = false,
        val enableClientChatHistory: Boolean = false
) : Serializable {

        // In this class the booking is not read and the stored flag is returned for every booking.
        // Because the method is open, a subclass may return a per-booking value instead, and the
        // next three helpers follow the same pattern.
        open fun isCirclingStatusEnabled(booking: Booking) = enableCirclingStatus

        // Defaults to true, unlike the other boolean switches, and the booking is not read here.
        open fun isEnableAtPickupIfFaraway(booking: Booking) = enableAtPickupIfFaraway

        open fun isPobAfterOnWayEnabled(booking: Booking) = enablePobAfterOnWay

        // Returns the constructor value, which defaults to 100.0, whichever booking is passed.
        open fun getRadiusFarawayFromPickUp(booking: Booking) = radiusFarawayFromPickUp

        // Gives true only when backward statuses are switched on and the at-pickup timeout is
        // nonzero. For example, enableBackwardStatuses = true with atPickupBackwardTimeout = 0
        // gives false, and any nonzero timeout, negative included, counts as enabled.
        fun enableBackwardAtPickup() = enableBackwardStatuses && atPickupBackwardTimeout != 0

        // Follows the same rule as enableBackwardAtPickup, using onWayBackwardTimeout.
        fun enableBackwardOnWay() = enableBackwardStatuses && onWayBackwardTimeout != 0

        // Follows the same rule as enableBackwardAtPickup, using pobBackwardTimeout.
        fun enableBackwardPob() = enableBackwardStatuses && pobBackwardTimeout != 0

        // Returns the statuses list itself when it holds two or more entries and a new empty list
        // otherwise. A list of exactly one status therefore offers no choices, and neither does an
        // empty list.
        open fun getJobFinishDialogDriverStatuses(): List<DriverStatus> =
                if (statuses.size > 1) statuses
                else listOf()

        open fun isDisplayJobFinishDialog() = displayJobFinishDialog

        // Two instances are equal only when their runtime classes are identical and every
        // constructor property matches. The identity check returns early, and the class check
        // rejects null. It also rejects any subclass compared with a base instance, even when all
        // their properties match.
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                // The cast cannot fail here because the runtime classes were found identical
                // above.
                other as DriverSettings

                // statuses is compared with list equality, which depends on order. The same
                // statuses in a different order make two settings unequal.
                if (statuses != other.statuses) return false
                if (enableLineJobs != other.enableLineJobs) return false
                if (enableFutureJobs != other.enableFutureJobs) return false
                if (enableBids != other.enableBids) return false
                if (enableCustomReason != other.enableCustomReason) return false
                if (showRankZones != other.showRankZones) return false
                if (enableJoinRanks != other.enableJoinRanks) return false
                if (enableLeaveRanks != other.enableLeaveRanks) return false
                if (voiceRequestEnabled != other.voiceRequestEnabled) return false
                if (enableSendMessages != other.enableSendMessages) return false
                if (sendTemplatesOnly != other.sendTemplatesOnly) return false
                if (sendTemplatesToClientsOnly != other.sendTemplatesToClientsOnly) return false
                if (enableHeatZones != other.enableHeatZones) return false
                if (enableHeatZonesMap != other.enableHeatZonesMap) return false
                if (heatZonesCount != other.heatZonesCount) return false
                if (enableNoShowIssues != other.enableNoShowIssues) return false
                if (enableSwitchBetweenJobs != other.enableSwitchBetweenJobs) return false
                if (enableEmergencyButton != other.enableEmergencyButton) return false
                if (enableCirclingStatus != other.enableCirclingStatus) return false
                if (enablePobAfterOnWay != other.enablePobAfterOnWay) return false
                if (enableCallController != other.enableCallController) return false
                if (enablePayments != other.enablePayments) return false
                if (displayJobFinishDialog != other.displayJobFinishDialog) return false
                if (searchDUDropoffOnFinish != other.searchDUDropoffOnFinish) return false
                if (allowLogoutWithActiveJobs != other.allowLogoutWithActiveJobs) return false
                if (enableFakeGps != other.enableFakeGps) return false
                if (enableAtPickupIfFaraway != other.enableAtPickupIfFaraway) return false
                if (relateToAreaSettings != other.relateToAreaSettings) return false
                if (radiusFarawayFromPickUp != other.radiusFarawayFromPickUp) return false
                if (enableShowStatements != other.enableShowStatements) return false
                if (enableBackwardStatuses != other.enableBackwardStatuses) return false
                if (onWayBackwardTimeout != other.onWayBackwardTimeout) return false
                if (atPickupBackwardTimeout != other.atPickupBackwardTimeout) return false
                if (pobBackwardTimeout != other.pobBackwardTimeout) return false
                if (allowFinishAfterMins != other.allowFinishAfterMins) return false
                if (enableNews != other.enableNews) return false
                if (enableClientChatHistory != other.enableClientChatHistory) return false

                return true
        }

        // Folds each property into the result in the same order that equals checks them, using
        // result = 31 * result + hash. Int overflow simply wraps. Example: from result = 1, a true
        // flag, whose Boolean hash is 1231, gives 31 + 1231 = 1262. Any property added to equals
        // must be added here too so that equal instances keep equal hashes.
        override fun hashCode(): Int {
                var result = statuses.hashCode()
                result = 31 * result + enableLineJobs.hashCode()
                result = 31 * result + enableFutureJobs.hashCode()
                result = 31 * result + enableBids.hashCode()
                result = 31 * result + enableCustomReason.hashCode()
                result = 31 * result + showRankZones.hashCode()
                result = 31 * result + enableJoinRanks.hashCode()
                result = 31 * result + enableLeaveRanks.hashCode()
                result = 31 * result + voiceRequestEnabled.hashCode()
                result = 31 * result + enableSendMessages.hashCode()
                result = 31 * result + sendTemplatesOnly.hashCode()
                result = 31 * result + sendTemplatesToClientsOnly.hashCode()
                result = 31 * result + enableHeatZones.hashCode()
                result = 31 * result + enableHeatZonesMap.hashCode()
                // Int properties are added as they are, because an Int's hash code is its own
                // value.
                result = 31 * result + heatZonesCount
                result = 31 * result + enableNoShowIssues.hashCode()
                result = 31 * result + enableSwitchBetweenJobs.hashCode()
                result = 31 * result + enableEmergencyButton.hashCode()
                result = 31 * result + enableCirclingStatus.hashCode()
                result = 31 * result + enablePobAfterOnWay.hashCode()
                result = 31 * result + enableCallController.hashCode()
                result = 31 * result + enablePayments.hashCode()
                result = 31 * result + displayJobFinishDialog.hashCode()
                result = 31 * result + searchDUDropoffOnFinish.hashCode()
                result = 31 * result + allowLogoutWithActiveJobs.hashCode()
                result = 31 * result + enableFakeGps.hashCode()
                result = 31 * result + enableAtPickupIfFaraway.hashCode()
                result = 31 * result + relateToAreaSettings.hashCode()
                // A Double's hash comes from its bit pattern, not from its rounded numeric value.
                result = 31 * result + radiusFarawayFromPickUp.hashCode()
                result = 31 * result + enableShowStatements.hashCode()
                result = 31 * result + enableBackwardStatuses.hashCode()
                // The four timeout and minute counts are folded in directly as Ints, in the order
                // equals compares them.
                result = 31 * result + onWayBackwardTimeout
                result = 31 * result + atPickupBackwardTimeout
                result = 31 * result + pobBackwardTimeout
                result = 31 * result + allowFinishAfterMins
                result = 31 * result + enableNews.hashCode()
                result = 31 * result + enableClientChatHistory.hashCode()
                return result
        }
}
