/*
 * Binds the select-device settings layout to a root ConstraintLayout and three children: a
 * FrameLayout content container, a message TextView and a SettingsToolbarView. Both inflate
 * methods pass the inflated root to bind, which finds all three children before calling the
 * private constructor, so a built object has no null field.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class FragmentSettingsSelectDeviceBinding implements ViewBinding {

    /**
     * Exposed only through getRoot, which returns this same view on every call.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final SettingsToolbarView toolbarView;

    private FragmentSettingsSelectDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull TextView messageTextView,
            @NonNull SettingsToolbarView toolbarView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.messageTextView = messageTextView;
        this.toolbarView = toolbarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attachToRoot stays false, so the layout's own root,
        // not parent, reaches bind.
        View root = inflater.inflate(R.layout.fragment__settings_select_device, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsSelectDeviceBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its id.
        int id;
        // Breaking out lands at the throw with id set to the failed lookup; if messageTextView and
        // toolbarView are both absent, messageTextView is named because it is checked second.
        missingId: {
            id = R.id.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.toolbarView;
            SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root, though it holds all three children, is not a
            // ConstraintLayout.
            return new FragmentSettingsSelectDeviceBinding((ConstraintLayout) rootView,
                    contentContainer, messageTextView, toolbarView);
        }
        // A missing child always ends in an exception, never in a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
