/*
 * Binds the main activity layout to typed fields: bind() looks up five fragment containers and a
 * progress layout under a given root and fails fast if any is missing, while inflate() creates the
 * layout and then delegates to bind(). Instances are built only through bind(), so every field in
 * a returned binding refers to a view found in the tree.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ProgressLayout;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final FragmentContainerView mainActivityContentLayout;
    @NonNull
    public final FragmentContainerView mainActivityDialogLayout;
    @NonNull
    public final FragmentContainerView mainActivityFullscreenLayout;
    @NonNull
    public final FragmentContainerView mainActivityMapLayout;
    @NonNull
    public final FragmentContainerView mainActivityNotificationLayout;
    @NonNull
    public final ProgressLayout mainActivityProgress;
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Private, so bind() is the only way to create a binding and its null checks always run first.
     */
    private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FragmentContainerView mainActivityContentLayout, @NonNull FragmentContainerView mainActivityDialogLayout, @NonNull FragmentContainerView mainActivityFullscreenLayout, @NonNull FragmentContainerView mainActivityMapLayout, @NonNull FragmentContainerView mainActivityNotificationLayout, @NonNull ProgressLayout mainActivityProgress) {
        this.rootView = rootView;
        this.mainActivityContentLayout = mainActivityContentLayout;
        this.mainActivityDialogLayout = mainActivityDialogLayout;
        this.mainActivityFullscreenLayout = mainActivityFullscreenLayout;
        this.mainActivityMapLayout = mainActivityMapLayout;
        this.mainActivityNotificationLayout = mainActivityNotificationLayout;
        this.mainActivityProgress = mainActivityProgress;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // id is overwritten before each lookup so that, on failure, it still names the view that
        // was not found; for example, if the dialog layout is missing, id equals
        // R.id.mainActivity_dialogLayout at the throw.
        int id = R.id.mainActivity_contentLayout;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainerView != null) {
            id = R.id.mainActivity_dialogLayout;
            FragmentContainerView fragmentContainerView2 = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
            if (fragmentContainerView2 != null) {
                id = R.id.mainActivity_fullscreenLayout;
                FragmentContainerView fragmentContainerView3 = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                if (fragmentContainerView3 != null) {
                    id = R.id.mainActivity_mapLayout;
                    FragmentContainerView fragmentContainerView4 = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                    if (fragmentContainerView4 != null) {
                        id = R.id.mainActivity_notificationLayout;
                        FragmentContainerView fragmentContainerView5 = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
                        if (fragmentContainerView5 != null) {
                            id = R.id.mainActivity_progress;
                            ProgressLayout progressLayout = (ProgressLayout) ViewBindings.findChildViewById(view, id);
                            if (progressLayout != null) {
                                // The root itself is cast to RelativeLayout, so passing a
                                // different root type throws ClassCastException even when every
                                // child exists.
                                return new ActivityMainBinding((RelativeLayout) view, fragmentContainerView, fragmentContainerView2, fragmentContainerView3, fragmentContainerView4, fragmentContainerView5, progressLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params from the root element are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false and added by hand afterwards, so bind()
        // always receives the layout's own root rather than the parent; with attachToParent true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity__main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
