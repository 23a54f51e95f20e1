package com.obdatra.sdk.hips.ui.internal.model;

import common.ToStringBuilders;

public final class ModelStringBuilders {

  /**
   * Delegates to ToStringBuilders; the builder's contents come from there.
   */
  public static StringBuilder newStringBuilder(String modelName) {
    return ToStringBuilders.builderOf(modelName);
  }
}
