/*
 * Binds the toolbar layout's title, counter and two action views to typed fields for callers that
 * update the toolbar. inflate attaches the layout into the supplied parent and binds that parent,
 * while bind looks up all four views by id and throws on the first one missing. The binding holds
 * only views that were all found, so its fields are never null after bind returns.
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
import com.telsaria.taxi.mobile.driver.ui.views.ToolbarButton;

public final class ViewToolbarBinding implements ViewBinding {
    /**
     * Root searched by bind and returned by getRoot; after inflate it is the caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView counterTextView;

    @NonNull
    public final AppCompatImageView leftActionButton;

    @NonNull
    public final ToolbarButton rightActionButton;

    @NonNull
    public final AppCompatTextView titleTextView;

    private ViewToolbarBinding(@NonNull View rootView, @NonNull AppCompatTextView counterTextView,
            @NonNull AppCompatImageView leftActionButton, @NonNull ToolbarButton rightActionButton,
            @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.counterTextView = counterTextView;
        this.leftActionButton = leftActionButton;
        this.rightActionButton = rightActionButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation alone does not stop a null parent at runtime, so it is checked before
        // inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching to parent makes the toolbar's views children of parent, which is then the view
        // bound.
        inflater.inflate(R.layout.view__toolbar, parent);
        return ViewToolbarBinding.bind(parent);
    }

    @NonNull
    public static ViewToolbarBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.counterTextView;
            AppCompatTextView counterTextView = ViewBindings.findChildViewById(rootView, id);
            if (counterTextView == null) {
                break missingId;
            }

            id = R.id.leftActionButton;
            AppCompatImageView leftActionButton = ViewBindings.findChildViewById(rootView, id);
            if (leftActionButton == null) {
                break missingId;
            }

            id = R.id.rightActionButton;
            // The lookup is generic, so a view of another class under this id fails the cast on
            // assignment with a ClassCastException rather than being reported as missing.
            ToolbarButton rightActionButton = ViewBindings.findChildViewById(rootView, id);
            if (rightActionButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ViewToolbarBinding(rootView, counterTextView, leftActionButton,
                rightActionButton, titleTextView);
        }
        // Reached only through a break, so id holds the first failed lookup, e.g.
        // rightActionButton when the counter and left button exist but it does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
