package com.obdatra.sdk.hips.ui.internal.model;

import common.ActivityViewModelAccess;

public final class ModelStringBuilders {

  /**
   * Delegates to ActivityViewModelAccess; the builder's contents come from there.
   */
  public static StringBuilder newStringBuilder(String modelName) {
    return ActivityViewModelAccess.builderOf(modelName);
  }
}
