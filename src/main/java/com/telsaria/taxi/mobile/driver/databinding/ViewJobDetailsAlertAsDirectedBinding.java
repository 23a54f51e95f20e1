/*
 * Wraps the alert-as-directed job details layout, whose root must be a ConstraintLayout, and
 * exposes its six children as public final fields. bind searches the given view for each required
 * id in turn and throws on the first one that is absent; only after that does it cast the root.
 * Both inflate overloads inflate the layout without attaching it, add it to the parent when asked,
 * and bind the result.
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

public final class ViewJobDetailsAlertAsDirectedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView actualTimeTextView;

    @NonNull
    public final AppCompatTextView bookedTimeTextView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatImageView editButton;

    @NonNull
    public final AppCompatImageView iconImageVIew;

    @NonNull
    public final AppCompatTextView title;

    private ViewJobDetailsAlertAsDirectedBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull AppCompatTextView actualTimeTextView,
                                                 @NonNull AppCompatTextView bookedTimeTextView,
                                                 @NonNull View dividerView,
                                                 @NonNull AppCompatImageView editButton,
                                                 @NonNull AppCompatImageView iconImageVIew,
                                                 @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.actualTimeTextView = actualTimeTextView;
        this.bookedTimeTextView = bookedTimeTextView;
        this.dividerView = dividerView;
        this.editButton = editButton;
        this.iconImageVIew = iconImageVIew;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewJobDetailsAlertAsDirectedBinding bind(@NonNull View rootView) {
        // Tracks the id being tested. Breaking out of the labelled block leaves it set to the
        // first missing view's id, for the error message.
        int id;
        missingId:
        {
            id = R.id.actualTimeTextView;
            AppCompatTextView actualTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (actualTimeTextView == null) {
                break missingId;
            }

            id = R.id.bookedTimeTextView;
            AppCompatTextView bookedTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (bookedTimeTextView == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.editButton;
            AppCompatImageView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.iconImageVIew;
            AppCompatImageView iconImageVIew = ViewBindings.findChildViewById(rootView, id);
            if (iconImageVIew == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast runs only after all six lookups succeed. A root that is not a
            // ConstraintLayout therefore fails with a ClassCastException rather than the
            // missing-view exception.
            return new ViewJobDetailsAlertAsDirectedBinding((ConstraintLayout) rootView, actualTimeTextView,
                    bookedTimeTextView, dividerView, editButton, iconImageVIew, title);
        }
        // Reached only by a break. For example, if editButton is absent, id is R.id.editButton and
        // the message ends with that id's full resource name; iconImageVIew and title are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewJobDetailsAlertAsDirectedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewJobDetailsAlertAsDirectedBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflating with attachToRoot set to false still lets a non-null parent supply layout
        // params, while the flag below decides whether to attach.
        View root = inflater.inflate(R.layout.view__job_details_alert_as_directed, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return ViewJobDetailsAlertAsDirectedBinding.bind(root);
    }
}
