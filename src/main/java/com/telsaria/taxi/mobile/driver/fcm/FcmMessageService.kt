/*
 * Handles push messages for the driver app by reading a numeric "type" and an optional JSON
 * "payload" from each message and dispatching on them. onMessageReceived parses the type, and
 * processFcmMessage maps it to a DriverFcmMessageType and routes it to a repository, RestManager
 * or MainForegroundService. Types that carry a payload class have their JSON turned into that
 * class through convertPayloadJson before use. Most branches do their work in a coroutine on
 * Dispatchers.IO, so the messaging callback returns without waiting.
 */
package com.telsaria.taxi.mobile.driver.fcm

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.TimeProvider
import com.telsaria.taxi.mobile.driver.db.data.BidTakenPayload
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocation
import com.telsaria.taxi.mobile.driver.db.data.PassengerLocationFcm
import com.telsaria.taxi.mobile.driver.db.data.TaximeterDataPayload
import com.telsaria.taxi.mobile.driver.db.data.enums.IdEnum
import com.telsaria.taxi.mobile.driver.network.RestManager
import com.telsaria.taxi.mobile.driver.network.json.JsonManager
import com.telsaria.taxi.mobile.driver.repository.bidRepository
import com.telsaria.taxi.mobile.driver.repository.instructionRepository
import com.telsaria.taxi.mobile.driver.repository.stateRepository
import com.telsaria.taxi.mobile.driver.repository.updateRepository
import com.telsaria.taxi.mobile.driver.service.MainForegroundService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FcmMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d("onPushMessageReceived")
        // A message without a "type" entry yields a null typeValue and is dropped below; the
        // payload may be absent for types that need none.
        val typeString = remoteMessage.data["type"]
        val typeValue = typeString?.toInt()
        val payload = remoteMessage.data["payload"]
        Logger.d("Push message: {type: $typeValue, payload: $payload}")
        if (typeValue == null) {
            Logger.e("Ignore unknown push message type")
            return
        }
        processFcmMessage(typeValue, payload)
    }

    override fun onNewToken(token: String) {
        Logger.d("onNewToken")
    }

    /**
     * Open, so a subclass can take over routing while onMessageReceived keeps the parsing; any id
     * not matched by a branch, or resolving to null, falls through to the empty else.
     */
    open fun processFcmMessage(messageType: Int, payloadJson: String?) {
        // For example, type "51" resolves to BID_TAKEN, whose payloadClass is BidTakenPayload.
        when (val type: DriverFcmMessageType? = IdEnum.getById(DriverFcmMessageType::class.java, messageType)) {
            DriverFcmMessageType.NEW_INSTRUCTION,
            DriverFcmMessageType.NEW_REMOTE_CONTROL_COMMAND_ID,
            DriverFcmMessageType.NEW_CHAT_MESSAGE,
            DriverFcmMessageType.NEW_PASSENGER_MESSAGE -> CoroutineScope(Dispatchers.IO)
                .launch {
                    instructionRepository.synchronizeInstructionsAsync()
                }
            DriverFcmMessageType.CHECK_UPDATE -> CoroutineScope(Dispatchers.IO).launch {
                updateRepository.checkUpdates()
            }
            // The raw payload string goes straight to RestManager without deserialization, and
            // nothing happens when it is null.
            DriverFcmMessageType.CHANGE_SERVER_URI ->
                payloadJson?.let { RestManager.setEndpoints(payloadJson) }
            DriverFcmMessageType.BID_TAKEN -> CoroutineScope(Dispatchers.IO).launch {
                // A missing or mismatched payload reaches bidRepository as null rather than
                // skipping the call; TAXIMETER_DATA below behaves the same.
                val payload = convertPayloadJson(payloadJson, type.payloadClass) as? BidTakenPayload
                bidRepository.bidTaken(payload)
            }
            DriverFcmMessageType.TEST_PUSH -> MainForegroundService.testPushReceived()
            DriverFcmMessageType.TAXIMETER_DATA -> CoroutineScope(Dispatchers.IO).launch {
                val payload =
                    convertPayloadJson(payloadJson, type.payloadClass) as? TaximeterDataPayload
                stateRepository.setTaximeter(payload)
            }
            DriverFcmMessageType.PASSENGER_POSITION -> CoroutineScope(Dispatchers.IO).launch {
                val passengerLocationFcm: PassengerLocationFcm? =
                    convertPayloadJson(payloadJson, type.payloadClass) as? PassengerLocationFcm
                // Unlike the other payload branches, a null result here skips the repository call
                // entirely.
                passengerLocationFcm?.let {
                    // The location is built only when both lt and ln are present, and date stays
                    // null when absent.
                    val passengerLocation: PassengerLocation = PassengerLocation(
                        jobId = it.jobId,
                        date = it.date?.toLong()?.let { unixTime -> TimeProvider.toSystemTime(unixTime) },
                        location = if (it.lt != null && it.ln != null) LatLng(
                            it.lt.toDouble(),
                            it.ln.toDouble()
                        ) else null
                    )
                    stateRepository.fetchPassengerLocation(passengerLocation)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns null when either the class or the JSON is null, so types without a payloadClass
     * never reach JsonManager.
     */
    fun <T> convertPayloadJson(payloadJson: String?, clazz: Class<T>?): T? =
        clazz?.let {
            payloadJson?.let { json ->
                JsonManager.deserialize(json, it)
            }
        }

    companion object {
        /**
         * Each id must match the "type" value the push sender uses; payloadClass is set only for
         * types whose payload is deserialized.
         */
        enum class DriverFcmMessageType constructor(
            override val id: Int,
            override val payloadClass: Class<*>? = null
        ) :
            FcmMessageType {
            NEW_INSTRUCTION(1),
            NEW_REMOTE_CONTROL_COMMAND_ID(3),
            NEW_CHAT_MESSAGE(4),
            CHECK_UPDATE(5),
            NEW_PASSENGER_MESSAGE(7),
            TAXIMETER_DATA(10, TaximeterDataPayload::class.java),
            CHANGE_SERVER_URI(20),
            BID_TAKEN(51, BidTakenPayload::class.java),
            TEST_PUSH(30),
            PASSENGER_POSITION(60, PassengerLocationFcm::class.java)
        }
    }
}
