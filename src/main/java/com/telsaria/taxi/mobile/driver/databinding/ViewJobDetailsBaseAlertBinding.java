/*
 * Binds the base alert layout of job details: a ConstraintLayout root holding an icon image and a
 * message text. bind looks up both children and, if one is missing, throws a NullPointerException
 * naming the first missing id. The inflate overloads create the layout detached, add it to a
 * parent when asked, and then bind it.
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

public final class ViewJobDetailsBaseAlertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconImageView;

    @NonNull
    public final AppCompatTextView messageTextView;

    private ViewJobDetailsBaseAlertBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatImageView iconImageView,
                                           @NonNull AppCompatTextView messageTextView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewJobDetailsBaseAlertBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets either failed lookup jump straight to the shared throw, with id
        // still holding the id that was not found. For example, it holds R.id.messageTextView when
        // only the icon exists.
        missingId:
        {
            id = R.id.iconImageView;
            AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout. The cast runs only after both children are
            // found.
            return new ViewJobDetailsBaseAlertBinding((ConstraintLayout) rootView, iconImageView,
                    messageTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewJobDetailsBaseAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewJobDetailsBaseAlertBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing false inflates without attaching, so the flag below decides. A null parent with
        // attachToParent set to true fails at addView.
        View root = inflater.inflate(R.layout.view__job_details_base_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ViewJobDetailsBaseAlertBinding.bind(root);
    }
}
