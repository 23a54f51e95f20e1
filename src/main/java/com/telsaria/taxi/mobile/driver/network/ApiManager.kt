/*
 * Hands out one client object per backend area of the driver app, each chosen once between a mock
 * class and a real service. Every constructor flag is captured by the lazy block of exactly one
 * property: when a property is first read, its flag decides whether a mock is constructed or the
 * interface is passed to the private create helper, which asks RestManager for the service. The
 * chosen object is then cached for the life of this ApiManager, so flags cannot be switched later;
 * a new instance is needed for a different mix.
 */
package com.telsaria.taxi.mobile.driver.network

import com.telsaria.taxi.mobile.driver.network.api.AddressSearchApi
import com.telsaria.taxi.mobile.driver.network.api.BidsApi
import com.telsaria.taxi.mobile.driver.network.api.BookingPhotosApi
import com.telsaria.taxi.mobile.driver.network.api.ChatApi
import com.telsaria.taxi.mobile.driver.network.api.ElectricVehicleApi
import com.telsaria.taxi.mobile.driver.network.api.InstructionApi
import com.telsaria.taxi.mobile.driver.network.api.JobHistoryApi
import com.telsaria.taxi.mobile.driver.network.api.LineJobApi
import com.telsaria.taxi.mobile.driver.network.api.LoginApi
import com.telsaria.taxi.mobile.driver.network.api.NewsApi
import com.telsaria.taxi.mobile.driver.network.api.PaymentsApi
import com.telsaria.taxi.mobile.driver.network.api.PrebooksHeatZonesApi
import com.telsaria.taxi.mobile.driver.network.api.RankApi
import com.telsaria.taxi.mobile.driver.network.api.RouteApi
import com.telsaria.taxi.mobile.driver.network.api.ScheduledJobsApi
import com.telsaria.taxi.mobile.driver.network.api.StabilityIssuesApi
import com.telsaria.taxi.mobile.driver.network.api.StateApi
import com.telsaria.taxi.mobile.driver.network.api.StatementsApi
import com.telsaria.taxi.mobile.driver.network.api.SumupApi
import com.telsaria.taxi.mobile.driver.network.api.SystemApi
import com.telsaria.taxi.mobile.driver.network.api.UpdateApi
import com.telsaria.taxi.mobile.driver.network.api.VoipApi
import com.telsaria.taxi.mobile.driver.network.api.mock.AddressSearchMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.BidsMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.BookingPhotosMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.ChatMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.ElectricVehicleApiMock
import com.telsaria.taxi.mobile.driver.network.api.mock.InstructionMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.JobHistoryMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.LineJobMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.LoginMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.DriverNewsApiMock
import com.telsaria.taxi.mobile.driver.network.api.mock.PaymentsApiMock
import com.telsaria.taxi.mobile.driver.network.api.mock.PrebooksHeatZonesMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.RankMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.RouteMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.ScheduledJobsMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.StabilityIssuesMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.StateMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.StatementsMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.SumupMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.SystemMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.UpdateMockApi
import com.telsaria.taxi.mobile.driver.network.api.mock.VoipMockApi
import kotlin.reflect.KClass

/**
 * All flags default to false, so ApiManager() serves only real services; ApiManager(isChatMock =
 * true) differs only in that CHAT yields ChatMockApi while every other property still goes through
 * create. Flags are plain constructor parameters rather than stored properties, so they are
 * reachable only from the lazy blocks below.
 */
open class ApiManager(
    isAuthMock: Boolean = false,
    isScheduledJobMock: Boolean = false,
    isPrebooksHeatZonesMock: Boolean = false,
    isBidsMock: Boolean = false,
    isHistoryMock: Boolean = false,
    isRankMock: Boolean = false,
    isSystemMock: Boolean = false,
    isVoipMock: Boolean = false,
    isLineJobMock: Boolean = false,
    isStateMock: Boolean = false,
    isAddressSearchMock: Boolean = false,
    isRouteMock: Boolean = false,
    isChatMock: Boolean = false,
    isInstructionMock: Boolean = false,
    isStabilityIssuesMock: Boolean = false,
    isUpdateMock: Boolean = false,
    isBookingPhotosMock: Boolean = false,
    isStatementsMock: Boolean = false,
    isElectricVehicleMock: Boolean = false,
    isPaymentsMock: Boolean = false,
    isNewsMock: Boolean = false,
    isSumupMock: Boolean = false,
) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads from several threads still
     * produce a single LoginApi instance, and later reads return that same object without
     * rerunning the block.
     */
    val AUTH: LoginApi by lazy {
        // The mock branch never touches RestManager, so a fully mocked manager builds no real
        // service objects at all.
        if (isAuthMock) LoginMockApi() else LoginApi::class.create()
    }

    val SCHEDULED_JOBS: ScheduledJobsApi by lazy {
        if (isScheduledJobMock) ScheduledJobsMockApi() else ScheduledJobsApi::class.create()
    }

    val PREBOOKS_HEAT_ZONES: PrebooksHeatZonesApi by lazy {
        if (isPrebooksHeatZonesMock) PrebooksHeatZonesMockApi() else PrebooksHeatZonesApi::class.create()
    }

    val BIDS: BidsApi by lazy {
        if (isBidsMock) BidsMockApi() else BidsApi::class.create()
    }

    val HISTORY: JobHistoryApi by lazy {
        if (isHistoryMock) JobHistoryMockApi() else JobHistoryApi::class.create()
    }

    val RANK: RankApi by lazy {
        if (isRankMock) RankMockApi() else RankApi::class.create()
    }

    val SYSTEM: SystemApi by lazy {
        if (isSystemMock) SystemMockApi() else SystemApi::class.create()
    }

    val VOIP: VoipApi by lazy {
        if (isVoipMock) VoipMockApi() else VoipApi::class.create()
    }

    val LINE_JOB: LineJobApi by lazy {
        if (isLineJobMock) LineJobMockApi() else LineJobApi::class.create()
    }

    /**
     * As with the other properties, nothing is created until STATE is first read, so an area the
     * app never uses costs no service creation.
     */
    val STATE: StateApi by lazy {
        if (isStateMock) StateMockApi() else StateApi::class.create()
    }

    val ADDRESS_SEARCH: AddressSearchApi by lazy {
        if (isAddressSearchMock) AddressSearchMockApi() else AddressSearchApi::class.create()
    }

    val ROUTE: RouteApi by lazy {
        if (isRouteMock) RouteMockApi() else RouteApi::class.create()
    }

    val CHAT: ChatApi by lazy {
        if (isChatMock) ChatMockApi() else ChatApi::class.create()
    }

    val INSTRUCTION: InstructionApi by lazy {
        if (isInstructionMock) InstructionMockApi() else InstructionApi::class.create()
    }

    val STABILITY_ISSUES: StabilityIssuesApi by lazy {
        if (isStabilityIssuesMock) StabilityIssuesMockApi() else StabilityIssuesApi::class.create()
    }

    val UPDATE: UpdateApi by lazy {
        if (isUpdateMock) UpdateMockApi() else UpdateApi::class.create()
    }

    val BOOKING_PHOTOS: BookingPhotosApi by lazy {
        if (isBookingPhotosMock) BookingPhotosMockApi() else BookingPhotosApi::class.create()
    }

    val STATEMENTS: StatementsApi by lazy {
        if (isStatementsMock) StatementsMockApi() else StatementsApi::class.create()
    }

    /**
     * The only open property, so a subclass may replace the electric vehicle client entirely; an
     * override bypasses this lazy block and ignores isElectricVehicleMock unless the subclass
     * reads it itself.
     */
    open val ELECTRIC_VEHICLE: ElectricVehicleApi by lazy {
        if (isElectricVehicleMock) ElectricVehicleApiMock() else ElectricVehicleApi::class.create()
    }

    val PAYMENTS: PaymentsApi by lazy {
        if (isPaymentsMock) PaymentsApiMock() else PaymentsApi::class.create()
    }

    val NEWS: NewsApi by lazy {
        // The mock class naming here does not follow the NewsMockApi pattern, so look up
        // DriverNewsApiMock when tracing the mock branch.
        if (isNewsMock) DriverNewsApiMock() else NewsApi::class.create()
    }

    val SUMUP: SumupApi by lazy {
        if (isSumupMock) SumupMockApi() else SumupApi::class.create()
    }

    /**
     * A member extension, so it can be called on a KClass only inside ApiManager and its
     * subclasses. It brings RestManager into scope so getService resolves with both RestManager
     * and this KClass as receivers, and the returned object is typed as C, the interface passed
     * in, for example LoginApi for LoginApi::class. How many times RestManager builds a service is
     * decided there; each property here calls create at most once because of its lazy cache.
     */
    fun <C : Any> KClass<C>.create(): C = with(RestManager) { getService() }
}
