/*
 * Binds the allocation preferences settings layout to typed fields: a root ConstraintLayout plus
 * twelve children, five of them SettingsCheckBox instances, one ButtonView, one ScrollView, a
 * toolbar and four views sharing the maxRunInDistance prefix. Both inflate methods build the view
 * tree and hand its root to bind, and callers that inflated the view elsewhere can call bind
 * directly. bind resolves every child by id and calls the private constructor only when all twelve
 * are found, so a built object never holds a null field. The object keeps these final references
 * and no other state.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsCheckBox;
import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonView;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class FragmentSettingsAllocationPreferencesBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot; its static type rests on the cast at the end of
     * bind, not on any check here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and assigned once in the constructor, so callers may change a
     * view's state but cannot point a field at another view.
     */
    @NonNull
    public final SettingsCheckBox cashCheckBox;

    @NonNull
    public final SettingsCheckBox deliveriesCheckBox;

    @NonNull
    public final SettingsCheckBox hourlyRateJobsCheckBox;

    @NonNull
    public final SettingsCheckBox lapLocalCheckBox;

    @NonNull
    public final AppCompatImageView maxRunInDistanceArrow;

    @NonNull
    public final RelativeLayout maxRunInDistanceLayout;

    @NonNull
    public final TextView maxRunInDistanceTitle;

    @NonNull
    public final TextView maxRunInDistanceValue;

    @NonNull
    public final ButtonView saveButtonView;

    @NonNull
    public final SettingsCheckBox scheduledJobsCheckBox;

    @NonNull
    public final ScrollView scrollView2;

    @NonNull
    public final SettingsToolbarView toolbarView;

    /**
     * Private so that bind is the only way in: every argument has already passed a null check
     * there, which is what makes the NonNull markers hold.
     */
    private FragmentSettingsAllocationPreferencesBinding(@NonNull ConstraintLayout rootView,
            @NonNull SettingsCheckBox cashCheckBox, @NonNull SettingsCheckBox deliveriesCheckBox,
            @NonNull SettingsCheckBox hourlyRateJobsCheckBox,
            @NonNull SettingsCheckBox lapLocalCheckBox,
            @NonNull AppCompatImageView maxRunInDistanceArrow,
            @NonNull RelativeLayout maxRunInDistanceLayout,
            @NonNull TextView maxRunInDistanceTitle, @NonNull TextView maxRunInDistanceValue,
            @NonNull ButtonView saveButtonView, @NonNull SettingsCheckBox scheduledJobsCheckBox,
            @NonNull ScrollView scrollView2, @NonNull SettingsToolbarView toolbarView) {
        this.rootView = rootView;
        this.cashCheckBox = cashCheckBox;
        this.deliveriesCheckBox = deliveriesCheckBox;
        this.hourlyRateJobsCheckBox = hourlyRateJobsCheckBox;
        this.lapLocalCheckBox = lapLocalCheckBox;
        this.maxRunInDistanceArrow = maxRunInDistanceArrow;
        this.maxRunInDistanceLayout = maxRunInDistanceLayout;
        this.maxRunInDistanceTitle = maxRunInDistanceTitle;
        this.maxRunInDistanceValue = maxRunInDistanceValue;
        this.saveButtonView = saveButtonView;
        this.scheduledJobsCheckBox = scheduledJobsCheckBox;
        this.scrollView2 = scrollView2;
        this.toolbarView = toolbarView;
    }

    /**
     * Returns the same view on every call, namely the one inflate created or the one handed to
     * bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's layout_
     * attributes from the XML are not applied, and the view stays detached for the caller to add.
     */
    @NonNull
    public static FragmentSettingsAllocationPreferencesBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsAllocationPreferencesBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without attaching, so the returned view is the layout's own root rather than
        // parent, which is what bind needs.
        View root = inflater.inflate(R.layout.fragment__settings_allocation_preferences, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here, before
            // bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view, not just one from inflate; if every child is found but rootView is not a
     * ConstraintLayout, the cast at the end throws ClassCastException instead.
     */
    @NonNull
    public static FragmentSettingsAllocationPreferencesBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its id.
        int id;
        // Breaking out of this labelled block skips the return and falls to the throw below, with
        // id still holding the value set just before the failed lookup; for example, if
        // deliveriesCheckBox and toolbarView are both absent, deliveriesCheckBox is reported
        // because it is checked second.
        missingId: {
            // Setting id before each lookup is what lets the throw name the right view; reordering
            // these blocks changes which id is reported when several are missing.
            id = R.id.cashCheckBox;
            SettingsCheckBox cashCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (cashCheckBox == null) {
                break missingId;
            }

            id = R.id.deliveriesCheckBox;
            SettingsCheckBox deliveriesCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (deliveriesCheckBox == null) {
                break missingId;
            }

            id = R.id.hourlyRateJobsCheckBox;
            SettingsCheckBox hourlyRateJobsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (hourlyRateJobsCheckBox == null) {
                break missingId;
            }

            id = R.id.lapLocalCheckBox;
            SettingsCheckBox lapLocalCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (lapLocalCheckBox == null) {
                break missingId;
            }

            id = R.id.maxRunInDistanceArrow;
            AppCompatImageView maxRunInDistanceArrow = ViewBindings.findChildViewById(rootView, id);
            if (maxRunInDistanceArrow == null) {
                break missingId;
            }

            id = R.id.maxRunInDistanceLayout;
            RelativeLayout maxRunInDistanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (maxRunInDistanceLayout == null) {
                break missingId;
            }

            id = R.id.maxRunInDistanceTitle;
            TextView maxRunInDistanceTitle = ViewBindings.findChildViewById(rootView, id);
            if (maxRunInDistanceTitle == null) {
                break missingId;
            }

            id = R.id.maxRunInDistanceValue;
            TextView maxRunInDistanceValue = ViewBindings.findChildViewById(rootView, id);
            if (maxRunInDistanceValue == null) {
                break missingId;
            }

            id = R.id.saveButtonView;
            ButtonView saveButtonView = ViewBindings.findChildViewById(rootView, id);
            if (saveButtonView == null) {
                break missingId;
            }

            id = R.id.scheduledJobsCheckBox;
            SettingsCheckBox scheduledJobsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (scheduledJobsCheckBox == null) {
                break missingId;
            }

            id = R.id.scrollView2;
            ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
            if (scrollView2 == null) {
                break missingId;
            }

            id = R.id.toolbarView;
            SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            return new FragmentSettingsAllocationPreferencesBinding((ConstraintLayout) rootView,
                    cashCheckBox, deliveriesCheckBox, hourlyRateJobsCheckBox, lapLocalCheckBox,
                    maxRunInDistanceArrow, maxRunInDistanceLayout, maxRunInDistanceTitle,
                    maxRunInDistanceValue, saveButtonView, scheduledJobsCheckBox, scrollView2,
                    toolbarView);
        }
        // The resource name identifies the missing view in the message; throwing instead of
        // returning null means callers never receive a binding with absent fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
