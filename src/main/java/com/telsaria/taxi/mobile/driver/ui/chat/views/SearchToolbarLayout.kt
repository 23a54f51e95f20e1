/*
 * Turns a header bar with a back button, title and search button into an animated search field and
 * back again. setupSearchViews finds six child views by id and sets the back icon and title. If a
 * non-blank earlier query is given, it puts the bar straight into search mode. It then adds click,
 * text-change and editor-action listeners, and these report query text through
 * onSearchTextChanged. Opening search slides the field and cancel button in while the title and
 * back button fade out; cancelling reverses this, and the field is hidden once the search button's
 * return animation ends.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.TextChangedAdapter
import com.telsaria.taxi.mobile.driver.core.utils.isRtl
import com.telsaria.taxi.mobile.driver.core.utils.systemKeyboard

const val ENABLE_SEARCH_MODE_ANIMATION_DURATION = 500L
const val DISABLE_SEARCH_MODE_ANIMATION_DURATION = 500L

/**
 * A tension of 1.5 makes slide-ins pass their target and settle back; this one interpolator
 * instance is shared by every toolbar set up here.
 */
const val OVERSHOOT_TENSION = 1.5f
val ANIMATION_INTERPOLATOR = OvershootInterpolator(OVERSHOOT_TENSION)

fun setSearchViewTitle(rootView: ViewGroup, titleText: String) {
    // The !! throws a NullPointerException if the root has no headerTitleTextView.
    rootView.findViewById<TextView>(R.id.headerTitleTextView)!!.text = titleText
}

/**
 * Настраивает view-элементы поиска.
 * Если **oldQueryText** не пустой, то вызывает
 * сразу состояние поисковой строки (включить режим поиска).
 */
@JvmName("setupSearchViewsOn")
fun ViewGroup.setupSearchViews(
        @DrawableRes backButtonResId: Int,
        titleText: String,
        oldQueryText: String? = null,
        onSearchTextChanged: (CharSequence?) -> Unit) =
    setupSearchViews(this, backButtonResId, titleText, oldQueryText, onSearchTextChanged)

/**
 * Needs rootView to contain all six ids looked up below; each lookup uses !!, so a missing view
 * throws during setup.
 */
fun setupSearchViews(
        rootView: ViewGroup,
        @DrawableRes backButtonResId: Int,
        titleText: String,
        oldQueryText: String? = null,
        onSearchTextChanged: (CharSequence?) -> Unit) {

    val searchButton = rootView.findViewById<ImageView>(R.id.searchButton)!!
    val cancelSearchButton = rootView.findViewById<ImageView>(R.id.cancelSearchButton)!!
    val headerTitleTextView = rootView.findViewById<TextView>(R.id.headerTitleTextView)!!
    val searchEditText = rootView.findViewById<EditText>(R.id.searchEditText)!!
    val backButton = rootView.findViewById<ImageView>(R.id.backButton)!!
    val clearSearchButton = rootView.findViewById<ImageView>(R.id.clearSearchButton)!!

    // Flips horizontal offsets for right-to-left layouts: with a title 300 px wide, views start
    // 300 px to the right in LTR and -300 px in RTL.
    val rtlMultiplier = if (isRtl()) -1f else 1f

    backButton.setImageResource(backButtonResId)

    headerTitleTextView.text = titleText

    /**
     * Если oldQueryText не пустой, то сразу вызываем состояние
     * поисковой строки (включить режим поиска).
     */
    if (oldQueryText?.isNotBlank() == true) {
        searchButton.apply {
            alpha = 0f
            translationX = -headerTitleTextView.width / 2f - paddingLeft
            visibility = View.GONE
        }
        cancelSearchButton.apply {
            visibility = View.VISIBLE
            alpha = 1f
            translationX = 0f
        }
        headerTitleTextView.apply {
            alpha = 0f
            visibility = View.GONE
        }
        // The text listener is added further down, so this setText calls neither
        // onSearchTextChanged nor the clear-button logic; that is why clearSearchButton is made
        // visible by hand below.
        searchEditText.apply {
            setText(oldQueryText)
            visibility = View.VISIBLE
            translationX = 0f
            alpha = 1f
            requestFocus()
            systemKeyboard()
        }
        backButton.apply {
            alpha = 0f
            visibility = View.INVISIBLE
        }
        clearSearchButton.apply {
            visibility = View.VISIBLE
        }
    }

    searchButton.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(view: View?) {
            // The cancel button and field start one title width toward the end side and fully
            // transparent, so the animations below slide them into place.
            cancelSearchButton.apply {
                visibility = View.VISIBLE
                translationX = headerTitleTextView.width * rtlMultiplier
                alpha = 0f
            }

            searchEditText.apply {
                visibility = View.VISIBLE
                translationX = headerTitleTextView.width * rtlMultiplier
                alpha = 0f
            }

            // The back button and title animators are never started explicitly;
            // ViewPropertyAnimator starts pending animations on the next frame anyway.
            backButton.animate()
                    .alpha(0f)
                    .setDuration(ENABLE_SEARCH_MODE_ANIMATION_DURATION)

            headerTitleTextView.animate()
                    .alpha(0f)
                    .setDuration(ENABLE_SEARCH_MODE_ANIMATION_DURATION)

            // This 100 ms fade finishes first, and its end handler gives focus to the field and
            // sets the final visibility of the back button, title and search button.
            searchButton.animate().setDuration(100L)
                    .translationX((-headerTitleTextView.width / 2f - searchButton.paddingStart) * rtlMultiplier)
                    .alpha(0f).apply apply1@ {
                        setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // A view reuses its animator, so clearing the listener keeps this
                                // end handler from running again after later animations of
                                // searchButton.
                                this@apply1.setListener(null)

                                searchEditText.apply {
                                    requestFocus()
                                    systemKeyboard()
                                }

                                backButton.visibility = View.INVISIBLE
                                headerTitleTextView.visibility = View.GONE
                                searchButton.visibility = View.GONE
                            }
                        })
                    }

            // The overshoot interpolator carries the field slightly past 0 before it settles over
            // 500 ms.
            searchEditText.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setInterpolator(ANIMATION_INTERPOLATOR)
                    .setDuration(ENABLE_SEARCH_MODE_ANIMATION_DURATION)

            cancelSearchButton.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setInterpolator(ANIMATION_INTERPOLATOR)
                    .setDuration(ENABLE_SEARCH_MODE_ANIMATION_DURATION)
                    .start()
        }
    })

    cancelSearchButton.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(view: View?) {
            // Clearing the text triggers the text listener, so onSearchTextChanged receives empty
            // text and the clear button hides.
            searchEditText.setText("")

            backButton.visibility = View.VISIBLE
            headerTitleTextView.visibility = View.VISIBLE
            searchButton.visibility = View.VISIBLE

            searchEditText.systemKeyboard(View.GONE)

            // With a 300 px title in LTR, the search button jumps to -300 and then slides back to
            // 0 with overshoot.
            searchButton.translationX = -headerTitleTextView.width * rtlMultiplier

            // The 100 ms delay plus 400 ms duration ends together with the 500 ms search-button
            // animation.
            backButton.animate()
                    .alpha(1f)
                    .setStartDelay(100L)
                    .setDuration(400L)

            headerTitleTextView.animate()
                    .alpha(1f)
                    .setStartDelay(100L)
                    .setDuration(400L)

            searchButton.animate()
                    .translationX(0f)
                    .alpha(1f).apply apply@ {
                        setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                this@apply.setListener(null)

                                // The field and cancel button are hidden only after the search
                                // button returns, well after their own 100 ms fade-out.
                                searchEditText.visibility = View.GONE
                                cancelSearchButton.visibility = View.GONE
                            }
                        })
                        setInterpolator(ANIMATION_INTERPOLATOR)
                        setDuration(DISABLE_SEARCH_MODE_ANIMATION_DURATION)
                    }

            // Both slide half the field width toward the end side while fading out.
            cancelSearchButton.animate()
                    .alpha(0f)
                    .translationX(searchEditText.width / 2f * rtlMultiplier)
                    .setDuration(100L)

            searchEditText.animate()
                    .alpha(0f)
                    .translationX(searchEditText.width / 2f * rtlMultiplier)
                    .setDuration(100L)
                    .start()
        }
    })

    searchEditText.addTextChangedListener(object : TextChangedAdapter() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s.isNullOrEmpty())
                // INVISIBLE rather than GONE keeps the button's layout space, so the field does
                // not shift.
                clearSearchButton.visibility = View.INVISIBLE
            else {
                clearSearchButton.visibility = View.VISIBLE
                // Puts the cursor after the last character, for example at index 5 for a
                // five-character query.
                searchEditText.setSelection(s.length)
            }

            // Runs for every edit, including empty text, unlike the editor-action path.
            onSearchTextChanged(s)
        }
    })

    // Only the IME search action is consumed (returns true); other actions return false so default
    // handling still runs.
    searchEditText.setOnEditorActionListener { textView, actionId, keyEvent ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchEditText.text?.let {
                // Text that is only whitespace, such as two spaces, has a trimmed length of 0 and
                // is not reported.
                if (TextUtils.getTrimmedLength(it) > 0)
                    onSearchTextChanged(it)
            }

            searchEditText.systemKeyboard(View.GONE)
            true
        } else false
    }

    clearSearchButton.setOnClickListener(object : SingleClickAdapter() {
        override fun onOneClick(view: View?) {
            // Empties the field through the text listener, which reports the empty query and hides
            // this button; search mode stays open.
            searchEditText.setText("")
        }
    })

}
