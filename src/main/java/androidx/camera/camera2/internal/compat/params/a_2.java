/*
 * Static one-line wrappers that pass their arguments unchanged to platform setters on notification
 * action and big-picture style builders, content-info builders and views. The class holds no
 * fields, so calls share no state and may come in any order.
 */
package androidx.camera.camera2.internal.compat.params;

import android.app.Notification;
import android.content.ClipData;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;

public final class a_2 {
   public static void l(Notification.Action.Builder builder, boolean required) {
      builder.setAuthenticationRequired(required);
   }

   public static void m(Notification.BigPictureStyle style, Icon icon) {
      style.bigPicture(icon);
   }

   public static void s(ContentInfo.Builder builder, ClipData clip) {
      builder.setClip(clip);
   }

   public static void n(Notification.BigPictureStyle style, CharSequence description) {
      style.setContentDescription(description);
   }

   public static void u(ContentInfo.Builder builder, Bundle extras) {
      builder.setExtras(extras);
   }

   public static void D(ContentInfo.Builder builder, int flags) {
      builder.setFlags(flags);
   }

   public static void p(Notification.Builder builder, int behavior) {
      builder.setForegroundServiceBehavior(behavior);
   }

   public static void t(ContentInfo.Builder builder, Uri uri) {
      builder.setLinkUri(uri);
   }

   // Passing null removes the view's listener for these MIME types
   public static void v(View view, String[] mimeTypes) {
      // Only the listener for the given MIME types is cleared; nothing else on the view is
      // changed.
      view.setOnReceiveContentListener(mimeTypes, null);
   }

   public static void o(Notification.BigPictureStyle style, boolean show) {
      style.showBigPictureWhenCollapsed(show);
   }

   /**
    * Like the other builder wrappers, this only sets a value on the builder and builds nothing.
    */
   public static void r(ContentInfo.Builder builder, int source) {
      builder.setSource(source);
   }
}
