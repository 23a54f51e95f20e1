/*
 * Binds the Bluetooth devices settings layout to typed fields: a root ConstraintLayout, a
 * SettingsToolbarView and three groups of eight views, one group each for the printer, taximeter
 * and terminal prefixes. Every group has the same shape: an arrow image, a device text, a divider,
 * a ConstraintLayout, an options divider, an options FrameLayout, a status text and a plain text
 * view. Both inflate methods build the tree and pass its root to bind, which finds all twenty-five
 * children by id before the private constructor runs, so no field of a built object is null. Apart
 * from these final references, the object keeps no state.
 */
package com.telsaria.taxi.mobile.driver.v2.comcab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.ui.settings.views.SettingsToolbarView;
import com.telsaria.taxi.mobile.driver.v2.comcab.R;

public final class FragmentSettingsBluetoothDevicesBinding implements ViewBinding {

    /**
     * Private and reached through getRoot; it is the view bind received, typed by the cast at the
     * end of bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The printer group begins here; the taximeter and terminal groups below repeat its eight view
     * types in the same order, so code written for one group can be mirrored field by field for
     * the others.
     */
    @NonNull
    public final AppCompatImageView printerArrowImageView;

    @NonNull
    public final AppCompatTextView printerDeviceTextView;

    /**
     * Dividers are typed as plain View, so only View methods are available on them without a cast.
     */
    @NonNull
    public final View printerDivider;

    @NonNull
    public final ConstraintLayout printerLayout;

    @NonNull
    public final View printerOptionsDivider;

    @NonNull
    public final FrameLayout printerOptionsLayout;

    @NonNull
    public final AppCompatTextView printerStatusTextView;

    @NonNull
    public final AppCompatTextView printerTextView;

    /**
     * Start of the taximeter group, which has the same shape as the printer group above.
     */
    @NonNull
    public final AppCompatImageView taximeterArrowImageView;

    @NonNull
    public final AppCompatTextView taximeterDeviceTextView;

    @NonNull
    public final View taximeterDivider;

    @NonNull
    public final ConstraintLayout taximeterLayout;

    @NonNull
    public final View taximeterOptionsDivider;

    @NonNull
    public final FrameLayout taximeterOptionsLayout;

    @NonNull
    public final AppCompatTextView taximeterStatusTextView;

    @NonNull
    public final AppCompatTextView taximeterTextView;

    /**
     * Start of the terminal group, same shape again.
     */
    @NonNull
    public final AppCompatImageView terminalArrowImageView;

    @NonNull
    public final AppCompatTextView terminalDeviceTextView;

    @NonNull
    public final View terminalDivider;

    @NonNull
    public final ConstraintLayout terminalLayout;

    @NonNull
    public final View terminalOptionsDivider;

    @NonNull
    public final FrameLayout terminalOptionsLayout;

    @NonNull
    public final AppCompatTextView terminalStatusTextView;

    @NonNull
    public final AppCompatTextView terminalTextView;

    /**
     * The id name toolbarView is also used in the other settings bindings, but each binding
     * resolves it within its own root.
     */
    @NonNull
    public final SettingsToolbarView toolbarView;

    /**
     * Private so that bind is its only caller; the twenty-six parameters follow the order of the
     * lookups in bind, and swapping two of the same type, such as two dividers, would still
     * compile but wire the wrong views.
     */
    private FragmentSettingsBluetoothDevicesBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView printerArrowImageView,
            @NonNull AppCompatTextView printerDeviceTextView, @NonNull View printerDivider,
            @NonNull ConstraintLayout printerLayout, @NonNull View printerOptionsDivider,
            @NonNull FrameLayout printerOptionsLayout,
            @NonNull AppCompatTextView printerStatusTextView,
            @NonNull AppCompatTextView printerTextView,
            @NonNull AppCompatImageView taximeterArrowImageView,
            @NonNull AppCompatTextView taximeterDeviceTextView, @NonNull View taximeterDivider,
            @NonNull ConstraintLayout taximeterLayout, @NonNull View taximeterOptionsDivider,
            @NonNull FrameLayout taximeterOptionsLayout,
            @NonNull AppCompatTextView taximeterStatusTextView,
            @NonNull AppCompatTextView taximeterTextView,
            @NonNull AppCompatImageView terminalArrowImageView,
            @NonNull AppCompatTextView terminalDeviceTextView, @NonNull View terminalDivider,
            @NonNull ConstraintLayout terminalLayout, @NonNull View terminalOptionsDivider,
            @NonNull FrameLayout terminalOptionsLayout,
            @NonNull AppCompatTextView terminalStatusTextView,
            @NonNull AppCompatTextView terminalTextView, @NonNull SettingsToolbarView toolbarView) {
        this.rootView = rootView;
        this.printerArrowImageView = printerArrowImageView;
        this.printerDeviceTextView = printerDeviceTextView;
        this.printerDivider = printerDivider;
        this.printerLayout = printerLayout;
        this.printerOptionsDivider = printerOptionsDivider;
        this.printerOptionsLayout = printerOptionsLayout;
        this.printerStatusTextView = printerStatusTextView;
        this.printerTextView = printerTextView;
        this.taximeterArrowImageView = taximeterArrowImageView;
        this.taximeterDeviceTextView = taximeterDeviceTextView;
        this.taximeterDivider = taximeterDivider;
        this.taximeterLayout = taximeterLayout;
        this.taximeterOptionsDivider = taximeterOptionsDivider;
        this.taximeterOptionsLayout = taximeterOptionsLayout;
        this.taximeterStatusTextView = taximeterStatusTextView;
        this.taximeterTextView = taximeterTextView;
        this.terminalArrowImageView = terminalArrowImageView;
        this.terminalDeviceTextView = terminalDeviceTextView;
        this.terminalDivider = terminalDivider;
        this.terminalLayout = terminalLayout;
        this.terminalOptionsDivider = terminalOptionsDivider;
        this.terminalOptionsLayout = terminalOptionsLayout;
        this.terminalStatusTextView = terminalStatusTextView;
        this.terminalTextView = terminalTextView;
        this.toolbarView = toolbarView;
    }

    /**
     * Returns the same root on each call: the view inflate created or the one given to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the view detached and, with no parent, without layout params from its XML layout_
     * attributes; the caller adds it to a container.
     */
    @NonNull
    public static FragmentSettingsBluetoothDevicesBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBluetoothDevicesBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // yet still return the layout's own root; with true it would return parent, and bind would
        // receive parent instead of the layout's root.
        View root = inflater.inflate(R.layout.fragment__settings_bluetooth_devices, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        // The view is attached before binding, so if bind fails on a missing view, the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Accepts a view from any source; the lookups search beneath rootView, and the
     * ConstraintLayout cast at the end throws ClassCastException if the root is of another type,
     * even when all children were found.
     */
    @NonNull
    public static FragmentSettingsBluetoothDevicesBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its id.
        int id;
        // A break from this labelled block bypasses the return and reaches the throw, where id
        // still holds the value set just before the failing lookup. For example, if
        // printerStatusTextView and terminalLayout are both missing, the seventh lookup fails
        // first and printerStatusTextView is named; terminalLayout is never checked.
        missingId: {
            // Each id is assigned before its lookup so the throw can name it; the order of these
            // blocks decides which id is reported when several are missing.
            id = R.id.printerArrowImageView;
            AppCompatImageView printerArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (printerArrowImageView == null) {
                break missingId;
            }

            id = R.id.printerDeviceTextView;
            AppCompatTextView printerDeviceTextView = ViewBindings.findChildViewById(rootView, id);
            if (printerDeviceTextView == null) {
                break missingId;
            }

            id = R.id.printerDivider;
            View printerDivider = ViewBindings.findChildViewById(rootView, id);
            if (printerDivider == null) {
                break missingId;
            }

            id = R.id.printerLayout;
            ConstraintLayout printerLayout = ViewBindings.findChildViewById(rootView, id);
            if (printerLayout == null) {
                break missingId;
            }

            id = R.id.printerOptionsDivider;
            View printerOptionsDivider = ViewBindings.findChildViewById(rootView, id);
            if (printerOptionsDivider == null) {
                break missingId;
            }

            id = R.id.printerOptionsLayout;
            FrameLayout printerOptionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (printerOptionsLayout == null) {
                break missingId;
            }

            id = R.id.printerStatusTextView;
            AppCompatTextView printerStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (printerStatusTextView == null) {
                break missingId;
            }

            id = R.id.printerTextView;
            AppCompatTextView printerTextView = ViewBindings.findChildViewById(rootView, id);
            if (printerTextView == null) {
                break missingId;
            }

            // Taximeter lookups, in the same eight-step order as the printer ones.
            id = R.id.taximeterArrowImageView;
            AppCompatImageView taximeterArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (taximeterArrowImageView == null) {
                break missingId;
            }

            id = R.id.taximeterDeviceTextView;
            AppCompatTextView taximeterDeviceTextView = ViewBindings.findChildViewById(rootView, id);
            if (taximeterDeviceTextView == null) {
                break missingId;
            }

            id = R.id.taximeterDivider;
            View taximeterDivider = ViewBindings.findChildViewById(rootView, id);
            if (taximeterDivider == null) {
                break missingId;
            }

            id = R.id.taximeterLayout;
            ConstraintLayout taximeterLayout = ViewBindings.findChildViewById(rootView, id);
            if (taximeterLayout == null) {
                break missingId;
            }

            id = R.id.taximeterOptionsDivider;
            View taximeterOptionsDivider = ViewBindings.findChildViewById(rootView, id);
            if (taximeterOptionsDivider == null) {
                break missingId;
            }

            id = R.id.taximeterOptionsLayout;
            FrameLayout taximeterOptionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (taximeterOptionsLayout == null) {
                break missingId;
            }

            id = R.id.taximeterStatusTextView;
            AppCompatTextView taximeterStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (taximeterStatusTextView == null) {
                break missingId;
            }

            id = R.id.taximeterTextView;
            AppCompatTextView taximeterTextView = ViewBindings.findChildViewById(rootView, id);
            if (taximeterTextView == null) {
                break missingId;
            }

            // Terminal lookups, in the same order again.
            id = R.id.terminalArrowImageView;
            AppCompatImageView terminalArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (terminalArrowImageView == null) {
                break missingId;
            }

            id = R.id.terminalDeviceTextView;
            AppCompatTextView terminalDeviceTextView = ViewBindings.findChildViewById(rootView, id);
            if (terminalDeviceTextView == null) {
                break missingId;
            }

            id = R.id.terminalDivider;
            View terminalDivider = ViewBindings.findChildViewById(rootView, id);
            if (terminalDivider == null) {
                break missingId;
            }

            id = R.id.terminalLayout;
            ConstraintLayout terminalLayout = ViewBindings.findChildViewById(rootView, id);
            if (terminalLayout == null) {
                break missingId;
            }

            id = R.id.terminalOptionsDivider;
            View terminalOptionsDivider = ViewBindings.findChildViewById(rootView, id);
            if (terminalOptionsDivider == null) {
                break missingId;
            }

            id = R.id.terminalOptionsLayout;
            FrameLayout terminalOptionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (terminalOptionsLayout == null) {
                break missingId;
            }

            id = R.id.terminalStatusTextView;
            AppCompatTextView terminalStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (terminalStatusTextView == null) {
                break missingId;
            }

            id = R.id.terminalTextView;
            AppCompatTextView terminalTextView = ViewBindings.findChildViewById(rootView, id);
            if (terminalTextView == null) {
                break missingId;
            }

            // Checked last, so it is reported only when all twenty-four device-group views were
            // found.
            id = R.id.toolbarView;
            SettingsToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups succeeded; the arguments must stay in the
            // constructor's parameter order.
            return new FragmentSettingsBluetoothDevicesBinding((ConstraintLayout) rootView,
                    printerArrowImageView, printerDeviceTextView, printerDivider, printerLayout,
                    printerOptionsDivider, printerOptionsLayout, printerStatusTextView,
                    printerTextView, taximeterArrowImageView, taximeterDeviceTextView,
                    taximeterDivider, taximeterLayout, taximeterOptionsDivider,
                    taximeterOptionsLayout, taximeterStatusTextView, taximeterTextView,
                    terminalArrowImageView, terminalDeviceTextView, terminalDivider,
                    terminalLayout, terminalOptionsDivider, terminalOptionsLayout,
                    terminalStatusTextView, terminalTextView, toolbarView);
        }
        // Builds the message from the resource name of the id that failed; throwing rather than
        // returning null means callers never hold a partly bound object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
