/*
 * Binds the simple accept-job fragment layout to typed fields. bind() checks children under the
 * given root in field order, treating the bottom buttons barrier, buttons spacer and center guide
 * as optional and every other child as required, and throws naming the first required id it fails
 * to find. inflate() creates the layout detached, attaches it to the parent on request and hands
 * it to bind(). The private constructor keeps bind() as the sole way to build an instance.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.allocate.views.AllocationInfoView;
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressButton;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressBar;

public final class FragmentAcceptJobSimpleBinding implements ViewBinding {
    @NonNull
    public final CountdownProgressButton acceptButton;
    @NonNull
    public final AppCompatTextView addressTextView;
    @NonNull
    public final AllocationInfoView allocationInfoView;
    /**
     * This and the next two fields are the optional ones; each is null when bind() finds no child
     * with its id, so callers must check before use.
     */
    @Nullable
    public final Barrier bottomButtonsBarrier;
    @Nullable
    public final Space buttonsSpacer;
    @Nullable
    public final Guideline centerGuide;
    @NonNull
    public final ProgressBar countdownProgressBar;
    @NonNull
    public final CountdownProgressButton declineButton;
    @NonNull
    public final AppCompatTextView leftTimeBottomTextView;
    /**
     * The map container, group and mask are all required, so a layout without them fails bind().
     */
    @NonNull
    public final FragmentContainerView mapContainer;
    @NonNull
    public final Group mapGroup;
    @NonNull
    public final AppCompatImageView mapMask;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView titleTextView;

    private FragmentAcceptJobSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull CountdownProgressButton acceptButton, @NonNull AppCompatTextView addressTextView, @NonNull AllocationInfoView allocationInfoView, @Nullable Barrier bottomButtonsBarrier, @Nullable Space buttonsSpacer, @Nullable Guideline centerGuide, @NonNull ProgressBar countdownProgressBar, @NonNull CountdownProgressButton declineButton, @NonNull AppCompatTextView leftTimeBottomTextView, @NonNull FragmentContainerView mapContainer, @NonNull Group mapGroup, @NonNull AppCompatImageView mapMask, @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.addressTextView = addressTextView;
        this.allocationInfoView = allocationInfoView;
        this.bottomButtonsBarrier = bottomButtonsBarrier;
        this.buttonsSpacer = buttonsSpacer;
        this.centerGuide = centerGuide;
        this.countdownProgressBar = countdownProgressBar;
        this.declineButton = declineButton;
        this.leftTimeBottomTextView = leftTimeBottomTextView;
        this.mapContainer = mapContainer;
        this.mapGroup = mapGroup;
        this.mapMask = mapMask;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public static FragmentAcceptJobSimpleBinding bind(@NonNull View view) {
        int id = R.id.acceptButton;
        CountdownProgressButton countdownProgressButton = (CountdownProgressButton) ViewBindings.findChildViewById(view, id);
        if (countdownProgressButton != null) {
            id = R.id.addressTextView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (appCompatTextView != null) {
                id = R.id.allocationInfoView;
                AllocationInfoView allocationInfoView = (AllocationInfoView) ViewBindings.findChildViewById(view, id);
                if (allocationInfoView != null) {
                    // The three optional lookups skip the null check and leave id unchanged, so
                    // the error message can only ever name a required view.
                    Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.bottomButtonsBarrier);
                    Space space = (Space) ViewBindings.findChildViewById(view, R.id.buttonsSpacer);
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.centerGuide);
                    // id is set before each required lookup; for example, with the accept button,
                    // address text and allocation view present but the progress bar missing, the
                    // throw reports R.id.countdownProgressBar.
                    id = R.id.countdownProgressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.declineButton;
                        CountdownProgressButton countdownProgressButton2 = (CountdownProgressButton) ViewBindings.findChildViewById(view, id);
                        if (countdownProgressButton2 != null) {
                            id = R.id.leftTimeBottomTextView;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                            if (appCompatTextView2 != null) {
                                id = R.id.mapContainer;
                                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                                if (fragmentContainerView != null) {
                                    id = R.id.mapGroup;
                                    Group group = (Group) ViewBindings.findChildViewById(view, id);
                                    if (group != null) {
                                        id = R.id.mapMask;
                                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatImageView != null) {
                                            id = R.id.titleTextView;
                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                            if (appCompatTextView3 != null) {
                                                // The root must itself be a ConstraintLayout or this
                                                // cast throws ClassCastException after every child
                                                // check has passed.
                                                return new FragmentAcceptJobSimpleBinding((ConstraintLayout) view, countdownProgressButton, appCompatTextView, allocationInfoView, barrier, space, guideline, progressBar, countdownProgressButton2, appCompatTextView2, fragmentContainerView, group, appCompatImageView, appCompatTextView3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed required lookup, since every successful path returns from
        // the innermost block.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentAcceptJobSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached binding; the root is not placed in any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAcceptJobSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root for bind(); attaching
        // happens below only on request, and a null parent with attachToParent true throws
        // NullPointerException from addView.
        View root = inflater.inflate(R.layout.fragment__accept_job_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed to bind(), that is, the top view of the inflated
        // layout.
        return this.rootView;
    }
}
