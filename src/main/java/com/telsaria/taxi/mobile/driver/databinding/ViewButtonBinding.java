/*
 * Binds a button layout's icon image and text view, both found by id under a root. bind returns a
 * binding only if both views exist; otherwise it throws with the missing id's resource name.
 * inflate adds the content to a required parent and binds against that parent.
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

public final class ViewButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView buttonViewIconImageView;

    @NonNull
    public final AppCompatTextView buttonViewTextView;

    /**
     * Private, so every instance comes from bind with both views already checked as non-null.
     */
    private ViewButtonBinding(@NonNull View rootView,
            @NonNull AppCompatImageView buttonViewIconImageView,
            @NonNull AppCompatTextView buttonViewTextView) {
        this.rootView = rootView;
        this.buttonViewIconImageView = buttonViewIconImageView;
        this.buttonViewTextView = buttonViewTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Looks up the icon before the text, which decides which id is reported when both are absent.
     */
    @NonNull
    public static ViewButtonBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        missingId: {
            id = R.id.buttonView_iconImageView;
            AppCompatImageView buttonViewIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (buttonViewIconImageView == null) {
                break missingId;
            }

            id = R.id.buttonView_textView;
            AppCompatTextView buttonViewTextView = ViewBindings.findChildViewById(rootView, id);
            if (buttonViewTextView == null) {
                break missingId;
            }

            return new ViewButtonBinding(rootView, buttonViewIconImageView, buttonViewTextView);
        }
        // Reached only through a break, so id is the id that was not found; getResourceName turns
        // it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast on a null parent, with the message "parent", before any inflation work.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view__button, parent);
        // parent becomes the root, so getRoot returns the caller's own view group rather than a
        // view from the layout.
        return ViewButtonBinding.bind(parent);
    }
}
