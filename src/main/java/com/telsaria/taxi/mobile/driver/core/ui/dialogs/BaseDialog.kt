/*
 * Hosts dialog-style fragments inside the base dialog layout. onCreateView inflates that layout
 * through the parent fragment and binds it. It then fills the title and content stubs, plus the
 * bottom-button and footer stubs when their layout ids are non-null, and calls the matching hook
 * after each inflate. onViewCreated makes taps on the root act as back, and it keeps the top and
 * bottom shadow views' selected state in line with whether the content can scroll. Back dismisses
 * only when isCancellable, by popping the parent fragment manager's back stack. The binding is
 * assigned in onCreateView, so setTitle, hideDialog and enterDialog need the view to exist.
 */
package com.telsaria.taxi.mobile.driver.core.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.core.utils.fadeIn
import com.telsaria.taxi.mobile.driver.core.utils.provideBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogBaseBinding
import com.telsaria.taxi.mobile.driver.databinding.LayoutDialogTitleTextBinding
import androidx.core.widget.NestedScrollView

abstract class BaseDialog : BaseFragment(), SystemBackController {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var baseDialogBinding: LayoutDialogBaseBinding

    /**
     * Инициализация связи [View] с [ConstraintLayout]
     */
    private fun restoreFooterViewConstraints(footerView: View, rootView: ConstraintLayout) {
        // ConstraintSet connects views by id, so a footer inflated without an id gets a generated
        // one first.
        if (footerView.id == View.NO_ID) {
            footerView.id = View.generateViewId()
        }

        // clone copies the current constraints, so only the two bottom links change. The footer is
        // pinned to the parent bottom and the content container ends at the footer's top.
        ConstraintSet().apply {
            clone(rootView)
            connect(footerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(R.id.contentContainer, ConstraintSet.BOTTOM, footerView.id, ConstraintSet.TOP)
            applyTo(rootView)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // If the parent fragment returns no view, none of the stubs are inflated and the binding
        // stays unassigned.
        return super.onCreateView(inflater, container, savedInstanceState)
                ?.apply {
                    baseDialogBinding = provideBinding(this)

                    with(baseDialogBinding.titleViewStub) {
                        layoutResource = getTitleViewLayoutResId()
                        onTitleViewInflated(inflate())
                    }

                    with(baseDialogBinding.contentViewStub) {
                        layoutResource = getContentLayoutResId()
                        onContentViewInflated(inflate())
                    }

                    // A null layout id leaves the bottom-button or footer stub uninflated, and its
                    // hook is never called.
                    getBottomButtonContentViewLayoutResId()?.let {
                        with(baseDialogBinding.bottomContentViewStub) {
                            layoutResource = it
                            onBottomButtonContentViewInflated(inflate())
                        }
                    }

                    getFooterViewLayoutResId()?.let {
                        with(baseDialogBinding.footerViewStub) {
                            layoutResource = it
                            // The constraints are fixed before the hook sees the footer, so the
                            // hook can adjust them further.
                            onFooterViewInflated(inflate().also { footerView ->
                                restoreFooterViewConstraints(footerView, baseDialogBinding.root)
                            })
                        }
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Children of the content container are clipped to its outline.
        baseDialogBinding.contentContainer.setClipToOutline(true)
        // Taps on the root that no child consumes go through onBackPressed, so outside taps close
        // the dialog only when isCancellable is true.
        baseDialogBinding.root.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                onBackPressed()
            }
        })

        baseDialogBinding.contentScrollView.apply {
            fun applyScrollVisibility(view: NestedScrollView) {
                // canScrollVertically(-1) is true when content is hidden above, and (1) when
                // content is hidden below. The shadows show this through their selected state.
                baseDialogBinding.topShadowView.isSelected = view.canScrollVertically(-1)
                baseDialogBinding.bottomShadowView.isSelected = view.canScrollVertically(1)
            }

            setOnScrollChangeListener { scrollView: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
                applyScrollVisibility(view = scrollView)
            }

            // The scroll checks need measured sizes, so before the first layout the update waits
            // for a one-shot layout listener. Later changes come from the scroll listener.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                applyScrollVisibility(view = this)
            } else {
                addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                    view: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                            ) {
                                // The listener removes itself, so it runs only after the first
                                // layout pass.
                                view.removeOnLayoutChangeListener(this)
                                applyScrollVisibility(view = this@apply)
                            }
                        }
                )
            }
        }
    }

    override fun onBackPressed() {
        Logger.i("onBackPressed")
        if (isCancellable) {
            dismiss()
        }
    }

    /**
     * Defaults to false, which makes back presses and outside taps do nothing unless a subclass
     * overrides it.
     */
    open var isCancellable = false
    /**
     * Read once when the title view is inflated. Null hides both the title text and its delimiter.
     */
    open val title: String? = null

    /**
     * Pops the top back-stack entry of the parent fragment manager, so the dialog is expected to
     * be shown as a back-stack transaction.
     */
    open fun dismiss() {
        Logger.i("Dismiss dialog")
        parentFragmentManager.run{
            popBackStack()
        }
    }

    /**
     * Searches the whole dialog tree for titleTextView and does nothing if it is absent. It does
     * not change the delimiter's visibility, so a title set this way after a null title stays
     * hidden.
     */
    fun setTitle(title: String) {
        baseDialogBinding.root.findViewById<TextView>(R.id.titleTextView)?.text = title
    }

    /**
     * INVISIBLE keeps the container's layout space, and enterDialog fades it back in.
     */
    fun hideDialog() {
        baseDialogBinding.contentContainer.visibility = View.INVISIBLE
    }

    fun enterDialog() {
        baseDialogBinding.contentContainer.fadeIn(showedPreAnim = true)
    }

    /**
     * The default title view is bound with LayoutDialogTitleTextBinding in onTitleViewInflated. A
     * different layout needs a matching structure or an override of that hook.
     */
    @LayoutRes
    open fun getTitleViewLayoutResId() = R.layout.layout__dialog_title_text

    @LayoutRes
    abstract fun getContentLayoutResId(): Int

    @LayoutRes
    open fun getBottomButtonContentViewLayoutResId(): Int? = null

    @LayoutRes
    open fun getFooterViewLayoutResId(): Int? = null

    override fun getLayoutId() = R.layout.layout__dialog_base

    /**
     * Uses the title value as it is at inflation time; later changes need setTitle.
     */
    open fun onTitleViewInflated(titleView: View) {
        LayoutDialogTitleTextBinding.bind(titleView).run {
            if (title == null) {
                titleTextView.visibility = View.GONE
                baseDialogBinding.titleDelimiter.visibility = View.GONE
            } else {
                titleTextView.text = title
                baseDialogBinding.titleDelimiter.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The content, bottom-button and footer hooks do nothing by default.
     */
    open fun onContentViewInflated(contentView: View) {}
    open fun onBottomButtonContentViewInflated(bottomContentView: View) {}
    open fun onFooterViewInflated(footerView: View) {}
}
