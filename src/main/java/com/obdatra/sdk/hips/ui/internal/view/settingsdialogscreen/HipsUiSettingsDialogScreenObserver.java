/*
 * Forwards LiveData updates from the settings dialog screen interactor to static handlers on one
 * fragment, and the constructor's type code decides whether each value is cast to a State or an
 * Event. Each instance is registered on one stream, so the code passed in has to match what that
 * stream emits or the cast throws ClassCastException.
 */
package com.obdatra.sdk.hips.ui.internal.view.settingsdialogscreen;

import androidx.lifecycle.Observer;

public final class HipsUiSettingsDialogScreenObserver implements Observer {
  // 0 observes states, any other value observes events
  public final int observerType;

  public final HipsUiSettingsDialogScreenFragment fragment;

  public HipsUiSettingsDialogScreenObserver(HipsUiSettingsDialogScreenFragment hipsUiSettingsDialogScreenFragment, int i) {
    this.observerType = i;
    this.fragment = hipsUiSettingsDialogScreenFragment;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    switch (this.observerType) {
      case 0:
        HipsUiSettingsDialogScreenFragment.onStateChanged(this.fragment, (HipsUiSettingsDialogScreenInteractor.State) obj);
        return;
      default:
        HipsUiSettingsDialogScreenFragment.onEvent(this.fragment, (HipsUiSettingsDialogScreenInteractor.Event) obj);
        return;
    }
  }
}
