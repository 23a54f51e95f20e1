/*
 * Click listener that switches the given button off and then asks the host challenge view to
 * submit.
 */
package app.ui.challenge;

import android.view.View;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

public final class ButtonClickListener implements View.OnClickListener {
   public final ChallengeView host;
   public final ThreeDS2Button button;

   @Override
   public final void onClick(View view) {
      // Prevents a second click while the first one is handled
      if (this.button != null) {
         this.button.setClickable(false);
      }
      this.host.submit();
   }

   /**
    * button may be null; onClick then skips the disabling and still calls submit.
    */
   public ButtonClickListener(ChallengeView host, ThreeDS2Button button) {
      this.host = host;
      this.button = button;
   }
}
