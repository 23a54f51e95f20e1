/*
 * Holds typed references to the four child views of the job details account layout, so callers do
 * not have to look them up by id again. The static bind method looks up each required child under
 * the view it is given. It either builds the binding or throws, naming the first id it could not
 * find. inflate inflates the layout straight into a parent and then binds that parent. The fields
 * are final once built, and getRoot returns the view that bind received.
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
import com.telsaria.taxi.mobile.driver.ui.job.details.views.JobDetailsDividerView;

public final class ViewJobDetailsAccountBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final JobDetailsDividerView accountDivider;

    @NonNull
    public final AppCompatTextView accountNameTextView;

    @NonNull
    public final AppCompatTextView accountTitle;

    @NonNull
    public final AppCompatImageView changeAccountButton;

    private ViewJobDetailsAccountBinding(@NonNull View rootView,
                                         @NonNull JobDetailsDividerView accountDivider,
                                         @NonNull AppCompatTextView accountNameTextView,
                                         @NonNull AppCompatTextView accountTitle,
                                         @NonNull AppCompatImageView changeAccountButton) {
        this.rootView = rootView;
        this.accountDivider = accountDivider;
        this.accountNameTextView = accountNameTextView;
        this.accountTitle = accountTitle;
        this.changeAccountButton = changeAccountButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewJobDetailsAccountBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. When a lookup fails and control leaves the labelled block,
        // the exception below names exactly that id.
        int id;
        missingId:
        {
            // Lookups run in field order and stop at the first failure. For example, if the
            // divider and the name text are found but accountTitle is absent, id ends as
            // R.id.accountTitle and changeAccountButton is never searched.
            id = R.id.accountDivider;
            JobDetailsDividerView accountDivider = ViewBindings.findChildViewById(rootView, id);
            if (accountDivider == null) {
                break missingId;
            }

            id = R.id.accountNameTextView;
            AppCompatTextView accountNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountNameTextView == null) {
                break missingId;
            }

            id = R.id.accountTitle;
            AppCompatTextView accountTitle = ViewBindings.findChildViewById(rootView, id);
            if (accountTitle == null) {
                break missingId;
            }

            id = R.id.changeAccountButton;
            AppCompatImageView changeAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (changeAccountButton == null) {
                break missingId;
            }

            return new ViewJobDetailsAccountBinding(rootView, accountDivider, accountNameTextView,
                    accountTitle, changeAccountButton);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewJobDetailsAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected explicitly here.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout is inflated into parent and attached there. The binding is then built from
        // parent itself, so the lookups search everything under parent and getRoot returns parent.
        inflater.inflate(R.layout.view__job_details_account, parent);
        return ViewJobDetailsAccountBinding.bind(parent);
    }
}
