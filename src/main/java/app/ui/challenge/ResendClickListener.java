/*
 * On click, reads the presenter's handler and current request from the host view, builds a resend
 * copy of that request and posts it to run after ChallengePresenter.RESEND_DELAY_MILLIS.
 */
package app.ui.challenge;

import android.os.Handler;
import android.view.View;

import app.sdk.threeds.core.params.ChallengeRequestParams;
import app.sdk.threeds.core.presenter.ChallengePresenter;
import app.sdk.threeds.core.presenter.ResendRunnable;

public final class ResendClickListener implements View.OnClickListener {
   public final ChallengeView host;

   @Override
   public final void onClick(View view) {
      // The presenter and its params are read when the click happens, so the copy reflects the
      // request current at that moment, not at construction.
      ChallengePresenter presenter = this.host.presenter;
      Handler handler = presenter.handler;
      ChallengeRequestParams params = presenter.requestParams;
      Boolean resend = Boolean.TRUE;
      // Copies the current request with the optional values left out and the resend flag set;
      // 368 marks the left-out arguments as defaults
      ResendRunnable runnable = new ResendRunnable(presenter, new ChallengeRequestParams(params.messageVersion, params.serverTransactionId, params.acsTransactionId, params.sdkTransactionId, null, null, null, params.messageExtensions, null, resend, 368));
      // The resend runs later on the handler's thread instead of inside the click callback.
      handler.postDelayed(runnable, ChallengePresenter.RESEND_DELAY_MILLIS);
   }

   public ResendClickListener(ChallengeView host) {
      this.host = host;
   }
}
