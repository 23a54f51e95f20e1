/*
 * Forwards LiveData updates from the select-device interactor to static handlers on one fragment,
 * and the constructor's type code decides whether each value is cast to a State or an Event. Each
 * instance is registered on one stream, so the code passed in has to match what that stream emits
 * or the cast throws ClassCastException.
 */
package com.obdatra.sdk.hips.ui.internal.view.settings.launcher;

import androidx.lifecycle.Observer;

import com.obdatra.sdk.hips.ui.internal.view.selectdevice.HipsUiSelectDeviceInteractor;

public final class HipsUiSelectDeviceObserver implements Observer {
  // 0 observes states, any other value observes events
  public final int observerType;

  public final HipsUiSelectDeviceFragment fragment;

  public HipsUiSelectDeviceObserver(HipsUiSelectDeviceFragment hipsUiSelectDeviceFragment, int i) {
    this.observerType = i;
    this.fragment = hipsUiSelectDeviceFragment;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    switch (this.observerType) {
      case 0:
        HipsUiSelectDeviceFragment.onStateChanged(this.fragment, (HipsUiSelectDeviceInteractor.State) obj);
        return;
      default:
        HipsUiSelectDeviceFragment.onEventReceived(this.fragment, (HipsUiSelectDeviceInteractor.Event) obj);
        return;
    }
  }
}
