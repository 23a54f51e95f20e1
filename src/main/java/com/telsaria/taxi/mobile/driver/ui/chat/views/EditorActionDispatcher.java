/*
 * Forwards a text field's editor actions, such as the keyboard action key, to one of three
 * handlers in different screens, chosen by the branch given at construction. The two untyped
 * fields hold different objects per branch and are cast to the types that handler needs, so they
 * must be passed in the matching order. The handler's boolean is returned as is, telling the view
 * whether the action was consumed.
 */
package com.telsaria.taxi.mobile.driver.ui.chat.views;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.telsaria.taxi.mobile.driver.ui.login.QuickActivationFragment;
import com.telsaria.taxi.mobile.driver.ui.login.dialogs.AddDriverDialog;

import kotlin.jvm.functions.Function1;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {

  public final Object owner;
  // Selects which handler receives the editor action.
  public final int branch;
  public final Object extra;

  public EditorActionDispatcher(Object owner, Object extra, int branch) {
    this.branch = branch;
    this.owner = owner;
    this.extra = extra;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (this.branch) {
      case 0:
        return SearchToolbarLayoutKt.handleEditorAction(
            (EditText) owner,
            (Function1) extra,
            v,
            actionId,
            event
        );
      case 1:
        return QuickActivationFragment.onPasswordEditorAction(
            (TextInputEditText) owner,
            (QuickActivationFragment) extra,
            v,
            actionId,
            event
        );
      // Any branch other than 0 or 1 lands here, where owner is the dialog and extra the edit
      // text. This is the reverse of branch 1, where owner is the edit text.
      default:
        return AddDriverDialog.handleEditorAction(
            (AddDriverDialog) owner,
            (AppCompatEditText) extra,
            v,
            actionId,
            event
        );
    }
  }
}
