/*
 * One callback class serves unrelated screens and components. It implements the fragment-result,
 * swipe-refresh, activity-result, RxJava subscription and OkHttp event-listener factory
 * interfaces. Each call casts the untyped target to the single type that call expects. Only
 * fragment results look at the branch; the other callbacks ignore it. An instance therefore works
 * only through the interface that matches its target's type, since any other call fails the cast.
 */
package com.telsaria.taxi.mobile.driver.ui.login;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telsaria.taxi.mobile.driver.ui.payments.PaymentSavedCardsFragment;
import com.telsaria.taxi.mobile.driver.ui.rank.RanksFragment;
import com.telsaria.taxi.mobile.driver.ui.settings.SoundsNotificationSettingsFragment;
import com.telsaria.taxi.mobile.driver.ui.settings.statements.dialogs.DownloadReportsDialog;
import com.obdatra.sdk.core.internal.repo.OfflineBatchRepository;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

public final class LoginMultiResultListener implements
    FragmentResultListener,
    SwipeRefreshLayout.OnRefreshListener,
    ActivityResultCallback,
    ObservableOnSubscribe,
    EventListener.Factory {

  // Selects which fragment receives a fragment result.
  public final int branch;
  public final Object target;

  public LoginMultiResultListener(Object target, int branch) {
    this.branch = branch;
    this.target = target;
  }

  @Override
  public final EventListener create(Call call) {
    return Util.b((EventListener) target, call);
  }

  @Override
  public final void onActivityResult(Object result) {
    DownloadReportsDialog.handlePermissionResult((DownloadReportsDialog) target, (Boolean) result);
  }

  @Override
  public final void onFragmentResult(String requestKey, Bundle bundle) {
    // Branch 0 goes to quick activation and 1 to saved payment cards. Any other value goes to
    // sound notification settings, and the target must be the fragment of that branch.
    switch (this.branch) {
      case 0:
        QuickActivationFragment.onAddDialogResult((QuickActivationFragment) target, requestKey, bundle);
        break;
      case 1:
        PaymentSavedCardsFragment.handleDeleteCardResult(
            (PaymentSavedCardsFragment) target,
            requestKey,
            bundle
        );
        break;
      default:
        SoundsNotificationSettingsFragment.onSoundSettingResult(
            (SoundsNotificationSettingsFragment) target,
            requestKey,
            bundle
        );
        break;
    }
  }

  @Override
  public final void onRefresh() {
    RanksFragment.onSwipeRefreshPull((RanksFragment) target);
  }

  @Override
  public final void subscribe(ObservableEmitter emitter) {
    OfflineBatchRepository.a((OfflineBatchRepository) target, emitter);
  }
}
