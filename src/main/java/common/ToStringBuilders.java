package common;

/** Shared helper the model classes use to start their toString text. */
public final class ToStringBuilders {

  private ToStringBuilders() {
  }

  public static StringBuilder builderOf(String text) {
    return new StringBuilder(text);
  }
}
