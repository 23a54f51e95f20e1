/*
 * Wraps the view tree of the R.layout.fragment__signature_details layout so callers reach its
 * child views through typed final fields instead of repeated id lookups. Both inflate overloads
 * build the tree from the layout and hand its root to bind. bind finds each of the 36 required
 * children below that root and stops at the first one that is absent; otherwise it passes them all
 * to the private constructor. The resulting object holds references to the root and every child
 * for as long as it lives, and getRoot returns that same root.
 */
package com.telsaria.taxi.mobile.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsaria.taxi.mobile.driver.R;
import com.telsaria.taxi.mobile.driver.ui.job.details.views.PriceView;
import com.telsaria.taxi.mobile.driver.ui.views.ButtonsConfirmView;
import com.telsaria.taxi.mobile.driver.ui.views.LockableScrollView;

/**
 * Implements the androidx ViewBinding interface, whose only method is getRoot, so code that knows
 * nothing of these fields can still treat this object as a binding.
 */
public final class FragmentSignatureDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to ConstraintLayout before storing
   * it here, so this is never another layout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsConfirmView confirmButtonsView;

  @NonNull
  public final View confirmationDivider;

  @NonNull
  public final View confirmationSubDivider;

  @NonNull
  public final AppCompatTextView confirmationTitleTextView;

  @NonNull
  public final View destinationDivider;

  /**
   * A ConstraintLayout Group applies its visibility to every view the layout lists as its members,
   * so setting visibility on this one field shows or hides all of them together.
   */
  @NonNull
  public final Group destinationGroup;

  @NonNull
  public final AppCompatTextView destinationTextView;

  @NonNull
  public final AppCompatTextView destinationTitleTextView;

  @NonNull
  public final View jobContactDivider;

  @NonNull
  public final AppCompatTextView onlyOneMethodTitleTextView;

  /**
   * Like destinationGroup, a visibility change on this Group reaches every member view the layout
   * assigns to it.
   */
  @NonNull
  public final Group passengerGroup;

  @NonNull
  public final AppCompatTextView passengerTextView;

  @NonNull
  public final AppCompatTextView passengerTitleTextView;

  /**
   * First of seven photo views; the signature and voucher-photo fields below repeat the same seven
   * roles (arrow, icon, layout, sub-divider, taken image, text layout, text view) in the same
   * order.
   */
  @NonNull
  public final AppCompatImageView photoArrowImageView;

  @NonNull
  public final AppCompatImageView photoIconImageView;

  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final View photoSubDivider;

  @NonNull
  public final AppCompatImageView photoTakenImageView;

  @NonNull
  public final ConstraintLayout photoTextLayout;

  @NonNull
  public final AppCompatTextView photoTextView;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final LockableScrollView scrollView;

  /**
   * Signature row: the same seven roles as the photo row, in the same order.
   */
  @NonNull
  public final AppCompatImageView signatureArrowImageView;

  @NonNull
  public final AppCompatImageView signatureIconImageView;

  @NonNull
  public final ConstraintLayout signatureLayout;

  @NonNull
  public final View signatureSubDivider;

  @NonNull
  public final AppCompatImageView signatureTakenImageView;

  @NonNull
  public final ConstraintLayout signatureTextLayout;

  @NonNull
  public final AppCompatTextView signatureTextView;

  /**
   * Voucher-photo row: the same seven roles again, and the last fields in both the constructor and
   * bind.
   */
  @NonNull
  public final AppCompatImageView voucherPhotoArrowImageView;

  @NonNull
  public final AppCompatImageView voucherPhotoIconImageView;

  @NonNull
  public final ConstraintLayout voucherPhotoLayout;

  @NonNull
  public final View voucherPhotoSubDivider;

  @NonNull
  public final AppCompatImageView voucherPhotoTakenImageView;

  @NonNull
  public final ConstraintLayout voucherPhotoTextLayout;

  @NonNull
  public final AppCompatTextView voucherPhotoTextView;

  /**
   * Private, so instances come only from bind after it has checked every non-null argument.
   * Arguments are matched by position, and many share a type (seven plain View, nine
   * AppCompatTextView). Swapping two of those in the call in bind would still compile and would
   * silently put the wrong view in a field.
   */
  private FragmentSignatureDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsConfirmView confirmButtonsView, @NonNull View confirmationDivider,
      @NonNull View confirmationSubDivider, @NonNull AppCompatTextView confirmationTitleTextView,
      @NonNull View destinationDivider, @NonNull Group destinationGroup,
      @NonNull AppCompatTextView destinationTextView,
      @NonNull AppCompatTextView destinationTitleTextView, @NonNull View jobContactDivider,
      @NonNull AppCompatTextView onlyOneMethodTitleTextView, @NonNull Group passengerGroup,
      @NonNull AppCompatTextView passengerTextView,
      @NonNull AppCompatTextView passengerTitleTextView,
      @NonNull AppCompatImageView photoArrowImageView,
      @NonNull AppCompatImageView photoIconImageView, @NonNull ConstraintLayout photoLayout,
      @NonNull View photoSubDivider, @NonNull AppCompatImageView photoTakenImageView,
      @NonNull ConstraintLayout photoTextLayout, @NonNull AppCompatTextView photoTextView,
      @NonNull PriceView priceView, @NonNull LockableScrollView scrollView,
      @NonNull AppCompatImageView signatureArrowImageView,
      @NonNull AppCompatImageView signatureIconImageView,
      @NonNull ConstraintLayout signatureLayout, @NonNull View signatureSubDivider,
      @NonNull AppCompatImageView signatureTakenImageView,
      @NonNull ConstraintLayout signatureTextLayout, @NonNull AppCompatTextView signatureTextView,
      @NonNull AppCompatImageView voucherPhotoArrowImageView,
      @NonNull AppCompatImageView voucherPhotoIconImageView,
      @NonNull ConstraintLayout voucherPhotoLayout, @NonNull View voucherPhotoSubDivider,
      @NonNull AppCompatImageView voucherPhotoTakenImageView,
      @NonNull ConstraintLayout voucherPhotoTextLayout,
      @NonNull AppCompatTextView voucherPhotoTextView) {
    // Plain assignments with no checks; the non-null guarantee on each field comes entirely from
    // bind.
    this.rootView = rootView;
    this.confirmButtonsView = confirmButtonsView;
    this.confirmationDivider = confirmationDivider;
    this.confirmationSubDivider = confirmationSubDivider;
    this.confirmationTitleTextView = confirmationTitleTextView;
    this.destinationDivider = destinationDivider;
    this.destinationGroup = destinationGroup;
    this.destinationTextView = destinationTextView;
    this.destinationTitleTextView = destinationTitleTextView;
    this.jobContactDivider = jobContactDivider;
    this.onlyOneMethodTitleTextView = onlyOneMethodTitleTextView;
    this.passengerGroup = passengerGroup;
    this.passengerTextView = passengerTextView;
    this.passengerTitleTextView = passengerTitleTextView;
    this.photoArrowImageView = photoArrowImageView;
    this.photoIconImageView = photoIconImageView;
    this.photoLayout = photoLayout;
    this.photoSubDivider = photoSubDivider;
    this.photoTakenImageView = photoTakenImageView;
    this.photoTextLayout = photoTextLayout;
    this.photoTextView = photoTextView;
    this.priceView = priceView;
    this.scrollView = scrollView;
    this.signatureArrowImageView = signatureArrowImageView;
    this.signatureIconImageView = signatureIconImageView;
    this.signatureLayout = signatureLayout;
    this.signatureSubDivider = signatureSubDivider;
    this.signatureTakenImageView = signatureTakenImageView;
    this.signatureTextLayout = signatureTextLayout;
    this.signatureTextView = signatureTextView;
    this.voucherPhotoArrowImageView = voucherPhotoArrowImageView;
    this.voucherPhotoIconImageView = voucherPhotoIconImageView;
    this.voucherPhotoLayout = voucherPhotoLayout;
    this.voucherPhotoSubDivider = voucherPhotoSubDivider;
    this.voucherPhotoTakenImageView = voucherPhotoTakenImageView;
    this.voucherPhotoTextLayout = voucherPhotoTextLayout;
    this.voucherPhotoTextView = voucherPhotoTextView;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root comes back detached. With a null
   * parent, LayoutInflater has no container to build the root's LayoutParams from, so layout_
   * attributes on the root element are not applied.
   */
  @NonNull
  public static FragmentSignatureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the parent is dereferenced for
   * addView; a null parent with true throws NullPointerException before bind runs.
   */
  @NonNull
  public static FragmentSignatureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the returned view is the layout root itself rather
    // than the parent. The parent is still passed so the root's layout params are built for that
    // container.
    View root = inflater.inflate(R.layout.fragment__signature_details, parent, false);
    // Attaching is done by hand after inflation, so bind always receives the layout root whichever
    // way this flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws here, and by then the root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Can also bind a view inflated elsewhere, but that view must be a ConstraintLayout holding all
   * 36 ids below it, or the call throws.
   */
  @NonNull
  public static FragmentSignatureDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id kept for the error message.
    int id;
    // Labeled block: any lookup that finds null breaks out past the return, so control reaches the
    // throw below only with id holding the missing view's id. When all lookups succeed, the return
    // inside the block runs and the throw is never reached.
    missingId: {
      // id is set before each lookup, so at any break it names the view just searched for. This
      // sequence is the order in which absence is reported: if several views are missing, only the
      // first one here appears in the message.
      id = R.id.confirmButtonsView;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself, and yields the declared type. If rootView is not a ViewGroup, this first lookup
      // returns null and the error names confirmButtonsView. A view with this id but of another
      // class throws ClassCastException here instead of breaking out.
      ButtonsConfirmView confirmButtonsView = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonsView == null) {
        break missingId;
      }

      // Declared as plain View, so a view of any class with this id is accepted; only the lookups
      // with narrower types, such as Group or AppCompatTextView, constrain the class.
      id = R.id.confirmationDivider;
      View confirmationDivider = ViewBindings.findChildViewById(rootView, id);
      if (confirmationDivider == null) {
        break missingId;
      }

      id = R.id.confirmationSubDivider;
      View confirmationSubDivider = ViewBindings.findChildViewById(rootView, id);
      if (confirmationSubDivider == null) {
        break missingId;
      }

      id = R.id.confirmationTitleTextView;
      AppCompatTextView confirmationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTitleTextView == null) {
        break missingId;
      }

      id = R.id.destinationDivider;
      View destinationDivider = ViewBindings.findChildViewById(rootView, id);
      if (destinationDivider == null) {
        break missingId;
      }

      // Group is a ConstraintLayout helper that lives in the tree like any child, so it must be
      // present under this id like the visible views.
      id = R.id.destinationGroup;
      Group destinationGroup = ViewBindings.findChildViewById(rootView, id);
      if (destinationGroup == null) {
        break missingId;
      }

      id = R.id.destinationTextView;
      AppCompatTextView destinationTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationTextView == null) {
        break missingId;
      }

      id = R.id.destinationTitleTextView;
      AppCompatTextView destinationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationTitleTextView == null) {
        break missingId;
      }

      id = R.id.jobContactDivider;
      View jobContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (jobContactDivider == null) {
        break missingId;
      }

      id = R.id.onlyOneMethodTitleTextView;
      AppCompatTextView onlyOneMethodTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlyOneMethodTitleTextView == null) {
        break missingId;
      }

      id = R.id.passengerGroup;
      Group passengerGroup = ViewBindings.findChildViewById(rootView, id);
      if (passengerGroup == null) {
        break missingId;
      }

      id = R.id.passengerTextView;
      AppCompatTextView passengerTextView = ViewBindings.findChildViewById(rootView, id);
      if (passengerTextView == null) {
        break missingId;
      }

      id = R.id.passengerTitleTextView;
      AppCompatTextView passengerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (passengerTitleTextView == null) {
        break missingId;
      }

      id = R.id.photoArrowImageView;
      AppCompatImageView photoArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoArrowImageView == null) {
        break missingId;
      }

      id = R.id.photoIconImageView;
      AppCompatImageView photoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoIconImageView == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      ConstraintLayout photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.photoSubDivider;
      View photoSubDivider = ViewBindings.findChildViewById(rootView, id);
      if (photoSubDivider == null) {
        break missingId;
      }

      id = R.id.photoTakenImageView;
      AppCompatImageView photoTakenImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoTakenImageView == null) {
        break missingId;
      }

      id = R.id.photoTextLayout;
      ConstraintLayout photoTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoTextLayout == null) {
        break missingId;
      }

      id = R.id.photoTextView;
      AppCompatTextView photoTextView = ViewBindings.findChildViewById(rootView, id);
      if (photoTextView == null) {
        break missingId;
      }

      // PriceView and the LockableScrollView below are the app's own classes; the lookup only
      // requires that the view at each id is an instance of that class or a subclass.
      id = R.id.priceView;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      LockableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signatureArrowImageView;
      AppCompatImageView signatureArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (signatureArrowImageView == null) {
        break missingId;
      }

      id = R.id.signatureIconImageView;
      AppCompatImageView signatureIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (signatureIconImageView == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      ConstraintLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.signatureSubDivider;
      View signatureSubDivider = ViewBindings.findChildViewById(rootView, id);
      if (signatureSubDivider == null) {
        break missingId;
      }

      id = R.id.signatureTakenImageView;
      AppCompatImageView signatureTakenImageView = ViewBindings.findChildViewById(rootView, id);
      if (signatureTakenImageView == null) {
        break missingId;
      }

      id = R.id.signatureTextLayout;
      ConstraintLayout signatureTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureTextLayout == null) {
        break missingId;
      }

      id = R.id.signatureTextView;
      AppCompatTextView signatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (signatureTextView == null) {
        break missingId;
      }

      id = R.id.voucherPhotoArrowImageView;
      AppCompatImageView voucherPhotoArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoArrowImageView == null) {
        break missingId;
      }

      id = R.id.voucherPhotoIconImageView;
      AppCompatImageView voucherPhotoIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoIconImageView == null) {
        break missingId;
      }

      id = R.id.voucherPhotoLayout;
      ConstraintLayout voucherPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoLayout == null) {
        break missingId;
      }

      id = R.id.voucherPhotoSubDivider;
      View voucherPhotoSubDivider = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoSubDivider == null) {
        break missingId;
      }

      id = R.id.voucherPhotoTakenImageView;
      AppCompatImageView voucherPhotoTakenImageView = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoTakenImageView == null) {
        break missingId;
      }

      id = R.id.voucherPhotoTextLayout;
      ConstraintLayout voucherPhotoTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoTextLayout == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 36 children were found non-null.
      id = R.id.voucherPhotoTextView;
      AppCompatTextView voucherPhotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (voucherPhotoTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; a different root throws
      // ClassCastException here, after every child was already found.
      return new FragmentSignatureDetailsBinding((ConstraintLayout) rootView, confirmButtonsView,
          confirmationDivider, confirmationSubDivider, confirmationTitleTextView, destinationDivider,
          destinationGroup, destinationTextView, destinationTitleTextView, jobContactDivider,
          onlyOneMethodTitleTextView, passengerGroup, passengerTextView, passengerTitleTextView,
          photoArrowImageView, photoIconImageView, photoLayout, photoSubDivider,
          photoTakenImageView, photoTextLayout, photoTextView, priceView, scrollView,
          signatureArrowImageView, signatureIconImageView, signatureLayout, signatureSubDivider,
          signatureTakenImageView, signatureTextLayout, signatureTextView, voucherPhotoArrowImageView,
          voucherPhotoIconImageView, voucherPhotoLayout, voucherPhotoSubDivider,
          voucherPhotoTakenImageView, voucherPhotoTextLayout, voucherPhotoTextView);
    }
    // getResourceName turns the numeric id into its "package:type/entry" form; for example, if
    // priceView were absent, the message would end in ":id/priceView".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported here with its resource name, rather than surfacing later as a
    // null field that fails at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
