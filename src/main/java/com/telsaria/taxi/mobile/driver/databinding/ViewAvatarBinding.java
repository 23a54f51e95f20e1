/*
 * Binds an avatar layout's image view and text view, both found by id under a given root. bind
 * resolves both views or throws, naming the first missing id. inflate adds the layout's content
 * into a required parent and binds against that parent, which then serves as the root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

public final class ViewAvatarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView avatarImageView;

    @NonNull
    public final TextView avatarTextView;

    /**
     * Stores views that bind has already resolved; it is private, so it is never called with
     * unchecked views.
     */
    private ViewAvatarBinding(@NonNull View rootView, @NonNull AppCompatImageView avatarImageView,
            @NonNull TextView avatarTextView) {
        this.rootView = rootView;
        this.avatarImageView = avatarImageView;
        this.avatarTextView = avatarTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Looks up the image before the text, so when both are absent the exception names the image's
     * id.
     */
    @NonNull
    public static ViewAvatarBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        missingId: {
            id = R.id.avatarImageView;
            AppCompatImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
            if (avatarImageView == null) {
                break missingId;
            }

            id = R.id.avatarTextView;
            TextView avatarTextView = ViewBindings.findChildViewById(rootView, id);
            if (avatarTextView == null) {
                break missingId;
            }

            // Reached only when both lookups found a view.
            return new ViewAvatarBinding(rootView, avatarImageView, avatarTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Backs up the @NonNull annotation at run time, failing with the message "parent" before
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated content directly to parent, so the following bind searches parent
        // for both ids.
        inflater.inflate(R.layout.view__avatar, parent);
        return ViewAvatarBinding.bind(parent);
    }
}
