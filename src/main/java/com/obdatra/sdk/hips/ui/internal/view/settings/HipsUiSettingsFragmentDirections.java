/*
 * Builds the navigation actions that the settings screen can fire. Plain actions carry only an
 * action id, while the activation and parameter-update actions also carry one required bundle
 * argument. Each argument action keeps its value in a string-keyed map and rejects null both when
 * built and when set. When the navigation framework asks for arguments, it writes that value into
 * an Android Bundle under the same key. Equality and hashing cover both the argument and the
 * action id, so two actions of the same class with equal bundles compare equal.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obdatra.sdk.core.internal.model.ActivationBundle;
import com.obdatra.sdk.core.internal.model.ParamUpdateBundle;
import com.obdatra.sdk.hips.ui.HipsSdkUiNavGraphDirections;
import com.obdatra.sdk.hips.ui.R;

import java.io.Serializable;
import java.util.HashMap;

public class HipsUiSettingsFragmentDirections {
  @NonNull
  public static NavDirections actionHipsUiPaymentFragment() {
    // Delegates to the graph-wide directions, so this action id is defined at the navigation-graph
    // level rather than for this screen.
    return HipsSdkUiNavGraphDirections.actionHipsUiPaymentFragment();
  }

  @NonNull
  public static ActionHipsUiSettingsFragmentToHipsUiActivationDialog actionHipsUiSettingsFragmentToHipsUiActivationDialog(
      @NonNull ActivationBundle activationBundle) {
    return new ActionHipsUiSettingsFragmentToHipsUiActivationDialog(activationBundle);
  }

  @NonNull
  public static ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog actionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog(
      @NonNull ParamUpdateBundle paramUpdateBundle) {
    return new ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog(paramUpdateBundle);
  }

  @NonNull
  public static NavDirections actionHipsUiSettingsFragmentToHipsUiSelectDeviceFragment() {
    // Action-only directions carry no arguments, so navigating with them passes an empty Bundle.
    return new ActionOnlyNavDirections(R.id.action_hipsUiSettingsFragment_to_hipsUiSelectDeviceFragment);
  }

  @NonNull
  public static NavDirections actionHipsUiSettingsFragmentToHipsUiForgetDeviceDialog() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiSettingsFragment_to_hipsUiForgetDeviceDialog);
  }

  @NonNull
  public static NavDirections actionHipsUiSettingsFragmentToHipsUiInjectKeysDialog() {
    return new ActionOnlyNavDirections(R.id.action_hipsUiSettingsFragment_to_hipsUiInjectKeysDialog);
  }

  public static class ActionHipsUiSettingsFragmentToHipsUiActivationDialog implements NavDirections {
    /**
     * The map key must match the key that getArguments writes into the Bundle and the key the
     * getter reads, so all three must change together.
     */
    public final HashMap arguments = new HashMap();
    @SuppressWarnings("unchecked")
    public ActionHipsUiSettingsFragmentToHipsUiActivationDialog(
        @NonNull ActivationBundle activationBundle) {
      // Null is refused at construction, so a new instance always holds a non-null activation
      // bundle under its key.
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activationBundle", activationBundle);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHipsUiSettingsFragmentToHipsUiActivationDialog setActivationBundle(
        @NonNull ActivationBundle activationBundle) {
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      // Replaces the stored bundle and returns this, so calls can be chained before the action is
      // handed to navigation.
      this.arguments.put("activationBundle", activationBundle);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // If the key is missing from the map, nothing is written and an empty Bundle is returned.
      if (arguments.containsKey("activationBundle")) {
        ActivationBundle activationBundle = (ActivationBundle) arguments.get("activationBundle");
        // The check runs on the declared class, not on the value. A Parcelable type is stored with
        // putParcelable, otherwise a Serializable type falls back to putSerializable. A type that
        // is neither throws only when arguments are read, not when the action is built.
        if (Parcelable.class.isAssignableFrom(ActivationBundle.class) || activationBundle == null) {
          __outBundle.putParcelable("activationBundle", Parcelable.class.cast(activationBundle));
        } else if (Serializable.class.isAssignableFrom(ActivationBundle.class)) {
          __outBundle.putSerializable("activationBundle", Serializable.class.cast(activationBundle));
        } else {
          throw new UnsupportedOperationException(ActivationBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_hipsUiSettingsFragment_to_hipsUiActivationDialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActivationBundle getActivationBundle() {
      // This is an unchecked cast from the map, so it returns whatever the constructor or setter
      // last stored.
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
      ActionHipsUiSettingsFragmentToHipsUiActivationDialog that = (ActionHipsUiSettingsFragmentToHipsUiActivationDialog) object;
      // An action whose map lacks the key never equals one whose map holds it.
      if (arguments.containsKey("activationBundle") != that.arguments.containsKey("activationBundle")) {
        return false;
      }
      // This comparison is null-safe: two bundles match when both are null or when the first
      // equals the second by its own equals method.
      if (getActivationBundle() != null ? !getActivationBundle().equals(that.getActivationBundle()) : that.getActivationBundle() != null) {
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
      // With bundle hash h and action id a, the result is 31 * (31 + h) + a. For example, h = 0
      // gives 961 + a.
      result = 31 * result + (getActivationBundle() != null ? getActivationBundle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHipsUiSettingsFragmentToHipsUiActivationDialog(actionId=" + getActionId() + "){"
          + "activationBundle=" + getActivationBundle()
          + "}";
    }
  }

  /**
   * Has the same shape as the activation action, but stores a ParamUpdateBundle under the
   * paramUpdateBundle key and targets the parameter-update dialog.
   */
  public static class ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog implements NavDirections {
    public final HashMap arguments = new HashMap();
    @SuppressWarnings("unchecked")
    public ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog(
        @NonNull ParamUpdateBundle paramUpdateBundle) {
      // Rejecting null here means a new instance always starts with its argument present.
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paramUpdateBundle", paramUpdateBundle);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog setParamUpdateBundle(
        @NonNull ParamUpdateBundle paramUpdateBundle) {
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paramUpdateBundle", paramUpdateBundle);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("paramUpdateBundle")) {
        ParamUpdateBundle paramUpdateBundle = (ParamUpdateBundle) arguments.get("paramUpdateBundle");
        // Uses the same Parcelable-then-Serializable choice on the declared class, so the choice
        // does not depend on the stored value.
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
      return R.id.action_hipsUiSettingsFragment_to_hipsUiParameterUpdateDialog;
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
      ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog that = (ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog) object;
      if (arguments.containsKey("paramUpdateBundle") != that.arguments.containsKey("paramUpdateBundle")) {
        return false;
      }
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
      // Uses the same scheme as the activation action: 31 * (31 + h) + a for bundle hash h and
      // action id a.
      result = 31 * result + (getParamUpdateBundle() != null ? getParamUpdateBundle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHipsUiSettingsFragmentToHipsUiParameterUpdateDialog(actionId=" + getActionId() + "){"
          + "paramUpdateBundle=" + getParamUpdateBundle()
          + "}";
    }
  }
}
