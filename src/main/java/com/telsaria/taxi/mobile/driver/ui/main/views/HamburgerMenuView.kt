/*
 * Builds a vertical side menu of icon buttons for the driver's main screen, one per ButtonType,
 * and tells a single listener which type was tapped. In portrait a HamburgerMenuButton sits above
 * a collapsible button container and toggles it with height transitions; in landscape only the
 * container is inflated and counts as always open. Buttons are added or removed by callers
 * (updateMenuButtons and the update* methods) and are kept sorted by their numeric type. The
 * shared animated flag blocks toggling while a transition runs and is set only from transition
 * listeners.
 */
package com.telsaria.taxi.mobile.driver.ui.main.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.fullstory.FS
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.isPortraitMode
import com.telsaria.taxi.mobile.driver.core.utils.isTrue
import com.telsaria.taxi.mobile.driver.db.data.Driver

open class HamburgerMenuView(context: Context) : LinearLayout(context) {

    /**
     * Each value is stored as the button view's tag and used for lookup. addMenuItemButton orders
     * buttons by this number, not by declaration order, so FOLLOW_JOBS (7) sits above COA (8).
     */
    object ButtonType {
        const val EMERGENCY = 1
        const val NAVIGATOR = 3
        const val CHAT = 2
        const val RANKS = 4
        const val LINE_JOBS = 5
        const val PREBOOK_HEAT_ZONES = 6
        const val COA = 8
        const val FOLLOW_JOBS = 7
        const val NO_SHOW = 9
    }

    interface OnMenuButtonClickListener {
        fun onMenuButtonClick(view: View, buttonType: Int)
    }

    private lateinit var buttonsContainerLayout: LinearLayout
    private var menuButtonClickListener: OnMenuButtonClickListener? = null
    private var menuButton: HamburgerMenuButton? = null //только в портретном режиме
    /**
     * True between the start and end of a container transition once it has started; the portrait
     * toggle ignores clicks while it is true.
     */
    private var animated = false


    private fun isMenuOpened(): Boolean =
        ( if (isLandscapeMode()) true else menuButton?.isMenuOpened.isTrue() ) //в ландшафтном режиме всегда открыто

    init {
        // CHAT is added at the end of init, so it is present from the start on both orientations.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        if (isLandscapeMode()) {
            View.inflate(context, R.layout.layout__hamburger_buttons_container_landscape, this)
            buttonsContainerLayout = findViewById(R.id.buttonsContainerLayout)!!
        } else {
            val hamburgerMenuButton = HamburgerMenuButton(context)
            hamburgerMenuButton.onClick {
                if (!animated) {
                    if (isMenuOpened()) closeMenu() else openMenu()
                }
                // The lambda's result is the negation of animated, read after any toggle call
                // above.
                !animated
            }
            // A long press on the portrait toggle reports EMERGENCY with the toggle itself as the
            // view, whether or not an emergency item is listed.
            hamburgerMenuButton.onLongClick {
                menuButtonClickListener?.onMenuButtonClick(hamburgerMenuButton, ButtonType.EMERGENCY)
            }
            addView(hamburgerMenuButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            this.menuButton = hamburgerMenuButton

            View.inflate(context, R.layout.layout__hamburger_buttons_container, this)
            buttonsContainerLayout = findViewById(R.id.buttonsContainerLayout)!!
            // Clips the buttons to the container's outline while its height is animated.
            buttonsContainerLayout.clipToOutline = true
        }
        addMenuItemButton(ButtonType.CHAT)
    }

    /**
     * Only animates when the menu is visible; a closed portrait menu takes its adds and removes
     * with no transition and leaves animated unchanged.
     */
    private fun animateButtonsContainerChanges() {
        if (isMenuOpened()) {
            TransitionManager.beginDelayedTransition(buttonsContainerLayout, TransitionSet().addTransition(AutoTransition().apply {
                duration = 150
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        animated = true
                    }

                    override fun onTransitionEnd(transition: Transition) {
                        animated = false
                    }
                })
            }))
        }
    }

    /**
     * Animates the container's height down to 0 and only hides it (GONE) when the transition ends,
     * so the shrink stays visible.
     */
    private fun closeMenu() {
        TransitionManager.beginDelayedTransition(buttonsContainerLayout, ChangeBounds().apply {
            addTarget(buttonsContainerLayout)
            duration = 150
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    animated = true
                }

                override fun onTransitionEnd(transition: Transition) {
                    buttonsContainerLayout.visibility = View.GONE
                    animated = false
                }
            })
        })
        buttonsContainerLayout.updateLayoutParams {
            height = 0
        }
    }

    /**
     * Starts from VISIBLE with height 0 so the ChangeBounds transition grows the container from
     * nothing up to its wrapped content height.
     */
    private fun openMenu() {
        buttonsContainerLayout.apply {
            visibility = View.VISIBLE
            updateLayoutParams {
                height = 0
            }
        }
        TransitionManager.beginDelayedTransition(buttonsContainerLayout, ChangeBounds().apply {
            duration = 150
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    animated = true
                }

                override fun onTransitionEnd(transition: Transition) {
                    animated = false
                }
            })
        })
        buttonsContainerLayout.updateLayoutParams {
            height = LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the first item keeps the divider's space and its size
     * matches the others.
     */
    private fun removeDividerForFirstItem() {
        buttonsContainerLayout.getChildAt(0)?.findViewById<View>(R.id.itemMapMenuLayout_dividerView)
            ?.let { it.visibility = View.INVISIBLE }
    }

    /**
     * Does nothing if no button of that type is present. A count of 0 hides the badge; any other
     * value, negative included, is shown as text.
     */
    private fun updateCountTextView(buttonType: Int, count: Int) {
        findButtonViewByType(buttonType)?.apply {
            // Throws if the item layout has no count view, since the lookup is asserted non-null.
            val countTextView = findViewById<TextView>(R.id.itemMapMenuLayout_countTextView)!!
            if (count == 0) {
                countTextView.visibility = View.INVISIBLE
            } else {
                countTextView.visibility = View.VISIBLE
                countTextView.text = count.toString()
            }
        }
    }

    /**
     * Unknown types map to 0, meaning no drawable; open so a subclass can supply other icons.
     */
    open fun getIconByType(buttonType: Int): Int {
        return when (buttonType) {
            ButtonType.EMERGENCY -> R.drawable.ic_hamburger_menu_emergency
            ButtonType.CHAT -> R.drawable.ic_hamburger_menu_chat
            ButtonType.NAVIGATOR -> R.drawable.ic_hamburger_menu_navigator
            ButtonType.RANKS -> R.drawable.ic_hamburger_menu_ranks
            ButtonType.LINE_JOBS -> R.drawable.ic_hamburger_menu_line_jobs
            ButtonType.PREBOOK_HEAT_ZONES -> R.drawable.ic_hamburger_menu_prebook_heat_zones
            ButtonType.COA -> R.drawable.ic_hamburger_menu_coa
            ButtonType.FOLLOW_JOBS -> R.drawable.ic_hamburger_menu_follow_jobs
            ButtonType.NO_SHOW -> R.drawable.ic_hamburger_menu_no_show
            else -> 0
        }
    }

    /**
     * Silently does nothing if the view has no item image view.
     */
    fun setButtonItemIcon(view: View, @DrawableRes iconRes: Int) {
        view.findViewById<AppCompatImageView>(R.id.itemMapMenuLayout_imageView)?.apply {
            setImageResourceSafe(iconRes)
        }
    }

    /**
     * Inflated with no parent, so its layout params come from addMenuItemButton's addView call.
     */
    private fun createMenuItemButton(buttonType: Int): LinearLayout {
        val buttonLayout =
            View.inflate(context, R.layout.layout__item_hamburger_menu, null) as LinearLayout
        buttonLayout.tag = buttonType
        buttonLayout.findViewById<AppCompatImageView>(R.id.itemMapMenuLayout_imageView)!!
            .setImageResourceSafe(getIconByType(buttonType))
        buttonLayout.findViewById<View>(R.id.itemMapMenuLayout_buttonLayout)!!.setOnClickListener(
            object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // Reads the listener at click time, so a listener set after the button was
                    // created still receives the click.
                    menuButtonClickListener?.onMenuButtonClick(view!!, buttonType)
                }
            })
        return buttonLayout
    }

    /**
     * Adding a type already present changes nothing. The new button goes right after the last
     * child with a smaller type. Example: tags 1, 2, 4 and type 3 gives index 2 after tag 2, so
     * the order becomes 1, 2, 3, 4; with no smaller tag it goes at index 0.
     */
    fun addMenuItemButton(buttonType: Int) {
        if (findButtonViewByType(buttonType) == null) {
            var lowerButtonView: View? = null
            buttonsContainerLayout.children.forEach { t ->
                if ((t.tag as Int) < buttonType) {
                    lowerButtonView = t
                }
            }
            var newButtonIndex = 0
            lowerButtonView?.let {
                newButtonIndex = buttonsContainerLayout.indexOfChild(it) + 1
            }
            // Called before addView so the delayed transition captures the layout before the new
            // button exists.
            animateButtonsContainerChanges()
            buttonsContainerLayout.addView(
                createMenuItemButton(buttonType), newButtonIndex,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    fun removeMenuItemButton(buttonType: Int) {
        findButtonViewByType(buttonType)?.let {
            animateButtonsContainerChanges()
            buttonsContainerLayout.removeView(it)
        }
    }

    /**
     * Syncs four buttons with the driver's state. Each flag adds its button when true and removes
     * it when false, so calling this again with the same driver changes nothing.
     */
    open fun updateMenuButtons(driver: Driver) {
        val isEmergencyAvailable = driver.isEmergencyAvailable()
        menuButton?.setEmergencyAvailable(isEmergencyAvailable)
        if (isEmergencyAvailable) {
            addMenuItemButton(ButtonType.EMERGENCY)
        } else {
            removeMenuItemButton(ButtonType.EMERGENCY)
        }

        if (driver.isDoingJob()) {
            addMenuItemButton(ButtonType.NAVIGATOR)
        } else {
            removeMenuItemButton(ButtonType.NAVIGATOR)
        }

        if (driver.isLineJobsAvailable()) {
            addMenuItemButton(ButtonType.LINE_JOBS)
        } else {
            removeMenuItemButton(ButtonType.LINE_JOBS)
        }

        if (driver.showRankZones()) {
            addMenuItemButton(ButtonType.RANKS)
        } else {
            removeMenuItemButton(ButtonType.RANKS)
        }

        // Runs after all adds and removes so that the divider is hidden on whichever item is now
        // first.
        removeDividerForFirstItem()
        if (isPortraitMode()) {
            // Replaces the container's params with wrap/wrap, discarding the height that openMenu
            // or closeMenu set, while its visibility is left as it was.
            buttonsContainerLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Finds the first view in the container subtree whose tag equals the Int type.
     */
    fun findButtonViewByType(buttonType: Int): LinearLayout? {
        return buttonsContainerLayout.findViewWithTag<LinearLayout>(buttonType)
    }

    fun updateChatButton(count: Int) {
        updateCountTextView(ButtonType.CHAT, count)
    }

    fun updateHeatZoneMenuButton(isVisible: Boolean) {
        if (isVisible) addMenuItemButton(ButtonType.PREBOOK_HEAT_ZONES)
        else removeMenuItemButton(ButtonType.PREBOOK_HEAT_ZONES)
    }

    fun updateCoaMenuButton(isVisible: Boolean) {
        if (isVisible) addMenuItemButton(ButtonType.COA)
        else removeMenuItemButton(ButtonType.COA)
    }

    /**
     * A single follow job does not earn a button: count 1 removes it, while 2 adds it if missing
     * and shows 2 on its badge.
     */
    fun updateFollowJobsButton(count: Int) {
        if (count > 1) {
            addMenuItemButton(ButtonType.FOLLOW_JOBS)
            updateCountTextView(ButtonType.FOLLOW_JOBS, count)
        } else removeMenuItemButton(ButtonType.FOLLOW_JOBS)
    }

    fun updateNoShowMenuButton(isVisible: Boolean) {
        if (isVisible) addMenuItemButton(ButtonType.NO_SHOW)
        else removeMenuItemButton(ButtonType.NO_SHOW)
    }

    /**
     * Wraps the lambda in the interface and replaces any earlier listener; there is only one
     * listener at a time.
     */
    fun setOnMenuButtonClickListener(listener: (View, Int) -> Unit) {
        menuButtonClickListener = object : OnMenuButtonClickListener {
            override fun onMenuButtonClick(view: View, buttonType: Int) {
                listener(view, buttonType)
            }
        }
    }

    companion object {
        @JvmStatic
        fun AppCompatImageView.setImageResourceSafe(@DrawableRes iconRes: Int) {
            // Routes the icon through FS.Resources_setImageResource for any ImageView receiver.
            if (this is ImageView) {
                FS.Resources_setImageResource(this, iconRes)
            } else {
                this.setImageResource(iconRes)
            }
        }
    }
}
