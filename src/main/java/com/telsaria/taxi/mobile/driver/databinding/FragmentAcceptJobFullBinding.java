/*
 * Binds the full accept-job fragment layout to typed fields. bind() looks up each child under the
 * given root, requiring all of them except the bottom buttons barrier, and throws naming the first
 * required id it cannot find. inflate() creates the layout without attaching it, adds it to the
 * parent if asked and then calls bind(). The constructor is private, so a binding exists only
 * after those checks pass.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressButton;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressBar;

public final class FragmentAcceptJobFullBinding implements ViewBinding {
    @NonNull
    public final CountdownProgressButton acceptButton;
    /**
     * The only nullable field: bind() stores whatever its lookup returns, including null when the
     * layout in use has no such barrier.
     */
    @Nullable
    public final Barrier bottomButtonsBarrier;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ProgressBar countdownProgressBar;
    @NonNull
    public final CountdownProgressButton declineButton;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    /**
     * Typed as a plain View rather than Guideline, unlike the other two guidelines, so Guideline
     * methods need a cast.
     */
    @NonNull
    public final View leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FragmentContainerView statusBarFragment;

    private FragmentAcceptJobFullBinding(@NonNull ConstraintLayout rootView, @NonNull CountdownProgressButton acceptButton, @Nullable Barrier bottomButtonsBarrier, @NonNull Guideline bottomGuideline, @NonNull ProgressBar countdownProgressBar, @NonNull CountdownProgressButton declineButton, @NonNull FragmentContainerView fragmentContainer, @NonNull View leftGuideline, @NonNull Guideline rightGuideline, @NonNull FragmentContainerView statusBarFragment) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.bottomButtonsBarrier = bottomButtonsBarrier;
        this.bottomGuideline = bottomGuideline;
        this.countdownProgressBar = countdownProgressBar;
        this.declineButton = declineButton;
        this.fragmentContainer = fragmentContainer;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.statusBarFragment = statusBarFragment;
    }

    @NonNull
    public static FragmentAcceptJobFullBinding bind(@NonNull View view) {
        int id = R.id.acceptButton;
        CountdownProgressButton countdownProgressButton = (CountdownProgressButton) ViewBindings.findChildViewById(view, id);
        if (countdownProgressButton != null) {
            // Looked up without a null check and without touching id, so a missing barrier neither
            // stops binding nor affects the error message.
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.bottomButtonsBarrier);
            id = R.id.bottomGuideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
            if (guideline != null) {
                id = R.id.countdownProgressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    id = R.id.declineButton;
                    CountdownProgressButton countdownProgressButton2 = (CountdownProgressButton) ViewBindings.findChildViewById(view, id);
                    if (countdownProgressButton2 != null) {
                        id = R.id.fragmentContainer;
                        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                        if (fragmentContainerView != null) {
                            id = R.id.leftGuideline;
                            View findChildViewById = ViewBindings.findChildViewById(view, id);
                            if (findChildViewById != null) {
                                id = R.id.rightGuideline;
                                Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, id);
                                if (guideline2 != null) {
                                    id = R.id.statusBarFragment;
                                    FragmentContainerView fragmentContainerView2 = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                                    if (fragmentContainerView2 != null) {
                                        // The root is cast to ConstraintLayout, so any other root
                                        // type throws ClassCastException even when all children
                                        // exist; the remaining arguments follow the constructor's
                                        // order.
                                        return new FragmentAcceptJobFullBinding((ConstraintLayout) view, countdownProgressButton, barrier, guideline, progressBar, countdownProgressButton2, fragmentContainerView, findChildViewById, guideline2, fragmentContainerView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last required id tried; for example, it is R.id.declineButton if the accept
        // button, bottom guideline and progress bar were found but the decline button was not. The
        // barrier is never named here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentAcceptJobFullBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached layout; the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAcceptJobFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps root as the layout's own top view, which bind()
        // needs; attaching is done manually, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment__accept_job_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
