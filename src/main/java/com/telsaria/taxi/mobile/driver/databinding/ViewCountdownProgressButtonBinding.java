/*
 * Binds a countdown button layout that pairs a CountdownProgressView with a text view, both found
 * by id under a given root. bind yields a binding only when both views are present; otherwise it
 * throws with the first missing id's name. inflate adds the layout into a required parent and
 * binds against it, so the parent is the binding's root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressView;

public final class ViewCountdownProgressButtonBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Typed as the app's CountdownProgressView. The view registered under this id must be that
     * class or a subclass, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final CountdownProgressView countdownButtonProgressView;

    @NonNull
    public final AppCompatTextView countdownButtonTextView;

    private ViewCountdownProgressButtonBinding(@NonNull View rootView,
            @NonNull CountdownProgressView countdownButtonProgressView,
            @NonNull AppCompatTextView countdownButtonTextView) {
        this.rootView = rootView;
        this.countdownButtonProgressView = countdownButtonProgressView;
        this.countdownButtonTextView = countdownButtonTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Looks up the progress view first, then the text view; a failed lookup breaks out of the
     * labeled block to the throw below.
     */
    @NonNull
    public static ViewCountdownProgressButtonBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        missingId: {
            id = R.id.countdownButtonProgressView;
            CountdownProgressView countdownButtonProgressView = ViewBindings.findChildViewById(rootView, id);
            if (countdownButtonProgressView == null) {
                break missingId;
            }

            id = R.id.countdownButtonTextView;
            AppCompatTextView countdownButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (countdownButtonTextView == null) {
                break missingId;
            }

            // Both references are non-null here, matching the constructor's @NonNull contract.
            return new ViewCountdownProgressButtonBinding(rootView, countdownButtonProgressView, countdownButtonTextView);
        }
        // getResourceName turns the numeric id of the failed lookup into its readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewCountdownProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit null check, because the annotation alone does not stop a null parent from
        // reaching inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a parent and no attach flag, inflate attaches the content to parent, so binding
        // parent finds the new views.
        inflater.inflate(R.layout.view__countdown_progress_button, parent);
        return ViewCountdownProgressButtonBinding.bind(parent);
    }
}
