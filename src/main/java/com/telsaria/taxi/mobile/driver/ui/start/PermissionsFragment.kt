/*
 * Walks the driver through granting a fixed, ordered list of permissions one at a time and then
 * reports to the activity view model that all of them are granted. Each PermissionGroup is either
 * a runtime group, asked for through the permission launchers, or a settings group with no
 * permissions, which opens a system screen through an Intent. Rows are built in onViewCreated and
 * seeded by the init* checks, and onResume re-checks every group with the check* methods and
 * highlights the first one not granted. The allow button stores that group in requestedGroup,
 * which every launcher callback reads back, so it is saved and restored with the instance state.
 * The battery-optimization group is also polled every 200 ms, because its state can change while
 * the system screen is open.
 */
package com.telsaria.taxi.mobile.driver.ui.start

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.telsaria.taxi.mobile.driver.App
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extActivityViewModels
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.utils.is29Api
import com.telsaria.taxi.mobile.driver.core.utils.is33Api
import com.telsaria.taxi.mobile.driver.core.utils.isBackgroundRestrictionsDisabled
import com.telsaria.taxi.mobile.driver.core.utils.isBatteryOptimizationsDisabled
import com.telsaria.taxi.mobile.driver.core.utils.isGooglePlayBuild
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isOverlayWidgetAvailable
import com.telsaria.taxi.mobile.driver.core.utils.isPackageInstallsPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isPermissionGranted
import com.telsaria.taxi.mobile.driver.core.utils.isShouldShowRationale
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.FragmentBaseConditionsBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutPermissionsBinding
import com.telsaria.taxi.mobile.driver.ui.MainActivityViewModel
import com.telsaria.taxi.mobile.driver.ui.views.PermissionView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Open so that subclasses can override getPermissionGroupsList and onAllowButtonClick; instances
 * are obtained through create(), which returns the injector's fragment.
 */
open class PermissionsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentBaseConditionsBinding
    /**
     * Binding of the permissions layout inflated into the content ViewStub; the PermissionView
     * rows live in its permissionItemsLayout.
     */
    private lateinit var permissionsBinding: LayoutPermissionsBinding
    private val activityViewModel: MainActivityViewModel by extActivityViewModels()

    /**
     * Lazy because building the list calls requireContext(), which would fail during construction;
     * the list is first read in onViewCreated. Its PermissionGroup objects hold the mutable
     * per-group state for the fragment's lifetime.
     */
    private val permissionGroups by lazy { getPermissionGroupsList() }
    /**
     * A package: URI for this app, used as the Intent data so that each settings screen opens on
     * this app's entry.
     */
    private val appSettingsUri = Uri.parse("package:${App.instance.packageName}")

    override fun getLayoutId(): Int = R.layout.fragment__base_conditions

    /**
     * The running battery-optimization poll; it is cancelled before a new one starts so that only
     * one loop runs.
     */
    private var updateBatteryOptimizationGroupStateJob: Job? = null
    /**
     * Set to true once the battery screen has been launched and never reset; it makes a
     * still-enabled optimization show as DENIED instead of EMPTY.
     */
    private var batteryOptimizationScreenOpened: Boolean = false
    /**
     * Written by onAllowButtonClick (null once every group is granted) and read by all three
     * result callbacks; after recreation it holds a parceled copy, not the object in
     * permissionGroups.
     */
    var requestedGroup: PermissionGroup? = null

    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the fragment reaches CREATED.
     */
    private val singleRuntimePermissionsLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onSingleRuntimePermissionRequest
    )

    /**
     * Unlike the other two launchers it is public; its callback ignores the result map and
     * re-checks requestedGroup.
     */
    val multiRuntimePermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onMultiRuntimePermissionRequest
    )

    /**
     * Used for every settings group; the ActivityResult itself is not inspected by the callback.
     */
    private val settingsPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onRequestSettingsPermissionResult
    )

    /**
     * Возвращает список групп разрешений.
     * Зависит от уровня API и типа сборки
     */
    open fun getPermissionGroupsList(): List<PermissionGroup> {
        // List order is the order in which groups are asked, since findNextPermission takes the
        // first one not granted. Example: an API 33 Play build without the overlay widget yields
        // LOCATION, POST_NOTIFICATIONS, CALL_PHONE, VOICE, BACKGROUND_RESTRICTIONS,
        // BATTERY_OPTIMIZATIONS.
        return buildList {
            // Only fine location is requested, and its dialog text reuses the row message.
            add(
                PermissionGroup(
                    name = LOCATION,
                    permissions = arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    titleResId = R.string.permissionFragment_locationPermission_title,
                    msgResId = R.string.permissionFragment_locationPermission_msg,
                    dialogMsgResId = R.string.permissionFragment_locationPermission_msg
                )
            )

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices get no
            // notification row.
            if (is33Api) {
                add(
                    PermissionGroup(
                        name = POST_NOTIFICATIONS,
                        permissions = arrayListOf(Manifest.permission.POST_NOTIFICATIONS),
                        titleResId = R.string.permissionFragment_notificationPermission_title,
                        msgResId = R.string.permissionFragment_notificationPermission_msg,
                        dialogMsgResId = R.string.permissionFragment_notificationPermissionDialog_msg
                    )
                )
            }

            add(
                PermissionGroup(
                    name = CALL_PHONE,
                    permissions = arrayListOf(Manifest.permission.CALL_PHONE),
                    titleResId = R.string.permissionFragment_phonePermission_title,
                    msgResId = R.string.permissionFragment_phonePermission_msg,
                    dialogMsgResId = R.string.permissionFragment_phonePermissionDialog_msg
                )
            )

            add(
                PermissionGroup(
                    name = VOICE,
                    permissions = arrayListOf(Manifest.permission.RECORD_AUDIO),
                    titleResId = R.string.permissionFragment_voicePermission_title,
                    msgResId = R.string.permissionFragment_voicePermission_msg,
                    dialogMsgResId = R.string.permissionFragment_voicePermissionDialog_msg
                )
            )

            // Settings groups pass an intent and no permissions, which makes isSettingsPermission
            // true; their dialogMsgResId stays -1, but the explanation dialog is only reached from
            // the runtime path.
            if (!isGooglePlayBuild()) {
                add(
                    PermissionGroup(
                        name = INSTALL_PACKAGES,
                        intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, appSettingsUri),
                        titleResId = R.string.permissionFragment_installPackagePermission_title,
                        msgResId = R.string.permissionFragment_installPackagePermission_msg
                    )
                )
            }

            // This requireContext() call is the reason permissionGroups is lazy.
            if (isOverlayWidgetAvailable(requireContext())) {
                add(
                    PermissionGroup(
                        name = OVERLAY,
                        intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, appSettingsUri),
                        titleResId = R.string.permissionFragment_overlayPermission_title,
                        msgResId = R.string.permissionFragment_overlayPermission_msg
                    )
                )
            }

            // Opens the app details page, where the user changes the background restriction.
            add(
                PermissionGroup(
                    name = BACKGROUND_RESTRICTIONS,
                    intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettingsUri),
                    titleResId = R.string.permissionFragment_backgroundRestrictions_title,
                    msgResId = R.string.permissionFragment_backgroundRestrictions_msg
                )
            )

            // Unlike the other settings groups, onAllowButtonClick also starts a poll for this
            // group.
            add(PermissionGroup(
                name = BATTERY_OPTIMIZATIONS,
                intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, appSettingsUri),
                titleResId = R.string.permissionFragment_batteryOptimizations_title,
                msgResId = R.string.permissionFragment_batteryOptimizations_msg
            ))
        }
    }

    /**
     * Проверяет состояние группы разрешений. GROUP_EMPTY - в группе нет запрошенных разрешений,
     * GROUP_GRANTED - все разрешения группы предоставлены, GROUP_DENIED - разрешения не предоставлены
     * и запрошеные, либо возможно запросить, вызвав системный диалог отправки разрешения.
     */
    private fun checkGroupState(group: PermissionGroup): Int {
        // Groups with an empty permissions list are checked through system settings; all others
        // are checked as runtime permissions.
        return when {
            group.isSettingsPermission -> checkSettingsPermissionGroupState(group)
            else -> checkRuntimePermissionGroupState(group)
        }
    }

    /**
     * Проверяет состояние разрешений рантайма.
     */
    private fun checkRuntimePermissionGroupState(group: PermissionGroup): Int {
        // The current state is kept when it is EMPTY and nothing is granted, so a group never
        // asked stays neutral. Example: EMPTY and not granted gives EMPTY; DENIED and not granted
        // gives DENIED; GRANTED but revoked gives DENIED; granted gives GRANTED in any state.
        val isGranted = group.permissions.all { isPermissionGranted(it) }
        return when {
            group.isEmpty && !isGranted -> GROUP_EMPTY
            isGranted -> GROUP_GRANTED
            else -> GROUP_DENIED
        }
    }

    /**
     * Проверяет состояние настроечных разрешений группы разрешений.
     */
    private fun checkSettingsPermissionGroupState(group: PermissionGroup): Int {
        // Every settings group name must appear here, in initSettingsPermissionGroupState and in
        // onRequestSettingsPermissionResult, or error() throws IllegalStateException.
        val isGranted = when (group.name) {
            OVERLAY -> isOverlayPermissionGranted(requireContext())
            INSTALL_PACKAGES -> isPackageInstallsPermissionGranted(requireContext())
            BACKGROUND_RESTRICTIONS -> isBackgroundRestrictionsDisabled(requireContext())
            BATTERY_OPTIMIZATIONS -> isBatteryOptimizationsDisabled(requireContext())
            else -> error("Permission group not exist: $group")
        }
        // Same EMPTY-preserving mapping as the runtime check.
        return when {
            group.isEmpty && !isGranted -> GROUP_EMPTY
            isGranted -> GROUP_GRANTED
            else -> GROUP_DENIED
        }
    }

    /**
     * Проверяет какое из разрешений рантайма стоит запросить. Используется, чтобы первый раз
     * определить и отразить текущее состояние разрешения.
     */
    private fun initRuntimePermission(permission: String): Int {
        // Branch order matters: granted wins first; a true rationale flag maps to RP_DENIED;
        // otherwise the result is RP_SHOW_EXPLANATION.
        return when {
            isPermissionGranted(permission) -> RP_GRANTED
            isShouldShowRationale(permission) -> RP_DENIED
            else -> RP_SHOW_EXPLANATION
        }
    }

    /**
     * Проверяет состояние группы разрешений.
     */
    private fun initGroupState(group: PermissionGroup): Int {
        return when {
            group.isSettingsPermission -> initSettingsPermissionGroupState(group)
            else -> initRuntimePermissionGroupState(group)
        }
    }

    /**
     * Проверяет состояние разрешений рантайма. Используется первый раз при создании экрана.
     */
    private fun initRuntimePermissionGroupState(group: PermissionGroup): Int {
        // Runs initRuntimePermission again for each permission in each all(). Example: one
        // permission, not granted, rationale false gives RP_SHOW_EXPLANATION, so the group falls
        // through to EMPTY; any mix of codes also gives EMPTY.
        return when {
            group.permissions.all { initRuntimePermission(it) == RP_GRANTED } -> GROUP_GRANTED
            group.permissions.all { initRuntimePermission(it) == RP_DENIED } -> GROUP_DENIED
            else -> GROUP_EMPTY
        }
    }

    /**
     * Проверяет состояние настроечных разрешений группы разрешений. Используется первый раз при создании экрана.
     */
    private fun initSettingsPermissionGroupState(group: PermissionGroup): Int {
        // At first display a settings group is either GRANTED or EMPTY and never DENIED, since it
        // has not been asked yet.
        return when (group.name) {
            OVERLAY -> initOverlayGroupState()
            INSTALL_PACKAGES -> initInstallPackagesGroupState()
            BACKGROUND_RESTRICTIONS -> initBackgroundRestrictionsGroupState()
            BATTERY_OPTIMIZATIONS -> initBatteryOptimisationsGroupState()
            else -> error("Permission group not exist: $group")
        }
    }

    private fun initOverlayGroupState(): Int {
        return if (isOverlayPermissionGranted(requireContext())) GROUP_GRANTED else GROUP_EMPTY
    }

    private fun initInstallPackagesGroupState(): Int {
        return if (isPackageInstallsPermissionGranted(requireContext())) GROUP_GRANTED else GROUP_EMPTY
    }

    private fun initBackgroundRestrictionsGroupState(): Int {
        return if (isBackgroundRestrictionsDisabled(requireContext())) GROUP_GRANTED else GROUP_EMPTY
    }

    private fun initBatteryOptimisationsGroupState(): Int {
        return if (isBatteryOptimizationsDisabled(requireContext())) GROUP_GRANTED else GROUP_EMPTY
    }

    /**
     * Вызываем, когда был получен результат запроса разрешения рантайма.
     * Группу геолокации при is29Api() обрабатываем отдельно.
     */
    private fun onRuntimePermissionRequest(group: PermissionGroup) {
        // Location on API 29+ takes its own path first. Otherwise: all granted gives GRANTED; any
        // permission whose rationale flag is false after the request opens the dialog that leads
        // to app settings; the rest become DENIED. Example: a single refusal with rationale true
        // gives DENIED.
        when {
            group.name == LOCATION && is29Api -> onRequestLocationPermissionResult(group)
            group.permissions.all { isPermissionGranted(it) } -> setPermissionState(group, GROUP_GRANTED)
            group.permissions.any { !isShouldShowRationale(it) } -> showExplanationDialog(group)
            else -> setPermissionState(group, GROUP_DENIED)
        }
    }

    /**
     * Вызываем, когда был получен ответ на запрос разрешения геолокации.
     */
    private fun onRequestLocationPermissionResult(group: PermissionGroup) {
        // Reads the first entry only, so requestedPermissions must not be empty;
        // onAllowButtonClick puts exactly one permission there before launching. Any other first
        // entry leaves the state unchanged.
        if (group.requestedPermissions[0] == Manifest.permission.ACCESS_FINE_LOCATION) {
            if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION))
                setPermissionState(group, GROUP_GRANTED)
            else if (!isShouldShowRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                // Passes the location message explicitly instead of relying on the default
                // parameter.
                showExplanationDialog(group, R.string.permissionFragment_locationPermission_msg)
            else
                setPermissionState(group, GROUP_DENIED)
        }
    }

    /**
     * Вызываем при получении результата запроса настроечного разрешения.
     */
    private fun onRequestSettingsPermissionResult(result: ActivityResult) {
        // Returns without change if no group was requested.
        val currentGroup = requestedGroup ?: return
        // The grant is read back from the system, and a refusal here becomes DENIED rather than
        // EMPTY because the screen has been shown.
        val isGranted = when (currentGroup.name) {
            OVERLAY -> isOverlayPermissionGranted(requireContext())
            INSTALL_PACKAGES -> isPackageInstallsPermissionGranted(requireContext())
            BACKGROUND_RESTRICTIONS -> isBackgroundRestrictionsDisabled(requireContext())
            BATTERY_OPTIMIZATIONS -> isBatteryOptimizationsDisabled(requireContext())
            else -> error("Permission group not exist: $requestedGroup")
        }
        // The group is looked up by name, so the state lands on the list entry even when
        // requestedGroup is a copy restored from saved state.
        permissionGroups.firstOrNull { it.name == currentGroup.name }
            ?.let { setPermissionState(it, if (isGranted) GROUP_GRANTED else GROUP_DENIED) }
    }

    private fun setPermissionState(group: PermissionGroup, state: Int) {
        // Finds the row through the tag set in onViewCreated; there is no null check, so the rows
        // must already exist.
        val permission = permissionsBinding.permissionItemsLayout.findViewWithTag<PermissionView>(group.name)
        // Updates the view and then the model, keeping isGranted and findNextPermission in step
        // with what is shown.
        permission.setState(state)
        group.state = state
    }

    private fun setPermissionSelected(group: PermissionGroup, isSelected: Boolean) {
        // Unlike setPermissionState, this uses a safe call, so a missing row is ignored.
        permissionsBinding.permissionItemsLayout.findViewWithTag<PermissionView>(group.name)
            ?.setSelect(isSelected)
    }

    /**
     * Show RationaleDialog
     */
    private fun showExplanationDialog(group: PermissionGroup, dialogMsgResId: Int = group.dialogMsgResId) {
        val title = getString(group.titleResId)
        val msg = getString(dialogMsgResId)
        val btnOkText = getString(R.string.permissionsFragment_rationaleDialog_openSettingsButton)

        // The dialog's answer comes back through OPEN_SETTINGS_REQUEST_KEY to the listener
        // registered in onCreate.
        showDialogFragment(ConfirmDialog.create(title, msg, btnOkText, requestKey = OPEN_SETTINGS_REQUEST_KEY))
    }

    private fun openApplicationSettings() {
        // Started without a launcher, so no callback follows; the states are refreshed by onResume
        // when the user returns.
        startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = appSettingsUri
        })
    }

    /**
     * Проверяет, предоставлено ли разрешение рантайма
     */
    private fun isPermissionGranted(permission: String) = requireContext().isPermissionGranted(permission)

    /**
     * Результат запроса одного разрешения рантайма
     */
    private fun onSingleRuntimePermissionRequest(granted: Boolean) {
        // The granted flag is ignored; onRuntimePermissionRequest re-reads the system state for
        // requestedGroup.
        requestedGroup?.let { onRuntimePermissionRequest(it) }
    }

    /**
     * Результат запроса нескольких разрешений рантайма
     */
    private fun onMultiRuntimePermissionRequest(result: Map<String, Boolean>) {
        // The result map is ignored for the same reason: requestedGroup is re-checked as a whole.
        requestedGroup?.let { onRuntimePermissionRequest(it) }
    }

    /**
     * Обновляет состояние оптимизации батареи.
     */
    private fun updateBatteryOptimizationsGroupState() {
        // Returns if the list has no battery group. Once optimization is disabled the poll cancels
        // itself; until then the row shows DENIED after the screen was opened and EMPTY before.
        val group = permissionGroups.firstOrNull { it.name == BATTERY_OPTIMIZATIONS } ?: return
        when (isBatteryOptimizationsDisabled(requireContext())) {
            true -> {
                // Cancelling from inside the loop makes the following delay throw
                // CancellationException, which ends the poll.
                updateBatteryOptimizationGroupStateJob?.cancel()
                setPermissionState(group, GROUP_GRANTED)
            }
            else -> setPermissionState(group, if (batteryOptimizationScreenOpened) GROUP_DENIED else GROUP_EMPTY)
        }
    }

    /**
     * Возвращает первую группу, разрешения которой ещё не предоставлены
     */
    fun findNextPermission() = permissionGroups.firstOrNull { !it.isGranted }

    /**
     * Кнопка Разрешить
     *
     */
    open fun onAllowButtonClick(view: View?) {
        /**
         * Сначала получаем нужное разрешение из списка, если его там нет
         * то все получены, переводим в другой флоу.
         */
        val group = findNextPermission().also { requestedGroup = it } ?: kotlin.run {
            activityViewModel.onPermissionsPassed()
            return
        }
        when (group.name) {
            LOCATION -> {
                // Requests only the first permission not yet granted and records it as the sole
                // requested entry for onRequestLocationPermissionResult; if all are already
                // granted, nothing is launched.
                group.permissions.firstOrNull { !isPermissionGranted(it) }
                    ?.let {
                        group.requestedPermissions.clear()
                        group.requestedPermissions.add(it)
                        singleRuntimePermissionsLauncher.launch(it)
                    }
            }
            POST_NOTIFICATIONS, CALL_PHONE, VOICE -> {
                // Sends the whole permission list; each of these groups holds one permission.
                multiRuntimePermissionsLauncher.launch(group.permissions.toTypedArray())
            }
            OVERLAY, INSTALL_PACKAGES, BACKGROUND_RESTRICTIONS -> {
                // The outcome is evaluated in onRequestSettingsPermissionResult when the screen
                // closes.
                settingsPermissionLauncher.launch(group.intent)
            }
            BATTERY_OPTIMIZATIONS -> {
                // Set before launching, so any poll that still finds optimization enabled reports
                // DENIED.
                batteryOptimizationScreenOpened = true
                settingsPermissionLauncher.launch(group.intent)
                //запускаем таймер-слушатель статуса оптимизации батареи
                updateBatteryOptimizationGroupStateJob?.cancel()
                // Bound to the view lifecycle, so the poll ends with the view; repeatOnLifecycle
                // runs the loop only while the view is at least STARTED and restarts it each time
                // it returns to STARTED.
                updateBatteryOptimizationGroupStateJob = viewLifecycleOwner.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        while (isActive) {
                            updateBatteryOptimizationsGroupState()
                            delay(200)
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to the activity extension used by both the initial and the result checks.
     */
    private fun isShouldShowRationale(permission: String): Boolean =
        requireActivity().isShouldShowRationale(permission)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the requested group lets results that arrive after recreation still reach the
        // right row.
        if (savedInstanceState != null) {
            requestedGroup = savedInstanceState.getParcelable(ARG_CURRENT_GROUP)
        }
        // Handles the ConfirmDialog from showExplanationDialog: only BUTTON_POSITIVE under
        // REQUEST_RESULT opens the app settings page.
        setFragmentResultListener(OPEN_SETTINGS_REQUEST_KEY) { _, bundle ->
            if (bundle.getInt("REQUEST_RESULT") == DialogInterface.BUTTON_POSITIVE)
                openApplicationSettings()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with LoginSettingsTheme, so the layout is styled by that theme
        // and not by the activity theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.LoginSettingsTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val layout: View? = localInflater.inflate(getLayoutId(), container, false)
        layout?.let { view ->
            binding = provideBinding(view)
            // The `!!` throws if the layout has no contentViewStub; layoutResource must be set
            // before inflate().
            view.findViewById<ViewStub>(R.id.contentViewStub)!!.apply {
                layoutResource = R.layout.layout__permissions
                inflate().let { permissionsBinding = provideBinding(it) }
            }
        }
        return layout
    }

    /**
     * Re-checks every group on each resume, which picks up changes made in settings. It then
     * highlights only the first group not granted and shows its message, or shows the all-granted
     * text and the ready button.
     */
    override fun onResume() {
        super.onResume()
        permissionGroups.forEach {
            setPermissionState(it, checkGroupState(it))
            setPermissionSelected(it, false)
        }
        // Same condition as findNextPermission, so the highlighted row is the one the next button
        // press requests.
        permissionGroups.firstOrNull { !it.isGranted }
            ?.let {
                setPermissionSelected(it, true)
                binding.messageTextView.setText(it.msgResId)
                binding.allowButton.setText(R.string.permissionsFragment_allowButton)
            } ?: kotlin.run {
            binding.messageTextView.setText(R.string.permissionFragment_allPermissionsGranted)
            binding.allowButton.setText(R.string.permissionsFragment_readyButton)
        }
    }

    /**
     * putParcelable accepts null, so a fragment with no request saves nothing useful and restores
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_CURRENT_GROUP, requestedGroup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen does not use the shared layout's update-services button.
        binding.titleTextView.setText(R.string.permissionFragment_title)
        binding.updateServicesButton.isVisible = false

        // Clicks go through SingleClickAdapter's onOneClick to the overridable onAllowButtonClick.
        binding.allowButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                onAllowButtonClick(view)
            }
        })

        // Each row is tagged with the group name, which is how setPermissionState and
        // setPermissionSelected find it.
        permissionGroups.forEach { group ->
            permissionsBinding.permissionItemsLayout.addView(
                PermissionView((ContextThemeWrapper(activity, R.style.LoginSettingsTheme))).apply {
                    tag = group.name
                    setTitleText(getString(group.titleResId))
                },
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // Uses the init* checks, which do not depend on a previous state; onResume runs next
            // and keeps these results through the EMPTY-preserving check* methods.
            setPermissionState(group, initGroupState(group))
        }
    }

    /**
     * Parcelable so that requestedGroup can be saved. Runtime groups have permissions and a
     * default empty Intent; settings groups have no permissions and a real intent. Equality
     * includes the mutable state.
     */
    @Parcelize
    data class PermissionGroup(
        val name: Int,
        var state: Int = GROUP_EMPTY,
        val permissions: ArrayList<String> = arrayListOf(),
        val requestedPermissions: MutableList<String> = mutableListOf(),
        val intent: Intent = Intent(),
        @StringRes val titleResId: Int,
        @StringRes val msgResId: Int,
        @StringRes val dialogMsgResId: Int = -1

    ):Parcelable{
        /**
         * Decided only by the permissions list being empty, not by the name.
         */
        val isSettingsPermission: Boolean
            get() = permissions.isEmpty()

        val isGranted: Boolean
            get() = state == GROUP_GRANTED

        /**
         * Refers to the GROUP_EMPTY state (not asked yet), not to an empty permission list.
         */
        val isEmpty: Boolean
            get() = state == GROUP_EMPTY
    }

    companion object {
        /**
         * Bundle key for requestedGroup in the saved instance state.
         */
        private const val ARG_CURRENT_GROUP = "ARG_CURRENT_GROUP"
        /**
         * Shared by ConfirmDialog.create and the result listener in onCreate; the two must match.
         */
        private const val OPEN_SETTINGS_REQUEST_KEY = "OPEN_SETTINGS_REQUEST_KEY"

        // Entry points of the launcher results for PermissionsResultCallback.
        @JvmStatic
        fun handleSinglePermissionResult(fragment: PermissionsFragment, granted: Boolean) =
            fragment.onSingleRuntimePermissionRequest(granted)

        /**
         * Forwards to the multi callback, which ignores the map and uses the fragment's
         * requestedGroup.
         */
        @JvmStatic
        fun handleMultiPermissionResult(fragment: PermissionsFragment, result: Map<String, Boolean>) =
            fragment.onMultiRuntimePermissionRequest(result)

        /**
         * Forwards to the settings callback, which does nothing when the fragment's requestedGroup
         * is null.
         */
        @JvmStatic
        fun handleSettingsResult(fragment: PermissionsFragment, result: ActivityResult) =
            fragment.onRequestSettingsPermissionResult(result)

        /**
         * Group ids serve as row tags and as when keys, so each must be unique.
         */
        private const val LOCATION = 0
        private const val CALL_PHONE = 1
        private const val VOICE = 3
        private const val OVERLAY = 4
        private const val INSTALL_PACKAGES = 5
        private const val BACKGROUND_RESTRICTIONS = 6
        private const val POST_NOTIFICATIONS = 7
        private const val BATTERY_OPTIMIZATIONS = 9

        /**
         * Public state codes passed to PermissionView.setState and stored in
         * PermissionGroup.state.
         */
        const val GROUP_EMPTY = 0
        const val GROUP_DENIED = 1
        const val GROUP_GRANTED = 2

        /**
         * Used only inside initRuntimePermission and initRuntimePermissionGroupState.
         */
        private const val RP_DENIED = 0
        private const val RP_GRANTED = 1
        private const val RP_SHOW_EXPLANATION = 2


        /**
         * Returns the instance provided by fragmentInjector instead of calling the constructor.
         */
        fun create(): PermissionsFragment {
            return fragmentInjector.permissionsFragment
        }
    }

}
