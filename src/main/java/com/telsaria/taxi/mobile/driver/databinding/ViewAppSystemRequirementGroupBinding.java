/*
 * Holds typed references to the twelve views of a requirement group layout. There are four rows,
 * for Google services, GPS, network and rooted device, and each row has a RelativeLayout, a title
 * text view and an image view. The static bind method looks up each view by id under a given root.
 * Only when all twelve are found does it pass them, with the root, to the private constructor;
 * otherwise it throws, naming the first missing id. The inflate method adds the layout's content
 * directly into a supplied parent and then binds against that parent, so the parent becomes the
 * view returned by getRoot.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

/**
 * Instances come only from bind or inflate, because the constructor is private. All fields are
 * final, so a binding keeps pointing at the same view objects for as long as it is held.
 */
public final class ViewAppSystemRequirementGroupBinding implements ViewBinding {
    /**
     * The view the ids were resolved under. After inflate this is the caller's parent, not a view
     * created from the layout.
     */
    @NonNull
    private final View rootView;

    /**
     * Image for the Google services row. The image, row layout and title fields below repeat this
     * pattern for the GPS, network and rooted device rows.
     */
    @NonNull
    public final AppCompatImageView appSystemRequirementViewGroupGoogleServicesCheckBox;

    @NonNull
    public final RelativeLayout appSystemRequirementViewGroupGoogleServicesLayout;

    @NonNull
    public final TextView appSystemRequirementViewGroupGoogleServicesTitle;

    @NonNull
    public final AppCompatImageView appSystemRequirementViewGroupGpsCheckBox;

    @NonNull
    public final RelativeLayout appSystemRequirementViewGroupGpsLayout;

    @NonNull
    public final TextView appSystemRequirementViewGroupGpsTitle;

    @NonNull
    public final AppCompatImageView appSystemRequirementViewGroupNetworkCheckBox;

    @NonNull
    public final RelativeLayout appSystemRequirementViewGroupNetworkLayout;

    @NonNull
    public final TextView appSystemRequirementViewGroupNetworkTitle;

    @NonNull
    public final AppCompatImageView appSystemRequirementViewGroupRootedDeviceCheckBox;

    @NonNull
    public final RelativeLayout appSystemRequirementViewGroupRootedDeviceLayout;

    /**
     * The other three titles are typed TextView, but this one is typed AppCompatTextView. The view
     * registered under this id must therefore be that class or a subclass, or the assignment in
     * bind fails with ClassCastException.
     */
    @NonNull
    public final AppCompatTextView appSystemRequirementViewGroupRootedDeviceTitle;

    /**
     * Only stores references and performs no lookups or checks, relying on bind to have found
     * every view. Many parameters share a type, so swapping two same-typed arguments in the call
     * from bind would still compile but wire the wrong views to fields.
     */
    private ViewAppSystemRequirementGroupBinding(@NonNull View rootView,
            @NonNull AppCompatImageView appSystemRequirementViewGroupGoogleServicesCheckBox,
            @NonNull RelativeLayout appSystemRequirementViewGroupGoogleServicesLayout,
            @NonNull TextView appSystemRequirementViewGroupGoogleServicesTitle,
            @NonNull AppCompatImageView appSystemRequirementViewGroupGpsCheckBox,
            @NonNull RelativeLayout appSystemRequirementViewGroupGpsLayout,
            @NonNull TextView appSystemRequirementViewGroupGpsTitle,
            @NonNull AppCompatImageView appSystemRequirementViewGroupNetworkCheckBox,
            @NonNull RelativeLayout appSystemRequirementViewGroupNetworkLayout,
            @NonNull TextView appSystemRequirementViewGroupNetworkTitle,
            @NonNull AppCompatImageView appSystemRequirementViewGroupRootedDeviceCheckBox,
            @NonNull RelativeLayout appSystemRequirementViewGroupRootedDeviceLayout,
            @NonNull AppCompatTextView appSystemRequirementViewGroupRootedDeviceTitle) {
        this.rootView = rootView;
        this.appSystemRequirementViewGroupGoogleServicesCheckBox = appSystemRequirementViewGroupGoogleServicesCheckBox;
        this.appSystemRequirementViewGroupGoogleServicesLayout = appSystemRequirementViewGroupGoogleServicesLayout;
        this.appSystemRequirementViewGroupGoogleServicesTitle = appSystemRequirementViewGroupGoogleServicesTitle;
        this.appSystemRequirementViewGroupGpsCheckBox = appSystemRequirementViewGroupGpsCheckBox;
        this.appSystemRequirementViewGroupGpsLayout = appSystemRequirementViewGroupGpsLayout;
        this.appSystemRequirementViewGroupGpsTitle = appSystemRequirementViewGroupGpsTitle;
        this.appSystemRequirementViewGroupNetworkCheckBox = appSystemRequirementViewGroupNetworkCheckBox;
        this.appSystemRequirementViewGroupNetworkLayout = appSystemRequirementViewGroupNetworkLayout;
        this.appSystemRequirementViewGroupNetworkTitle = appSystemRequirementViewGroupNetworkTitle;
        this.appSystemRequirementViewGroupRootedDeviceCheckBox = appSystemRequirementViewGroupRootedDeviceCheckBox;
        this.appSystemRequirementViewGroupRootedDeviceLayout = appSystemRequirementViewGroupRootedDeviceLayout;
        this.appSystemRequirementViewGroupRootedDeviceTitle = appSystemRequirementViewGroupRootedDeviceTitle;
    }

    /**
     * Returns the view passed to bind; when built through inflate, this is the parent the layout
     * content was added to.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Looks up all twelve views in a fixed order: Google services, then GPS, then network, then
     * rooted device, each as image, row layout and title. A null from any lookup ends the search
     * at once, so if both the GPS title and the network layout are absent, only the GPS title id
     * is reported.
     */
    @NonNull
    public static ViewAppSystemRequirementGroupBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a failed lookup can report which view is missing.
        int id;
        // The label lets every failed lookup jump straight to the error path below without
        // nesting; the only normal exit from this block is the return at its end.
        missingId: {
            id = R.id.appSystemRequirementViewGroup_googleServicesCheckBox;
            AppCompatImageView appSystemRequirementViewGroupGoogleServicesCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGoogleServicesCheckBox == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_googleServicesLayout;
            RelativeLayout appSystemRequirementViewGroupGoogleServicesLayout = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGoogleServicesLayout == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_googleServicesTitle;
            TextView appSystemRequirementViewGroupGoogleServicesTitle = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGoogleServicesTitle == null) {
                break missingId;
            }

            // GPS row, checked only after all three Google services views were found.
            id = R.id.appSystemRequirementViewGroup_gpsCheckBox;
            AppCompatImageView appSystemRequirementViewGroupGpsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGpsCheckBox == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_gpsLayout;
            RelativeLayout appSystemRequirementViewGroupGpsLayout = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGpsLayout == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_gpsTitle;
            TextView appSystemRequirementViewGroupGpsTitle = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupGpsTitle == null) {
                break missingId;
            }

            // Network row, reached only when the six views above exist.
            id = R.id.appSystemRequirementViewGroup_networkCheckBox;
            AppCompatImageView appSystemRequirementViewGroupNetworkCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupNetworkCheckBox == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_networkLayout;
            RelativeLayout appSystemRequirementViewGroupNetworkLayout = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupNetworkLayout == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_networkTitle;
            TextView appSystemRequirementViewGroupNetworkTitle = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupNetworkTitle == null) {
                break missingId;
            }

            // Rooted device row, the last group; its title lookup is the final check before
            // construction.
            id = R.id.appSystemRequirementViewGroup_rootedDeviceCheckBox;
            AppCompatImageView appSystemRequirementViewGroupRootedDeviceCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupRootedDeviceCheckBox == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_rootedDeviceLayout;
            RelativeLayout appSystemRequirementViewGroupRootedDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupRootedDeviceLayout == null) {
                break missingId;
            }

            id = R.id.appSystemRequirementViewGroup_rootedDeviceTitle;
            AppCompatTextView appSystemRequirementViewGroupRootedDeviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (appSystemRequirementViewGroupRootedDeviceTitle == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned non-null. rootView stays a plain View
            // here, so no cast is needed.
            return new ViewAppSystemRequirementGroupBinding(rootView, appSystemRequirementViewGroupGoogleServicesCheckBox, appSystemRequirementViewGroupGoogleServicesLayout, appSystemRequirementViewGroupGoogleServicesTitle, appSystemRequirementViewGroupGpsCheckBox, appSystemRequirementViewGroupGpsLayout, appSystemRequirementViewGroupGpsTitle, appSystemRequirementViewGroupNetworkCheckBox, appSystemRequirementViewGroupNetworkLayout, appSystemRequirementViewGroupNetworkTitle, appSystemRequirementViewGroupRootedDeviceCheckBox, appSystemRequirementViewGroupRootedDeviceLayout, appSystemRequirementViewGroupRootedDeviceTitle);
        }
        // Reached only through a break, so id holds the id whose lookup returned null.
        // getResourceName turns that number into its readable package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers never receive a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Requires a parent because the layout's content is inflated straight into it, with no
     * separate root view of its own.
     */
    @NonNull
    public static ViewAppSystemRequirementGroupBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit run-time check, because the @NonNull annotation does not stop a null from
        // being passed; a null parent fails here with the message "parent" before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, this inflate call attaches the content to
        // parent. Its return value is not needed because bind searches parent.
        inflater.inflate(R.layout.view__app_system_requirement_group, parent);
        // Binding against parent means getRoot returns the caller's own view group.
        return ViewAppSystemRequirementGroupBinding.bind(parent);
    }
}
