/*
 * Shows the list of prebook heat zones with sort tabs, swipe refresh and a toolbar bids button.
 * onViewCreated first restores the saved sort into the adapter and then wires three view models.
 * The heat zone view model drives the loading, empty, list and error states; the bids count view
 * model shows or hides the toolbar button; the driver settings view model toggles bid counts and
 * zone clicks in the adapter. Tab choices map to sort types through SORT_TYPE_BY_TAB_INDEX, sort
 * the adapter and are saved to preferences. Tapping a zone opens it on the heat map.
 */
package com.telsaria.taxi.mobile.driver.ui.heat_zones

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.databinding.FragmentPrebooksHeatZoneBinding
import com.telsaria.taxi.mobile.driver.db.data.Driver
import com.telsaria.taxi.mobile.driver.db.data.PrebooksHeatZone
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.heat_zones.adapter.PrebooksHeatZoneAdapter
import com.telsaria.taxi.mobile.driver.ui.heat_zones.vm.PrebooksHeatZonesViewModel
import com.telsaria.taxi.mobile.driver.ui.job.bids.vm.BidsCountViewModel
import com.telsaria.taxi.mobile.driver.ui.settings.vm.DriverSettingsViewModel
import com.telsaria.taxi.mobile.driver.ui.views.CustomTabLayout

class PrebooksHeatZonesFragment : CommonRecyclerFragment<PrebooksHeatZoneAdapter>() {
    /**
     * Used only in onViewCreated and in observers registered with viewLifecycleOwner, so every use
     * falls within the view's lifetime.
     */
    private val binding: FragmentPrebooksHeatZoneBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPrebooksHeatZoneBinding::class.java)::bind
    )

    private val activityViewModel by extActivityViewModels<MainActivityViewModel>()
    /**
     * Scoped to this fragment; it receives onResume and onPause in step with the fragment's own
     * callbacks.
     */
    private val viewModel by viewModels<PrebooksHeatZonesViewModel>()
    // todo: эта вью модель нужна для тулбара, возможно стоит ее вынести в MainActivityViewModel?
    private val bidsCountViewModel by viewModels<BidsCountViewModel>()
    // todo: эта вью модель нужна только для того, чтобы получать доступы у драйвера, возможно стоит ее вынести в MainActivityViewModel?
    private val driverSettingsViewModel by extViewModels<DriverSettingsViewModel>()

    /**
     * The two callbacks let adapter rows report taps and favourite toggles back to this fragment.
     */
    override fun initAdapter(): PrebooksHeatZoneAdapter {
        return PrebooksHeatZoneAdapter(::onHeatZoneClick, ::onHeatZoneFavouriteChange)
    }

    override fun getLayoutId(): Int = R.layout.fragment__prebooks_heat_zone

    /**
     * The empty view and the error view both reload through the same view model call.
     */
    override fun getEmptyView(rootView: ConstraintLayout): View {
        return buildSimpleEmptyView(
            R.drawable.ic_prebooks_heat_zone_list_empty,
            ContextCompat.getColor(requireContext(), R.color.jobs_recycler_empty_image),
            R.string.prebooksHeatZoneRecyclerFragment_empty
        ) { viewModel.onPageReload() }
    }

    override fun getErrorView(rootView: ConstraintLayout): View? {
        return buildSimpleErrorView { viewModel.onPageReload() }
    }

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // стандартный сепаратор не нужен
    }

    override fun updateEmptyStatus() {
        // этот функционал не используется
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // восстанавливаем сохраненные настройки сортировки
        restoreAdapterPrefs()

        bidsCountViewModel.state.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Success<*> -> {
                    binding.toolbarView.showRightActionButton(R.drawable.ic_ab_bids) {
                        Logger.v("on bids press")
                        activityViewModel.showBidsScreen()
                    }
                    // A payload that is not an Int shows a counter of zero; Loading and Error
                    // states leave the button as it was.
                    val bidsCount = screenState.data as? Int ?: 0
                    Logger.v("on bids count update: count = $bidsCount")
                    binding.toolbarView.updateRightActionButtonCounter(bidsCount)
                }
                is ScreenState.Empty -> {
                    // ставок нет - прячем кнопку
                    binding.toolbarView.hideRightActionButton()
                }
                else -> Unit
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { screenState ->
            Logger.i("State = $screenState")
            when (screenState) {
                is ScreenState.Loading -> setLoadingState()
                is ScreenState.Empty -> setEmptyState()
                is ScreenState.Success<*> -> {
                    // шаг 1 - показываем страницу
                    setListState()

                    // шаг 2 - обновляем данные
                    val heatZones = screenState.data as? MutableList<PrebooksHeatZone>
                    // A Success whose payload is not a mutable list leaves the counter and the
                    // adapter data unchanged.
                    if (heatZones != null) {
                        updateHeatZonesCount(heatZones.size)
                        adapter?.updateData(heatZones)
                    }
                }
                is ScreenState.Error -> setErrorState()
            }

            // Every state except Loading stops the pull-to-refresh spinner, including Empty and
            // Error, so a failed refresh does not keep spinning.
            if (screenState !is ScreenState.Loading) {
                // убираем анимацию загрузки
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }

        driverSettingsViewModel.state.observe(viewLifecycleOwner) { screenState ->
            if (screenState is ScreenState.Success<*>) {
                // Payloads that are not a Driver are ignored. Otherwise the driver's permissions
                // decide whether rows show bid counts and whether rows react to taps.
                val driver = screenState.data as? Driver ?: return@observe
                adapter?.setBidCountEnabled(driver.isBidsAvailable())
                adapter?.setHeatZoneClickEnabled(driver.isHeatZonesMapAvailable())
            }
        }

        // Reads the sort restored above, so the selected tab matches the saved preference. For
        // example, saved JOBS ascending selects tab 2 with ascending set to true. With no adapter,
        // tab 0 is selected in descending order.
        binding.tabLayout.setSelectedTab(
            adapter?.let { SORT_TYPE_BY_TAB_INDEX.getKey(it.getSortType()) } ?: 0,
            adapter?.getAscending() ?: false
        )

        // кнопка в тулбаре
        binding.toolbarView.setLeftActionButton {
            Logger.v("onBackPressed")
            mainActivity().onBackPressed()
        }

        // обработка событий (табопанель)
        binding.tabLayout.setTabSelectedListener(object : CustomTabLayout.OnTabSelectedListener() {
            // The direction comes from the tab layout, not from the adapter; an index outside 0..3
            // falls back to alphabetical.
            override fun onTabSelected(index: Int) {
                Logger.v("onTabSelected: index=$index")
                val sortType = SORT_TYPE_BY_TAB_INDEX[index] ?: PrebooksHeatZoneSortType.ALPHABETICAL
                val ascending = binding.tabLayout.isCurrentTabAscending()
                // Sorting must come before saving, because saveAdapterPrefs reads the type and
                // direction back from the adapter.
                adapter?.sort(sortType, ascending)
                // сохраняем настройки
                saveAdapterPrefs()
            }

            override fun onTabReselected(index: Int) {
                // считаем, что это тоже самое, что и выбор вкладки
                onTabSelected(index)
            }
        })

        // свайп-рефреш
        binding.swipeRefreshLayout.let {
            it.setColorSchemeResources(R.color.primary_color)
            it.setOnRefreshListener {
                Logger.v("on swipe refresh pulled")
                viewModel.onSwipeRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun onHeatZoneClick(heatZone: PrebooksHeatZone) {
        Logger.v("on heat zone click")
        // отображаем зону на тепловой карте
        activityViewModel.showPrebooksHeatZonesMap(heatZone.id, heatZone.center)
    }

    private fun onHeatZoneFavouriteChange(heatZone: PrebooksHeatZone, isFavourite: Boolean) {
        viewModel.onSetFavouritePrebooksHeatZone(heatZone, isFavourite)
    }

    private fun restoreAdapterPrefs() {
        // Applies the stored sort type and direction; does nothing while the adapter is null.
        adapter?.sort(PreferencesManager.Common.PrebooksHeatZone.sortType, PreferencesManager.Common.PrebooksHeatZone.sortAscending)
    }

    private fun saveAdapterPrefs() {
        // With no adapter nothing is written, so the stored settings stay as they were.
        val currentAdapter = adapter ?: return
        PreferencesManager.Common.PrebooksHeatZone.let {
            it.sortType = currentAdapter.getSortType()
            it.sortAscending = currentAdapter.getAscending()
        }
    }

    private fun updateHeatZonesCount(count: Int) {
        // A count of zero hides the toolbar counter instead of showing 0.
        if (count > 0) {
            binding.toolbarView.showCounter(count)
        } else {
            binding.toolbarView.hideCounter()
        }
    }

    /**
     * Keys are tab positions in the tab layout; getKey maps a sort type back to its tab, for
     * example DISTANCE to 3.
     */
    companion object {
        // соответствие индекса вкладки типу сортировки
        val SORT_TYPE_BY_TAB_INDEX = mapOf(
            0 to PrebooksHeatZoneSortType.ALPHABETICAL,
            1 to PrebooksHeatZoneSortType.DRIVERS,
            2 to PrebooksHeatZoneSortType.JOBS,
            3 to PrebooksHeatZoneSortType.DISTANCE,
        )

        fun create(): PrebooksHeatZonesFragment = PrebooksHeatZonesFragment()
    }
}

// Returns the first key mapped to the given value, or null if there is none
fun <T, G> Map<T, G>.getKey(value: G): T? {
    // Scans in the map's own iteration order, which decides the winner when values repeat; each
    // value in SORT_TYPE_BY_TAB_INDEX is unique, so the match there is exact.
    for ((k, v) in this) {
        if (v == value) {
            return k
        }
    }
    return null
}
