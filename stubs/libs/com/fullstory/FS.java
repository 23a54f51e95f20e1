// Stand-in for FullStory's com.fullstory.FS (not served by any registry): only the static hooks the app calls.
// Analytics calls are kept in memory (as the SDK queues them for upload); the resource/log/typeface hooks do the plain platform work.
package com.fullstory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FS {
  private FS() {}

  /** What the session recorded: "identify <uid> <vars>" and "event <name> <properties>". */
  public static final List<String> recorded = new CopyOnWriteArrayList<>();

  public static void init(Context app, Context base) {}

  public static void identify(String uid, Map<String, ?> userVars) { recorded.add("identify " + uid + " " + userVars); }

  public static void event(String name, Map<String, ?> properties) { recorded.add("event " + name + " " + properties); }

  public static int log_v(String tag, String msg) { return Log.v(tag, msg); }

  public static int log_d(String tag, String msg) { return Log.d(tag, msg); }

  public static int log_i(String tag, String msg) { return Log.i(tag, msg); }

  public static int log_w(String tag, String msg) { return Log.w(tag, msg); }

  public static int log_e(String tag, String msg) { return Log.e(tag, msg); }

  public static Drawable Resources_getDrawable(Context context, int id) {
    return context.getDrawable(id);
  }

  public static Drawable Resources_getDrawable(Resources resources, int id) {
    return resources.getDrawable(id, null);
  }

  public static void Resources_setImageResource(ImageView view, int resId) {
    view.setImageResource(resId);
  }

  public static Typeface typefaceCreateDerived(Typeface family, int style) {
    return Typeface.create(family, style);
  }
}
