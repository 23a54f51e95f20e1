/*
 * Binds a placeholder layout whose root is a ConstraintLayout holding an image, a message text and
 * a text view bound as the retry button. This binding inflates a standalone root, optionally
 * attaches it to a parent, and binds against that new root, so getRoot returns the layout's own
 * ConstraintLayout. The one-argument inflate is a shorthand that passes no parent and no attach
 * request.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewBasePlaceholderRecyclerBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout so that getRoot can return it without callers having to cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView placeholderImageView;

    @NonNull
    public final AppCompatTextView placeholderMessage;

    @NonNull
    public final AppCompatTextView placeholderRetryButton;

    private ViewBasePlaceholderRecyclerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView placeholderImageView,
            @NonNull AppCompatTextView placeholderMessage,
            @NonNull AppCompatTextView placeholderRetryButton) {
        this.rootView = rootView;
        this.placeholderImageView = placeholderImageView;
        this.placeholderMessage = placeholderMessage;
        this.placeholderRetryButton = placeholderRetryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Finds the three children by id under rootView, in the order image, message, retry button;
     * the first one absent is named in the exception.
     */
    @NonNull
    public static ViewBasePlaceholderRecyclerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        missingId: {
            id = R.id.placeholderImageView;
            AppCompatImageView placeholderImageView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderImageView == null) {
                break missingId;
            }

            id = R.id.placeholderMessage;
            AppCompatTextView placeholderMessage = ViewBindings.findChildViewById(rootView, id);
            if (placeholderMessage == null) {
                break missingId;
            }

            id = R.id.placeholderRetryButton;
            AppCompatTextView placeholderRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (placeholderRetryButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all three children were found.
            return new ViewBasePlaceholderRecyclerBinding((ConstraintLayout) rootView, placeholderImageView, placeholderMessage, placeholderRetryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewBasePlaceholderRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a parent and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBasePlaceholderRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent only supplies layout parameters for the root, which is not
        // yet added; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.view__base_placeholder_recycler, parent, false);
        if (attachToParent) {
            // Adding the root here keeps the returned view as the layout's own root, whereas
            // attaching during inflation would make inflate return parent.
            parent.addView(root);
        }
        // Binds against the new root rather than parent, so lookups search only this layout's
        // views.
        return ViewBasePlaceholderRecyclerBinding.bind(root);
    }
}
