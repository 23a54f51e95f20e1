/*
 * Binds a confirm layout made of a delimiter view and two ButtonView instances, all found by id
 * beneath a root. bind checks the delimiter, then the positive button, then the save button, and
 * throws naming the first one absent. inflate places the layout's content into a required parent
 * and binds against that parent, which becomes the root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;

public final class ViewButtonsConfirmBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Bound as a plain View, so a view of any type under this id satisfies the lookup.
     */
    @NonNull
    public final View buttonsConfirmViewDelimiterView;

    @NonNull
    public final ButtonView buttonsConfirmViewPositiveButtonView;

    /**
     * Looked up by R.id.saveButtonView, the one id here without the buttonsConfirmView_ prefix.
     */
    @NonNull
    public final ButtonView saveButtonView;

    private ViewButtonsConfirmBinding(@NonNull View rootView,
            @NonNull View buttonsConfirmViewDelimiterView,
            @NonNull ButtonView buttonsConfirmViewPositiveButtonView,
            @NonNull ButtonView saveButtonView) {
        this.rootView = rootView;
        this.buttonsConfirmViewDelimiterView = buttonsConfirmViewDelimiterView;
        this.buttonsConfirmViewPositiveButtonView = buttonsConfirmViewPositiveButtonView;
        this.saveButtonView = saveButtonView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Each result is assigned from a generic lookup. A view of another type under either button id
     * therefore fails with ClassCastException, not with the missing-view exception below.
     */
    @NonNull
    public static ViewButtonsConfirmBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        missingId: {
            id = R.id.buttonsConfirmView_delimiterView;
            View buttonsConfirmViewDelimiterView = ViewBindings.findChildViewById(rootView, id);
            if (buttonsConfirmViewDelimiterView == null) {
                break missingId;
            }

            id = R.id.buttonsConfirmView_positiveButtonView;
            ButtonView buttonsConfirmViewPositiveButtonView = ViewBindings.findChildViewById(rootView, id);
            if (buttonsConfirmViewPositiveButtonView == null) {
                break missingId;
            }

            id = R.id.saveButtonView;
            ButtonView saveButtonView = ViewBindings.findChildViewById(rootView, id);
            if (saveButtonView == null) {
                break missingId;
            }

            return new ViewButtonsConfirmBinding(rootView, buttonsConfirmViewDelimiterView, buttonsConfirmViewPositiveButtonView, saveButtonView);
        }
        // Only reached through a break, so id always holds the id of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewButtonsConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects null explicitly, since @NonNull is only an annotation and does not prevent a
        // null argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflates with parent as root and attaches, so the layout's views become descendants of
        // parent.
        inflater.inflate(R.layout.view__buttons_confirm, parent);
        // All three lookups then search parent, which getRoot will return.
        return ViewButtonsConfirmBinding.bind(parent);
    }
}
