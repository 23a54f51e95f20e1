/*
 * Builds the contents of the finish-job dialog from the observed booking, a chosen next driver
 * status and the driver settings. Any change to one of the three rebuilds a DetailsOnFinish state
 * whose titles and texts come from the booking's price. The next status starts as DOING_JOB when
 * more than one job exists, otherwise ONLINE, and setFinishStatus replaces it. User actions read
 * the latest values with first() and post one-off State events to the same LiveEvent, which
 * observers read through detailsOnFinishState. Every text builder requires booking.price and
 * throws IllegalStateException when it is null.
 */
package com.telsaria.taxi.mobile.driver.ui.job.finish.vm

import androidx.lifecycle.LiveData
import com.hadilq.liveevent.LiveEvent
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.vm.BaseViewModel
import com.telsaria.taxi.mobile.driver.db.data.Booking
import com.telsaria.taxi.mobile.driver.db.data.PaymentType
import com.telsaria.taxi.mobile.driver.db.data.Price
import com.telsaria.taxi.mobile.driver.db.data.enums.DriverStatus
import com.telsaria.taxi.mobile.driver.db.data.settings.DriverSettings
import com.telsaria.taxi.mobile.driver.repository.getBookingRepository
import com.telsaria.taxi.mobile.driver.repository.getDriverRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import java.util.UUID

/**
 * Если driveSettings.jobFinishDialogDriverStatuses не пуст и следующий статус не "на заказе",
 * тогда диалог отобразит кнопку выбора статуса завершения работы
 */
open class FinishJobDialogViewModel(bookingId: UUID) : BaseViewModel() {

    /**
     * All states share one event stream: DetailsOnFinish fills the dialog, and each of the other
     * states asks the observer to carry out one action.
     */
    sealed class State : ScreenState() {
        class DetailsOnFinish(
            /** Вывод пользователю информации по поездке – общая сумма к оплате */
            val toolbarTitle: String,
            /**
             * Динамический текст описания оплаты. Описание зависит от следующих условий:
             *   1) Частичная оплата и одна сумма – сумма с названием её типа оплаты
             *   2) Частичная оплата и две суммы – суммы с названиями основного и дополнительного типов оплаты
             *   3) Нет оплаты наличными и неоплаченной оплаты по POS – сообщение, что заявка уже оплачена
             *   4) Иначе – сообщение, что необходимо взять оплату с клиента
             */
            val priceDescription: String,
            /**
             * Текст кнопки типа оплаты:
             *    1) Если доступен один тип оплаты – предложение сменить оплату на него
             *    2) Если тип оплаты = “Частичная оплата” – смена типа оплаты
             *    3) Иначе – оплата по основному типу оплаты
             */
            val paymentTypeButtonTitle: String,
            /** Доступна или нет возможность изменения типа оплаты */
            val isPaymentTypeChangeAvailable: Boolean,
            /** Текст кнопки выбора статуса по которому завершить поездку */
            val finishStatusButtonTitle: String?,
            /** Текст кнопки завершения поездки после подтверждения диалога */
            val confirmButtonTitle: String
        ) : State()

        /**
         * Posted only when exactly one payment type is available, so the switch can happen without
         * a choice dialog.
         */
        class ChangePaymentType(val bookingId: UUID, val selectedPaymentType: PaymentType, val currentPaymentType: PaymentType) : State()
        class ChangePaymentTypeDialog(val bookingId: UUID, val availablePaymentTypes: List<PaymentType>, val currentPaymentType: PaymentType) : State()
        class Finish(val bookingId: UUID, val nextStatus: DriverStatus) : State()
        /**
         * availableStatuses is a fresh ArrayList copy of the settings list, taken when
         * changeFinishState runs.
         */
        class ChangeNextStatus(val currentNextStatus: DriverStatus, val availableStatuses: ArrayList<DriverStatus>) : State()
    }

    /**
     * Every post goes through postValue because it is called from coroutines, and so it need not
     * run on the main thread.
     */
    val _detailsOnFinishState = LiveEvent<ScreenState>()

    /**
     * filterNotNull makes combine and every first() call wait until the booking exists in the
     * repository.
     */
    private val currentJobFlow = getBookingRepository().observeJob(bookingId).filterNotNull()
    /**
     * replay = 1 keeps the latest status for combine and first(). DROP_OLDEST means tryEmit in
     * setFinishStatus never fails: a new value simply replaces the old one.
     */
    private val driverStatusFlow = MutableSharedFlow<DriverStatus>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val driveSettingsFlow = getDriverRepository().observeDriverSettings()

    init {
        launch {
            // The status is seeded before combine starts. combine emits nothing until every source
            // has a value, and first() in finishBooking and changeFinishState would suspend until
            // then.
            driverStatusFlow.emit(getNextDriverStatus())
            combine(currentJobFlow, driverStatusFlow, driveSettingsFlow) { job, status, settings ->
                Triple(job, status, settings)
            }.collect { (booking, status, settings) ->
                updateDialogState(booking, status, settings)
            }
        }
    }

    /**
     * isChangeMainPaymentTypeAvailable decides which list applies: the main payment types, or the
     * additional ones used with split payment.
     */
    private fun getAvailablePaymentTypes(booking: Booking): List<PaymentType> {
        val price = checkNotNull(booking.price) { "Price must be not null on finish job" }
        return if (booking.isChangeMainPaymentTypeAvailable()) price.availableMainPaymentTypes
        else price.availableAdditionalPaymentTypes
    }

    /**
     * Makes the same main-or-additional choice as getAvailablePaymentTypes. In the additional
     * branch it throws if additionalPaymentType is null.
     */
    private fun getCurrentPaymentType(booking: Booking): PaymentType {
        val price = checkNotNull(booking.price) { "Price must be not null on finish job" }
        return if (booking.isChangeMainPaymentTypeAvailable()) {
            price.mainPaymentType
        } else {
            checkNotNull(price.additionalPaymentType) { "Additional payment type must be not null" }
        }
    }

    /**
     * Example: a jobsCount of 2 gives DOING_JOB, and a count of 1 or 0 gives ONLINE.
     */
    private suspend fun getNextDriverStatus(): DriverStatus {
        return if (getBookingRepository().jobsCount() > 1) DriverStatus.DOING_JOB else DriverStatus.ONLINE
    }

    /**
     * Uses the same condition and text as getFinishStatusButtonTitle, but falls back to the plain
     * finish text instead of null. Example: with a non-empty status list, GOING_HOME gives the
     * going-home string, and ONLINE gives the format string filled with ONLINE.toString().
     */
    fun getConfirmButtonTitle(driverSettings: DriverSettings, nextStatus: DriverStatus): String {
        return if (driverSettings.getJobFinishDialogDriverStatuses().isNotEmpty() && !nextStatus.isDoingJob()) {
            getString(
                if (nextStatus != DriverStatus.GOING_HOME) R.string.finishJobDialog_finishWithStatusFormat else R.string.finishJobDialog_finishWithStatusGoingHome,
                nextStatus.toString()
            )
        } else {
            getString(R.string.finishJobDialog_finishButton)
        }
    }

    /**
     * Returns null when the settings list is empty or the next status is doing-job. This is the
     * case in which, per the class comment, no status selector is offered.
     */
    fun getFinishStatusButtonTitle(driverSettings: DriverSettings, nextStatus: DriverStatus): String? {
        return if (driverSettings.getJobFinishDialogDriverStatuses().isNotEmpty() && !nextStatus.isDoingJob()) {
            getString(
                if (nextStatus != DriverStatus.GOING_HOME) R.string.finishJobDialog_finishWithStatusFormat else R.string.finishJobDialog_finishWithStatusGoingHome,
                nextStatus.toString()
            )
        } else null
    }

    /**
     * The branch order matters. A single available type wins over split payment. Example: for a
     * split payment with the list [Card], the result is the "change to" text with Card's caption.
     */
    open fun getPaymentTypeButtonTitle(booking: Booking): String {
        val price = checkNotNull(booking.price) { "Price must be not null on finish job" }
        val availablePaymentTypes = getAvailablePaymentTypes(booking)
        return if (availablePaymentTypes.size == 1) {
            getString(
                R.string.finishJobDialog_changePaymentTo,
                availablePaymentTypes.first().getCaption()
            )
        } else if (price.isSplitPayment) {
            getString(R.string.finishJobDialog_changePaymentType)
        } else {
            getString(R.string.finishJobDialog_paymentBy, price.mainPaymentType.getCaption())
        }
    }

    /**
     * Open so that subclasses can return a different already-paid text. This base version returns
     * a fixed string.
     */
    open fun getPriceDescAlreadyPaidMessage(price: Price): String {
        return getString(R.string.jobDetails_alertBox_payment_notifyAlreadyPaid)
    }

    /**
     * The amounts come from the client price for the booking's current status. A null client price
     * gives an empty list, so neither split branch matches and the cash/POS checks decide.
     */
    fun getPriceDescription(booking: Booking): String {
        val price = checkNotNull(booking.price) { "Price must be not null on finish job" }
        val clientPrice = price.getClientPrice(booking.status)
        val prices = clientPrice?.prices ?: emptyList()

        return if (price.isSplitPayment && prices.size == 1) {
            // The caption of the single amount is found by matching its paymentCode against
            // price.paymentTypes. first throws if no type matches.
            getString(R.string.finishJobDialog_descriptionTitle_onePayment, price.paymentTypes.first { it.code == prices[0].paymentCode }.getCaption(), prices[0].price)
        } else if (price.isSplitPayment && prices.size == 2) {
            // The two amounts are taken in order: the first is paired with the main payment type,
            // the second with the additional one.
            getString(R.string.finishJobDialog_descriptionTitle_twoPayment, price.mainPaymentType.getCaption(), prices[0].price, price.additionalPaymentType!!.getCaption(), prices[1].price)
        } else if (!price.isAnyPaymentCash && !price.isAnyPaymentUnpaidPOS) {
            getPriceDescAlreadyPaidMessage(price)
        } else {
            getString(R.string.jobDetails_alertBox_payment_warnTake)
        }
    }

    /**
     * The shown amount is the taximeter price string when the virtual taximeter is enabled and
     * that string is non-empty. Otherwise it is totalPrice formatted by the remote settings.
     */
    fun getToolbarTitle(booking: Booking): String {
        val price = checkNotNull(booking.price) { "Price must be not null on finish job" }
        val taximeterPrice = booking.taximeter?.price
        val priceForUserDisplay = if (booking.isVirtualTaximeterEnable() && !taximeterPrice.isNullOrEmpty()) {
            taximeterPrice
        } else {
            PreferencesManager.Common.Remote.Settings.formatAmount(price.totalPrice)
        }
        val payCaption = price.mainPaymentType.finishCaption

        return when {
            // For a non-split payment, the main type's finishCaption acts as a format pattern for
            // the amount. A POS-paid price overrides it with the posPaid title.
            !price.isSplitPayment && !payCaption.isNullOrEmpty() -> {
                if (price.posPaid == true) {
                    getString(R.string.finishJobDialog_priceTitle_posPaid, priceForUserDisplay)
                } else {
                    String.format(payCaption, priceForUserDisplay)
                }
            }
            // Reached for split payments or when there is no caption. An empty amount falls back
            // to the generic finish text.
            priceForUserDisplay.isEmpty() -> getString(R.string.finishJobDialog_finishButton)
            else -> getString(R.string.finishJobDialog_priceTitle, priceForUserDisplay)
        }
    }

    /**
     * The new value flows into combine, which rebuilds the dialog state with this status.
     */
    fun setFinishStatus(driverStatus: DriverStatus) {
        driverStatusFlow.tryEmit(driverStatus)
    }

    /**
     * Open so that subclasses can post a different state. It runs inside the collect in init on
     * every combined emission.
     */
    open fun updateDialogState(booking: Booking, nextStatus: DriverStatus, driverSettings: DriverSettings) {
        val detailsOnFinish = State.DetailsOnFinish(
            getToolbarTitle(booking),
            getPriceDescription(booking),
            getPaymentTypeButtonTitle(booking),
            booking.isChangePaymentTypeAvailable(),
            getFinishStatusButtonTitle(driverSettings, nextStatus),
            getConfirmButtonTitle(driverSettings, nextStatus)
        )
        _detailsOnFinishState.postValue(detailsOnFinish)
    }

    /**
     * Takes the current settings and status at the moment of the call and posts them for a
     * selector. The status itself changes only through setFinishStatus.
     */
    fun changeFinishState() {
        launch {
            val driverSettings = driveSettingsFlow.first()
            val currentNextStatus = driverStatusFlow.first()
            _detailsOnFinishState.postValue(State.ChangeNextStatus(currentNextStatus, ArrayList(driverSettings.getJobFinishDialogDriverStatuses())))
        }
    }

    /**
     * With exactly one available type, ChangePaymentType is posted with the first type whose code
     * differs from the current one. Otherwise the full list goes to ChangePaymentTypeDialog.
     */
    fun changePaymentType() {
        launch {
            val booking = currentJobFlow.first()
            val availablePaymentTypes = getAvailablePaymentTypes(booking)
            val currentPayment = getCurrentPaymentType(booking)

            val changePaymentType = if (availablePaymentTypes.size == 1) {
                State.ChangePaymentType(booking.id, availablePaymentTypes.first { it.code != currentPayment.code }, currentPayment)
            } else {
                State.ChangePaymentTypeDialog(booking.id, availablePaymentTypes, currentPayment)
            }
            _detailsOnFinishState.postValue(changePaymentType)
        }
    }

    /**
     * Posts the booking id together with the status currently held in driverStatusFlow. This is
     * either the seeded default or the last value passed to setFinishStatus.
     */
    fun finishBooking() {
        launch {
            val bookingId = currentJobFlow.first().id
            val status = driverStatusFlow.first()
            _detailsOnFinishState.postValue(State.Finish(bookingId, status))
        }
    }

    /**
     * A read-only LiveData view of the same event object.
     */
    val detailsOnFinishState: LiveData<ScreenState> get() = _detailsOnFinishState
}
