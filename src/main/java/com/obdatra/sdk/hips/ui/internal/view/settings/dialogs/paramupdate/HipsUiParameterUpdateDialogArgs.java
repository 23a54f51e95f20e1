/*
 * Carries the parameter-update dialog's single required navigation argument, a ParamUpdateBundle
 * stored in a map under the key "paramUpdateBundle". fromBundle and fromSavedStateHandle read the
 * argument back and reject a missing key or a null value with IllegalArgumentException. toBundle
 * and toSavedStateHandle write it out as Parcelable or Serializable, depending on which interface
 * ParamUpdateBundle implements. The nested Builder fills a map of the same shape and passes it to
 * the map-taking constructor. equals, hashCode and toString depend only on that one entry.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.dialogs.paramupdate;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.obdatra.sdk.core.internal.model.ParamUpdateBundle;
import com.obdatra.sdk.hips.ui.internal.model.ModelStringBuilders;

import java.io.Serializable;
import java.util.HashMap;

public class HipsUiParameterUpdateDialogArgs implements NavArgs {
  /**
   * Holds at most the one entry keyed "paramUpdateBundle"; the no-arg constructor leaves it empty,
   * and the getter then returns null.
   */
  public final HashMap arguments = new HashMap();

  public HipsUiParameterUpdateDialogArgs() {
  }

  /**
   * Copies the given entries into this instance's own map, so later changes to a Builder's map do
   * not reach args that were already built.
   */
  public HipsUiParameterUpdateDialogArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HipsUiParameterUpdateDialogArgs fromBundle(@NonNull Bundle bundle) {
    HipsUiParameterUpdateDialogArgs __result = new HipsUiParameterUpdateDialogArgs();
    // The class loader is set before reading so the Bundle can unmarshal the custom
    // ParamUpdateBundle type; without it, reading a parcelled custom class can fail with a
    // class-not-found error.
    bundle.setClassLoader(HipsUiParameterUpdateDialogArgs.class.getClassLoader());
    if (bundle.containsKey("paramUpdateBundle")) {
      ParamUpdateBundle paramUpdateBundle;
      // The check runs against the class itself, so in a given build it always takes the same
      // branch; the else branch throws only if ParamUpdateBundle implements neither interface.
      if (Parcelable.class.isAssignableFrom(ParamUpdateBundle.class) || Serializable.class.isAssignableFrom(ParamUpdateBundle.class)) {
        paramUpdateBundle = (ParamUpdateBundle) bundle.get("paramUpdateBundle");
      } else {
        throw new UnsupportedOperationException(ParamUpdateBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null is also rejected, so args parsed successfully here
      // always hold a non-null bundle.
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paramUpdateBundle", paramUpdateBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"paramUpdateBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HipsUiParameterUpdateDialogArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HipsUiParameterUpdateDialogArgs __result = new HipsUiParameterUpdateDialogArgs();
    // Unlike fromBundle, this path sets no class loader and makes no type check; the stored value
    // is cast directly and then goes through the same missing and null checks.
    if (savedStateHandle.contains("paramUpdateBundle")) {
      ParamUpdateBundle paramUpdateBundle;
      paramUpdateBundle = (ParamUpdateBundle) savedStateHandle.get("paramUpdateBundle");
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("paramUpdateBundle", paramUpdateBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"paramUpdateBundle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public ParamUpdateBundle getParamUpdateBundle() {
    // Returns the map entry cast to ParamUpdateBundle, or null when the key was never set.
    return (ParamUpdateBundle) arguments.get("paramUpdateBundle");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // When the entry is absent, an empty Bundle is returned and no exception is thrown.
    if (arguments.containsKey("paramUpdateBundle")) {
      ParamUpdateBundle paramUpdateBundle = (ParamUpdateBundle) arguments.get("paramUpdateBundle");
      // A null value also takes the Parcelable branch, because Parcelable.class.cast(null) returns
      // null; Serializable is used only for a non-null value of a type that is not Parcelable.
      if (Parcelable.class.isAssignableFrom(ParamUpdateBundle.class) || paramUpdateBundle == null) {
        __result.putParcelable("paramUpdateBundle", Parcelable.class.cast(paramUpdateBundle));
      } else if (Serializable.class.isAssignableFrom(ParamUpdateBundle.class)) {
        __result.putSerializable("paramUpdateBundle", Serializable.class.cast(paramUpdateBundle));
      } else {
        throw new UnsupportedOperationException(ParamUpdateBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("paramUpdateBundle")) {
      ParamUpdateBundle paramUpdateBundle = (ParamUpdateBundle) arguments.get("paramUpdateBundle");
      // Makes the same branch choice as toBundle but stores the value in a fresh SavedStateHandle.
      if (Parcelable.class.isAssignableFrom(ParamUpdateBundle.class) || paramUpdateBundle == null) {
        __result.set("paramUpdateBundle", Parcelable.class.cast(paramUpdateBundle));
      } else if (Serializable.class.isAssignableFrom(ParamUpdateBundle.class)) {
        __result.set("paramUpdateBundle", Serializable.class.cast(paramUpdateBundle));
      } else {
        throw new UnsupportedOperationException(ParamUpdateBundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HipsUiParameterUpdateDialogArgs that = (HipsUiParameterUpdateDialogArgs) object;
    // Key presence is compared first, because the getter returns null both for an absent key and
    // for a stored null.
    if (arguments.containsKey("paramUpdateBundle") != that.arguments.containsKey("paramUpdateBundle")) {
      return false;
    }
    // Bundles are compared with their own equals; two nulls count as equal.
    if (getParamUpdateBundle() != null ? !getParamUpdateBundle().equals(that.getParamUpdateBundle()) : that.getParamUpdateBundle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1 with multiplier 31, an absent or null bundle gives 31 and a bundle with hash
    // h gives 31 + h.
    result = 31 * result + (getParamUpdateBundle() != null ? getParamUpdateBundle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the bundle entry appears in the text, between the prefix and a closing brace.
    return ModelStringBuilders.newStringBuilder("HipsUiParameterUpdateDialogArgs{paramUpdateBundle=")
        .append(getParamUpdateBundle())
        .append("}")
        .toString();
  }

  /**
   * Builds args either from an existing instance or from a required bundle; setParamUpdateBundle
   * replaces the entry and returns the same builder so calls can be chained.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    @SuppressWarnings("unused")
    public final HashMap arguments = new HashMap();

    public Builder(@SuppressWarnings("unused") @NonNull HipsUiParameterUpdateDialogArgs original) {
      // Copies the entries, so edits through this builder leave the original args unchanged.
      arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ParamUpdateBundle paramUpdateBundle) {
      // Rejects null at once, so a builder created this way never holds a null bundle.
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paramUpdateBundle", paramUpdateBundle);
    }

    @NonNull
    public HipsUiParameterUpdateDialogArgs build() {
      // The constructor copies the map, so one builder can produce several independent args
      // objects.
      HipsUiParameterUpdateDialogArgs result = new HipsUiParameterUpdateDialogArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setParamUpdateBundle(@NonNull ParamUpdateBundle paramUpdateBundle) {
      // Follows the same null rule as the constructor; the put overwrites any earlier value.
      if (paramUpdateBundle == null) {
        throw new IllegalArgumentException("Argument \"paramUpdateBundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paramUpdateBundle", paramUpdateBundle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ParamUpdateBundle getParamUpdateBundle() {
      return (ParamUpdateBundle) arguments.get("paramUpdateBundle");
    }
  }
}
