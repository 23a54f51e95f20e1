/*
 * Delivers fragment results to the base login fragment. Branch 0 goes to its disconnect handler
 * and every other branch to its login handler. The request key and bundle are forwarded unchanged,
 * so the handler reads whatever the sending fragment put in them.
 */
package com.telsaria.taxi.mobile.driver.ui.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final class BaseLoginResultListener implements FragmentResultListener {

  // Selects which result handler of the fragment is called.
  public final int branch;
  public final BaseLoginFragment fragment;

  public BaseLoginResultListener(BaseLoginFragment fragment, int branch) {
    this.branch = branch;
    this.fragment = fragment;
  }

  @Override
  public final void onFragmentResult(String requestKey, Bundle bundle) {
    switch (this.branch) {
      case 0:
        BaseLoginFragment.onDisconnectResult(fragment, requestKey, bundle);
        break;
      default:
        BaseLoginFragment.onLoginResult(fragment, requestKey, bundle);
        break;
    }
  }
}
