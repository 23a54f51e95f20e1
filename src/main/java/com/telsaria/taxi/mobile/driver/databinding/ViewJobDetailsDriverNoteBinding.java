/*
 * Gives typed access to the driver note section of job details: a divider, an action button and
 * two text views. bind checks each id in a fixed order and builds the binding only when all four
 * are present; otherwise it throws with the missing id's resource name. inflate requires a
 * non-null parent, inflates into it and binds that parent, so the binding's root is the parent.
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

public final class ViewJobDetailsDriverNoteBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * The lookup result is assigned as this custom divider type. A view with this id but of
     * another class would fail with a ClassCastException.
     */
    @NonNull
    public final JobDetailsDividerView noteDivider;

    @NonNull
    public final AppCompatImageView notesActionButton;

    @NonNull
    public final AppCompatTextView notesTextView;

    @NonNull
    public final AppCompatTextView notesTitleTextView;

    private ViewJobDetailsDriverNoteBinding(@NonNull View rootView,
                                            @NonNull JobDetailsDividerView noteDivider,
                                            @NonNull AppCompatImageView notesActionButton,
                                            @NonNull AppCompatTextView notesTextView,
                                            @NonNull AppCompatTextView notesTitleTextView) {
        this.rootView = rootView;
        this.noteDivider = noteDivider;
        this.notesActionButton = notesActionButton;
        this.notesTextView = notesTextView;
        this.notesTitleTextView = notesTitleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewJobDetailsDriverNoteBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out to the throw below, with id left at that lookup. For example,
        // a missing notesTextView gives a message naming notesTextView, and notesTitleTextView is
        // never checked.
        missingId:
        {
            id = R.id.noteDivider;
            JobDetailsDividerView noteDivider = ViewBindings.findChildViewById(rootView, id);
            if (noteDivider == null) {
                break missingId;
            }

            id = R.id.notesActionButton;
            AppCompatImageView notesActionButton = ViewBindings.findChildViewById(rootView, id);
            if (notesActionButton == null) {
                break missingId;
            }

            id = R.id.notesTextView;
            AppCompatTextView notesTextView = ViewBindings.findChildViewById(rootView, id);
            if (notesTextView == null) {
                break missingId;
            }

            id = R.id.notesTitleTextView;
            AppCompatTextView notesTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (notesTitleTextView == null) {
                break missingId;
            }

            return new ViewJobDetailsDriverNoteBinding(rootView, noteDivider, notesActionButton,
                    notesTextView, notesTitleTextView);
        }
        // getResourceName turns the numeric id into its full package:type/entry form, so the
        // message shows a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewJobDetailsDriverNoteBinding inflate(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        // Checked explicitly because @NonNull is not enforced at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is what gets bound, the lookups cover all of parent's descendants and
        // getRoot returns parent, not the inflated content.
        inflater.inflate(R.layout.view__job_details_driver_note, parent);
        return ViewJobDetailsDriverNoteBinding.bind(parent);
    }
}
