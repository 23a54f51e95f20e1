/*
 * Shows a Bluetooth alert button and its pop-up notification, and picks their tint, background
 * shape, texts and action button from two stored values: a SensorState and a taximeter
 * ConnectionState. updateAlertButtonState stores both, then calls updateAlertButtonColor. That
 * method tints the button and, while ifShowNotification is true, refreshes the notification in
 * place through updateNotificationLayout. createNotificationLayout builds a new notification view
 * from the same stored values, so both paths must pick the same resources for each combination.
 * The icon, title and message overrides handle only the BLUETOOTH type and pass every other type
 * to SystemAlertButtonLayout.
 */
package com.telsaria.taxi.mobile.driver.comcab.ui.main.views

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.telsaria.taxi.mobile.driver.comcab.repository.taximeter.ConnectionState
import com.telsaria.taxi.mobile.driver.comcab.service.ComcabMainForegroundService
import com.telsaria.taxi.mobile.driver.core.location.SensorState
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getString
import com.telsaria.taxi.mobile.driver.core.utils.openSettingsByAction
import com.telsaria.taxi.mobile.driver.ui.main.views.SystemAlertButtonLayout
import com.telsaria.taxi.mobile.driver.v2.comcab.R

/**
 * type, state and connectionState have defaults but size and topMargin do not, so a call that
 * leaves out the defaulted ones must pass the later arguments by name. updateAlertButtonState
 * writes only this class's state field.
 */
class ComcabSystemAlertButtonLayout
constructor(
    context: Context,

    id: Int,
    private val type: Int = AlertButtonType.BLUETOOTH,
    private var state: SensorState = SensorState.OFF,
    private var connectionState: ConnectionState = ConnectionState.NOT_CONNECTED,

    private val size: Int,
    private val topMargin: Int,
    private val orientationStart: Boolean = true
) : SystemAlertButtonLayout(
    context,
    id,
    type,
    state,
    size,
    topMargin,
    orientationStart
) {

    // BLUETOOTH is the only type this subclass handles itself; any other value falls through to
    // the superclass in the overrides below.
    object AlertButtonType {
        const val BLUETOOTH = 2
    }

    override fun getButtonIconByType(type: Int): Int {
        return when (type) {
            AlertButtonType.BLUETOOTH -> R.drawable.ic_bluetooth_device
            else -> super.getButtonIconByType(type)
        }
    }

    // Only OFF gets the off colour, and every other SensorState gets the unavailable colour. The
    // tinting in this class uses getBackgroundColor instead, which also takes connectionState into
    // account.
    override fun getColorByState(state: SensorState): Int = when (state) {
        SensorState.OFF -> R.color.comcab_bluetooth_alert_button_off_color
        else -> R.color.comcab_bluetooth_alert_button_unavailable_color
    }

    // Reads the stored fields, not arguments, so callers must set state and connectionState first.
    // Example: ON with CONNECTED gives the unavailable colour, and ON with CONNECTING or
    // NOT_CONNECTED gives the off colour. OFF, or any SensorState other than ON, gives the off
    // colour whatever the connection is.
    @ColorRes
    private fun getBackgroundColor(): Int {
        return when (state) {
            SensorState.ON -> {
                // This branch lists every ConnectionState value with no else, so adding a new
                // value stops this expression compiling until it is handled.
                when (connectionState) {
                    ConnectionState.CONNECTED -> R.color.comcab_bluetooth_alert_button_unavailable_color
                    ConnectionState.CONNECTING, ConnectionState.NOT_CONNECTED -> R.color.comcab_bluetooth_alert_button_off_color
                }
            }
            else -> R.color.comcab_bluetooth_alert_button_off_color
        }
    }

    // The state argument chooses between the Bluetooth-disabled text and the taximeter texts, but
    // the connection sub-case always comes from the stored connectionState field. Example: type
    // BLUETOOTH, state ON and a stored CONNECTING give the connecting title.
    override fun getNotificationTitle(type: Int, state: SensorState): String {
        return when (type) {
            AlertButtonType.BLUETOOTH -> {
                when(state) {
                    SensorState.ON -> {
                        when (connectionState) {
                            ConnectionState.CONNECTED -> getString(R.string.taximeter_is_available_title)
                            ConnectionState.CONNECTING -> getString(R.string.taximeter_connecting_title)
                            ConnectionState.NOT_CONNECTED -> getString(R.string.taximeter_is_unavailable_title)
                        }
                    }
                    else -> getString(R.string.bluetooth_is_disable_title)
                }
            }
            else ->  super.getNotificationTitle(type, state)
        }
    }

    // Matches getNotificationTitle case for case, so the title and message describe the same
    // combination; change both together.
    override fun getNotificationMessage(type: Int, state: SensorState): String {
        return when (type) {
            AlertButtonType.BLUETOOTH -> {
                when(state) {
                    SensorState.ON -> {
                        when (connectionState) {
                            ConnectionState.CONNECTED -> getString(R.string.taximeter_is_available_msg)
                            ConnectionState.CONNECTING -> getString(R.string.taximeter_connecting_msg)
                            ConnectionState.NOT_CONNECTED -> getString(R.string.taximeter_is_unavailable_msg)
                        }
                    }
                    else -> getString(R.string.bluetooth_is_disable_msg)
                }
            }
            else ->  super.getNotificationMessage(type, state)
        }
    }

    // Updates an already inflated notification in place. Every lookup is null-safe, so a missing
    // view is skipped here, unlike in createNotificationLayout. The tint reads the stored fields
    // through getBackgroundColor, while the shape, texts and button follow the state argument
    // together with the stored connectionState.
    private fun updateNotificationLayout(state: SensorState) {

        findViewById<ImageView?>(R.id.gpsNotificationLayout_bgImageView)?.let {
            it.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(it.context, getBackgroundColor()))
        }
        findViewById<LinearLayout?>(R.id.gpsNotificationLayout_bgLayout)?.let {
            // Only a non-OFF state together with CONNECTED gets the available shape; everything
            // else gets the off shape for that side. Example: orientationStart false, state ON and
            // CONNECTING give the off end shape.
            it.setBackgroundResource(
                if (orientationStart) {
                    when (state) {
                        SensorState.OFF -> R.drawable.shape__alert_button_notification_off_start_bg
                        else -> when (connectionState) {
                            ConnectionState.CONNECTED -> R.drawable.shape__comcab_alert_button_notification_available_start_bg
                            else -> R.drawable.shape__alert_button_notification_off_start_bg
                        }
                    }
                } else {
                    when (state) {
                        SensorState.OFF -> R.drawable.shape__alert_button_notification_off_end_bg
                        else -> when (connectionState) {
                            ConnectionState.CONNECTED -> R.drawable.shape__comcab_alert_button_notification_available_end_bg
                            else -> R.drawable.shape__alert_button_notification_off_end_bg
                        }
                    }
                }
            )
        }
        findViewById<TextView?>(R.id.gpsNotificationLayout_titleTextView)?.let {
            it.text = getNotificationTitle(type, state)
        }
        findViewById<TextView?>(R.id.gpsNotificationLayout_messageTextView)?.let {
            it.text = getNotificationMessage(type, state)
        }

        // The action button is rewired on every refresh, and setOnClickListener replaces the
        // earlier listener, so the button always performs the action for the current combination.
        when (state) {
            SensorState.OFF -> {
                findViewById<AppCompatButton?>(R.id.gpsNotificationLayout_button)?.let {
                    it.text = getString(R.string.bluetooth_is_disable_button_title)
                    it.setOnClickListener(object : SingleClickAdapter() {
                        override fun onOneClick(v: View?) {
                            openSettingsByAction(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        }
                    })
                }
            }
            else -> {
                when (connectionState) {
                    // Connected and connecting share one label and just close the notification;
                    // only NOT_CONNECTED offers to start taximeter polling again.
                    ConnectionState.CONNECTED, ConnectionState.CONNECTING -> {
                        findViewById<AppCompatButton?>(R.id.gpsNotificationLayout_button)?.let {
                            it.text = getString(R.string.taximeter_is_available_button_title)
                            it.setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(v: View?) {
                                    closeNotificationLayout()
                                }
                            })
                        }
                    }
                    ConnectionState.NOT_CONNECTED -> {
                        findViewById<AppCompatButton?>(R.id.gpsNotificationLayout_button)?.let {
                            it.text = getString(R.string.taximeter_is_unavailable_button_title)
                            it.setOnClickListener(object : SingleClickAdapter() {
                                override fun onOneClick(v: View?) {
                                    // Starts polling through the foreground service's static entry
                                    // point and leaves the notification open.
                                    ComcabMainForegroundService.startBluetoothTaximeterPolling()
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    // The button is always retinted, but the notification is updated only while ifShowNotification
    // is true; a notification that is not showing is left untouched here.
    override fun updateAlertButtonColor(state: SensorState)
    {
        alertButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, getBackgroundColor()))
        if (ifShowNotification) updateNotificationLayout(state)
    }

    // Both values are stored before updateAlertButtonColor runs, because getBackgroundColor and
    // the connection sub-cases read the fields. In the reverse order the button would be painted
    // for the previous combination.
    fun updateAlertButtonState(state: SensorState, connectionState: ConnectionState) {
        this.state = state
        this.connectionState = connectionState
        updateAlertButtonColor(state)
    }

    // Builds the notification for the current stored values and uses the start or end layout
    // depending on orientationStart. Each lookup below uses !!, so both layouts must contain the
    // background image, background layout, title, message and button ids, or this throws
    // NullPointerException.
    override fun createNotificationLayout(): View {
        return View.inflate(
            context,
            if (orientationStart) R.layout.layout__alert_button_notification_start else R.layout.layout__alert_button_notification_end,
            null
        ).apply {
            id = notificationLayoutId
            // A tap anywhere on the notification body logs the click and closes the notification.
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    Logger.i("Notification layout click: closing")
                    closeNotificationLayout()
                }
            })

            val layoutBgImageView = findViewById<ImageView>(R.id.gpsNotificationLayout_bgImageView)!!
            layoutBgImageView.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(layoutBgImageView.context, getBackgroundColor()))
            val layoutBgView = findViewById<LinearLayout>(R.id.gpsNotificationLayout_bgLayout)!!
            layoutBgView.setBackgroundResource(
                if (orientationStart) {
                    when (state) {
                        SensorState.OFF -> R.drawable.shape__alert_button_notification_off_start_bg
                        else -> when (connectionState) {
                            ConnectionState.CONNECTED -> R.drawable.shape__comcab_alert_button_notification_available_start_bg
                            else -> R.drawable.shape__alert_button_notification_off_start_bg
                        }
                    }
                } else {
                    when (state) {
                        SensorState.OFF -> R.drawable.shape__alert_button_notification_off_end_bg
                        else -> when (connectionState) {
                            ConnectionState.CONNECTED -> R.drawable.shape__comcab_alert_button_notification_available_end_bg
                            else -> R.drawable.shape__alert_button_notification_off_end_bg
                        }
                    }
                }
            )
            // The title and message use the stored state, so they match the tint and shape chosen
            // above.
            findViewById<TextView>(R.id.gpsNotificationLayout_titleTextView)!!.text =
                getNotificationTitle(
                    type,
                    this@ComcabSystemAlertButtonLayout.state
                )
            findViewById<TextView>(R.id.gpsNotificationLayout_messageTextView)!!.text =
                getNotificationMessage(
                    type,
                    this@ComcabSystemAlertButtonLayout.state
                )
            // This repeats the button wiring of updateNotificationLayout but is keyed on the
            // stored fields; keep the two in step when adding a case.
            when (state) {
                SensorState.OFF -> {
                    findViewById<AppCompatButton>(R.id.gpsNotificationLayout_button)!!.apply {
                        text = getString(R.string.bluetooth_is_disable_button_title)
                        setOnClickListener(object : SingleClickAdapter() {
                            override fun onOneClick(v: View?) {
                                openSettingsByAction(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            }
                        })
                    }
                }
                else -> {
                    when (connectionState) {
                        ConnectionState.CONNECTED, ConnectionState.CONNECTING -> {
                            findViewById<AppCompatButton>(R.id.gpsNotificationLayout_button)!!.apply {
                                text = getString(R.string.taximeter_is_available_button_title)
                                setOnClickListener(object : SingleClickAdapter() {
                                    override fun onOneClick(v: View?) {
                                        closeNotificationLayout()
                                    }
                                })
                            }
                        }
                        ConnectionState.NOT_CONNECTED -> {
                            findViewById<AppCompatButton>(R.id.gpsNotificationLayout_button)!!.apply {
                                text = getString(R.string.taximeter_is_unavailable_button_title)
                                setOnClickListener(object : SingleClickAdapter() {
                                    override fun onOneClick(v: View?) {
                                        ComcabMainForegroundService.startBluetoothTaximeterPolling()
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}
