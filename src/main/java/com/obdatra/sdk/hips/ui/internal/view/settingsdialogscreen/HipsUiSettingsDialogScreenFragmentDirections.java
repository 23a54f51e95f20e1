/*
 * Builds the navigation actions the settings dialog screen can take: to an activation dialog
 * carrying an ActivationBundle, to a parameter-update dialog carrying a ParamUpdateBundle, and the
 * shared global action to the payment screen. Each nested action class keeps its one argument in a
 * string-keyed map and rejects null on entry. It turns the argument into a Bundle only when
 * navigation asks through getArguments. The action id and that argument together define equality
 * and hashing, so two actions holding equal bundles compare and hash alike.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.core.internal.model.ActivationBundle;
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle;
import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;
import com.obdatra.sdk.hips.ui.R;

import java.io.Serializable;
import java.util.HashMap;

public class HipsUiSettingsDialogScreenFragmentDirections {
  /**
   * @param activationBundle Argument value for action_hipsUiSettingsDialogScreenFragment_to_hipsUiActivationDialog.
   * @return A {@link NavDirections}
   */
  @NonNull
  public static ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog actionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog(
      @NonNull ActivationBundle activationBundle) {
    // A null bundle makes the constructor throw IllegalArgumentException before any navigation
    // takes place.
    return new ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog(activationBundle);
  }

  /**
   * @param paramUpdateBundle Argument value for action_hipsUiSettingsDialogScreenFragment_to_hipsUiParamUpdateDialog.
   * @return A {@link NavDirections}
   */
  @NonNull
  public static ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog actionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog(
      @NonNull ParamUpdateBundle paramUpdateBundle) {
    // Same contract as the activation factory, but the argument is stored and later put in the
    // Bundle under the paramUpdateBundle key.
    return new ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog(paramUpdateBundle);
  }

  /**
   * @return A {@link NavDirections}
   */
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    // Delegates to the nav graph's global action, so this screen and the select-device screen
    // reach the payment screen through one shared action id.
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }

  /**
   * Action whose only argument is the ActivationBundle; the same "activationBundle" key is used
   * both in the map and in the Bundle produced for the destination.
   */
  public static class ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog implements NavDirections {
    /**
     * The constructor always fills this map, but the map is public, so code outside the class can
     * still add or remove the entry.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog(
        @NonNull ActivationBundle activationBundle) {
      // Checking here means getActivationBundle returns non-null for any value set through the
      // constructor or setter.
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      arguments.put("activationBundle", activationBundle);
    }

    /**
     * Replaces the stored bundle, applying the same null check, and returns this so calls can be
     * chained.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog setActivationBundle(
        @NonNull ActivationBundle activationBundle) {
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activationBundle", activationBundle);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so a value set later through the setter is picked up
      // the next time navigation reads the arguments.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("activationBundle")) {
        ActivationBundle activationBundle = (ActivationBundle) arguments.get("activationBundle");
        // The Bundle slot is chosen by the declared class, not the runtime object: Parcelable
        // comes first and Serializable is the fallback. A null value would also go to the
        // Parcelable slot, because casting null succeeds.
        if (Parcelable.class.isAssignableFrom(ActivationBundle.class) || activationBundle == null) {
          __outBundle.putParcelable("activationBundle", Parcelable.class.cast(activationBundle));
        } else if (Serializable.class.isAssignableFrom(ActivationBundle.class)) {
          __outBundle.putSerializable("activationBundle", Serializable.class.cast(activationBundle));
        } else {
          // Reached only if ActivationBundle implements neither interface; in that case every call
          // with the key present fails when navigation reads the arguments.
          throw new UnsupportedOperationException(ActivationBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Resource id of the nav-graph action that leads to the activation dialog; it takes part in
      // equals and hashCode.
      return R.id.action_hipsUiSettingsDialogScreenFragment_to_hipsUiActivationDialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActivationBundle getActivationBundle() {
      // Plain map read: if the entry was removed through the public map, HashMap.get returns null
      // here.
      return (ActivationBundle) arguments.get("activationBundle");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog that = (ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog) object;
      // Key presence is compared first, so an instance without the entry does not equal one that
      // maps the key to null.
      if (arguments.containsKey("activationBundle") != that.arguments.containsKey("activationBundle")) {
        return false;
      }
      // Null-tolerant comparison that delegates to ActivationBundle.equals; two nulls count as
      // equal.
      if (getActivationBundle() != null ? !getActivationBundle().equals(that.getActivationBundle()) : that.getActivationBundle() != null) {
        return false;
      }
      // The getClass check above already forces both sides to the same class and so the same
      // constant id; this check keeps equals in step with hashCode.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the usual 31-multiplier fold over the bundle hash and then the action id. For
      // example, a bundle hash of 2 and an action id of 5 give 31 * (31 + 2) + 5 = 1028.
      result = 31 * result + (getActivationBundle() != null ? getActivationBundle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the bundle's own toString, which is useful when logging navigation
      // calls.
      return "ActionHipsUiSettingsDialogScreenFragmentToHipsUiActivationDialog(actionId=" + getActionId() + "){"
          + "activationBundle=" + getActivationBundle()
          + "}";
    }
  }

  /**
   * Mirror of the activation action for the parameter-update dialog, with the same null checks,
   * Bundle conversion rules and equality, keyed by "paramUpdateBundle".
   */
  public static class ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog(
        @NonNull ParamUpdateBundle paramUpdateBundle) {
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      arguments.put("paramUpdateBundle", paramUpdateBundle);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog setParamUpdateBundle(
        @NonNull ParamUpdateBundle paramUpdateBundle) {
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paramUpdateBundle", paramUpdateBundle);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("paramUpdateBundle")) {
        ParamUpdateBundle paramUpdateBundle = (ParamUpdateBundle) arguments.get("paramUpdateBundle");
        // Same declared-type choice as the activation action: Parcelable first, then Serializable,
        // and otherwise the exception below.
        if (Parcelable.class.isAssignableFrom(ParamUpdateBundle.class) || paramUpdateBundle == null) {
          __outBundle.putParcelable("paramUpdateBundle", Parcelable.class.cast(paramUpdateBundle));
        } else if (Serializable.class.isAssignableFrom(ParamUpdateBundle.class)) {
          __outBundle.putSerializable("paramUpdateBundle", Serializable.class.cast(paramUpdateBundle));
        } else {
          throw new UnsupportedOperationException(ParamUpdateBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Even if this id matched the activation action's, the getClass check in equals would still
      // keep the two action classes from comparing equal.
      return R.id.action_hipsUiSettingsDialogScreenFragment_to_hipsUiParamUpdateDialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ParamUpdateBundle getParamUpdateBundle() {
      return (ParamUpdateBundle) arguments.get("paramUpdateBundle");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog that = (ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog) object;
      if (arguments.containsKey("paramUpdateBundle") != that.arguments.containsKey("paramUpdateBundle")) {
        return false;
      }
      // Compares the stored ParamUpdateBundle values with their equals method, treating two nulls
      // as equal.
      if (getParamUpdateBundle() != null ? !getParamUpdateBundle().equals(that.getParamUpdateBundle()) : that.getParamUpdateBundle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same fold as the activation action, giving 31 * (31 + bundleHash) + actionId.
      result = 31 * result + (getParamUpdateBundle() != null ? getParamUpdateBundle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHipsUiSettingsDialogScreenFragmentToHipsUiParamUpdateDialog(actionId=" + getActionId() + "){"
          + "paramUpdateBundle=" + getParamUpdateBundle()
          + "}";
    }
  }
}
