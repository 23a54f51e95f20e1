/*
 * Shows a timer banner whose look is driven by a TimersViewModel owned by the parent fragment.
 * onCreateView builds the binding from the inflated layout, and onViewCreated then observes the
 * model's timer state with the view lifecycle owner. Each Success state that carries TimerData
 * repaints the background, icon and text, and picks the text size and weight from the style. Other
 * states and other payload types leave the view as it was, so the last drawn timer stays visible.
 */
package com.telsaria.taxi.mobile.driver.ui.job.details

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.injector.extViewModels
import com.telsaria.taxi.mobile.driver.core.injector.getFragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.FragmentTimerBinding
import com.telsaria.taxi.mobile.driver.ui.job.details.vm.TimersViewModel

open class TimerFragment : BaseFragment() {

    companion object {

        /**
         * Returns the instance held by the fragment injector instead of calling a constructor
         * here.
         */
        fun create(): TimerFragment {
            val injector = getFragmentInjector()
            return injector.timerFragment
        }
    }

    override fun getLayoutId() = R.layout.fragment__timer

    // The view model is shared with the parent fragment
    private val viewModel by extViewModels<TimersViewModel>({ requireParentFragment() })

    /**
     * Set only in onCreateView; reading it before then throws, so onTimerState relies on the
     * observer being registered after view creation.
     */
    lateinit var binding: FragmentTimerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is made only when the base class returns a view; a null view leaves binding
        // unset.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = provideBinding(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.timer.observe(viewLifecycleOwner, ::onTimerState)
    }

    /**
     * Open so subclasses can render timer states differently.
     */
    open fun onTimerState(state: ScreenState) {
        if (state is ScreenState.Success<*>) {
            // The safe cast drops payloads that are not TimerData instead of throwing.
            val data = state.data as? TimersViewModel.TimerData
            if (data != null) {
                binding.root.setBackgroundResource(data.bgResId)
                binding.iconView.setImageResource(data.iconResId)
                binding.textView.apply {
                    setText(data.text)
                    when (data.textStyle) {
                        TimersViewModel.TimerData.TextStyle.TEXT -> {
                            // getDimension already returns pixels, so the size is set in PX units
                            // to avoid scaling it a second time.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.view_textSize_18))
                            typeface = Typeface.DEFAULT
                        }
                        TimersViewModel.TimerData.TextStyle.TIME -> {
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.view_textSize_24))
                            typeface = Typeface.DEFAULT_BOLD
                        }
                        // A null style keeps whatever size and typeface were applied by the
                        // previous state.
                        null -> {
                        }
                    }
                }
            }
        }
    }
}
