/*
 * Holds typed references to the taximeter panel's views, looked up once from a view tree so
 * callers can set price, distance and time without repeated id searches. inflate attaches the
 * panel layout directly into the given parent and then hands that parent to bind, so the parent
 * itself becomes the binding's root. bind resolves every view by id in a fixed order and builds
 * the binding only when all of them exist; otherwise it throws, naming the first id not found. All
 * fields are final and set once in the private constructor, so a binding does not change after
 * bind returns.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;

/**
 * Layout binding to display values on taximeter panel
 */
public final class ViewTaximeterBinding implements ViewBinding {
    /**
     * The view the ids were searched under; after inflate this is the caller's parent, not a view
     * created from the panel layout.
     */
    @NonNull
    private final View rootView;

    /**
     * A ConstraintLayout Group, so visibility set on it is applied to each view it references
     * rather than to a view of its own.
     */
    @NonNull
    public final Group bottomDetailsGroup;

    @NonNull
    public final AppCompatTextView distance;

    @NonNull
    public final AppCompatImageView distanceImage;

    @NonNull
    public final View horizontalDivider;

    @NonNull
    public final AppCompatImageView paymentImage;

    @NonNull
    public final AppCompatTextView price;

    /**
     * Also a Group, so hiding it hides all the views it references together.
     */
    @NonNull
    public final Group priceGroup;

    @NonNull
    public final AppCompatTextView time;

    @NonNull
    public final AppCompatImageView timeImage;

    @NonNull
    public final View vertDivider;

    /**
     * Private so instances come only from bind, which has already checked every argument for null.
     */
    private ViewTaximeterBinding(@NonNull View rootView, @NonNull Group bottomDetailsGroup,
            @NonNull AppCompatTextView distance, @NonNull AppCompatImageView distanceImage,
            @NonNull View horizontalDivider, @NonNull AppCompatImageView paymentImage,
            @NonNull AppCompatTextView price, @NonNull Group priceGroup,
            @NonNull AppCompatTextView time, @NonNull AppCompatImageView timeImage,
            @NonNull View vertDivider) {
        this.rootView = rootView;
        this.bottomDetailsGroup = bottomDetailsGroup;
        this.distance = distance;
        this.distanceImage = distanceImage;
        this.horizontalDivider = horizontalDivider;
        this.paymentImage = paymentImage;
        this.price = price;
        this.priceGroup = priceGroup;
        this.time = time;
        this.timeImage = timeImage;
        this.vertDivider = vertDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTaximeterBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here with a message
        // naming the argument instead of failing later inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag the inflated views are added to parent, which
        // is why parent and not the returned view is passed to bind.
        inflater.inflate(R.layout.view__taximeter, parent);
        return ViewTaximeterBinding.bind(parent);
    }

    @NonNull
    public static ViewTaximeterBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.bottomDetailsGroup;
            // findChildViewById searches beneath rootView, so a view whose id sits on rootView
            // itself would not be found.
            Group bottomDetailsGroup = ViewBindings.findChildViewById(rootView, id);
            if (bottomDetailsGroup == null) {
                break missingId;
            }

            id = R.id.distance;
            AppCompatTextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distanceImage;
            AppCompatImageView distanceImage = ViewBindings.findChildViewById(rootView, id);
            if (distanceImage == null) {
                break missingId;
            }

            id = R.id.horizontalDivider;
            View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
            if (horizontalDivider == null) {
                break missingId;
            }

            id = R.id.paymentImage;
            AppCompatImageView paymentImage = ViewBindings.findChildViewById(rootView, id);
            if (paymentImage == null) {
                break missingId;
            }

            id = R.id.price;
            AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.priceGroup;
            Group priceGroup = ViewBindings.findChildViewById(rootView, id);
            if (priceGroup == null) {
                break missingId;
            }

            id = R.id.time;
            AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.timeImage;
            AppCompatImageView timeImage = ViewBindings.findChildViewById(rootView, id);
            if (timeImage == null) {
                break missingId;
            }

            id = R.id.vertDivider;
            View vertDivider = ViewBindings.findChildViewById(rootView, id);
            if (vertDivider == null) {
                break missingId;
            }

            return new ViewTaximeterBinding(rootView, bottomDetailsGroup, distance, distanceImage,
                horizontalDivider, paymentImage, price, priceGroup, time, timeImage, vertDivider);
        }
        // Turns the numeric id into its resource name of the form package:id/entry; for example,
        // if bottomDetailsGroup and distance are found but distanceImage is not, the message ends
        // with id/distanceImage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
