/*
 * Carries the activation dialog's one required argument, an ActivationBundle stored under the key
 * "activationBundle", between navigation Bundles, a SavedStateHandle and typed access. fromBundle
 * and fromSavedStateHandle read and validate the key, and toBundle and toSavedStateHandle write it
 * back. The Builder creates or edits its own map, and build copies that map into a new instance.
 * The public arguments map is the only state, and equals, hashCode and toString all read through
 * it.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.activation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.obdatra.sdk.core.internal.model.ActivationBundle;
import com.obdatra.sdk.hips.ui.internal.model.ModelStringBuilders;

import java.io.Serializable;
import java.util.HashMap;

public class HipsUiActivationDialogArgs implements NavArgs {
  /**
   * Keyed by argument name. It has a raw type, so every read casts, and it is public and mutable,
   * so any holder of an instance can change it after construction.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public HipsUiActivationDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  public HipsUiActivationDialogArgs(HashMap argumentsMap) {
    // Entries are copied, so later builder edits don't reach this instance, though the
    // ActivationBundle object itself is shared.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HipsUiActivationDialogArgs fromBundle(@NonNull Bundle bundle) {
    HipsUiActivationDialogArgs __result = new HipsUiActivationDialogArgs();
    // Sets the class loader so that the ActivationBundle can be resolved when get unparcels the
    // value.
    bundle.setClassLoader(HipsUiActivationDialogArgs.class.getClassLoader());
    if (bundle.containsKey("activationBundle")) {
      // The check looks at the class, not the value, so if ActivationBundle implemented neither
      // interface, the else branch would throw even though the key is present.
      if (Parcelable.class.isAssignableFrom(ActivationBundle.class)
          || Serializable.class.isAssignableFrom(ActivationBundle.class)) {
        ActivationBundle activationBundle = (ActivationBundle) bundle.get("activationBundle");
        // A key that is present but holds null is rejected here, whereas toBundle writes a null
        // value through.
        if (activationBundle == null) {
          throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("activationBundle", activationBundle);
      } else {
        throw new UnsupportedOperationException(ActivationBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // No default exists, so a missing key fails construction instead of producing an empty args
      // object.
      throw new IllegalArgumentException("Required argument \"activationBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HipsUiActivationDialogArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HipsUiActivationDialogArgs __result = new HipsUiActivationDialogArgs();
    // Unlike fromBundle, this makes no Parcelable or Serializable check, and the value's type
    // comes from inference on get.
    if (savedStateHandle.contains("activationBundle")) {
      ActivationBundle activationBundle = savedStateHandle.get("activationBundle");
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("activationBundle", activationBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"activationBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ActivationBundle getActivationBundle() {
    // Reads the map directly, so the result is null if the key is absent, for example after the
    // no-arg constructor.
    return (ActivationBundle) arguments.get("activationBundle");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An absent key yields an empty Bundle rather than an error, and passing that Bundle to
    // fromBundle would then throw.
    if (arguments.containsKey("activationBundle")) {
      ActivationBundle activationBundle = (ActivationBundle) arguments.get("activationBundle");
      // The Parcelable branch is also taken for a null value, so a null entry is stored with
      // putParcelable; Class.cast accepts null.
      if (Parcelable.class.isAssignableFrom(ActivationBundle.class) || activationBundle == null) {
        __result.putParcelable("activationBundle", (Parcelable) Parcelable.class.cast(activationBundle));
      } else if (Serializable.class.isAssignableFrom(ActivationBundle.class)) {
        // Reached only when ActivationBundle is Serializable but not Parcelable and the value is
        // non-null.
        __result.putSerializable("activationBundle", (Serializable) Serializable.class.cast(activationBundle));
      } else {
        throw new UnsupportedOperationException(ActivationBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("activationBundle")) {
      ActivationBundle activationBundle = (ActivationBundle) arguments.get("activationBundle");
      // Mirrors toBundle, including the null case.
      if (Parcelable.class.isAssignableFrom(ActivationBundle.class) || activationBundle == null) {
        __result.set("activationBundle", (Parcelable) Parcelable.class.cast(activationBundle));
      } else if (Serializable.class.isAssignableFrom(ActivationBundle.class)) {
        __result.set("activationBundle", (Serializable) Serializable.class.cast(activationBundle));
      } else {
        throw new UnsupportedOperationException(ActivationBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // Classes are compared exactly, so a subclass instance is never equal.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    HipsUiActivationDialogArgs that = (HipsUiActivationDialogArgs) object;
    // getActivationBundle returns null both for a missing key and for a stored null, so comparing
    // key presence first keeps those two cases apart.
    if (arguments.containsKey("activationBundle") != that.arguments.containsKey("activationBundle")) {
      return false;
    }
    // Null-safe comparison: two nulls match, otherwise this side's equals decides.
    if (getActivationBundle() != null ? !getActivationBundle().equals(that.getActivationBundle()) : that.getActivationBundle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the same single field that equals compares, so equal args give equal hashes. Example:
    // a null bundle gives 31 * 1 + 0 = 31.
    result = 31 * result + (getActivationBundle() != null ? getActivationBundle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The result is the prefix, then the bundle's text, then a closing brace.
    return ModelStringBuilders.newStringBuilder("HipsUiActivationDialogArgs{activationBundle=")
        .append(getActivationBundle())
        .append("}").toString();
  }

  /**
   * Collects arguments in a map of its own. The ActivationBundle constructor starts a new set, and
   * the copy constructor starts from an existing instance so it can be edited.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull HipsUiActivationDialogArgs original) {
      // Entries are copied, so edits through the builder leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ActivationBundle activationBundle) {
      // @NonNull is only an annotation and isn't enforced at runtime, hence the explicit check.
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activationBundle", activationBundle);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public HipsUiActivationDialogArgs build() {
      // The constructor copies the map, so the builder can keep being used after build without
      // changing instances already built.
      HipsUiActivationDialogArgs result = new HipsUiActivationDialogArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setActivationBundle(@NonNull ActivationBundle activationBundle) {
      if (activationBundle == null) {
        throw new IllegalArgumentException("Argument \"activationBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activationBundle", activationBundle);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ActivationBundle getActivationBundle() {
      return (ActivationBundle) arguments.get("activationBundle");
    }
  }
}
