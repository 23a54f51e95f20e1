/*
 * Binds the job details divider layout and exposes its add button and divider view. inflate
 * requires a parent, inflates the layout into it and binds the parent itself, so getRoot returns
 * the caller's parent. bind throws a NullPointerException naming the first of the two ids it
 * cannot find.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewJobDetailsDividerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView addButton;

    @NonNull
    public final View dividerView;

    private ViewJobDetailsDividerBinding(@NonNull View rootView,
                                         @NonNull AppCompatImageView addButton,
                                         @NonNull View dividerView) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewJobDetailsDividerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // addButton is searched first, so if both views are absent the error names addButton.
            id = R.id.addButton;
            AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            return new ViewJobDetailsDividerBinding(rootView, addButton, dividerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewJobDetailsDividerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // @NonNull is only an annotation, so a null parent is checked explicitly at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The inflated children are attached to parent. Binding parent means both lookups search
        // everything under it, not only this layout's views.
        inflater.inflate(R.layout.view__job_details_divider, parent);
        return ViewJobDetailsDividerBinding.bind(parent);
    }
}
