/*
 * Binds the two views of the toolbar button layout, its counter text and its image, to typed
 * fields. inflate attaches the layout into the given parent and binds that parent as root; bind
 * finds both views by id and throws naming the first missing one, so a returned binding has both
 * fields set.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewToolbarButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView toolbarButtonCounterTextView;

    @NonNull
    public final AppCompatImageView toolbarButtonImageView;

    private ViewToolbarButtonBinding(@NonNull View rootView,
            @NonNull AppCompatTextView toolbarButtonCounterTextView,
            @NonNull AppCompatImageView toolbarButtonImageView) {
        this.rootView = rootView;
        this.toolbarButtonCounterTextView = toolbarButtonCounterTextView;
        this.toolbarButtonImageView = toolbarButtonImageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToolbarButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected here because @NonNull is not checked at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The inflated views are added to parent, so parent rather than the layout's own top view
        // is searched by bind.
        inflater.inflate(R.layout.view__toolbar_button, parent);
        return ViewToolbarButtonBinding.bind(parent);
    }

    @NonNull
    public static ViewToolbarButtonBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.toolbarButtonCounterTextView;
            AppCompatTextView toolbarButtonCounterTextView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarButtonCounterTextView == null) {
                break missingId;
            }

            id = R.id.toolbarButtonImageView;
            AppCompatImageView toolbarButtonImageView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarButtonImageView == null) {
                break missingId;
            }

            // Reached only when both lookups returned non-null views.
            return new ViewToolbarButtonBinding(rootView, toolbarButtonCounterTextView,
                toolbarButtonImageView);
        }
        // If the counter is found but the image is not, id still holds toolbarButtonImageView, so
        // the message ends with id/toolbarButtonImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
